package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.game.ad.AdSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity and the program's start: it binds the ads to itself once created.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "===AppActivity: ";
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AdSDK.init(this);
    }

    public FrameLayout getFrameLayOut() {
        return mFrameLayout;
    }

    public void onAdRevenuePaid(MaxAd ad) {
        Log.d(TAG, "onAdRevenuePaid: " + ad.getRevenue());
    }
}
