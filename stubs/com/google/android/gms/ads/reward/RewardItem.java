/*
 * Stand-in for Google Mobile Ads (ad services are not rebuilt): the reward of a watched video.
 */
package com.google.android.gms.ads.reward;

/**
 * The SDK's RewardItem also has getType, absent here.
 */
public interface RewardItem {
    int getAmount();
}
