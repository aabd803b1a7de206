/*
 * Central static entry point for ads. init builds one AdSDK, starts AppLovin MAX with the max
 * mediation provider, applies a Google Mobile Ads request configuration and creates the banner at
 * once. The interstitial, rewarded and AdmobOP objects appear only when MAX reports that it is
 * initialized. The static methods read the shared instance, gate background interstitials on a
 * cooldown measured from lastShowTime, post shows to the UI thread, and answer readiness queries
 * through JavaScript callbacks.
 */
package com.game.ad;

import android.os.Handler;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdSDK {
    private static final String TAG = "===AdSDK: ";

    public static AdSDK instance;
    public AppActivity appActivity;
    private AdBase interstitial, banner, rewarded;
    private AdBase admobOP;
    /**
     * Cooldown in seconds between shows, compared in milliseconds as adCd * 1000, which is 3000
     * ms.
     */
    int adCd = 3;
    private Handler handler = new Handler();

    /**
     * Wall-clock time in ms of the last interstitial or rewarded show started here, shared by all
     * the static methods. It is 0 until the first show, so the first cooldown check passes.
     */
    static long lastShowTime;

    AdSDK() {
    }

    /**
     * Like the other static methods, this dereferences instance without a check, so init must have
     * run first.
     */
    public static void hideBanner() {
        instance.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AdBanner) AdSDK.instance.banner).hide();
            }
        });
    }

    public static void init(final AppActivity activity) {
        // A second init call is ignored, which keeps one instance and one banner.
        if (AdSDK.instance != null) {
            return;
        }
        AdSDK.instance = new AdSDK();
        AdSDK.instance.appActivity = activity;

        AppLovinSdk.getInstance(activity).setMediationProvider("max");

        // interstitial and rewarded stay null until this callback runs; until then every method
        // that touches them finds no ad ready.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                instance.interstitial = new AdInterstitial(activity);

                instance.rewarded = new AdRewarded(activity);
                instance.admobOP = new AdmobOP(activity);
            }
        });
        List<String> testDeviceIds = Arrays.asList();
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);


        instance.banner = new AdBanner(activity);
    }



    /**
     * With lastShowTime at 10000 and now at 12500, the 2500 ms gap is within 3000 and the result
     * is false. At 13001 the check passes, and the result rests on the interstitial existing, not
     * showing and being ready.
     */
    public synchronized static boolean isBackgroundReady() {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastShowTime <= instance.adCd * 1000) {
            return false;
        }

        if (instance.interstitial == null || instance.interstitial.isShowing)
            return false;

        return instance.interstitial.isReady();
    }

    /**
     * Returns nothing; the game receives getInterAdSuccess or getInterAdFaild, and an interstitial
     * that does not exist yet counts as not ready.
     */
    public synchronized static void isInterstitialReady() {
        if(instance.interstitial != null && instance.interstitial.isReady()){
            Log.d("ccc","ccc");
            Cocos2dxJavascriptJavaBridge.evalString( String.format("cc.am.getInterAdSuccess()"));
        }else{
            Log.d("ddd","ddd");
            Cocos2dxJavascriptJavaBridge.evalString( String.format("cc.am.getInterAdFaild()"));
        }
    }

    public synchronized static void isRewardedReady() {
        if(instance.rewarded != null && instance.rewarded.isReady() ){
            Cocos2dxJavascriptJavaBridge.evalString( String.format("cc.am.getRewardAdSuccess()"));
        }else{
            Cocos2dxJavascriptJavaBridge.evalString( String.format("cc.am.getRewardAdFaild()"));
        }
    }

    private void realShowBackground(final int scene) {
        Log.d(TAG, "realShowBackground: ");
    }

    public static void showBackground() {
        Log.d(TAG, "showBackground: ");
        boolean interstitialReady = instance.interstitial != null && instance.interstitial.isReady();
        long nowTime = Calendar.getInstance().getTimeInMillis();
        boolean timeFlag = nowTime - lastShowTime > instance.adCd * 1000;
        boolean canShow = interstitialReady && timeFlag;


        AdBase showAd = null;
        // An ad that is not ready, still in cooldown or already showing leaves showAd null, so the
        // method returns.
        if (!canShow || instance.interstitial.isShowing) {

        } else {
            showAd = instance.interstitial;
        }

        if (showAd == null) {
            return;
        }
        // The time is stamped before the show is posted, so another call within 3 s is refused
        // even if the UI thread has not yet run the show.
        lastShowTime = Calendar.getInstance().getTimeInMillis();
        final AdBase ad = showAd;
        instance.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.show(0);
            }
        });
    }

    public static void showBanner() {
        instance.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.banner.show(0);
            }
        });
    }

    public static void showRewarded() {
        if (instance.rewarded == null || instance.rewarded.isReady() == false)
            return;

        // Rewarded shows skip the cooldown check but still stamp lastShowTime, which holds back a
        // background interstitial for 3 s afterwards.
        lastShowTime = Calendar.getInstance().getTimeInMillis();
        instance.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.rewarded.show(0);
            }
        });
    }

    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial");
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastShowTime <= instance.adCd * 1000) {
            Log.d(TAG, "showInterstitial   1");
        }

        if (instance.interstitial != null && instance.interstitial.isShowing) {
            Log.d(TAG, "showInterstitial   2");
        }

        AdBase showAd = null;
        // Readiness alone picks the ad here; the cooldown and showing checks above only log.
        if (instance.interstitial != null && instance.interstitial.isReady()) {
            showAd = instance.interstitial;
        }

        if (showAd == null)
            return;

        lastShowTime = Calendar.getInstance().getTimeInMillis();
        final AdBase ad = showAd;
        instance.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.show(0);
            }
        });
    }
}
