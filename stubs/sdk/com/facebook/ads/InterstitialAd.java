package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network interstitial. No ad service is reached: every load reports
 * a no-fill error to the listener at once, and the ad never counts as loaded.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // The error reaches the listener before loadAd returns; the SDK delivers its callbacks
            // later, asynchronously.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so there is nothing to show.
    }
}
