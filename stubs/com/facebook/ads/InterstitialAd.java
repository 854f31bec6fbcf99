/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): an interstitial, shown as
 * displayed then dismissed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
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
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
