/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): a rewarded video, shown as
 * impression, completed and closed.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StandInAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(this);
    }

    @Override
    void onError(AdError error) {
        listener.onError(this, error);
    }

    @Override
    void play() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
