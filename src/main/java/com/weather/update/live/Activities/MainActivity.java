/*
 * Main weather screen. On creation it checks that the shared request manager already holds a
 * forecast response; if it doesn't, it opens the loader screen and finishes. When the data is
 * there, it binds the views, copies the response reference and its unit set, and fills in the
 * current conditions, the sunrise-to-sunset arc, the activity suggestions, the hourly and daily
 * lists, a wind-speed chart and an embedded radar page, then applies the saved background. A
 * slide-in navigation panel and the click handler route to other screens, several of them through
 * the nextActivity key. When the unit or location screens return OK, a new request is made, and
 * its success callback recreates the activity so onCreate rebinds from the fresh response.
 */
package com.weather.update.live.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.weather.update.live.ABTApplication;
import com.weather.update.live.Adapters.DailyAdapter;
import com.weather.update.live.Adapters.HourlyAdapter;
import com.weather.update.live.GlobalData;
import com.weather.update.live.LoadAds;
import com.weather.update.live.Models.Currently;
import com.weather.update.live.Models.DailyData;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.Models.LocationModel;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.ABTDatabaseHelper;
import com.weather.update.live.Reusables.IRequestListener;
import com.weather.update.live.Reusables.RequestManager;
import com.weather.update.live.Reusables.Reusables;
import com.weather.update.live.Reusables.XmlSettings;
import com.weather.update.live.ViewDialog;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, IRequestListener {
    /**
     * State of the on/off switch image. It starts false on every creation, and setFcCbState writes
     * each change into the XML settings.
     */
    boolean f_c_state = false;
    /**
     * Preferences file whose "bg" key settingBackground reads to pick the background drawable.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    XmlSettings xmlSettings;
    Reusables reusables;
    LocationManager locationManager;
    /**
     * Request codes that let onActivityResult tell the unit-settings and manage-location results
     * apart. A result from any other code, apart from the location-settings code, is passed
     * straight to super.
     */
    private static final int REQUEST_CODE_UNIT_SETTINGS = 799;
    private static final int REQUEST_CODE_MANAGE_LOCATION = 801;
    ProgressDialog progressDialog;
    /**
     * Key passed to Reusables.getUnitForSet to pick the unit suffix for each value. onCreate first
     * loads it from the XML settings, and fetchReferenceToAPIResponse then replaces it with the
     * units reported in the response flags. Because it is static, it is shared by every instance
     * of this activity.
     */
    public static String selectedUnitSet;
    public static int counter;
    ABTDatabaseHelper databaseHelper;
    /**
     * Shared manager obtained from the application. It holds the last response and the last area
     * name, and it issues the forecast requests.
     */
    RequestManager requestManager;
    /**
     * Response that every populate method reads. It is copied from the request manager by
     * fetchReferenceToAPIResponse, which must therefore run before populateDayDataInViews and
     * populateChart.
     */
    DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponseHourlyDailyAndDayOnly;
    /**
     * Key that a click handler sets just before calling openNextActivity. A null value would make
     * that method's string switch throw a NullPointerException.
     */
    String nextActivity;

    /**
     * View references found by initUI. The populate methods use them, so initUI has to run first.
     */
    private TextView tvSummary, tvWindSpeed, tvWindDirection, tvHumidity, tvSunriseTime, tvSunsetTime, tv_main_next_fte_hours;
    private TextView tvDetailsHumidity, tvDetailsOzone, tvDetailsPrecipitation, tvDetailsChanceOfRain, tvDetailsUVIndex, tvDetailsDewPoint, tvDetailsCloudCover, tvDetailsPressure, tvDetailsSunrise, tvDetailsSunset, tvDetailsWindSpeed;
    private TextView tvSuggestionFlight, tvSuggestionJogging, tvSuggestionHiking, tvSuggestionBicycling, tvSuggestionSwimming, tvSuggestionBarbecue;
    private WebView wvMain;
    RecyclerView rvHourlyForecast, rvDailyForecast;
    ArcSeekBar asbMain;
    LineChart lineChart;
    private TextView tv_main_city, tv_main_next_seven_days, tv_home, tv_nav_drawer_radar, tv_nav_changeBg;
    ImageView ivCenterIcon, iv_f_c, nav_Img;
    LinearLayout ll_switch_main_f_c, navigationLay, navItemLay;
    TextView tvTemperature, unitSettingsTv, manageLocationSettings, notificationSettings, quitTv, shareTv, feedbackTv, privacyTv;
    private ImageView iv_main_change_location;
    RelativeLayout mainLay;
    View drawerCloseView;
    /**
     * Parsed from a string resource in onCreate. If that resource isn't an integer, the parse
     * throws and onCreate fails.
     */
    public static int ads_count_string;
    RelativeLayout backgroundLL;

    private UnifiedNativeAd nativeAd1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Integer.parseInt throws NumberFormatException if the resource text isn't numeric.
        ads_count_string = Integer.parseInt(getResources().getString(R.string.ads_Count));

        FrameLayout frameLayout_ad = findViewById(R.id.main_FrameLayout);
        LoadAds.getInstance(this).loadAdaptiveBanner(this, frameLayout_ad);

        // When GlobalData holds data, a ViewDialog shows it together with the stored body and
        // title before the rest of the screen is set up.
        if (GlobalData.data != null) {
            ViewDialog viewDialog = new ViewDialog();
            viewDialog.showDialog(this, GlobalData.body, GlobalData.title, GlobalData.data);

        }


        requestManager = ABTApplication.getRequestManager();
        // Both the manager and its cached response are needed to fill the screen. Without them the
        // loader screen is opened, and finish removes this activity so the user can't return to an
        // unbound screen.
        if (requestManager == null || requestManager.getDarkSkyResponseHourlyDailyAndDayOnly() == null) {
            startActivity(new Intent(MainActivity.this, LoaderActivity.class));
            finish();
        } else {

            backgroundLL = findViewById(R.id.backgroundLL);
            sp = getSharedPreferences("spbg", Context.MODE_PRIVATE);
            ed = sp.edit();

            xmlSettings = ABTApplication.getXmlSettings();
            databaseHelper = ABTApplication.getDatabaseInstance(this);
            // This is the value from settings. fetchReferenceToAPIResponse overwrites it a few
            // lines later with the units of the response.
            selectedUnitSet = xmlSettings.getSelectedUnitSet();
            Log.i("TAG", "onCreate: " + selectedUnitSet);
            // The order matters: the views must exist before the response reference is read and
            // pushed into them, and the chart needs both.
            initUI();
            fetchReferenceToAPIResponse();
            populateDayDataInViews();
            populateChart();

            settingBackground();


        }
    }

    /**
     * Maps the saved "bg" value, which defaults to "normal", to a drawable. For example, "thunder"
     * gives grid_lightning. Any value other than the four known ones leaves the background from
     * the layout unchanged.
     */
    private void settingBackground() {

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
     * Dispatches on the nextActivity key. The hour and day detail screens get the clicked position
     * as an extra, so gHourPosition or gDayPosition must be set first. The location screen is
     * opened for a result so that onActivityResult can reload the forecast. A key that matches no
     * case does nothing.
     */
    public void openNextActivity() {
        switch (nextActivity) {
            case "HourForecastDetails":
                Intent hourDetails = new Intent(this, HourForecastDetailsActivity.class);
                hourDetails.putExtra("hourPassed", gHourPosition);
                startActivity(hourDetails);
                break;
            case "TodayForecastDetail":
                Intent dayDetails = new Intent(this, TodayForecastDetailActivity.class);
                dayDetails.putExtra("dayPassed", gDayPosition);
                startActivity(dayDetails);
                break;
            case "FteHoursForecast":
                startActivity(new Intent(this, FteHoursForecastActivity.class));
                break;
            case "SevenDaysForecast":
                startActivity(new Intent(this, SevenDaysForecastActivity.class));
                break;
            case "ManageLocationSettings":
                Intent intent = new Intent(getApplicationContext(), ManageLocationSettingsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MANAGE_LOCATION);
                break;
            case "ChangeBackground":
                startActivity(new Intent(this, ChangeBackgroundActivity.class));
                break;
        }
    }

    /**
     * Builds one chart point per daily entry. The x label is the first two letters of the weekday,
     * and the y value is that day's wind speed. The largest speed plus 2 becomes the top of both y
     * axes. For example, speeds of 3.1, 7.4 and 5.0 give an axis maximum of 9.4. An empty daily
     * list leaves the chart with no points and a maximum of 2.
     */
    private void populateChart() {
        float maxValue = 0;
        ArrayList<String> xAxis = new ArrayList<>();
        ArrayList<Entry> yAxis = new ArrayList<>();
        int i = 0;
        for (DailyData dailyData : darkSkyResponseHourlyDailyAndDayOnly.getDaily().getData()) {
            // substring(0, 2) throws if the weekday text is shorter than two characters.
            xAxis.add(Reusables.epochToDayOfWeek(dailyData.getTime()).substring(0, 2));
            float windSpeed = dailyData.getWindSpeed().floatValue();
            // The value comes first and the x index second. Index i matches the position of the
            // label added to xAxis in the same pass, so the labels and points line up when
            // LineData pairs them.
            yAxis.add(new BarEntry(windSpeed, i));
            if (windSpeed > maxValue)
                maxValue = windSpeed;
            i++;
        }

        // Adds 2 units of headroom so the highest point and its value text aren't cut off at the
        // top edge.
        maxValue += 2;

        LineDataSet lineDataSet = new LineDataSet(yAxis, "Wind Speed");
        lineDataSet.setDrawCubic(true);
        lineDataSet.setColor(getResources().getColor(R.color.off_yellow));
        lineDataSet.setValueTextColor(getResources().getColor(R.color.off_yellow));
        // The y values animate in over 5000 ms.
        lineChart.animateY(5000);
        LineData lineData = new LineData(xAxis, lineDataSet);
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setTextColor(getResources().getColor(R.color.off_yellow));
        lineChart.getXAxis().setTextColor(Color.WHITE);
        // The chart ignores all touches, and pinch zoom is turned off as well.
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getXAxis().setDrawGridLines(false);


        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // Both axes get the same maximum and have their labels hidden, so only the curve and its
        // value texts show.
        leftAxis.setAxisMaxValue(maxValue);
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMaxValue(maxValue);
        rightAxis.setDrawLabels(false);

        lineChart.setData(lineData);
    }

    /**
     * Refreshes the local response reference from the request manager. The unit set is replaced
     * only when a response is present, so a null response leaves the settings value in place.
     */
    private void fetchReferenceToAPIResponse() {
        darkSkyResponseHourlyDailyAndDayOnly = requestManager.getDarkSkyResponseHourlyDailyAndDayOnly();
        if (darkSkyResponseHourlyDailyAndDayOnly != null) {
            selectedUnitSet = darkSkyResponseHourlyDailyAndDayOnly.getFlags().getUnits();
        }
    }

    /**
     * Looks up every view and registers this activity as the click listener for the clickable
     * ones. The drawer-close view gets its own listener that only hides the panel. Both recycler
     * views get their layout managers here, and the populate methods attach their adapters later.
     */
    private void initUI() {
        iv_f_c = findViewById(R.id.iv_f_c);
        ll_switch_main_f_c = findViewById(R.id.ll_switch_main_f_c);
        drawerCloseView = findViewById(R.id.drawerCloseView);

        ll_switch_main_f_c.setOnClickListener(this);
        tv_home = findViewById(R.id.tv_home);
        tv_home.setOnClickListener(this);

        tv_nav_drawer_radar = findViewById(R.id.tv_nav_drawer_radar);
        tv_nav_changeBg = findViewById(R.id.tv_nav_changeBg);
        quitTv = findViewById(R.id.quitTv);
        privacyTv = findViewById(R.id.privacyTv);
        shareTv = findViewById(R.id.shareTv);
        feedbackTv = findViewById(R.id.feedbackTv);

        tv_nav_drawer_radar.setOnClickListener(this);
        tv_nav_changeBg.setOnClickListener(this);

        lineChart = findViewById(R.id.line_chart_main);
        tv_main_city = findViewById(R.id.tv_main_city);
        tv_main_next_seven_days = findViewById(R.id.tv_main_next_seven_days);
        // The underline flag is OR'd into the existing paint flags so that the other text flags
        // stay set.
        tv_main_next_seven_days.setPaintFlags(tv_main_next_seven_days.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_main_next_seven_days.setOnClickListener(this);
        mainLay = findViewById(R.id.mainLay);
        navItemLay = findViewById(R.id.navItemLay);


        navigationLay = findViewById(R.id.navigationLay);
        // Tapping the area outside the open panel hides it.
        drawerCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationLay.setVisibility(View.GONE);
            }
        });
        unitSettingsTv = findViewById(R.id.unitSettingsTv);
        manageLocationSettings = findViewById(R.id.manageLocationSettings);
        manageLocationSettings.setOnClickListener(this);
        notificationSettings = findViewById(R.id.notificationSettings);
        notificationSettings.setOnClickListener(this);

        unitSettingsTv.setOnClickListener(this);
        quitTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        mainLay.setOnClickListener(this);
        navItemLay.setOnClickListener(this);


        iv_main_change_location = findViewById(R.id.iv_main_change_location);
        iv_main_change_location.setOnClickListener(this);
        tv_main_city.setOnClickListener(this);
        asbMain = findViewById(R.id.asb_main);
        ivCenterIcon = findViewById(R.id.iv_center_icon);
        nav_Img = findViewById(R.id.nav_Iv);
        nav_Img.setOnClickListener(this);
        tv_main_next_fte_hours = findViewById(R.id.tv_main_next_fte_hours);
        tv_main_next_fte_hours.setPaintFlags(tv_main_next_fte_hours.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_main_next_fte_hours.setOnClickListener(this);
        ivCenterIcon.setOnClickListener(this);
        tvTemperature = findViewById(R.id.tv_temperature);
        tvSummary = findViewById(R.id.tv_summary);
        tvWindDirection = findViewById(R.id.tv_wind_direction);
        tvWindSpeed = findViewById(R.id.tv_wind_speed);
        tvHumidity = findViewById(R.id.tv_humidity);
        tvSunriseTime = findViewById(R.id.tv_sunrise_time);
        tvSunsetTime = findViewById(R.id.tv_sunset_time);
        tvDetailsHumidity = findViewById(R.id.tv_details_humidity);
        tvDetailsOzone = findViewById(R.id.tv_details_ozone);
        tvDetailsPrecipitation = findViewById(R.id.tv_details_precipitation);
        tvDetailsChanceOfRain = findViewById(R.id.tv_details_chance_of_rain);
        tvDetailsUVIndex = findViewById(R.id.tv_details_uv_index);
        tvDetailsDewPoint = findViewById(R.id.tv_details_dew_point);
        tvDetailsCloudCover = findViewById(R.id.tv_details_cloud_cover);
        tvDetailsPressure = findViewById(R.id.tv_details_pressure);
        tvDetailsSunrise = findViewById(R.id.tv_details_sunrise);
        tvDetailsSunset = findViewById(R.id.tv_details_sunset);
        tvDetailsWindSpeed = findViewById(R.id.tv_details_wind_speed);
        wvMain = findViewById(R.id.wv_main);
        tvSuggestionFlight = findViewById(R.id.tv_suggestion_flight);
        tvSuggestionJogging = findViewById(R.id.tv_suggestion_jogging);
        tvSuggestionHiking = findViewById(R.id.tv_suggestion_hiking);
        tvSuggestionBicycling = findViewById(R.id.tv_suggestion_bicycling);
        tvSuggestionSwimming = findViewById(R.id.tv_suggestion_swimming);
        tvSuggestionBarbecue = findViewById(R.id.tv_suggestion_barbecue);
        rvHourlyForecast = findViewById(R.id.rv_hourly_forecast);
        initHourlyRecycler();
        rvDailyForecast = findViewById(R.id.rv_daily_forecast);
        initDailyRecycler();
    }

    /**
     * Fills the current-conditions views from the response. "currently" supplies the live values,
     * and the first daily entry supplies today's sunrise and sunset, which are formatted in the
     * response's timezone. Each number is shown as its text followed by the unit suffix for
     * selectedUnitSet. The method also sets up the radar web view, the suggestion labels and the
     * sun-arc bar, then fills both forecast lists.
     */
    private void populateDayDataInViews() {

        reusables = ABTApplication.getReusableStatics();
        // Turns the icon text from the response into a drawable resource id for the centre image.
        int iconIdFromServer = Reusables.getIconFromDarkSkyText(darkSkyResponseHourlyDailyAndDayOnly.getCurrently().getIcon());
        Currently currently = darkSkyResponseHourlyDailyAndDayOnly.getCurrently();
        asbMain.setOnTouchListener(null);

        ivCenterIcon.setImageResource(iconIdFromServer);
        // The temperature goes through its text form to a float and is then rounded. For example,
        // 21.6 becomes 22 and 21.4 becomes 21.
        int temperature = Math.round(Float.parseFloat(currently.getTemperature().toString()));
        tvTemperature.setText(temperature + Reusables.getUnitForSet(selectedUnitSet, "temperature"));
        tvSummary.setText(currently.getSummary());
        tvWindDirection.setText(currently.getWindBearing().toString() + Reusables.getUnitForSet(selectedUnitSet, "windBearing"));
        tvWindSpeed.setText(currently.getWindSpeed().toString() + Reusables.getUnitForSet(selectedUnitSet, "windSpeed"));
        tvHumidity.setText(currently.getHumidity().toString() + Reusables.getUnitForSet(selectedUnitSet, "humidity"));
        // Index 0 is taken as today. An empty daily list would throw here.
        DailyData todayData = darkSkyResponseHourlyDailyAndDayOnly.getDaily().getData().get(0);
        tvSunriseTime.setText(Reusables.epochToTimeOnly(todayData.getSunriseTime(), darkSkyResponseHourlyDailyAndDayOnly.getTimezone()));
        tvSunsetTime.setText(Reusables.epochToTimeOnly(todayData.getSunsetTime(), darkSkyResponseHourlyDailyAndDayOnly.getTimezone()));
        tvDetailsHumidity.setText(currently.getHumidity().toString() + Reusables.getUnitForSet(selectedUnitSet, "humidity"));
        tvDetailsOzone.setText(currently.getOzone().toString() + Reusables.getUnitForSet(selectedUnitSet, "ozone"));
        tvDetailsPrecipitation.setText(currently.getPrecipIntensity().toString() + Reusables.getUnitForSet(selectedUnitSet, "precipIntensity"));
        tvDetailsChanceOfRain.setText(currently.getPrecipProbability().toString() + Reusables.getUnitForSet(selectedUnitSet, "precipProbability"));
        tvDetailsUVIndex.setText(currently.getUvIndex().toString() + Reusables.getUnitForSet(selectedUnitSet, "uvIndex"));
        tvDetailsDewPoint.setText(currently.getDewPoint().toString() + Reusables.getUnitForSet(selectedUnitSet, "dewPoint"));
        tvDetailsCloudCover.setText(currently.getCloudCover().toString() + Reusables.getUnitForSet(selectedUnitSet, "cloudCover"));
        tvDetailsPressure.setText(currently.getPressure().toString() + Reusables.getUnitForSet(selectedUnitSet, "pressure"));
        tvDetailsSunrise.setText(Reusables.epochToTimeOnly(todayData.getSunriseTime(), darkSkyResponseHourlyDailyAndDayOnly.getTimezone()));
        tvDetailsSunset.setText(Reusables.epochToTimeOnly(todayData.getSunsetTime(), darkSkyResponseHourlyDailyAndDayOnly.getTimezone()));
        tvDetailsWindSpeed.setText(currently.getWindSpeed().toString() + Reusables.getUnitForSet(selectedUnitSet, "windSpeed"));

        // The location has to be stored before getWindyEmbedUrl runs, because that method reads it
        // whenever the screen shows the user's own location or no location has been selected.
        currentLocation = reusables.getCurrentLocation(this);
        wvMain.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside the web view instead of handing it to
        // an external browser.
        wvMain.setWebViewClient(new WebViewClient());
        wvMain.loadUrl(getWindyEmbedUrl());
        // Returning true consumes every touch, so the embedded page never scrolls or reacts. Each
        // finger lift opens the full radar screen with the same URL.
        wvMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(MainActivity.this, RadarActivity.class);
                    intent.putExtra("urlToLoad", getWindyEmbedUrl());
                    startActivity(intent);
                }
                return true;
            }
        });
        tvSuggestionFlight.setText(getFlightSuggestion(currently));
        tvSuggestionJogging.setText(getJoggingSuggestion(currently));
        tvSuggestionHiking.setText(getHikingSuggestion(currently));
        tvSuggestionBicycling.setText(getBicyclingSuggestion(currently));
        tvSuggestionSwimming.setText(getSwimmingSuggestion(currently));
        tvSuggestionBarbecue.setText(getBarbecueSuggestion(currently));
        // Shows the area name the request manager last recorded, either a saved location title or
        // "Current Location".
        tv_main_city.setText(requestManager.getLastArea());
        // The arc runs from sunrise to sunset in epoch seconds, and its progress is the time
        // elapsed since sunrise. For example, sunrise at 1000, sunset at 44200 and now at 22600
        // give a maximum of 43200 and progress of 21600, which is the midpoint. Before sunrise the
        // progress comes out negative and after sunset it exceeds the maximum, and neither is
        // clamped here.
        asbMain.setMaxProgress((int) (todayData.getSunsetTime() - todayData.getSunriseTime()));

        asbMain.setProgress((int) (currently.getTime() - todayData.getSunriseTime()));
        populateHourlyDataInRecycler();
        populateDailyDataInRecycler();
    }

    private void populateHourlyDataInRecycler() {
        // On a click the adapter reports the item position. The position is stored for
        // openNextActivity, which passes it to the hour detail screen.
        HourlyAdapter hourlyAdapter = new HourlyAdapter(darkSkyResponseHourlyDailyAndDayOnly.getHourly().getData());
        rvHourlyForecast.setAdapter(hourlyAdapter);
        hourlyAdapter.setHourlyClickListener(new HourlyAdapter.HourlyClickListener() {
            @Override
            public void onHourlyItemClicked(int hourPosition) {
                nextActivity = "HourForecastDetails";
                gHourPosition = hourPosition;
                openNextActivity();


            }
        });


    }

    private void populateDailyDataInRecycler() {
        // Same pattern as the hourly list: the clicked day position is stored in gDayPosition and
        // forwarded as the "dayPassed" extra.
        DailyAdapter dailyAdapter = new DailyAdapter(darkSkyResponseHourlyDailyAndDayOnly.getDaily().getData());
        dailyAdapter.setDailyAdapterClickListener(new DailyAdapter.DailyAdapterClickListener() {
            @Override
            public void onDayClicked(int dayPosition) {
                nextActivity = "TodayForecastDetail";
                gDayPosition = dayPosition;
                openNextActivity();


            }
        });
        rvDailyForecast.setAdapter(dailyAdapter);
    }

    /**
     * Last clicked list positions. openNextActivity reads them when it builds the detail intents.
     */
    public int gDayPosition, gHourPosition;

    /**
     * Both forecast lists scroll horizontally, and setHasFixedSize tells the RecyclerView that
     * content changes won't alter its own size.
     */
    private void initDailyRecycler() {
        rvDailyForecast.setHasFixedSize(true);
        LinearLayoutManager dailyLayoutManager = new LinearLayoutManager(this);
        dailyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDailyForecast.setLayoutManager(dailyLayoutManager);
    }

    private void initHourlyRecycler() {
        rvHourlyForecast.setHasFixedSize(true);
        LinearLayoutManager hourlyLayoutManager = new LinearLayoutManager(this);
        hourlyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHourlyForecast.setLayoutManager(hourlyLayoutManager);
    }

    /**
     * Lower-cases the summary and checks it for "rain", "cloud" or "snow" anywhere in the text.
     * For example, "Mostly Cloudy" contains "cloud" and gives "Risky", while "Clear" gives
     * "Recommended". The jogging, hiking, bicycling and swimming methods below apply exactly the
     * same rule.
     */
    private String getBarbecueSuggestion(Currently currently) {
        String suggestion = currently.getSummary().toLowerCase();
        return suggestion.contains("rain") || suggestion.contains("cloud") || suggestion.contains("snow") ? "Risky" : "Recommended";
    }

    private String getSwimmingSuggestion(Currently currently) {
        String suggestion = currently.getSummary().toLowerCase();
        return suggestion.contains("rain") || suggestion.contains("cloud") || suggestion.contains("snow") ? "Risky" : "Recommended";
    }

    private String getBicyclingSuggestion(Currently currently) {
        String suggestion = currently.getSummary().toLowerCase();
        return suggestion.contains("rain") || suggestion.contains("cloud") || suggestion.contains("snow") ? "Risky" : "Recommended";
    }

    private String getHikingSuggestion(Currently currently) {
        String suggestion = currently.getSummary().toLowerCase();
        return suggestion.contains("rain") || suggestion.contains("cloud") || suggestion.contains("snow") ? "Risky" : "Recommended";
    }

    private String getJoggingSuggestion(Currently currently) {
        String suggestion = currently.getSummary().toLowerCase();
        return suggestion.contains("rain") || suggestion.contains("cloud") || suggestion.contains("snow") ? "Risky" : "Recommended";
    }

    /**
     * Same keyword test as the other suggestions, but with flight wording: a summary such as
     * "Light Rain" gives "Delays Expected", and anything else gives "Normal".
     */
    private String getFlightSuggestion(Currently currently) {
        String suggestion = currently.getSummary().toLowerCase();
        return suggestion.contains("rain") || suggestion.contains("cloud") || suggestion.contains("snow") ? "Delays Expected" : "Normal";
    }

    /**
     * Shows the on or off image, stores the new state in the field, then saves it through the XML
     * settings, so the field and the stored setting stay equal after each call.
     */
    private void setFcCbState(boolean state) {
        if (state) {
            iv_f_c.setImageResource(R.drawable.ic_on_btn);
        } else {
            iv_f_c.setImageResource(R.drawable.ic_off_btn);
        }
        this.f_c_state = state;

        xmlSettings.setSettingFc(f_c_state);
    }

    private void toggleFcCbState() {
        setFcCbState(!f_c_state);


    }


    /**
     * Routes clicks by view id. Navigation targets either set nextActivity and call
     * openNextActivity, or build their intents directly. Most of the drawer items hide the panel
     * before they act.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The change-location icon, the city label and the drawer item all open location
            // management for a result.
            case R.id.iv_main_change_location:
            case R.id.tv_main_city:
            case R.id.manageLocationSettings:
                nextActivity = "ManageLocationSettings";
                openNextActivity();
                break;

            case R.id.tv_main_next_seven_days:
                nextActivity = "SevenDaysForecast";
                // Unlike the other cases, this one opens the screen here rather than through
                // openNextActivity.
                Intent sevenDays = new Intent(MainActivity.this, SevenDaysForecastActivity.class);
                startActivity(sevenDays);
                break;

            case R.id.tv_main_next_fte_hours:
                nextActivity = "FteHoursForecast";
                openNextActivity();
                break;

            // A click on the panel only installs the swipe handler. Swipe-left closing therefore
            // starts working after the first tap on the panel, and each further tap replaces the
            // handler.
            case R.id.navItemLay:
                navItemLay.setOnTouchListener(new TapNSwipeListener(MainActivity.this) {
                    @Override
                    public void swipeLeft() {
                        navigationLay.setVisibility(View.GONE);
                    }
                });




                break;

            case R.id.nav_Iv:
                navigationLay.setVisibility(View.VISIBLE);
                break;

            // Same deferred setup as for the panel: after the first click on the main layout, a
            // single tap or a left swipe on it hides the panel.
            case R.id.mainLay:
                mainLay.setOnTouchListener(new TapNSwipeListener(MainActivity.this) {
                    @Override
                    public void singleTapUp() {
                        navigationLay.setVisibility(View.GONE);
                    }

                    @Override
                    public void swipeLeft() {
                        navigationLay.setVisibility(View.GONE);
                    }
                });


                break;

            case R.id.tv_nav_drawer_radar:
                Intent intentradar = new Intent(MainActivity.this, RadarActivity.class);
                intentradar.putExtra("urlToLoad", getWindyEmbedUrl());                      //putting url to load webview
                startActivity(intentradar);
                break;

            case R.id.tv_nav_changeBg:
                nextActivity = "ChangeBackground";
                openNextActivity();
                break;

            case R.id.tv_home:
                navigationLay.setVisibility(View.GONE);
                break;

            // Flips the switch and saves the new state.
            case R.id.ll_switch_main_f_c:
                toggleFcCbState();
                break;

            case R.id.unitSettingsTv:
                navigationLay.setVisibility(View.GONE);                          //this would hide nav drawer
                // Opened for a result so that an OK return triggers a new request with the changed
                // unit set. CLEAR_TOP removes any activities above an existing unit-settings
                // instance in the task.
                Intent intentS = new Intent(getApplicationContext(), UnitSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intentS, REQUEST_CODE_UNIT_SETTINGS);
                break;
            case R.id.quitTv:
                navigationLay.setVisibility(View.GONE);

                quitDialog();
                break;

            case R.id.privacyTv:
                navigationLay.setVisibility(View.GONE);
                // The privacy page address comes from a string resource and opens in whatever app
                // handles ACTION_VIEW for it.
                Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_url)));
                startActivity(privacy);
                break;

            case R.id.shareTv:
                navigationLay.setVisibility(View.GONE);
                shareApp();
                break;

            case R.id.feedbackTv:
                navigationLay.setVisibility(View.GONE);
                // Opens this package's store listing through a view intent.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent1);
                break;
            // Unlike the other drawer items, this one leaves the panel open.
            case R.id.notificationSettings:
                startActivity(new Intent(getApplicationContext(), NotificationSettingsActivity.class));
                break;


        }
    }


    /**
     * Reports true when the connectivity service returns active network info. A missing service or
     * no active network gives false.
     */
    private boolean checkNetworkAvailability() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (networkInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Chooses where to request data. With show-my-location on, the device position is used.
     * Otherwise the selected saved location is used and its title becomes the area label, and if
     * nothing is selected the device position is used instead.
     */
    public void recreateActivityWithNewData() {    //created this method for request data
        if (xmlSettings.getSettingShowMyLocation()) {
            requestDataForCurrentLocation();
        } else {
            LocationModel selectedLocation = databaseHelper.getSelectedLocation();
            if (selectedLocation != null) {
                requestDataForSelectedLocation(selectedLocation);
                requestManager.setLastArea(selectedLocation.getLocation_title());
            } else {
                requestDataForCurrentLocation();
            }
        }
    }

    /**
     * Sets up the API client again, formats the location as "lat,lon" (for example "51.5,-0.12")
     * and registers this activity as a listener so the result callbacks below are called. The
     * request uses the unit set stored in settings.
     */
    public void requestDataForSelectedLocation(LocationModel selectedLocation) {
        RequestManager requestManager = ABTApplication.getRequestManager();
        requestManager.initRetrofitDarkSkyAPI();

        String locationForDarkSky = selectedLocation.getLocation_lat() + "," + selectedLocation.getLocation_lon();
        requestManager.addListener(this);
        requestManager.doRequestForHourlyDailyAndDayData(locationForDarkSky, xmlSettings.getSelectedUnitSet());
    }

    private void requestDataForCurrentLocation() {
        // When reusables is null no request is made. When no position is known yet, the location
        // listener makes the request on the first fix.
        if (reusables != null) {
            // A known position is turned into the request's location string, and the area label
            // becomes "Current Location". With no position yet, the request waits for the location
            // listener.
            Location location = reusables.getCurrentLocation(this);
            if (location != null) {
                String locationForDarkSky = reusables.getLocationStringFromLatLong(location.getLatitude(), location.getLongitude());
                requestManager.doRequestForHourlyDailyAndDayData(locationForDarkSky, xmlSettings.getSelectedUnitSet());
                requestManager.setLastArea("Current Location");
                requestManager.addListener(this);
            } else addLocationListener();

        }

    }

    /**
     * Only the hourly, daily and day callback pair is acted on here, so both full-response
     * callbacks are left empty.
     */
    @Override
    public void onDarkSkyResponseAllSuccess() {

    }

    @Override
    public void onDarkSkyResponseAllFailure() {

    }

    /**
     * The dialog being dismissed is the one shown by onActivityResult or the location listener.
     * recreate runs onCreate again, which reads the new response from the request manager.
     */
    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponseHourlyDailyAndDayOnly) {
        progressDialog.dismiss();
        recreate();
    }

    /**
     * On failure the screen keeps the data it already shows, and a short toast reports the
     * problem.
     */
    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only OK results from the unit or location screens trigger a reload. If location was changed
     * to "my location" while location services are off, the user is first asked to enable them,
     * and that result comes back under REQUEST_CODE_LOCATION_SETTINGS. Otherwise a new request is
     * started and a loading dialog is shown until a callback dismisses it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_UNIT_SETTINGS || requestCode == REQUEST_CODE_MANAGE_LOCATION) {

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_MANAGE_LOCATION && xmlSettings.getSettingShowMyLocation() && !reusables.isLocationServiceAvailable(this)) {
                    reusables.askLocationServices(this);
                    return;
                } else {
                    recreateActivityWithNewData();
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.loading));
                    progressDialog.show();
                }
            }


        } else if (requestCode == Reusables.REQUEST_CODE_LOCATION_SETTINGS && resultCode == RESULT_OK) {
            // location services were switched on
            addLocationListener();

        }


        // The super call runs for every request code, including codes this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listens for a location fix from both the GPS and network providers, with a 200 ms minimum
     * interval and no minimum distance, so the first fix from either one fires the listener. If
     * neither fine nor coarse permission is granted, it returns without listening. A
     * NullPointerException here is caught and reported with a toast.
     */
    private void addLocationListener() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0, locationListener);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                return;
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0, locationListener);

        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so that location updates stop once the activity is gone.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    /**
     * Handles the first fix. It requests new data and shows a loading dialog, then unregisters
     * itself, which removes it from both providers because the same listener serves both. The fix
     * passed in isn't used directly; recreateActivityWithNewData asks reusables for the position
     * again.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            recreateActivityWithNewData();
            // Replaces the dialog of a reload that was waiting for this fix.
            if (progressDialog != null) progressDialog.dismiss();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();

            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Builds the radar widget URL with lat and lng query values, a temperature overlay, Celsius
     * units and zoom 5. For example, 40.7 and -74.0 give
     * "?lat=40.7&lng=-74.0&overlay=temp&metricTemp=c&zoom=5". The location is chosen by the same
     * rule as recreateActivityWithNewData. Any exception, such as currentLocation still being
     * null, is swallowed, and the generic page address below is returned instead.
     */
    public String getWindyEmbedUrl() {
        try {
            if (xmlSettings.getSettingShowMyLocation()) {
                return "https://goweatherradar.com/widget/YOUR_WIDGET_ID?lat="
                        + currentLocation.getLatitude() + "&lng=" + currentLocation.getLongitude()
                        + "&overlay=temp&metricTemp=c&zoom=5";

            } else {
                LocationModel selectedLocation = databaseHelper.getSelectedLocation();
                if (selectedLocation != null) {
                    return "https://goweatherradar.com/widget/YOUR_WIDGET_ID?lat="
                            + selectedLocation.getLocation_lat() + "&lng=" + selectedLocation.getLocation_lon()
                            + "&overlay=temp&metricTemp=c&zoom=5";

                } else {
                    return "https://goweatherradar.com/widget/YOUR_WIDGET_ID?lat="
                            + currentLocation.getLatitude() + "&lng=" + currentLocation.getLongitude()
                            + "&overlay=temp&metricTemp=c&zoom=5";
                }
            }
        } catch (Exception e) {
        }
        return "https://goweatherradar.com/en";
    }

    /**
     * Device position recorded in populateDayDataInViews and read by getWindyEmbedUrl.
     */
    Location currentLocation;

    /**
     * Sends plain text made of the share string resource followed by a store link, through any app
     * that accepts ACTION_SEND.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareApp) + "https://play.google.com/store/apps/details?id=com.weather.update.live.today");

        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    //quitdialog function to close the app
    private void quitDialog() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);
        builderSingle.setView(R.layout.quit_dialog);
        final AlertDialog dialog = builderSingle.create();
        // A transparent window background lets the custom layout draw its own shape.
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final TextView yesTv, feedback;
        final View noTv;
        // The views are looked up after show(), because the AlertDialog inflates its custom view
        // only once it is shown.
        feedback = dialog.findViewById(R.id.feedback);
        yesTv = dialog.findViewById(R.id.yes);
        noTv = dialog.findViewById(R.id.no);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent1);
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and the activities below it in the task that share its
                // affinity.
                finishAffinity();
            }
        });
    }

    /**
     * Back first closes an open navigation panel and otherwise asks for confirmation through the
     * quit dialog, so back never finishes the screen directly.
     */
    @Override
    public void onBackPressed() {
        if (navigationLay.getVisibility() == View.VISIBLE) {
            navigationLay.setVisibility(View.GONE);
        } else {
            quitDialog();
        }
    }
}
