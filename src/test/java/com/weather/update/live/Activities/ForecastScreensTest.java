/*
 * Robolectric tests for the screens reached from the main screen: the 48-hour list, the hour
 * detail pager, the daily list, the day detail screen, the background picker, and what each
 * forecast screen does when no forecast is cached. home() loads a fixed forecast in si units
 * through TestSupport and starts MainActivity before the screen under test is built. Each test
 * then compares the screen's text with strings built from the same response objects, and follows
 * clicks into the next activity with the row, text, next and res helpers. tearDown clears
 * TestSupport state after every test, so no forecast or setting carries over.
 */
package com.weather.update.live.Activities;

import static com.weather.update.live.Activities.MainActivityTest.next;
import static com.weather.update.live.Activities.MainActivityTest.res;
import static com.weather.update.live.Activities.MainActivityTest.row;
import static com.weather.update.live.Activities.MainActivityTest.text;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weather.update.live.Models.DailyData;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.Models.HourlyData;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.Reusables;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {

    @After
    public void tearDown() {
        // Runs after every test so nothing cached by one test is seen by the next;
        // screensWithoutForecastCloseWithAMessage depends on that.
        TestSupport.reset();
    }

    static DarkSkyResponseHourlyDailyAndDayOnly home() {
        // The returned response is the one the screens display, so expected strings are built from
        // it. "si" makes the suffixes °C, hPa, km, m/s and mm/h.
        DarkSkyResponseHourlyDailyAndDayOnly r = TestSupport.loadForecast(51.5, -0.12, "si");
        // setup() runs create, start and resume, so MainActivity has finished starting before any
        // other screen is built.
        Robolectric.buildActivity(MainActivity.class).setup();
        return r;
    }

    static <T extends Activity> T open(Class<T> screen, String key, int position) {
        // The screen gets position as an int extra under key, the same way a row click passes it.
        return Robolectric.buildActivity(screen, new Intent(TestSupport.app(), screen).putExtra(key, position)).setup().get();
    }

    @Test
    public void fteHoursListOpensHourDetails() {
        // Entry 2 is compared with the third row of the list.
        HourlyData h2 = home().getHourly().getData().get(2);
        FteHoursForecastActivity a = Robolectric.buildActivity(FteHoursForecastActivity.class).setup().get();
        // 48 rows, one per hourly entry of the loaded forecast.
        assertEquals(48, ((RecyclerView) a.findViewById(R.id.rv_fte_hours_forecast)).getAdapter().getItemCount());
        View row = row(a, R.id.rv_fte_hours_forecast, 2);
        // Math.round returns a long, so 12.6 shows as "13°C" with no decimal.
        assertEquals(Math.round(h2.getTemperature()) + "°C", text(row, R.id.tv_fte_hours_item_temperature));
        row.performClick();
        // The click passes the row position as hourPassed, not the hour's time.
        assertEquals(2, next(a, HourForecastDetailsActivity.class).getIntExtra("hourPassed", -1));
    }

    @Test
    public void hourDetailsShowUnitsAndStepBetweenHours() {
        List<HourlyData> h = home().getHourly().getData();
        HourForecastDetailsActivity a = open(HourForecastDetailsActivity.class, "hourPassed", 5);
        HourlyData x = h.get(5);
        assertEquals(Reusables.epochToTimeOnly(x.getTime()), text(a, R.id.tv_hour_details_date_and_time));
        assertEquals(Math.round(x.getTemperature()) + "°C", text(a, R.id.tv_hour_details_temperature));
        // Unlike temperature, these values are shown unrounded, as the Double's own text followed
        // by the unit.
        assertEquals(x.getApparentTemperature() + "°C", text(a, R.id.tv_hour_details_apparent_temperature));
        assertEquals(x.getPressure() + "hPa", text(a, R.id.tv_hour_details_pressure));
        assertEquals(x.getVisibility() + "km", text(a, R.id.tv_hour_details_visibility));
        assertEquals(x.getWindSpeed() + "m/s", text(a, R.id.tv_hour_details_wind_speed));
        assertEquals(x.getWindBearing() + "°", text(a, R.id.tv_hour_details_wind_bearing));
        assertEquals(x.getOzone() + " DU", text(a, R.id.tv_hour_details_ozone));
        // next moves to hour 6, then two previous steps land on hour 4, and no toast may appear
        // along the way.
        a.findViewById(R.id.ib_hourly_details_next).performClick();
        assertEquals(Math.round(h.get(6).getTemperature()) + "°C", text(a, R.id.tv_hour_details_temperature));
        assertEquals(Reusables.epochToTimeOnly(h.get(6).getTime()), text(a, R.id.tv_hour_details_date_and_time));
        a.findViewById(R.id.ib_hourly_details_previous).performClick();
        a.findViewById(R.id.ib_hourly_details_previous).performClick();
        assertEquals(Reusables.epochToTimeOnly(h.get(4).getTime()), text(a, R.id.tv_hour_details_date_and_time));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Each pair is an end index and the button that would step past it: previous at 0, and
        // next at 47, the last of 48 hours.
        int[][] ends = {{0, R.id.ib_hourly_details_previous}, {47, R.id.ib_hourly_details_next}};
        for (int[] end : ends) {
            ShadowToast.reset();
            Activity e = open(HourForecastDetailsActivity.class, "hourPassed", end[0]);
            e.findViewById(end[1]).performClick();
            // Stepping past either end shows invalid_record and leaves the shown hour unchanged.
            assertEquals(e.getString(R.string.invalid_record), ShadowToast.getTextOfLatestToast());
            assertEquals(Reusables.epochToTimeOnly(h.get(end[0]).getTime()), text(e, R.id.tv_hour_details_date_and_time));
        }
    }

    @Test
    public void sevenDaysListOpensDayDetails() {
        DailyData d2 = home().getDaily().getData().get(2);
        SevenDaysForecastActivity a = Robolectric.buildActivity(SevenDaysForecastActivity.class).setup().get();
        // Eight rows, one per daily entry of the loaded forecast.
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.rv_seven_days_forecast)).getAdapter().getItemCount());
        View row = row(a, R.id.rv_seven_days_forecast, 2);
        assertEquals(Reusables.epochToDayOfWeek(d2.getTime()), text(row, R.id.tv_seven_days_forecast_day_title));
        row.performClick();
        // Row position 2 is passed as dayPassed.
        assertEquals(2, next(a, TodayForecastDetailActivity.class).getIntExtra("dayPassed", -1));
    }

    @Test
    public void dayDetailsHighlightSelectedDayAndSwitchOnTap() {
        List<DailyData> d = home().getDaily().getData();
        TodayForecastDetailActivity a = open(TodayForecastDetailActivity.class, "dayPassed", 2);
        DailyData x = d.get(2);
        assertEquals(Math.round(x.getTemperatureMax()) + "°C", text(a, R.id.tv_today_forecast_detail_day_temperature));
        assertEquals(Math.round(x.getTemperatureMin()) + "°C", text(a, R.id.tv_today_forecast_detail_night_temperature));
        assertEquals(x.getSummary(), text(a, R.id.tv_today_forecast_detail_day_summary));
        // The night summary shows only the first two words of the same daily summary.
        assertEquals(Reusables.getNWordsFromString(x.getSummary(), 2), text(a, R.id.tv_today_forecast_detail_night_summary));
        assertEquals(x.getPressure() + "hPa", text(a, R.id.tv_today_forecast_detail_day_pressure));
        // windGust is shown in the view whose id names wind chill, with the m/s suffix.
        assertEquals(x.getWindGust() + "m/s", text(a, R.id.tv_today_forecast_detail_night_wind_chill));
        assertEquals(x.getPrecipIntensityMax() + "mm/h", text(a, R.id.tv_today_forecast_detail_night_precipitation));
        // The tab strip marks the passed day with selected_tab and the other rows with
        // unselected_tab.
        assertEquals(R.drawable.selected_tab, res(row(a, R.id.rv_today_forecast_detail, 2).getBackground()));
        assertEquals(R.drawable.unselected_tab, res(row(a, R.id.rv_today_forecast_detail, 0).getBackground()));

        row(a, R.id.rv_today_forecast_detail, 0).performClick();
        // Drains queued main-thread work so the click's update has run before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(Math.round(d.get(0).getTemperatureMax()) + "°C", text(a, R.id.tv_today_forecast_detail_day_temperature));
        assertEquals(R.drawable.selected_tab, res(row(a, R.id.rv_today_forecast_detail, 0).getBackground()));
        assertEquals(R.drawable.unselected_tab, res(row(a, R.id.rv_today_forecast_detail, 2).getBackground()));
    }

    @Test
    public void chosenBackgroundIsStoredAndApplied() {
        ChangeBackgroundActivity a = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        // The first preview is closed with its back control, so nothing is applied.
        a.findViewById(R.id.whiteMountainsLay).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.backiv).performClick();
        assertFalse(preview.isShowing());
        a.findViewById(R.id.thrillMountainsLay).performClick();
        preview = ShadowDialog.getLatestDialog();
        // thrillMountainsLay previews grid_lightning.
        assertEquals(R.drawable.grid_lightning, res(preview.findViewById(R.id.comon_bg).getBackground()));
        preview.findViewById(R.id.setWpIv).performClick();
        // Setting it stores "thunder" under bg in the spbg preferences, then starts MainActivity
        // and finishes the picker.
        assertEquals("thunder", a.getSharedPreferences("spbg", Context.MODE_PRIVATE).getString("bg", null));
        next(a, MainActivity.class);
        assertTrue(a.isFinishing());

        // After a fresh home(), the daily list shows the stored background, which proves it is
        // applied on other screens.
        home();
        Activity s = Robolectric.buildActivity(SevenDaysForecastActivity.class).setup().get();
        assertEquals(R.drawable.grid_lightning, res(s.findViewById(R.id.backgroundLL).getBackground()));
    }

    @Test
    public void screensWithoutForecastCloseWithAMessage() {
        // As when the app restarts into one of them: no forecast is cached yet.
        for (Class<? extends Activity> screen : List.of(FteHoursForecastActivity.class, SevenDaysForecastActivity.class,
                HourForecastDetailsActivity.class, TodayForecastDetailActivity.class)) {
            ShadowToast.reset();
            // No home() call, so no forecast exists. Both extras are given so each screen finds
            // the position it reads.
            Activity a = Robolectric.buildActivity(screen, new Intent(TestSupport.app(), screen)
                    .putExtra("hourPassed", 0).putExtra("dayPassed", 0)).setup().get();
            // Exactly one toast: each screen reports once and finishes.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(a.getString(R.string.some_problem), ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
    }
}
