package com.facebook.ads;

/**
 * Stand-in for the Audience Network interstitial listener.
 */
public interface InterstitialAdListener {
    /**
     * The SDK interface also declares display, click and impression callbacks; only these three
     * exist here.
     */
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
