/*
 * Drives the place-search screen under Robolectric. Typing a name or tapping the search icon fills
 * the locations list from the search service that TestSupport.app() prepares. Picking a row
 * finishes the screen with the place's address line and coordinates, while an empty search shows a
 * toast and a back press finishes without a place. Each test gets a fresh activity from the field
 * initialisers, and TestSupport.reset() runs after every test.
 */
package com.weather.update.live.Activities;

import static java.lang.Thread.sleep;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.update.live.R;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchActivityTest {
    /**
     * Declared before the activity field so it runs first, because Java runs field initialisers
     * top to bottom for each test instance.
     */
    Application app = TestSupport.app(); // starts the stand-in servers before the first search
    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before any test touches them.
     */
    LocationSearchActivity a = Robolectric.buildActivity(LocationSearchActivity.class).setup().get();
    ListView list = a.findViewById(R.id.lv_locations);

    @After public void tearDown() { TestSupport.reset(); }

    /**
     * Sets the search box text directly; the typing test relies on the screen reacting to this
     * change, while the icon test presses search itself.
     */
    void type(String text) {
        ((EditText) a.findViewById(R.id.et_location_name)).setText(text);
    }

    /**
     * Builds row i afresh from the adapter with no recycled view, then reads the TextView with the
     * given id: text1 holds the space-joined address line and text2 the comma-joined name.
     */
    String row(int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test public void typingSearchesAfterPauseAndPickReturnsPlace() throws InterruptedException {
        type("london");
        // the app measures the pause on the wall clock, which idleFor does not move
        sleep(500);
        // After the wall-clock pause, runs main-looper tasks due within a further second, so a
        // search queued for after the pause can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The list gets an adapter only once results come back, so the test waits for it rather
        // than asserting at once.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The first line puts a space after every part, which explains the trailing space; the
        // second joins the parts with commas.
        assertEquals("London England United Kingdom ", row(0, android.R.id.text1));
        assertEquals("London, England, United Kingdom", row(0, android.R.id.text2));

        // With a null view at position 0 this fires the item-click listener for the first row; the
        // result intent must carry that same address line plus latitude and longitude as strings.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("London England United Kingdom ", r.getStringExtra("addressline"));
        assertEquals("51.5074", r.getStringExtra("latitude"));
        assertEquals("-0.1278", r.getStringExtra("longitude"));
        assertTrue(a.isFinishing());
    }

    @Test public void searchIconSearchesAtOnceAndNoMatchGivesEmptyList() {
        type("paris");
        a.findViewById(R.id.iv_location_search).performClick();
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("Paris Île-de-France France ", row(0, android.R.id.text1));

        type("nowhereville");
        a.findViewById(R.id.iv_location_search).performClick();
        // Waits on a count of zero rather than on a null adapter, because an adapter from the
        // Paris search already exists.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test public void emptySearchToastsAndBackCancels() {
        // With nothing typed, the icon shows the enter_place toast instead of searching.
        a.findViewById(R.id.iv_location_search).performClick();
        assertEquals(a.getString(R.string.enter_place), ShadowToast.getTextOfLatestToast());

        // Back sets RESULT_CANCELED and finishes, so the caller receives no place.
        a.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
