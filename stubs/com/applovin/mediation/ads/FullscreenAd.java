// Stand-in for the AppLovin MAX SDK: only what this project calls. What its full-screen ads share: an
// ad loads when the device has a network; a shown ad is a plain placeholder over the activity (or
// in the given container) that closes after DISPLAY_MILLIS, or at once when tapped.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd<L extends MaxAdListener> {
    /** How long a display lasts when it is not closed early. */
    static final long DISPLAY_MILLIS = 5000;
    private final String adUnitId;
    private final int color;
    private final Handler main = new Handler(Looper.getMainLooper());
    Activity activity;
    L listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId, Activity activity, int color) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.color = color;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        main.post(() -> {
            NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no network"));
                return;
            }
            ready = true;
            listener.onAdLoaded(new MaxAd());
        });
    }

    public void showAd() {
        show(activity.findViewById(android.R.id.content));
    }

    void show(ViewGroup container) {
        MaxAd ad = new MaxAd();
        if (!ready || container == null || activity.isFinishing()) {
            String why = ready ? "nowhere to show" : "no ad ready";
            main.post(() -> listener.onAdDisplayFailed(ad, new MaxError(why)));
            return;
        }
        ready = false;
        // Shows a plain coloured view, unlike MAX, which shows an ad creative served by its ad
        // networks.
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(color);
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Runnable hide = () -> {
            container.removeView(placeholder);
            listener.onAdHidden(ad);
        };
        Runnable watched = () -> {
            watchedToEnd(ad);
            hide.run();
        };
        // A tap closes the ad at once and calls no onAdClicked, unlike MAX, where a tap on the ad
        // is reported as a click.
        placeholder.setOnClickListener(v -> {
            main.removeCallbacks(watched);
            hide.run();
        });
        main.post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            listener.onAdDisplayed(ad);
            started(ad);
        });
        main.postDelayed(watched, DISPLAY_MILLIS);
    }

    void started(MaxAd ad) {
    }

    void watchedToEnd(MaxAd ad) {
    }
}
