/*
 * Wraps one AppLovin MAX rewarded ad and reports each viewing to the JavaScript side as a success
 * or a failure. show clears tempRevenue and displays the ad; onAdDisplayed clears isFinish,
 * onUserRewarded sets it, and onAdHidden reads it on the GL thread to choose between
 * showRewardAdSuccess and showRewardAdFaild. Every hide or display failure starts a new load, and
 * failed loads retry with a capped exponential delay.
 */
package com.game.ad;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdRewarded extends AdBase implements MaxRewardedAdListener {
    private static final String TAG = "===AdRewarded: ";
    private int retryAttempt;
    /**
     * True only after the reward callback for the ad being shown. It is cleared on each display,
     * so a reward from an earlier view cannot mark this one finished.
     */
    boolean isFinish = false;

    private MaxRewardedAd rewardedAd;
    /**
     * Set by the revenue listener and sent with both the success and failure callbacks, formatted
     * with %g and the fixed currency USD.
     */
    private double tempRevenue;
    public AdRewarded(AppActivity activity) {
        appActivity = activity;
        name = "AdRewarded";
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_REWARDED_AD_UNIT_ID", activity );
        rewardedAd.setListener( this );
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                Log.d("mmm","奖励视频");
                tempRevenue = ad.getRevenue();
                activity.onAdRevenuePaid(ad);
            }
        });

        // Load the first ad
        load();
    }

    @Override
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    public void load() {
        Log.d(TAG, "load: ");

        rewardedAd.loadAd();
    }


    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Rewarded ad failed to display; load the next ad.
        rewardedAd.loadAd();
        Log.d(TAG, "onAdDisplayFailed");
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // A display failure reports failure to the game with whatever tempRevenue holds;
                // show reset it to 0 just before.
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.am.showRewardAdFaild(\"%g\",\"%s\")",tempRevenue,"USD"));
            }
        });
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(TAG, "onAdDisplayed");
        isFinish = false;
        onOpen();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // rewarded ad is hidden. Pre-load the next ad.
        rewardedAd.loadAd();
        Log.d(TAG, "onAdHidden");
        onClose();
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The outcome is decided here rather than in onUserRewarded, so the game gets
                // exactly one result per hide.
                if(isFinish){
                    Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.am.showRewardAdSuccess(\"%g\",\"%s\")",tempRevenue,"USD"));
                }else{
                    Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.am.showRewardAdFaild(\"%g\",\"%s\")",tempRevenue,"USD"));
                }
            }
        });
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Rewarded ad failed to load.
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds).
        Log.d(TAG, "onAdLoadFailed: ");
        retryAttempt++;
        // The same backoff as the interstitials: 2^min(6, retryAttempt) seconds, which gives 2 s,
        // 4 s and 8 s, then 64 s from the sixth failure on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min( 6, retryAttempt )));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d(TAG, "onAdLoaded: ");
        // Reset the retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.d(TAG, "onRewardedVideoCompleted");

    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

        Log.d(TAG, "onRewardedVideoStarted");
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // Rewarded ad was displayed and user should receive the reward
        Log.d(TAG, String.format("onUserRewarded return amount %d", reward.getAmount()));
        // Read later in onAdHidden to choose the success callback.
        isFinish = true;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }


    @Override
    public void show(int scene) {
        super.show(scene);
        // Cleared before showing so a revenue value from an earlier impression is not reported for
        // this one.
        tempRevenue = 0;
        rewardedAd.showAd();
        Log.d(TAG, "show: ");
    }
}
