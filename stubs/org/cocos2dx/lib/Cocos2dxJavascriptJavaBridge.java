// Stand-in for the Cocos2d-x engine's JS bridge: only what this project calls. It has no JS
// engine, so it writes each script it is handed to the log, where the console and tests read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static int evalString(String value) {
        Log.d(TAG, value);
        return 0;
    }
}
