// Stand-in for the Google Mobile Ads SDK: only what this project calls. A banner loads when it has an ad
// unit id and the device a network, then refreshes every REFRESH_MILLIS; once loaded it draws one
// solid colour in place of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    static final long REFRESH_MILLIS = 60000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        main.post(this::fill);
    }

    private void fill() {
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (adUnitId == null || network == null || !network.isConnected()) {
            adListener.onAdFailedToLoad(new LoadAdError(adUnitId == null ? "no ad unit id" : "no network"));
            return;
        }
        loaded = true;
        invalidate();
        adListener.onAdLoaded();
        main.postDelayed(this::fill, REFRESH_MILLIS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded) {
            canvas.drawColor(Color.rgb(0xFF, 0xB3, 0x00));
        }
    }
}
