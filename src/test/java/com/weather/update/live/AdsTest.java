/*
 * Checks the ad helpers on a phone-sized screen: the standard and adaptive banners each add an
 * AdView as the frame's first child, and the Audience Network interstitial can be set up and shown
 * without throwing. A native ad load must leave its frame with no child views.
 */
package com.weather.update.live;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AdsTest {
    @After public void tearDown() { TestSupport.reset(); }

    @Test
    public void bannersAreSizedAndEmptyAdsLeaveNothingBehind() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout banner = new FrameLayout(a), adaptive = new FrameLayout(a), nativeFrame = new FrameLayout(a);
        LoadAds.getInstance(a).loadBanner(banner);
        AdView view = (AdView) banner.getChildAt(0);
        assertSame(AdSize.LARGE_BANNER, view.getAdSize());
        assertEquals(a.getString(R.string.large_banner_id), view.getAdUnitId());

        LoadAds.getInstance(a).loadAdaptiveBanner(a, adaptive);
        DisplayMetrics m = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(m);
        assertEquals((int) (m.widthPixels / m.density), ((AdView) adaptive.getChildAt(0)).getAdSize().getWidth());

        LoadFBAds.getInstance(a).initAds();
        // Only has to complete without an exception; nothing is asserted about the interstitial.
        LoadFBAds.getInstance(a).showInterstitial();

        NativeAdsHelper.getInstance(a).loadNative(a, nativeFrame);
        assertEquals(0, nativeFrame.getChildCount());
    }
}
