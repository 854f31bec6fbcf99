/*
 * Stand-in for Google Mobile Ads (ad services are not rebuilt): loadAd answers later on the main
 * looper, loaded, or failed for an empty ad unit id; show() of a loaded video plays opened,
 * started, rewarded (this stand-in's fixed amount) and closed, and a shown video is spent.
 * pause and resume only log.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /**
     * The SDK's reward amount comes from the ad unit's settings, not a constant.
     */
    public static final int REWARD_AMOUNT = 10;
    private static final String TAG = "RewardedVideoAd";

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem() {
            @Override
            public int getAmount() {
                return REWARD_AMOUNT;
            }
        });
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
        Log.i(TAG, "pause");
    }

    public void resume(Context context) {
        Log.i(TAG, "resume");
    }
}
