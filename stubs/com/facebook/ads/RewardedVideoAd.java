/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): loadAd answers later on
 * the main looper, loaded, or an error for an empty placement id; show() of a loaded video plays
 * impression, completed and closed, and a shown video is spent.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(RewardedVideoAd.this,
                            new AdError(AdError.INVALID_PLACEMENT, "empty placement id"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }
    }
}
