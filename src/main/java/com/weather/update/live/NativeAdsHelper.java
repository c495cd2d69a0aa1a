/*
 * Loads a native ad into a caller's frame with the Google Mobile Ads AdLoader. getInstance creates
 * one helper on the first call and returns it from then on, ignoring later contexts. loadNative
 * reads the ad unit id from that stored context but builds the loader and ad view with the
 * activity passed to each call. Every call starts its own asynchronous load, and a successful load
 * replaces whatever the frame held.
 */
package com.weather.update.live;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Singleton that keeps the first context it is given, like LoadAds.
 */
public class NativeAdsHelper {
    public static NativeAdsHelper instance;
    private static final String TAG = "NativeAdsHelper";
    private Context context;

    public NativeAdsHelper(Context c) {
        context = c;
    }

    public static NativeAdsHelper getInstance(Context c) {
        if (instance == null) {
            instance = new NativeAdsHelper(c);
        }
        return instance;
    }

    /**
     * The frame stays empty until an ad loads; a failure is only logged.
     */
    public void loadNative(final Activity activity, final FrameLayout lay) {
        // The unit id comes from the stored context, while the loader and the view it creates use
        // the calling activity.
        AdLoader adLoader = new AdLoader.Builder(activity, context.getResources().getString(R.string.native_ad_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        adView.setNativeAd(unifiedNativeAd);
                        // Clearing first keeps a single ad in the frame when the same frame is
                        // loaded more than once.
                        lay.removeAllViews();
                        lay.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(TAG, "onAdFailedToLoad: " + errorCode);
                    }
                })
                .build();
        // The request is asynchronous: this returns before either callback runs, and the callbacks
        // later touch lay on completion.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
