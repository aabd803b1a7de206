// Stand-in for the AppLovin MAX SDK: only what this project calls.
package com.applovin.mediation;

public class MaxReward {
    public int getAmount() {
        return 1;
    }
}
