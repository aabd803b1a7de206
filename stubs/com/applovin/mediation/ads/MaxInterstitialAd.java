// Stand-in for the AppLovin MAX SDK: only what this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.applovin.mediation.MaxAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd extends FullscreenAd<MaxAdListener> {
    private final Map<String, String> extraParameters = new HashMap<>();

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, Color.DKGRAY);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /** Shows the ad inside the container; only an ad with container_view_ads set to "true" can. */
    public void showAd(ViewGroup container, Lifecycle lifecycle) {
        show("true".equals(extraParameters.get("container_view_ads")) ? container : null);
    }
}
