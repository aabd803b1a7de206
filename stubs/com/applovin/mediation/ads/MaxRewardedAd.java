// Stand-in for the AppLovin MAX SDK: only what this project calls. A rewarded ad rewards the user
// only when its display runs to the end.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, Color.rgb(0x2E, 0x7D, 0x32));
    }

    /** One ad per unit id, shown in the activity given last. */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.computeIfAbsent(adUnitId, id -> new MaxRewardedAd(id, activity));
        ad.activity = activity;
        return ad;
    }

    @Override
    void started(MaxAd ad) {
        listener.onRewardedVideoStarted(ad);
    }

    @Override
    void watchedToEnd(MaxAd ad) {
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad, new MaxReward());
    }
}
