/*
 * Keeps one Audience Network interstitial ready to show. initAds initializes the SDK, marks a test
 * device, builds the ad from a string resource and starts the first load. The listener reloads the
 * ad each time it is dismissed, so a later showInterstitial can find a loaded ad again. A failed
 * load is only logged and not retried.
 */
package com.weather.update.live;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

/**
 * Singleton holding one interstitial. Until initAds runs, the ad is null and showInterstitial
 * does nothing.
 */
public class LoadFBAds {
    public static LoadFBAds instance;
    private final Context context;
    private static final String TAG = "LoadAds";
    private InterstitialAd facebookInterstitial;

    public LoadFBAds(Context c) {
        context = c;
    }

    public static LoadFBAds getInstance(Context c) {
        if (instance == null) {
            instance = new LoadFBAds(c);
        }
        return instance;
    }


    /**
     * Must run before the first showInterstitial; it also starts the first load.
     */
    public void initAds() {
        AudienceNetworkAds.initialize(context);
        // The SDK serves test ads, not live ones, to the device with this id.
        AdSettings.addTestDevice("558a4bb7-52f7-4c5d-b5d4-45f54b5d47c4");
        setUp_FacebookAds();
    }

    private void setUp_FacebookAds() {
        // Each setUp call replaces any earlier ad object and its listener.
        facebookInterstitial = new InterstitialAd(context, context.getResources().getString(R.string.interstitialFB));
        facebookInterstitial.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(TAG, "onAdLoaded: ");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // An interstitial is shown once, so a fresh load starts on dismissal for the next
                // call.
                facebookInterstitial.loadAd();
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // There is no retry, so isAdLoaded stays false and showInterstitial skips until
                // initAds runs again.
                Log.i(TAG, "onError: error:" + adError.getErrorMessage());
            }
        });
        facebookInterstitial.loadAd();
    }

    public void showInterstitial() {
        // The null test covers calls before initAds; isAdLoaded covers a load still running or one
        // that failed.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }
}
