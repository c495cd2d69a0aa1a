/*
 * Shows the unit set stored in XmlSettings as the checked radio button and writes back the tag of
 * any newly checked button. The buttons' tags are the only link between the layout and the stored
 * value: lookup by tag on entry, getTag on change. Adapters read the chosen set through
 * MainActivity.selectedUnitSet.
 */
package com.weather.update.live.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.update.live.LoadAds;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.XmlSettings;

/**
 * Picks the unit set sent with forecast requests. Each radio button carries its unit set ("auto",
 * "si", "us", "ca", "uk2") as its tag. A change returns RESULT_OK so MainActivity reloads.
 */
public class UnitSettingsActivity extends AppCompatActivity {

    RelativeLayout rl_unit_settings_back;
    RadioGroup rg_unit_sets;
    XmlSettings xmlSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_settings);
        ScreenBackground.apply(this, findViewById(R.id.backgroundLL));

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(frameLayout);

        xmlSettings = XmlSettings.getInstance(this);

        rl_unit_settings_back = findViewById(R.id.rl_unit_settings_back);
        rl_unit_settings_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rg_unit_sets = findViewById(R.id.rg_unit_sets);
        // Checked before the listener is set, so showing the saved choice is not a change.
        rg_unit_sets.check(rg_unit_sets.findViewWithTag(xmlSettings.getSelectedUnitSet()).getId());
        rg_unit_sets.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id the group reports is looked up on the activity, and its tag string is
                // stored as is; tapping the button tagged "si" saves "si".
                xmlSettings.setSelectedUnitSet((String) findViewById(checkedId).getTag());
                // Set on every change, even when the user returns to the original choice, so
                // MainActivity reloads anyway.
                setResult(RESULT_OK);
            }
        });
    }
}
