package com.game.ad;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

/**
 * Base of every ad: its name, the activity it shows in, and whether it is showing now.
 */
public abstract class AdBase {
    private static final String TAG = "===AdBase: ";
    protected String name;
    protected AppActivity appActivity;
    protected boolean isShowing;
    /**
     * Wall time in ms when the ad last opened; 0 until it first opens.
     */
    protected long startTime;

    public abstract boolean isReady();

    public abstract void load();

    public void show(int scene) {
        Log.d(TAG, name + " show: " + scene);
    }

    public void onOpen() {
        isShowing = true;
        startTime = System.currentTimeMillis();
        Log.d(TAG, name + " onOpen");
    }

    public void onClose() {
        isShowing = false;
        Log.d(TAG, name + " onClose");
    }

    public void onClick() {
        Log.d(TAG, name + " onClick");
    }

    public void onLoadSuccess() {
        Log.d(TAG, name + " onLoadSuccess");
    }

    public void onLoadFailed(String message) {
        Log.d(TAG, name + " onLoadFailed: " + message);
    }
}
