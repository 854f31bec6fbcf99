/*
 * Stand-in for cocos2d-x plugin-x's PluginWrapper (the game engine's, served by no registry): the
 * members that the plug-ins call, and the Activity events that the game's Activity hands on to
 * every registered listener.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginWrapper {
    // A listener may register while the others are being called.
    private static final List<PluginListener> listeners = new CopyOnWriteArrayList<PluginListener>();

    public static void addListener(PluginListener listener) {
        listeners.add(listener);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Offers the result to each listener in turn until one claims it. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginListener listener : listeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    public static void onResume() {
        for (PluginListener listener : listeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : listeners) {
            listener.onPause();
        }
    }

    public static void onDestroy() {
        for (PluginListener listener : listeners) {
            listener.onDestroy();
        }
    }
}
