/*
 * Lets the user look up a place by name and returns the chosen place to the caller as an activity
 * result. Typing is debounced through a Handler so that a geocoding request goes out once input
 * pauses, while the search icon sends one at once. Both paths reach requestNow, which passes the
 * results to fillSuggestions to fill the list. Tapping a suggestion finishes with RESULT_OK and
 * the extras addressline, latitude and longitude, while back finishes with RESULT_CANCELED. The
 * background follows the stored bg preference.
 */
package com.weather.update.live.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.Internet.IOpenCage;
import com.weather.update.live.LoadAds;
import com.weather.update.live.Models.GeocodeResults;
import com.weather.update.live.Models.Result;
import com.weather.update.live.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LocationSearchActivity extends AppCompatActivity {

    EditText et_location_name;
    ListView lv_locations;
    ImageView iv_location_search;
    LinearLayout backgroundLL;

    IOpenCage openCage;
    Retrofit retrofit;
    GeocodeResults geocodeResults;
    ArrayList<Result> geocoderReceivedCities;

    SharedPreferences sp;
    SharedPreferences.Editor ed;

    /**
     * Debounce wait in milliseconds: a search is posted this long after the last non-empty edit.
     */
    long delay = 900;
    /**
     * Created along with the activity on the main thread, so posted runnables run on the UI thread
     * and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Time of the latest non-empty edit, read by typing_end_thread.
     */
    long lastEditTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);

        // Initialize views

        backgroundLL = findViewById(R.id.backgroundLL);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        ed = sp.edit();

        // Banner Ads

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadAdaptiveBanner(this, frameLayout);

        initUI();
        settingBackground();
    }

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

    private void initUI() {
        // The OpenCage API is initialised here, before any request can be issued from this screen.
        ABTApplication.getRequestManager().initOpenCageAPI();
        et_location_name = findViewById(R.id.et_location_name);
        et_location_name.requestFocus();

        et_location_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the pending search, so only the post from the final edit
                // survives.
                handler.removeCallbacks(typing_end_thread);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field cancels the pending search without posting a new one, so
                // empty text never triggers a debounced request.
                if (s.length() > 0) {
                    lastEditTime = System.currentTimeMillis();
                    handler.postDelayed(typing_end_thread, delay);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // The keyboard opens with the screen, matching the focus requested on the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        lv_locations = findViewById(R.id.lv_locations);
        iv_location_search = findViewById(R.id.iv_location_search);
        iv_location_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String locationName = et_location_name.getText().toString();
                        // Only a completely empty field is rejected; whitespace-only text is still
                        // sent.
                        if (locationName.equalsIgnoreCase("")) {
                            Toast.makeText(LocationSearchActivity.this, getString(R.string.enter_place), Toast.LENGTH_LONG).show();
                        } else
                            requestNow(locationName);
                    }
                }
        );
    }

    // Runs the search once the user has paused typing
    public Runnable typing_end_thread = new Runnable() {
        @Override
        public void run() {
            // Passes once more than delay minus 500, or 400 ms, has elapsed since the last edit.
            // An edit at 10000 ms runs at about 10900, and 10900 is greater than 10400, so the
            // search fires.
            if( System.currentTimeMillis() > (lastEditTime + delay - 500) ) {
                requestNow(et_location_name.getText().toString());
            }
        }
    };

    public void requestNow(String locationName) {
        ABTApplication.getRequestManager().doGeoCodeRequest(locationName,
                "YOUR_OPENCAGE_API_KEY", new Callback<GeocodeResults>() {
                    @Override
                    public void onResponse(Call<GeocodeResults> call, Response<GeocodeResults> response) {
                        // A null body covers both an empty reply and a non-success HTTP status,
                        // for which Retrofit returns no body.
                        geocodeResults = response.body();
                        if (response.body() == null) {
                            Toast.makeText(LocationSearchActivity.this, getResources().getString(R.string.emptyResponse), Toast.LENGTH_SHORT).show();
                        } else {
                            // A fresh list for each reply, so the adapter built from it never
                            // shares a list with an earlier search.
                            geocoderReceivedCities = new ArrayList<Result>();
                            geocoderReceivedCities.addAll(response.body().getResults());
                            fillSuggestions(geocoderReceivedCities);
                        }
                    }

                    @Override
                    public void onFailure(Call<GeocodeResults> call, Throwable t) {
                        // Reached on network errors or when the reply cannot be converted, not on
                        // HTTP error statuses.
                        Toast.makeText(LocationSearchActivity.this, getResources().getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void fillSuggestions(final ArrayList<Result> results) {
        // The base adapter fills text1 from the item itself. getView then overwrites both rows
        // with the address parts and the formatted string in white.
        ArrayAdapter geocoderCityAdapter = new ArrayAdapter(LocationSearchActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Result openCageBean = results.get(position);
                View view = super.getView(position, convertView, parent);
                TextView text1 = view.findViewById(android.R.id.text1);
                TextView text2 = view.findViewById(android.R.id.text2);
                // Joins the non-null locality, city, state and country, each followed by a space.
                // With no locality, city Paris, no state and country France, line one reads "Paris
                // France " with a trailing space.
                StringBuilder addressLine = new StringBuilder();
                if (openCageBean.getComponents().getLocality() != null) {
                    addressLine.append(openCageBean.getComponents().getLocality());
                    addressLine.append(" ");
                }
                if (openCageBean.getComponents().getCity() != null) {
                    addressLine.append(openCageBean.getComponents().getCity());
                    addressLine.append(" ");
                }
                if (openCageBean.getComponents().getState() != null) {
                    addressLine.append(openCageBean.getComponents().getState());
                    addressLine.append(" ");
                }
                if (openCageBean.getComponents().getCountry() != null) {
                    addressLine.append(openCageBean.getComponents().getCountry());
                    addressLine.append(" ");
                }

                text1.setText(addressLine);
                text1.setTextColor(Color.WHITE);
                text2.setText(openCageBean.getFormatted());
                text2.setTextColor(Color.WHITE);
                return view;
            }
        };
        lv_locations.setAdapter(geocoderCityAdapter);
        // Rebuilds the same address line as the row, so the returned addressline matches what the
        // user saw, trailing space included.
        lv_locations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Result value = (Result) parent.getAdapter().getItem(position);
                StringBuilder addressLine = new StringBuilder();
                if (value.getComponents().getLocality() != null) {
                    addressLine.append(value.getComponents().getLocality());
                    addressLine.append(" ");
                }
                if (value.getComponents().getCity() != null) {
                    addressLine.append(value.getComponents().getCity());
                    addressLine.append(" ");
                }
                if (value.getComponents().getState() != null) {
                    addressLine.append(value.getComponents().getState());
                    addressLine.append(" ");
                }
                if (value.getComponents().getCountry() != null) {
                    addressLine.append(value.getComponents().getCountry());
                    addressLine.append(" ");
                }

                // Coordinates are sent back as text through toString, alongside the rebuilt
                // address line.
                sendBackOkResult(addressLine.toString(), value.getGeometry().getLat().toString(), value.getGeometry().getLng().toString());
            }
        });
    }

    /**
     * The caller reads the place under these three extra keys. finish closes the screen right
     * after the result is set.
     */
    public void sendBackOkResult(String addressline, String latitude, String longitude) {
        Intent intent = new Intent();
        intent.putExtra("addressline", addressline);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void sendBackCanceledResult() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Back always reports RESULT_CANCELED with an empty intent instead of the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        sendBackCanceledResult();
    }
}
