/*
 * Keeps the saved-places list on screen in step with the database. Every change path (item tap,
 * long press, returned search result, switch toggle) first writes through ABTApplication's
 * database or XmlSettings, then sets RESULT_OK, then calls refreshLocations to rebuild the list
 * from a fresh cursor. The locations field is replaced on every refresh, and the click handlers
 * index into it by list position, so it must always hold the rows the current adapter shows. The
 * device location and a selected saved place are kept exclusive: choosing a place turns the switch
 * off.
 */
package com.weather.update.live.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.LoadAds;
import com.weather.update.live.Models.LocationModel;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.XmlSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved places. Tapping one selects it, a long press deletes it, and the add button
 * searches a new one through LocationSearchActivity. Any change returns RESULT_OK so MainActivity
 * reloads; leaving without a change returns RESULT_CANCELED.
 */
public class ManageLocationSettingsActivity extends AppCompatActivity {

    /**
     * Matches the search screen's reply in onActivityResult; results for any other request code
     * are only passed on to super.
     */
    static final int REQUEST_CODE_LOCATION_SEARCH = 802;

    RelativeLayout rl_manage_location_back;
    Switch switch_show_my_location;
    ListView lv_saved_locations;
    Button btn_add_location;
    /**
     * Rows read by the last refreshLocations, in cursor order; list position N is element N, which
     * is how the click handlers find a row's id.
     */
    List<LocationModel> locations = new ArrayList<>();
    XmlSettings xmlSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_location_settings);
        ScreenBackground.apply(this, findViewById(R.id.backgroundLL));

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(frameLayout);

        // Fetched before initUI, because the switch setup there reads the saved setting from it.
        xmlSettings = XmlSettings.getInstance(this);

        initUI();
        refreshLocations();
    }

    private void initUI() {
        rl_manage_location_back = findViewById(R.id.rl_manage_location_back);
        rl_manage_location_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        switch_show_my_location = findViewById(R.id.switch_show_my_location);
        // Checked before the listener is set, so showing the saved state is not a change.
        switch_show_my_location.setChecked(xmlSettings.getSettingShowMyLocation());
        switch_show_my_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                xmlSettings.setSettingShowMyLocation(isChecked);
                setResult(RESULT_OK);
            }
        });

        btn_add_location = findViewById(R.id.btn_add_location);
        btn_add_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(ManageLocationSettingsActivity.this, LocationSearchActivity.class), REQUEST_CODE_LOCATION_SEARCH);
            }
        });

        lv_saved_locations = findViewById(R.id.lv_saved_locations);
        lv_saved_locations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored _id string is parsed to an int for the database call; position comes
                // from the adapter, which was built on this same list.
                ABTApplication.getDatabaseInstance(ManageLocationSettingsActivity.this).setSelectedLocation(Integer.parseInt(locations.get(position).get_id()));
                // A chosen place replaces the device location.
                xmlSettings.setSettingShowMyLocation(false);
                // If the switch was on, this fires its listener, which stores false again and sets
                // RESULT_OK; both only repeat what this handler already does.
                switch_show_my_location.setChecked(false);
                setResult(RESULT_OK);
                // Rebuilds the list so the check mark moves to the newly selected row.
                refreshLocations();
            }
        });
        lv_saved_locations.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is deleted by id at once; no confirmation is asked.
                ABTApplication.getDatabaseInstance(ManageLocationSettingsActivity.this).deleteLocation(Integer.parseInt(locations.get(position).get_id()));
                setResult(RESULT_OK);
                refreshLocations();
                // Returning true consumes the long press, so a normal item click does not follow
                // it.
                return true;
            }
        });
    }

    /**
     * Re-reads all saved places and shows them, the selected one with a check mark.
     */
    private void refreshLocations() {
        // A new list rather than clear(), so the adapter being replaced keeps its own list until
        // the new adapter is set.
        locations = new ArrayList<>();
        Cursor cursor = ABTApplication.getDatabaseInstance(this).getAllLocations();
        // moveToNext on a fresh cursor starts at the first row; an empty table leaves the list
        // empty and the ListView blank.
        while (cursor.moveToNext()) {
            // Columns are looked up by name on each row, and every value, including the id and
            // coordinates, is kept as a string.
            locations.add(new LocationModel(cursor.getString(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("location_title")),
                    cursor.getString(cursor.getColumnIndex("location_lat")),
                    cursor.getString(cursor.getColumnIndex("location_lon")),
                    cursor.getString(cursor.getColumnIndex("location_status"))));
        }
        // Closed once all rows are copied, since nothing reads the cursor afterwards.
        cursor.close();

        // A new adapter is set on every refresh, over the list just built.
        lv_saved_locations.setAdapter(new ArrayAdapter<LocationModel>(this, android.R.layout.simple_list_item_1, locations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of simple_list_item_1 is a TextView, so the cast holds; super.getView
                // takes care of reusing convertView.
                TextView text1 = (TextView) super.getView(position, convertView, parent);
                LocationModel location = locations.get(position);
                // The title is set explicitly instead of relying on the model's toString.
                text1.setText(location.getLocation_title());
                text1.setTextColor(Color.WHITE);
                // A status of "1" marks the selected place; the end drawable is set or cleared
                // with 0 on every bind, so a recycled row never keeps an old check mark.
                text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, "1".equals(location.getLocation_status()) ? R.drawable.ic_check : 0, 0);
                return text1;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search returns the place as strings under "addressline", "latitude" and "longitude".
        if (requestCode == REQUEST_CODE_LOCATION_SEARCH && resultCode == RESULT_OK) {
            // Stored as not selected (false), so the current selection stays; the user taps the
            // new row to select it.
            ABTApplication.getDatabaseInstance(this).insertLocation(data.getStringExtra("addressline"), data.getStringExtra("latitude"), data.getStringExtra("longitude"), false);
            setResult(RESULT_OK);
            refreshLocations();
        }
        // super runs for every request, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
