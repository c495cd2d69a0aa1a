/*
 * Starts Google Mobile Ads and places banner ads into a caller's FrameLayout. The context kept
 * from the first getInstance call supplies the ad unit id for both banner kinds. loadBanner adds a
 * fixed large banner. loadAdaptiveBanner works out the screen width in dp and asks the SDK for an
 * anchored adaptive size for the current orientation.
 */
package com.weather.update.live;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class LoadAds {
    public static LoadAds instance;
    private static final String TAG = "LoadAds";
    private Context context;

    public LoadAds(Context c) {
        context = c;
    }

    /**
     * The first context wins; contexts passed to later calls are ignored.
     */
    public static LoadAds getInstance(Context c) {
        if (instance == null) {
            instance = new LoadAds(c);
        }
        return instance;
    }


    /**
     * Uses the context argument, not the stored one; completion is only logged.
     */
    public void initAds(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i(TAG, "onInitializationComplete: ");
            }
        });
    }

    public void loadBanner(FrameLayout lay) {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(context.getResources().getString(R.string.large_banner_id));
        // The view is attached before loading, so it appears in place once an ad arrives.
        lay.addView(mAdView);
//         Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    public void loadAdaptiveBanner(Activity activity, FrameLayout lay) {

        // The view is built from the activity, but the unit id still comes from the stored
        // context.
        AdView mAdView = new AdView(activity);
        mAdView.setAdUnitId(context.getResources().getString(R.string.large_banner_id));
        lay.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
//         Determine the screen width (less decorations) to use for the ad width.
        mAdView.setAdSize(getAdSize(activity));
//         Load the adaptive ad.
        mAdView.loadAd(adRequest);

    }

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels become dp, truncated: 1080 px at density 2.75 gives 392.7, so adWidth is 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
