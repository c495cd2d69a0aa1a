/*
 * Checks the home forecast screen from end to end. home() grants location permission, supplies a
 * position, loads a forecast through TestSupport and names the last area before it builds the
 * activity, so the views are filled from that cached response r. Tests compare views with values
 * computed from r, follow taps to the intents they start, and feed results back to see the screen
 * reload. A reload shows up as the controller c holding a new activity instance. The default time
 * zone is kept in a field and restored after each test because one test changes it.
 */
package com.weather.update.live.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.weather.update.live.ABTApplication;
import com.weather.update.live.GlobalData;
import com.weather.update.live.Models.Currently;
import com.weather.update.live.Models.DailyData;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.RequestManager;
import com.weather.update.live.Reusables.Reusables;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected radar address for the latitude 51.5 and longitude -0.12 that home() supplies, with
     * metric temperature; both the web view and the radar intent must carry exactly this string.
     */
    static final String RADAR = "https://goweatherradar.com/widget/YOUR_WIDGET_ID?lat=51.5&lng=-0.12&overlay=temp&metricTemp=c&zoom=5";
    /**
     * Captured when each test instance is built, before any test changes the default, so tearDown
     * can put it back.
     */
    final TimeZone zone = TimeZone.getDefault();
    DarkSkyResponseHourlyDailyAndDayOnly r;
    /**
     * Kept as a field because the activity can recreate itself; c.get() then returns the new
     * instance, which tests compare against the old one.
     */
    ActivityController<MainActivity> c;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        TestSupport.reset();
    }

    /**
     * Permission, position, cached forecast and area name must all be in place before setup(),
     * because the activity reads them while it is created; built without a forecast, it hands over
     * to the loader instead.
     */
    MainActivity home() {
        TestSupport.grantLocationPermission();
        TestSupport.giveLocation(51.5, -0.12);
        r = TestSupport.loadForecast(51.5, -0.12, "si");
        ABTApplication.getRequestManager().setLastArea("London");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        return c.get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent, checks that it targets the given screen and that no second
     * start follows, so one tap that opens a screen twice fails.
     */
    static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        return i;
    }

    /**
     * Checks the request code of the next for-result start; that same start is also queued among
     * ordinary starts, so next() then checks its target and that nothing else follows.
     */
    static Intent nextForResult(Activity a, Class<?> screen, int code) {
        assertEquals(code, shadowOf(a).getNextStartedActivityForResult().requestCode);
        return next(a, screen);
    }

    /**
     * The RecyclerView must already have bound the row; for an unbound position
     * findViewHolderForAdapterPosition gives null and this throws.
     */
    static View row(Activity a, int list, int position) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id Robolectric records for a drawable loaded from resources, so the on
     * and off icons can be compared by id.
     */
    static int res(Object drawable) {
        return shadowOf((android.graphics.drawable.Drawable) drawable).getCreatedFromResId();
    }

    @Test
    public void showsForecastOfCachedResponse() {
        // A zone unlike the forecast's own shows that sunrise and sunset are formatted in
        // r.getTimezone(), not in the device zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        MainActivity a = home();
        Currently now = r.getCurrently();
        DailyData today = r.getDaily().getData().get(0);
        assertEquals(Math.round(now.getTemperature()) + "°C", text(a, R.id.tv_temperature));
        assertEquals(now.getWindSpeed() + "m/s", text(a, R.id.tv_wind_speed));
        assertEquals(now.getPressure() + "hPa", text(a, R.id.tv_details_pressure));
        assertEquals(Reusables.epochToTimeOnly(today.getSunriseTime(), r.getTimezone()), text(a, R.id.tv_sunrise_time));
        assertEquals(Reusables.epochToTimeOnly(today.getSunsetTime(), r.getTimezone()), text(a, R.id.tv_details_sunset));
        // The arc's maximum is sunset minus sunrise for today.
        assertEquals(today.getSunsetTime() - today.getSunriseTime(), ((ArcSeekBar) a.findViewById(R.id.asb_main)).getMaxProgress());
        LineData chart = ((LineChart) a.findViewById(R.id.line_chart_main)).getData();
        // Eight daily points; each x label is the first two letters of that day's weekday, checked
        // here for the last point at index 7.
        assertEquals(8, chart.getDataSet().getEntries().size());
        assertEquals(Reusables.epochToDayOfWeek(r.getDaily().getData().get(7).getTime()).substring(0, 2), chart.getXValues().get(7));
        // The adapters expose 48 hourly items and 8 daily items.
        assertEquals(48, ((RecyclerView) a.findViewById(R.id.rv_hourly_forecast)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.rv_daily_forecast)).getAdapter().getItemCount());
        assertEquals(Math.round(r.getHourly().getData().get(0).getTemperature()) + "°C", text(row(a, R.id.rv_hourly_forecast, 0), R.id.tv_hourly_item_temperature));
        assertEquals(Reusables.epochToDayOfWeek(today.getTime()).substring(0, 3), text(row(a, R.id.rv_daily_forecast, 0), R.id.tv_daily_item_day));
        assertEquals(RADAR, shadowOf((WebView) a.findViewById(R.id.wv_main)).getLastLoadedUrl());
        String s = now.getSummary().toLowerCase();
        // A summary mentioning rain, cloud or snow marks flight as delayed and every outdoor
        // activity as risky; otherwise they read Normal and Recommended.
        boolean risky = s.contains("rain") || s.contains("cloud") || s.contains("snow");
        assertEquals(risky ? "Delays Expected" : "Normal", text(a, R.id.tv_suggestion_flight));
        for (int id : new int[]{R.id.tv_suggestion_jogging, R.id.tv_suggestion_hiking, R.id.tv_suggestion_bicycling, R.id.tv_suggestion_swimming, R.id.tv_suggestion_barbecue})
            assertEquals(risky ? "Risky" : "Recommended", text(a, id));
        assertEquals("London", text(a, R.id.tv_main_city));
    }

    @Test
    public void drawerQuitShareAndUnitSwitch() {
        MainActivity a = home();
        View drawer = a.findViewById(R.id.navigationLay);
        // The drawer opens from the nav icon and closes from its close view; back while it is open
        // only closes it, so no quit dialog appears.
        a.findViewById(R.id.nav_Iv).performClick();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        a.findViewById(R.id.drawerCloseView).performClick();
        assertEquals(View.GONE, drawer.getVisibility());
        a.findViewById(R.id.nav_Iv).performClick();
        a.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // Each tap on the unit row flips the fc flag in the xml_settings preferences and swaps the
        // icon between on and off.
        a.findViewById(R.id.ll_switch_main_f_c).performClick();
        assertEquals(R.drawable.ic_on_btn, res(((ImageView) a.findViewById(R.id.iv_f_c)).getDrawable()));
        assertTrue(a.getSharedPreferences("xml_settings", Context.MODE_PRIVATE).getBoolean("fc", false));
        a.findViewById(R.id.ll_switch_main_f_c).performClick();
        assertEquals(R.drawable.ic_off_btn, res(((ImageView) a.findViewById(R.id.iv_f_c)).getDrawable()));
        assertFalse(a.getSharedPreferences("xml_settings", Context.MODE_PRIVATE).getBoolean("fc", true));

        a.findViewById(R.id.shareTv).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.shareApp) + "https://play.google.com/"));
        a.findViewById(R.id.feedbackTv).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + a.getPackageName()), shadowOf(a).getNextStartedActivity().getData());
        a.findViewById(R.id.privacyTv).performClick();
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(a.getString(R.string.privacy_url)), privacy.getData());

        // Back with the drawer closed shows the quit dialog; No dismisses it and leaves the
        // activity running, while Yes after the drawer's quit item finishes it.
        a.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.no).performClick();
        assertFalse(quit.isShowing());
        a.findViewById(R.id.quitTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushMessageDialogShowsTitleAndBody() {
        // Set before home() builds the activity, which reads them while being created and shows
        // the message dialog.
        GlobalData.title = "Storm warning";
        GlobalData.body = "Stay inside tonight";
        GlobalData.data = "https://example.com/news";
        MainActivity a = home();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Storm warning", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Stay inside tonight", ((TextView) d.findViewById(R.id.txt_file_path)).getText().toString());
        Button ok = d.findViewById(R.id.btn_okay);
        assertEquals("Download", ok.getText().toString());
        // The okay button starts exactly one activity for the message's link; cancel only
        // dismisses the dialog.
        ok.performClick();
        assertEquals(Uri.parse(GlobalData.data), shadowOf(a).getNextStartedActivity().getData());
        assertNull(shadowOf(a).getNextStartedActivity());
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void withoutResponseHandsOverToLoader() {
        // Built without home(), so no forecast is cached and the screen starts the loader and
        // finishes.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(a, LoaderActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachTapOpensItsScreenOnce() {
        MainActivity a = home();
        // Row positions travel as the hourPassed and dayPassed extras; the default of -1 makes a
        // missing extra fail.
        row(a, R.id.rv_hourly_forecast, 2).performClick();
        assertEquals(2, next(a, HourForecastDetailsActivity.class).getIntExtra("hourPassed", -1));
        row(a, R.id.rv_daily_forecast, 1).performClick();
        assertEquals(1, next(a, TodayForecastDetailActivity.class).getIntExtra("dayPassed", -1));
        a.findViewById(R.id.tv_main_next_fte_hours).performClick();
        next(a, FteHoursForecastActivity.class);
        a.findViewById(R.id.tv_main_next_seven_days).performClick();
        next(a, SevenDaysForecastActivity.class);
        a.findViewById(R.id.tv_nav_changeBg).performClick();
        next(a, ChangeBackgroundActivity.class);
        a.findViewById(R.id.notificationSettings).performClick();
        next(a, NotificationSettingsActivity.class);
        a.findViewById(R.id.tv_nav_drawer_radar).performClick();
        assertEquals(RADAR, next(a, RadarActivity.class).getStringExtra("urlToLoad"));
        WebView radar = a.findViewById(R.id.wv_main);
        // A touch on the radar web view opens the same radar screen as the drawer item; a single
        // ACTION_UP whose down and event times match is enough.
        long t = SystemClock.uptimeMillis();
        radar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(RADAR, next(a, RadarActivity.class).getStringExtra("urlToLoad"));
        // The city name, the change-location icon and the drawer entry all start location
        // management for a result with request code 801.
        for (int id : new int[]{R.id.tv_main_city, R.id.iv_main_change_location, R.id.manageLocationSettings}) {
            a.findViewById(id).performClick();
            nextForResult(a, ManageLocationSettingsActivity.class, 801);
        }
    }

    @Test
    public void unitSettingsResultReloadsForecast() {
        MainActivity a = home();
        a.findViewById(R.id.unitSettingsTv).performClick();
        Intent units = nextForResult(a, UnitSettingsActivity.class, 799);
        // The new unit set is stored before the result arrives because the reload reads it; 799 is
        // the request code checked when the unit screen was started.
        ABTApplication.getXmlSettings().setSelectedUnitSet("us");
        shadowOf(a).receiveResult(units, Activity.RESULT_OK, null);
        RequestManager m = ABTApplication.getRequestManager();
        // Waits for both a different cached response and a recreated activity; the units flag and
        // the °F reading then confirm that the reload asked for the us set.
        TestSupport.waitFor(() -> m.getDarkSkyResponseHourlyDailyAndDayOnly() != r && c.get() != a);
        assertEquals("us", m.getDarkSkyResponseHourlyDailyAndDayOnly().getFlags().getUnits());
        assertEquals(Math.round(m.getDarkSkyResponseHourlyDailyAndDayOnly().getCurrently().getTemperature()) + "°F", text(c.get(), R.id.tv_temperature));
    }

    @Test
    public void myLocationWithoutFixReloadsOnFirstFix() {
        TestSupport.grantLocationPermission();
        r = TestSupport.loadForecast(51.5, -0.12, "si");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // No giveLocation was called before setup, so there is no fix yet; turning
        // show-my-location on and returning result 801 leaves the screen waiting for one.
        ABTApplication.getXmlSettings().setSettingShowMyLocation(true);
        a.onActivityResult(801, Activity.RESULT_OK, null);
        // The first fix at 40.71, -74.0 brings a recreation with a forecast for that point,
        // matched to within 1e-4, and no dialog may still be showing afterwards.
        TestSupport.giveLocation(40.71, -74.0);
        TestSupport.waitFor(() -> c.get() != a);
        assertEquals(40.71, ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getLatitude(), 1e-4);
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing());
    }
}
