// Stand-in for the AppLovin MAX SDK: only what this project calls.
package com.applovin.mediation;

public class MaxAd {
    /** What the stand-in pays for one display, in USD. */
    public static final double REVENUE = 0.0015;

    public double getRevenue() {
        return REVENUE;
    }
}
