/*
 * Runs a second MAX interstitial that is drawn into the activity's frame layout through showAd
 * with a container view. The constructor stores the object in a static field, builds the ad and
 * its listener in initAllAds, then starts the first load. Callbacks reload after every hide or
 * display failure and notify the JavaScript side on the GL thread. Failed loads retry with a
 * capped exponential delay.
 */
package com.game.ad;

import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdmobOP extends AdBase implements MaxAdListener, LifecycleOwner {
    private static final String TAG = "===AdmobOP";

    static private AdmobOP instance;

    private static final String AD_UNIT_ID = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    private MaxInterstitialAd interstitialAd;

    private FrameLayout adContainerView;
    private int retryAttempt;

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    public AdmobOP(AppActivity activity) {
        instance = this;
        appActivity = activity;
        name = "AdmobOP";
        // initAllAds must run before load, because load and every callback use interstitialAd.
        initAllAds();
        load();

    }

    void initAllAds() {

        interstitialAd = new MaxInterstitialAd(AD_UNIT_ID,  appActivity);
        // Kept so show can pass it to showAd as the view the ad is drawn into.
        adContainerView = appActivity.getFrameLayOut();
        interstitialAd.setExtraParameter( "container_view_ads", "true" );
        interstitialAd.setListener( this );
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isReady();
    }

    @Override
    public void load() {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString( String.format("cc.am.showIntersAd()"));
            }
        });
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        interstitialAd.loadAd();
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Unlike AdInterstitial, this hide callback passes no revenue or currency
                // arguments.
                Cocos2dxJavascriptJavaBridge.evalString( String.format("cc.am.hideIntersAd()"));
            }
        });
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Interstitial ad failed to load.
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds).
        retryAttempt++;
        // The delay is 2^min(6, retryAttempt) seconds: 2 s after the first consecutive failure, 32
        // s after the fifth, and 64 s from then on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min( 6, retryAttempt )));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    /**
     * Clearing retryAttempt makes the next failure start again at 2 s.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void show(int scene) {
        Log.d(TAG, "show: ");
        super.show(scene);

        // Draws the ad into the frame layout saved by initAllAds and passes the value that
        // getLifecycle returns.
        interstitialAd.showAd(adContainerView, getLifecycle());
    }
}
