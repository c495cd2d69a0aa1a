package com.google.android.gms.ads.formats;

/**
 * Stand-in for a Google Mobile Ads native ad. None is ever loaded here.
 */
public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
