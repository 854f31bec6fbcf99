/*
 * Reads all of the application's manifest meta-data into a plain map, so callers look settings up
 * by name without handling a Bundle. If the package lookup fails, the error is logged and the
 * empty map is returned instead of an exception.
 */
package org.cocos2dx.bole;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

public class BoleJavaUtil {
    public static final String TAG = "bole";

    /**
     * The app's settings: every <meta-data> of the manifest's application, by name. Empty when the
     * manifest has none.
     */
    public static HashMap<String, Object> getConfig(Context context) {
        HashMap<String, Object> config = new HashMap<String, Object>();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // Values keep the type the Bundle holds them as, so callers must cast; names
                    // cannot repeat because Bundle keys are unique.
                    config.put(key, metaData.get(key));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        return config;
    }
}
