/*
 * Shows one anchored adaptive banner at the bottom of the game's frame layout, built only on the
 * first show. show calls load, which creates the AdView once, sizes it to the screen width, wraps
 * it in a bottom-gravity layout and requests an ad. Later shows and hide only toggle visibility.
 * When an ad loads, the listener calls the inherited AdBase hooks and then notifies the JavaScript
 * side on the GL thread.
 */
package com.game.ad;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.game.zush_android.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdBanner extends AdBase{
    private static final String TAG = "===AdBanner: ";
    private String type;
    AdView mAdView;
    private double tempRevenue;
    private AdBanner(){
    }
    /**
     * No view is created here; nothing exists on screen until load runs.
     */
    public AdBanner(AppActivity activity) {
        name = "AdBanner";
        appActivity = activity;
    }
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = appActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Adaptive sizes take a width in dp, so pixels are divided by density: a 1080 px screen at
        // density 3.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(appActivity, adWidth);
    }
    public void hide() {
        if (mAdView != null) {
            // INVISIBLE rather than GONE keeps the banner's space, and the view stays attached so
            // a later show reveals it without reloading.
            mAdView.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public boolean isReady() {
        // Always true, so callers never wait on a banner load.
        return true;
    }

    boolean hasInited = false;

    @Override
    public void load() {
        Log.d(TAG, "load: ");

        // Keeps load idempotent: show calls it every time, and without this guard each show would
        // add another AdView and layout to the screen.
        if (hasInited) {
            return;
        }
        hasInited = true;
        mAdView = new AdView(appActivity);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(appActivity.getString(R.string.admob_banner_id));
        mAdView.setBackgroundColor(Color.argb(0,0,0,0));

        // The extra vertical layout with bottom gravity is what places the banner at the bottom
        // edge inside the shared frame layout.
        LinearLayout layout = new LinearLayout(AppActivity.instance);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM);// 单独为adView设置的布局.放在下方
        layout.addView(mAdView);
        AppActivity.instance.getFrameLayOut().addView(layout);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                onClick();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                onLoadFailed(adError.getMessage());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                onLoadSuccess();

                // When the inherited startTime is above 1, onClose runs before onOpen is called
                // for the newly loaded ad.
                if (startTime > 1) {
                    onClose();
                }
                onOpen();
                AppActivity.instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // %g prints the double with six significant digits, e.g. 0.00000.
                        Cocos2dxJavascriptJavaBridge.evalString( String.format("cc.am.showBannerCallBack(\"%g\",\"%s\")",tempRevenue,type));
                    }
                });
            }
        });
    }

    @Override
    public void show(int scene) {
        super.show(scene);
        Log.d(TAG, "show: ");
        // The first show builds and loads the banner; every show makes it visible again.
        load();
        mAdView.setVisibility(View.VISIBLE);
    }
}
