/*
 * Wraps one AppLovin MAX interstitial that starts loading as soon as it is constructed and reloads
 * after every hide or display failure, so an ad is usually waiting. Listener callbacks feed the
 * inherited AdBase hooks and notify the JavaScript side on the GL thread. The revenue listener
 * keeps the latest paid revenue in tempRevenue, which onAdHidden passes on. Failed loads retry
 * with a capped exponential delay that resets on success.
 */
package com.game.ad;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdInterstitial extends AdBase implements MaxAdListener {
    private static final String TAG = "===AdInterstitial: ";
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;
    private double tempRevenue;
    public AdInterstitial(AppActivity activity) {
        appActivity = activity;
        name = "AdInterstitial";
        isShowing = false;
        interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", appActivity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                Log.d("mmm","插屏广告");
                // Nothing here resets this value, so hideIntersAd reports the most recent payment,
                // or 0.0 before any payment.
                tempRevenue = ad.getRevenue();
                activity.onAdRevenuePaid(ad);
            }
        });
        load();
    }

    @Override
    public boolean isReady() {
        Log.d(TAG, "isReady: " + interstitialAd.isReady());
        return interstitialAd.isReady();
    }

    @Override
    public void load() {
        Log.d(TAG, "load: ");
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d(TAG, "display failed: ");
        load();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(TAG, "displayed: ");

        onOpen();
        // evalString is run on the GL thread, where the Cocos JavaScript engine runs.
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.am.showIntersAd()"));
            }
        });
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        onClose();

        Log.d(TAG, "hide: ");

        // Reloading right after the hide readies the next interstitial before the game asks for
        // one.
        load();
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.am.hideIntersAd(\"%g\",\"%s\")",tempRevenue,"USD"));
            }
        });
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d(TAG, "loadFailed: ");
        // Interstitial ad failed to load.
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds).
        retryAttempt++;
        // The delay is 2^min(6, retryAttempt) seconds: the first failure waits 2 s, the third
        // waits 8 s, and the sixth and later failures wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // The no-argument Handler posts to the looper of the thread that delivers this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, delayMillis);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d(TAG, "loaded: ");
        // Reset retry attempt
        retryAttempt = 0;

    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }


    @Override
    public void show(int scene) {
        super.show(scene);
        Log.d(TAG, "show: ");
        interstitialAd.showAd();
    }
}
