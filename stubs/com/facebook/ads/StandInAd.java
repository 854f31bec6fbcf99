/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): what its interstitial and
 * rewarded video share. loadAd answers later on the main looper, loaded, or an error for an empty
 * placement id; show() of a loaded ad plays its callbacks, and a shown ad is spent.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StandInAd<L extends AdListener> implements Ad {
    private final String placementId;
    private boolean loaded;
    L listener;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    abstract void play();

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a null or empty id fails here; the SDK also fails on network errors or no
                // fill.
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(StandInAd.this,
                            new AdError(AdError.INVALID_PLACEMENT, "empty placement id"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(StandInAd.this);
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            play();
        }
    }
}
