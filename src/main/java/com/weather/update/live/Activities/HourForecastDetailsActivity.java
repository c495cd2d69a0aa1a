/*
 * Shows the fields of one hour of the cached forecast and lets the user step to the next or
 * previous hour. onCreate binds the views and fetches the hourly list through initViews. It then
 * reads the starting index from the "hourPassed" extra, fills the views and applies the background
 * stored by ChangeBackgroundActivity. hourPosition, selectedHourData and refToHourlyData together
 * hold the current place. The buttons move hourPosition, take that entry from refToHourlyData and
 * redraw through populateViews, reading units from MainActivity.selectedUnitSet each time.
 */
package com.weather.update.live.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.LoadAds;
import com.weather.update.live.Models.HourlyData;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.Reusables;

import java.util.List;

/**
 * The activity itself listens for the previous and next buttons, and onClick tells them apart by
 * view id.
 */
public class HourForecastDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tv_hour_details_date_and_time, tv_hour_details_temperature,
            tv_hour_details_summary, tv_hour_details_humidity,
            tv_hour_details_ozone, tv_hour_details_precipitation,
            tv_hour_details_apparent_temperature, tv_hour_details_uv_index,
            tv_hour_details_dew_point, tv_hour_details_cloud_cover,
            tv_hour_details_pressure, tv_hour_details_visibility,
            tv_hour_details_wind_bearing, tv_hour_details_wind_speed;
    ImageView iv_hourly_details_icon;
    ImageButton ib_hourly_details_previous,ib_hourly_details_next;
    HourlyData selectedHourData;
    /**
     * Index into the hourly list. It stays 0 when no extras arrive and is -1 after a negative
     * position is passed; from -1, the next button moves to 0 and shows the first hour.
     */
    int hourPosition = 0;
    /**
     * The list read in initViews, which the buttons step through; onCreate takes the first entry
     * through the request manager instead.
     */
    List<HourlyData> refToHourlyData;
    RelativeLayout rl_hour_forecast_details_back;

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    LinearLayout backgroundLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hour_forecast_details);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(HourForecastDetailsActivity.this).loadBanner(frameLayout);

        backgroundLL=findViewById(R.id.backgroundLL);

        sp = getSharedPreferences("spbg",MODE_PRIVATE);
        ed = sp.edit();

        initViews();
        // initViews has closed the screen when no forecast is cached.
        if (isFinishing()) return;

        // With no extras at all, nothing is drawn, hourPosition stays 0 and the views keep their
        // layout text until a button is pressed.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // getInt returns 0 when the bundle lacks the key, so such a launch opens on the first
            // hour.
            hourPosition = extras.getInt("hourPassed",0);
            if(hourPosition > -1){
                // Only negative positions are screened here; for get to succeed, the passed index
                // must also be below the list size.
                selectedHourData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData().get(hourPosition);
                populateViews();
            }
            else
            {
                Toast.makeText(this, getString(R.string.hour_data_missing), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs on every path that gets past the isFinishing check, so the background is set even
        // when no hour is shown.
        settingBackground();
    }

    /**
     * Uses the same "bg" mapping as the hours list screen; an unknown value keeps the layout's
     * background.
     */
    private void settingBackground() {
        if (sp.getString("bg","normal").equals("normal")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        }else if (sp.getString("bg","normal").equals("white")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        }else if (sp.getString("bg","normal").equals("thunder")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        }else if (sp.getString("bg","normal").equals("yellow")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }

    private void initViews(){
        tv_hour_details_date_and_time = findViewById(R.id.tv_hour_details_date_and_time);
        tv_hour_details_temperature = findViewById(R.id.tv_hour_details_temperature);
        tv_hour_details_summary = findViewById(R.id.tv_hour_details_summary);
        tv_hour_details_humidity = findViewById(R.id.tv_hour_details_humidity);
        tv_hour_details_ozone = findViewById(R.id.tv_hour_details_ozone);
        tv_hour_details_precipitation = findViewById(R.id.tv_hour_details_precipitation);
        tv_hour_details_apparent_temperature = findViewById(R.id.tv_hour_details_apparent_temperature);
        tv_hour_details_uv_index = findViewById(R.id.tv_hour_details_uv_index);
        tv_hour_details_dew_point = findViewById(R.id.tv_hour_details_dew_point);
        tv_hour_details_cloud_cover = findViewById(R.id.tv_hour_details_cloud_cover);
        tv_hour_details_pressure = findViewById(R.id.tv_hour_details_pressure);
        tv_hour_details_visibility = findViewById(R.id.tv_hour_details_visibility);
        tv_hour_details_wind_bearing = findViewById(R.id.tv_hour_details_wind_bearing);
        tv_hour_details_wind_speed = findViewById(R.id.tv_hour_details_wind_speed);
        iv_hourly_details_icon = findViewById(R.id.iv_hourly_details_icon);
        ib_hourly_details_previous = findViewById(R.id.ib_hourly_details_previous);
        ib_hourly_details_next = findViewById(R.id.ib_hourly_details_next);
        // Only a NullPointerException is caught, and the screen closes. A response whose hourly
        // list is null leaves refToHourlyData null, and the next button reports null_reference.
        try {
            refToHourlyData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData();
        }catch (NullPointerException npe){
            Toast.makeText(this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            this.finish();
        }
        // The button listeners are attached after the list fetch, so any click sees
        // refToHourlyData already set or left null.
        ib_hourly_details_previous.setOnClickListener(this);
        ib_hourly_details_next.setOnClickListener(this);
        rl_hour_forecast_details_back = findViewById(R.id.rl_hour_forecast_details_back);
        rl_hour_forecast_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Redraws every view from selectedHourData, which must be non-null. Each numeric value is
     * followed by the unit string that Reusables.getUnitForSet returns for its field.
     */
    private void populateViews(){
        tv_hour_details_date_and_time.setText(Reusables.epochToTimeOnly(selectedHourData.getTime()));
        // Only temperature is rounded: Math.round turns 21.6 into 22, shown as 22 followed by the
        // temperature unit. The other fields print their stored value through toString.
        tv_hour_details_temperature.setText(Math.round(selectedHourData.getTemperature().doubleValue()) + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        tv_hour_details_summary.setText(selectedHourData.getSummary());

        tv_hour_details_humidity.setText(selectedHourData.getHumidity().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "humidity"));
        tv_hour_details_ozone.setText(selectedHourData.getOzone().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "ozone"));
        tv_hour_details_precipitation.setText(selectedHourData.getPrecipProbability().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "precipProbability"));

        // Apparent temperature is not rounded, so 21.63 prints as 21.63 followed by the
        // temperature unit.
        tv_hour_details_apparent_temperature.setText(selectedHourData.getApparentTemperature().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        tv_hour_details_uv_index.setText(selectedHourData.getUvIndex().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "uvIndex"));
        tv_hour_details_dew_point.setText(selectedHourData.getDewPoint().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "dewPoint"));

        tv_hour_details_cloud_cover.setText(selectedHourData.getCloudCover().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "cloudCover"));
        tv_hour_details_pressure.setText(selectedHourData.getPressure().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "pressure"));
        tv_hour_details_visibility.setText(selectedHourData.getVisibility().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "visibility"));

        tv_hour_details_wind_bearing.setText(selectedHourData.getWindBearing().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windBearing"));
        tv_hour_details_wind_speed.setText(selectedHourData.getWindSpeed().toString() + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "windSpeed"));

        // Turns the hour's icon text into a drawable resource through
        // Reusables.getIconFromDarkSkyText.
        iv_hourly_details_icon.setImageResource(Reusables.getIconFromDarkSkyText(selectedHourData.getIcon()));
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two buttons match no case and do nothing.
        switch (view.getId()){
            case R.id.ib_hourly_details_next:
                if(refToHourlyData == null){
                    Toast.makeText(this, getString(R.string.null_reference), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Stops at the last index. With 48 hours, position 46 moves to 47; pressing again
                // at 47 shows invalid_record.
                if(hourPosition < refToHourlyData.size() - 1){
                    hourPosition += 1;
                    // selectedHourData is updated before populateViews, which reads only that
                    // field.
                    selectedHourData = refToHourlyData.get(hourPosition);
                    populateViews();
                }
                else {
                    Toast.makeText(this, getString(R.string.invalid_record), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_hourly_details_previous:
                // Stops at index 0. Going back from the first hour, or from a negative position,
                // shows invalid_record instead.
                if(hourPosition > 0) {
                    hourPosition -= 1;
                    selectedHourData = refToHourlyData.get(hourPosition);
                    populateViews();
                }
                else {
                    Toast.makeText(this, getString(R.string.invalid_record), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
