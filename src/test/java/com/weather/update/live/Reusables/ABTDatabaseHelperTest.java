/*
 * Checks the selected-place rules: at most one row is active, selecting an unknown id clears the
 * selection, and deleteLocation reports how many rows it removed.
 */
package com.weather.update.live.Reusables;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.weather.update.live.ABTApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ABTDatabaseHelperTest {
    ABTDatabaseHelper db = ABTApplication.getDatabaseInstance(TestSupport.app());

    @After public void tearDown() { TestSupport.reset(); }

    int activeCount() {
        int n = 0;
        try (Cursor c = db.getAllLocations()) {
            while (c.moveToNext()) if ("1".equals(c.getString(c.getColumnIndex("location_status")))) n++;
        }
        return n;
    }

    @Test public void selectedPlaceRules() {
        assertNull(db.getSelectedLocation());
        db.insertLocation("London", "51.5", "-0.12", true);
        db.insertLocation("Paris", "48.85", "2.35", false);

        // London's insert passed true, yet after selecting id 2 only one row, Paris, is active.
        db.setSelectedLocation(2);
        assertEquals(1, activeCount());
        assertEquals("Paris", db.getSelectedLocation().getLocation_title());
        assertEquals("48.85", db.getSelectedLocation().getLocation_lat());

        // No row has id 99, so every row ends inactive and nothing is selected.
        db.setSelectedLocation(99);
        assertEquals(0, activeCount());
        assertNull(db.getSelectedLocation());

        assertEquals(1, db.deleteLocation(1));
        assertEquals(0, db.deleteLocation(1));
    }
}
