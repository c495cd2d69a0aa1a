/*
 * Shows one day of the cached daily forecast in detail, with a horizontal strip of all days for
 * switching between them. onCreate loads an adaptive banner, then initViews reads the daily list
 * and binds the views; if that fails, the screen is already finishing and setup stops. The index
 * from the "dayPassed" extra picks the entry that populateTextViews writes into the day and night
 * panels, and fillRecycler builds the strip with that index selected. Tapping a strip item updates
 * dayPosition and selectedDayData and refills the same views. The background comes from the "bg"
 * value in the "spbg" preferences.
 */
package com.weather.update.live.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.Adapters.TodayForecastDetailAdapter;
import com.weather.update.live.LoadAds;
import com.weather.update.live.Models.DailyData;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.Reusables;

import java.util.List;

public class TodayForecastDetailActivity extends Activity {

    RecyclerView rv_today_forecast_detail;
    List<DailyData> dailyData;
    ImageView iv_today_forecast_detail_day_icon;
    ImageView iv_today_forecast_detail_night_icon;
    RelativeLayout rl_today_forecast_detail_back;
    TextView tv_today_forecast_details_selected_day_and_date, tv_today_forecast_detail_day_temperature,
            tv_today_forecast_detail_day_summary, tv_today_forecast_detail_night_temperature, tv_today_forecast_detail_night_summary,
            tv_today_forecast_detail_day_humidity, tv_today_forecast_detail_day_uv_index, tv_today_forecast_detail_day_precipitation,
            tv_today_forecast_detail_day_chance_of_rain, tv_today_forecast_detail_day_wind_chill, tv_today_forecast_detail_day_dew_point,
            tv_today_forecast_detail_day_cloud_cover, tv_today_forecast_detail_day_pressure, tv_today_forecast_detail_day_sunrise,
            tv_today_forecast_detail_day_wind_speed, tv_today_forecast_detail_night_humidity, tv_today_forecast_detail_night_uv_index,
            tv_today_forecast_detail_night_precipitation, tv_today_forecast_detail_night_chance_of_rain,
            tv_today_forecast_detail_night_wind_chill, tv_today_forecast_detail_night_dew_point,
            tv_today_forecast_detail_night_cloud_cover, tv_today_forecast_detail_night_pressure,
            tv_today_forecast_detail_night_sunset, tv_today_forecast_detail_night_wind_speed;

