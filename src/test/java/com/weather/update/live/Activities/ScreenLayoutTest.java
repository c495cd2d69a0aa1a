/*
 * Lays out every screen at 360 by 640 dp at xxhdpi and walks each view tree. Every visible content
 * view found must have height and lie wholly between the top and bottom of the 1920 px window.
 * checkContent recurses through view groups but stops at the first content type matched, and
 * assertContentOnScreen requires at least one match per screen. Forecast screens open only after a
 * forecast is loaded, and the two detail screens come from ForecastScreensTest.open at position 2.
 */
package com.weather.update.live.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.weather.update.live.LoadingSign;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every screen laid out at a phone's size: the banner slot leaves each screen's own lists,
 * scroll views, web views, radio groups, buttons and progress bars room on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenLayoutTest {
    /**
     * A view matching any type here is checked itself and its children are not visited, so a
     * RadioGroup's buttons or a list's rows are skipped.
     */
    static final Class<?>[] CONTENT = {ScrollView.class, RecyclerView.class, AbsListView.class, WebView.class,
            RadioGroup.class, Button.class, ImageButton.class, ProgressBar.class};

    @After public void tearDown() { TestSupport.reset(); }

    /** Views inside a scroll view are covered by the scroll view's own check. */
    static int checkContent(View v, int screenHeight, String screen) {
        // A hidden view and its whole subtree count for nothing and are not checked.
        if (!v.isShown()) return 0;
        for (Class<?> c : CONTENT) {
            if (c.isInstance(v)) {
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                // Under Robolectric a WebView takes no frame, so its measured height is checked.
                String what = screen + " " + v.getClass().getSimpleName() + " at " + at[1] + ", " + v.getMeasuredHeight() + " px";
                // Example: a list at y 300 with measured height 1500 ends at 1800, inside 1920;
                // with height 1700 it would end at 2000 and fail.
                assertTrue(what, v.getMeasuredHeight() > 0 && at[1] >= 0 && at[1] + v.getMeasuredHeight() <= screenHeight);
                return 1;
            }
        }
        int found = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                found += checkContent(((ViewGroup) v).getChildAt(i), screenHeight, screen);
        }
        return found;
    }

    static void assertContentOnScreen(Activity a) {
        // Runs pending main-looper work so layout has happened before positions and heights are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = a.getWindow().getDecorView();
        // 640 dp at xxhdpi, three pixels per dp, gives 1920 px.
        assertEquals(1920, decor.getHeight());
        assertTrue(a.getClass().getSimpleName(), checkContent(decor, decor.getHeight(), a.getClass().getSimpleName()) > 0);
    }

    @Test
    public void everyScreenKeepsItsContentBesideTheBanner() {
        TestSupport.grantLocationPermission();
        assertContentOnScreen(Robolectric.buildActivity(LoaderActivity.class).setup().get());
        assertContentOnScreen(Robolectric.buildActivity(LoadingSign.class).setup().get());
        // The loader screens above were laid out with no forecast; every screen below needs this
        // one loaded.
        TestSupport.loadForecast(51.5, -0.12, "si");
        Class<?>[] screens = {MainActivity.class, FteHoursForecastActivity.class, SevenDaysForecastActivity.class,
                ChangeBackgroundActivity.class, LocationSearchActivity.class, ManageLocationSettingsActivity.class,
                UnitSettingsActivity.class, NotificationSettingsActivity.class, RadarActivity.class};
        for (Class<?> screen : screens)
            assertContentOnScreen(Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get());
        assertContentOnScreen(ForecastScreensTest.open(HourForecastDetailsActivity.class, "hourPassed", 2));
        assertContentOnScreen(ForecastScreensTest.open(TodayForecastDetailActivity.class, "dayPassed", 2));
    }
}
