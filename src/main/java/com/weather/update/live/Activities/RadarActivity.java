/*
 * Displays a web page in a WebView under a banner ad, with a back row that acts like the system
 * back key. The URL comes only from the launching intent's "urlToLoad" extra and is loaded once in
 * onCreate.
 */
package com.weather.update.live.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.update.live.LoadAds;
import com.weather.update.live.R;

/**
 * Shows the radar map page passed in the "urlToLoad" extra.
 */
public class RadarActivity extends AppCompatActivity {

    RelativeLayout rl_radar_back;
    WebView wv_radar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        ScreenBackground.apply(this, findViewById(R.id.backgroundLL));

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(frameLayout);

        rl_radar_back = findViewById(R.id.rl_radar_back);
        rl_radar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the system back key, which finishes this screen.
                onBackPressed();
            }
        });

        wv_radar = findViewById(R.id.wv_radar);
        // The map page is scripted; the client keeps its links inside this WebView.
        wv_radar.getSettings().setJavaScriptEnabled(true);
        wv_radar.setWebViewClient(new WebViewClient());
        // The URL is used exactly as passed; no default is supplied.
        wv_radar.loadUrl(getIntent().getStringExtra("urlToLoad"));
    }
}
