/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): test devices are only
 * logged.
 */
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        Log.i("AdSettings", "test device " + deviceIdHash);
    }
}
