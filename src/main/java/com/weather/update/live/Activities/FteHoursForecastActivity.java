/*
 * Lists the cached hourly forecast in a vertical RecyclerView and opens
 * HourForecastDetailsActivity for a tapped hour. onCreate reads the hourly list from the shared
 * request manager, builds the views and the adapter, then paints the background chosen in
 * ChangeBackgroundActivity. The tapped position travels as the "hourPassed" extra, which the
 * details screen uses as an index into the same cached list.
 */
package com.weather.update.live.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.Adapters.FteHoursForecastAdapter;
import com.weather.update.live.LoadAds;
import com.weather.update.live.Models.HourlyData;
import com.weather.update.live.R;

import java.util.List;

public class FteHoursForecastActivity extends AppCompatActivity {

    RelativeLayout rl_fte_hours_forecast_back;
    RecyclerView rv_fte_hours_forecast;
    List<HourlyData> hourlyDataList;

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    RelativeLayout backgroundLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fte_hours_forecast);
        backgroundLL=findViewById(R.id.backgroundLL);

        sp = getSharedPreferences("spbg",MODE_PRIVATE);
        ed = sp.edit();

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(FteHoursForecastActivity.this).loadBanner(frameLayout);

        // Any exception in this chain, such as no cached response yet, shows some_problem and
        // closes the screen. The return keeps the view setup below from running on a finishing
        // activity with no list.
        try {
            hourlyDataList = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getHourly().getData();
        }catch(Exception e){
            Toast.makeText(this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        initViews();
        populateAdapter();
        settingBackground();
    }

    /**
     * Maps the stored "bg" value to a drawable, defaulting to normal; an unknown value keeps the
     * layout's own background.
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
        rv_fte_hours_forecast = findViewById(R.id.rv_fte_hours_forecast);
        rl_fte_hours_forecast_back = findViewById(R.id.rl_fte_hours_forecast_back);
        rl_fte_hours_forecast_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must run before populateAdapter, which sets the adapter on the RecyclerView configured
        // here.
        initFteHoursForecastRecycler();
    }

    private void initFteHoursForecastRecycler(){
        // Fixed size tells RecyclerView that adapter changes do not resize the list view itself,
        // so it can skip a full relayout.
        rv_fte_hours_forecast.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_fte_hours_forecast.setLayoutManager(linearLayoutManager);
    }

    private void populateAdapter(){
        FteHoursForecastAdapter fteHoursForecastAdapter = new FteHoursForecastAdapter(hourlyDataList);
        rv_fte_hours_forecast.setAdapter(fteHoursForecastAdapter);
        fteHoursForecastAdapter.setFteHoursForecastClickListener(new FteHoursForecastAdapter.FteHoursForecastClickListener() {
            @Override
            public void onFteHourClicked(int position) {
                Intent hourForecastDetailsActivity = new Intent(FteHoursForecastActivity.this, HourForecastDetailsActivity.class);
                // The details screen reads this value as an index into the hourly list, so
                // position 2 opens the third hour of that list.
                hourForecastDetailsActivity.putExtra("hourPassed",position);
                startActivity(hourForecastDetailsActivity);
            }
        });
    }
}
