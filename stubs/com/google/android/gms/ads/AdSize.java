// Stand-in for the Google Mobile Ads SDK: only what this project calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** In dp. */
    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width with a banner's height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