    /**
     * The daily entry whose values populateTextViews writes; it stays null when no index was read,
     * for example when the intent carries no extras.
     */
    DailyData selectedDayData;
    /**
     * Index into the daily list shared by the intent extra, the strip's selected item and the
     * strip's click listener; it stays 0 when the intent has no extras, so the strip then marks
     * the first day.
     */
    int dayPosition = 0;
    RelativeLayout backgroundLL;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_forecast_detail);
        backgroundLL = findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();
        FrameLayout adContainerView = findViewById(R.id.frameLayout);

        LoadAds loadAds = LoadAds.getInstance(this);
        // This screen asks for the adaptive banner variant, which takes the activity as well as
        // the container.
        loadAds.loadAdaptiveBanner(this, adContainerView);

        initViews();
        // initViews has closed the screen when no forecast is cached.
        if (isFinishing()) return;

        // With no extras, the detail panels keep their layout text, but the strip below is still
        // built.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            try {
                // A missing key yields 0, the first day; a negative index only shows a toast and
                // leaves the panels unfilled.
                dayPosition = extras.getInt("dayPassed", 0);
                if (dayPosition > -1) {
                    // The entry is fetched fresh through the request-manager chain rather than
                    // from the dailyData field read in initViews.
                    selectedDayData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getDaily().getData().get(dayPosition);
                    populateViews();
                } else
                    Toast.makeText(this, getString(R.string.day_data_missing), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any failure while reading the chosen day lands here, including a null in the
                // chain or an index past the end of the list (for example 9 in a list of 8).
                Toast.makeText(this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        fillRecycler();
        settingBackground();
    }

    private void settingBackground() {
        // Same mapping as the seven-day list: "bg" defaults to "normal", and only "normal",
        // "white", "thunder" and "yellow" replace the background.
        if (sp.getString("bg", "normal").equals("normal")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        } else if (sp.getString("bg", "normal").equals("white")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        } else if (sp.getString("bg", "normal").equals("thunder")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        } else if (sp.getString("bg", "normal").equals("yellow")) {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }

    /**
     * Loads the daily list first. A null in the request-manager chain shows a toast and closes the
     * screen.
     */
    private void initViews() {
        try {
            // Because this assignment comes first, a failure here leaves the recycler and text
            // view fields unset, which is why onCreate checks isFinishing() before touching them.
            dailyData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getDaily().getData();

            rv_today_forecast_detail = findViewById(R.id.rv_today_forecast_detail);
            rl_today_forecast_detail_back = findViewById(R.id.rl_today_forecast_detail_back);
            rl_today_forecast_detail_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back row behaves like the system back button.
                    onBackPressed();
                }
            });

            // The panel view fields stay null until this runs, so any populateTextViews call
            // depends on initViews having completed.
            initTextViews();
        } catch (NullPointerException npe) {
            Toast.makeText(this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initTextViews() {
        // Each panel view is looked up once by id, so every strip tap can refill them without
        // further lookups.
        tv_today_forecast_detail_day_temperature = findViewById(R.id.tv_today_forecast_detail_day_temperature);
        tv_today_forecast_detail_day_summary = findViewById(R.id.tv_today_forecast_detail_day_summary);
        tv_today_forecast_detail_night_temperature = findViewById(R.id.tv_today_forecast_detail_night_temperature);
        tv_today_forecast_detail_night_summary = findViewById(R.id.tv_today_forecast_detail_night_summary);
        iv_today_forecast_detail_day_icon = findViewById(R.id.iv_today_forecast_detail_day_icon);
        iv_today_forecast_detail_night_icon = findViewById(R.id.iv_today_forecast_detail_night_icon);

        tv_today_forecast_details_selected_day_and_date = findViewById(R.id.tv_today_forecast_details_selected_day_and_date);

        tv_today_forecast_detail_day_humidity = findViewById(R.id.tv_today_forecast_detail_day_humidity);
        tv_today_forecast_detail_day_uv_index = findViewById(R.id.tv_today_forecast_detail_day_uv_index);
        tv_today_forecast_detail_day_precipitation = findViewById(R.id.tv_today_forecast_detail_day_precipitation);
        tv_today_forecast_detail_day_chance_of_rain = findViewById(R.id.tv_today_forecast_detail_day_chance_of_rain);
        tv_today_forecast_detail_day_wind_chill = findViewById(R.id.tv_today_forecast_detail_day_wind_chill);
        tv_today_forecast_detail_day_dew_point = findViewById(R.id.tv_today_forecast_detail_day_dew_point);
        tv_today_forecast_detail_day_cloud_cover = findViewById(R.id.tv_today_forecast_detail_day_cloud_cover);
        tv_today_forecast_detail_day_pressure = findViewById(R.id.tv_today_forecast_detail_day_pressure);
        tv_today_forecast_detail_day_sunrise = findViewById(R.id.tv_today_forecast_detail_day_sunrise);
        tv_today_forecast_detail_day_wind_speed = findViewById(R.id.tv_today_forecast_detail_day_wind_speed);

        tv_today_forecast_detail_night_humidity = findViewById(R.id.tv_today_forecast_detail_night_humidity);
        tv_today_forecast_detail_night_uv_index = findViewById(R.id.tv_today_forecast_detail_night_uv_index);
        tv_today_forecast_detail_night_precipitation = findViewById(R.id.tv_today_forecast_detail_night_precipitation);
        tv_today_forecast_detail_night_chance_of_rain = findViewById(R.id.tv_today_forecast_detail_night_chance_of_rain);
        tv_today_forecast_detail_night_wind_chill = findViewById(R.id.tv_today_forecast_detail_night_wind_chill);
        tv_today_forecast_detail_night_dew_point = findViewById(R.id.tv_today_forecast_detail_night_dew_point);
        tv_today_forecast_detail_night_cloud_cover = findViewById(R.id.tv_today_forecast_detail_night_cloud_cover);
        tv_today_forecast_detail_night_pressure = findViewById(R.id.tv_today_forecast_detail_night_pressure);
        tv_today_forecast_detail_night_sunset = findViewById(R.id.tv_today_forecast_detail_night_sunset);
        tv_today_forecast_detail_night_wind_speed = findViewById(R.id.tv_today_forecast_detail_night_wind_speed);
    }

    private void populateViews() {
        populateTextViews();
    }

    private void fillRecycler() {
        // Sets up the strip as a horizontal list, whether or not a day's text was filled in.
        rv_today_forecast_detail.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_today_forecast_detail.setLayoutManager(layoutManager);
        // The adapter gets the list read in initViews, so the strip shows every day even when no
        // single day was populated.
        final TodayForecastDetailAdapter todayForecastDetailAdapter = new TodayForecastDetailAdapter(dailyData);
        // Highlights the day passed in from the seven-day list, or index 0 when none was given.
        todayForecastDetailAdapter.setSelectedItemPosition(dayPosition);
        rv_today_forecast_detail.setAdapter(todayForecastDetailAdapter);
        todayForecastDetailAdapter.setTodayForecastDetailClickListener(new TodayForecastDetailAdapter.TodayForecastDetailClickListener() {
            @Override
            public void onDayClicked(int dayClicked) {
                // Records the tapped index so dayPosition matches the strip, then reloads that
                // entry through the request manager and refills the panels in place, without
                // rebuilding the strip.
                dayPosition = dayClicked;
                selectedDayData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getDaily().getData().get(dayPosition);
                populateTextViews();
            }
        });
    }

    public void populateTextViews() {
        try {
            // Day temperature uses the daily maximum and night temperature the minimum, each
            // rounded to a whole number before the temperature suffix for
            // MainActivity.selectedUnitSet is appended; for example, 23.6 becomes "24" followed by
            // that unit.
            tv_today_forecast_detail_day_temperature.setText(Math.round(selectedDayData.getTemperatureMax())
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));

            tv_today_forecast_detail_day_summary.setText(selectedDayData.getSummary());

            tv_today_forecast_detail_night_temperature.setText(Math.round(selectedDayData.getTemperatureMin())
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));

            // The night summary is derived from the same daily summary, passed through
            // getNWordsFromString with a count of 2.
            tv_today_forecast_detail_night_summary.setText(Reusables.getNWordsFromString(selectedDayData.getSummary(), 2));

            iv_today_forecast_detail_day_icon.setImageResource(Reusables.getIconFromDarkSkyText(selectedDayData.getIcon()));

            String displayedNightIcon;

            // The daily icon key is day-oriented, so the two keys with a night counterpart,
            // "clear-day" and "partly-cloudy-day", are swapped, matching case-insensitively; any
            // other key, such as "rain", is used for both icons.
            if (selectedDayData.getIcon().equalsIgnoreCase("clear-day")) {
                displayedNightIcon = "clear-night";
            } else if (selectedDayData.getIcon().equalsIgnoreCase("partly-cloudy-day")) {
                displayedNightIcon = "partly-cloudy-night";
            } else {
                displayedNightIcon = selectedDayData.getIcon();
            }

            iv_today_forecast_detail_night_icon.setImageResource(Reusables.getIconFromDarkSkyText(displayedNightIcon));

            // Weekday and slash-separated date, both built from the same epoch time and joined by
            // a tab.
            tv_today_forecast_details_selected_day_and_date.setText(Reusables.epochToDayOfWeek(selectedDayData.getTime())
                    + "\t" + Reusables.epochToDateWithSlashes(selectedDayData.getTime()));

            // Each measurement is the boxed value's toString() plus the suffix that
            // Reusables.getUnitForSet returns for that key under the selected unit set; a null
            // value throws and is caught at the end.
            tv_today_forecast_detail_day_humidity.setText(selectedDayData.getHumidity().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "humidity"));

            tv_today_forecast_detail_day_uv_index.setText(selectedDayData.getUvIndex().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "uvIndex"));

            tv_today_forecast_detail_day_precipitation.setText(selectedDayData.getPrecipIntensity().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "precipIntensity"));

            tv_today_forecast_detail_day_chance_of_rain.setText(selectedDayData.getPrecipProbability().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "precipProbability"));

            tv_today_forecast_detail_day_wind_chill.setText(selectedDayData.getWindGust().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windGust"));

            tv_today_forecast_detail_day_dew_point.setText(selectedDayData.getDewPoint().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "dewPoint"));

            tv_today_forecast_detail_day_cloud_cover.setText(selectedDayData.getCloudCover().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "cloudCover"));

            tv_today_forecast_detail_day_pressure.setText(selectedDayData.getPressure().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "pressure"));

            // Sunrise here and sunset in the night panel come from separate epoch fields, each
            // formatted as time only.
            tv_today_forecast_detail_day_sunrise.setText(Reusables.epochToTimeOnly(selectedDayData.getSunriseTime()));

            tv_today_forecast_detail_day_wind_speed.setText(selectedDayData.getWindSpeed().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windSpeed"));


            // The night panel repeats the day's daily values, except that precipitation uses the
            // maximum intensity and the time shown is sunset instead of sunrise.
            tv_today_forecast_detail_night_humidity.setText(selectedDayData.getHumidity().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "humidity"));

            tv_today_forecast_detail_night_uv_index.setText(selectedDayData.getUvIndex().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "uvIndex"));

            tv_today_forecast_detail_night_precipitation.setText(selectedDayData.getPrecipIntensityMax().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "precipIntensity"));

            tv_today_forecast_detail_night_chance_of_rain.setText(selectedDayData.getPrecipProbability().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "precipProbability"));

            tv_today_forecast_detail_night_wind_chill.setText(selectedDayData.getWindGust().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windGust"));

            tv_today_forecast_detail_night_dew_point.setText(selectedDayData.getDewPoint().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "dewPoint"));

            tv_today_forecast_detail_night_cloud_cover.setText(selectedDayData.getCloudCover().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "cloudCover"));

            tv_today_forecast_detail_night_pressure.setText(selectedDayData.getPressure().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "pressure"));

            tv_today_forecast_detail_night_sunset.setText(Reusables.epochToTimeOnly(selectedDayData.getSunsetTime()));

            tv_today_forecast_detail_night_wind_speed.setText(selectedDayData.getWindSpeed().toString()
                    + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windSpeed"));
        } catch (NullPointerException npe) {
            // A null anywhere stops filling at that view: views already set keep their new text,
            // later ones keep whatever they showed before, and the screen stays open behind the
            // toast.
            Toast.makeText(this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
        }
    }
}
