/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): the rewarded video's
 * callbacks.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onLoggingImpression(Ad ad);

    void onRewardedVideoClosed();
}
