/*
 * Stand-in for Google Mobile Ads (ad services are not rebuilt): the members that PluginAdmob
 * calls. No ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize " + applicationCode);
    }

    /**
     * A new instance every call, unlike the SDK's single shared one.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
