/*
 * Exercises the saved-places screen over the app's database helper and XmlSettings. Rows inserted
 * before the activity opens are listed in insert order. A tap makes a place the selected one and
 * turns off show-my-location, a long press deletes a row, and a place returned by the search
 * screen is added. Any change sets RESULT_OK so the caller knows to reload, while merely opening
 * leaves RESULT_CANCELED.
 */
package com.weather.update.live.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.ABTDatabaseHelper;
import com.weather.update.live.Reusables.TestSupport;
import com.weather.update.live.Reusables.XmlSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ManageLocationSettingsActivityTest {
    /**
     * Both come from TestSupport.app(), the application the activity runs in, so rows and settings
     * written here are what the screen reads.
     */
    ABTDatabaseHelper db = ABTApplication.getDatabaseInstance(TestSupport.app());
    XmlSettings settings = XmlSettings.getInstance(TestSupport.app());

    @After public void tearDown() { TestSupport.reset(); }

    ManageLocationSettingsActivity open() {
        return Robolectric.buildActivity(ManageLocationSettingsActivity.class).setup().get();
    }

    /**
     * Here each row is itself a TextView, unlike the two-line rows of the search list.
     */
    String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    @Test public void listsSelectsAndDeletesSavedPlaces() {
        // Inserted unselected, with coordinates as strings; display follows insertion, so Paris
        // sits at position 1.
        db.insertLocation("London", "51.5", "-0.12", false);
        db.insertLocation("Paris", "48.85", "2.35", false);
        ManageLocationSettingsActivity a = open();
        ListView list = a.findViewById(R.id.lv_saved_locations);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Paris", row(list, 1));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        list.performItemClick(null, 1, 0);
        assertEquals("Paris", db.getSelectedLocation().getLocation_title());
        assertFalse(settings.getSettingShowMyLocation());
        assertFalse(((Switch) a.findViewById(R.id.switch_show_my_location)).isChecked());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The selected row carries a right-hand compound drawable, since index 2 is the right
        // slot, and the other row carries none.
        assertNotNull(((TextView) list.getAdapter().getView(1, null, list)).getCompoundDrawables()[2]);
        assertNull(((TextView) list.getAdapter().getView(0, null, list)).getCompoundDrawables()[2]);

        // The long-click listener is called directly for position 0 and removes London with no
        // confirmation; the list then holds only Paris.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Paris", row(list, 0));
    }

    @Test public void addsPlaceFromSearch() {
        ManageLocationSettingsActivity a = open();
        a.findViewById(R.id.btn_add_location).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LocationSearchActivity.class.getName(), started.intent.getComponent().getClassName());

        // These extras mirror what the search screen returns on a pick; receiving them makes Oslo
        // the only row and marks the result OK.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("addressline", "Oslo Norway ").putExtra("latitude", "59.9").putExtra("longitude", "10.7"));
        ListView list = a.findViewById(R.id.lv_saved_locations);
        assertEquals("Oslo Norway ", row(list, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test public void switchStoresShowMyLocation() {
        ManageLocationSettingsActivity a = open();
        Switch sw = a.findViewById(R.id.switch_show_my_location);
        // With fresh settings show-my-location starts on, so one click turns it off and marks the
        // result OK.
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(settings.getSettingShowMyLocation());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
