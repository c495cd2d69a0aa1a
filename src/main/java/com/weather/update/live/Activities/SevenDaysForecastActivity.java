/*
 * Shows the cached daily forecast as a vertical list and opens the day detail screen for a tapped
 * row. onCreate loads a banner into the frame layout, then reads the daily entries from the
 * application's request manager. If that chain or the list is null, it shows a toast and closes
 * the screen. Otherwise it sets the layout manager, attaches the adapter with its click listener,
 * and applies the background chosen in the "spbg" preferences.
 */
package com.weather.update.live.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.Adapters.SevenDaysForecastAdapter;
import com.weather.update.live.LoadAds;
import com.weather.update.live.Models.DailyData;
import com.weather.update.live.R;

import java.util.List;

public class SevenDaysForecastActivity extends AppCompatActivity {

    RecyclerView rv_seven_days_forecast;
    List<DailyData> dailyData;
    RelativeLayout backgroundLL;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seven_days_forecast);

        backgroundLL = findViewById(R.id.backgroundLL);
        FrameLayout adContainerView = findViewById(R.id.frameLayout);

        // Initialize and load banner ad
        LoadAds loadAds = LoadAds.getInstance(this);
        loadAds.loadBanner(adContainerView);

        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();

        rv_seven_days_forecast = findViewById(R.id.rv_seven_days_forecast);

        // Any null link in the request-manager chain surfaces here as a NullPointerException;
        // returning right after finish() stops the rest of onCreate, so the adapter is never
        // built.
        try {
            dailyData = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getDaily().getData();
        } catch (NullPointerException npe) {
            Toast.makeText(this, R.string.some_problem, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A chain that is present can still end in a null list, which takes the same
        // toast-and-close path so the adapter never receives null.
        if (dailyData == null) {
            Toast.makeText(this, R.string.some_problem, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The layout manager is set before populateSevenDays attaches the adapter, so the list has
        // its vertical layout from the first bind.
        initDailyRecycler();

        populateSevenDays();

        settingBackground();
    }

    private void settingBackground() {
        // Reads the "bg" preference, defaulting to "normal"; only "normal", "white", "thunder" and
        // "yellow" change the background, and any other string leaves the layout's own background.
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

    private void initDailyRecycler() {

        rv_seven_days_forecast.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_seven_days_forecast.setLayoutManager(layoutManager);
    }

    private void populateSevenDays() {
        SevenDaysForecastAdapter sevenDaysForecastAdapter = new SevenDaysForecastAdapter(dailyData);
        sevenDaysForecastAdapter.setSevenDaysClickListener(new SevenDaysForecastAdapter.SevenDaysClickListener() {
            @Override
            public void onDayClicked(int dayPassed) {
                Intent intent = new Intent(SevenDaysForecastActivity.this, TodayForecastDetailActivity.class);
                // The clicked row index travels under the "dayPassed" key, which
                // TodayForecastDetailActivity reads to pick the same entry from the daily list.
                intent.putExtra("dayPassed", dayPassed);
                startActivity(intent);
            }
        });
        rv_seven_days_forecast.setAdapter(sevenDaysForecastAdapter);
    }
}
