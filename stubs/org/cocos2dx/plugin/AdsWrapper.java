/*
 * Stand-in for cocos2d-x plugin-x's AdsWrapper (the game engine's, served by no registry): where
 * the engine would pass a result to the game's script, it logs one line with tag "AdsWrapper":
 * the plug-in's class, the code and the text.
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class AdsWrapper {
    public static final String TAG = "AdsWrapper";

    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        Log.i(TAG, adapter.getClass().getSimpleName() + " " + code + " " + msg);
    }
}
