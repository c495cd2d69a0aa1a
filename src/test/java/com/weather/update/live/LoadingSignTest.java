/*
 * Drives LoadingSign, the screen that obtains a forecast and then opens MainActivity, through each
 * source and failure: the device position, a newer network reading, a saved place, absent
 * permission or connectivity, a server error, and teardown. Requests go to the local
 * ForecastServer, and the tests expect each response's latitude to equal the requested one. Each
 * test runs the main looper until the asynchronous answer lands, then reads the RequestManager
 * singleton.
 */
package com.weather.update.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.weather.update.live.Activities.LoaderActivity;
import com.weather.update.live.Activities.MainActivity;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.Reusables.ABTDatabaseHelper;
import com.weather.update.live.Reusables.RequestManager;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingSignTest {
    @After public void tearDown() { TestSupport.reset(); }

    private static void assertOpensMain(LoadingSign a) {
        // Peeks first so the intent stays queued for getNextStartedActivity below.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(new ComponentName(a, MainActivity.class), shadowOf(a).getNextStartedActivity().getComponent());
    }

    @Test
    public void deviceLocationForecastOpensMain() {
        // Permission is in place before setup; the position then arrives after setup, through the
        // location listeners rather than as the last known one.
        TestSupport.grantLocationPermission();
        LoadingSign a = Robolectric.buildActivity(LoadingSign.class).setup().get();
        TestSupport.giveLocation(51.5, -0.12);
        assertOpensMain(a);
        RequestManager manager = ABTApplication.getRequestManager();
        // A forecast for the device's own position is labelled Current Location rather than with a
        // place name.
        assertEquals("Current Location", manager.getLastArea());
        assertEquals(51.5, manager.getDarkSkyResponseHourlyDailyAndDayOnly().getLatitude(), 1e-4);
    }

    @Test
    public void newerNetworkFixWinsOverOlderGpsFix() {
        TestSupport.grantLocationPermission();
        // This GPS reading, stamped with the current time, becomes the last known one before the
        // screen starts.
        TestSupport.giveLocation(51.5, -0.12);
        LoadingSign a = Robolectric.buildActivity(LoadingSign.class).setup().get();
        // A network reading stamped 60 seconds later; the test expects its 40.71 latitude, not the
        // older 51.5, to be requested.
        TestSupport.giveLocation(LocationManager.NETWORK_PROVIDER, 40.71, -74.0, System.currentTimeMillis() + 60000);
        assertOpensMain(a);
        assertEquals(40.71, ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getLatitude(), 1e-4);
    }

    @Test
    public void savedPlaceIsRequestedWhenMyLocationOff() {
        TestSupport.grantLocationPermission();
        // With My Location off, the screen uses the selected saved place instead of the device
        // position.
        ABTApplication.getXmlSettings().setSettingShowMyLocation(false);
        ABTDatabaseHelper db = ABTApplication.getDatabaseInstance(TestSupport.app());
        db.insertLocation("Paris", "48.85", "2.35", false);
        // Id 1 is the Paris row just inserted into the empty table.
        db.setSelectedLocation(1);
        LoadingSign a = Robolectric.buildActivity(LoadingSign.class).setup().get();
        assertOpensMain(a);
        RequestManager manager = ABTApplication.getRequestManager();
        assertEquals("Paris", manager.getLastArea());
        DarkSkyResponseHourlyDailyAndDayOnly response = manager.getDarkSkyResponseHourlyDailyAndDayOnly();
        assertEquals(48.85, response.getLatitude(), 1e-4);
        assertEquals(2.35, response.getLongitude(), 1e-4);
    }

    @Test
    public void missingPrerequisitesArePrompted() {
        // No permission has been granted and the device is online, so the screen asks for
        // permission with code 786.
        LoadingSign online = Robolectric.buildActivity(LoadingSign.class).setup().get();
        assertEquals(786, shadowOf(online).getLastRequestedPermission().requestCode);
        // Connectivity and Wi-Fi are both off before a second screen starts; it must show the
        // internetOff dialog and ask for no permission.
        TestSupport.goOffline();
        ((WifiManager) online.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        LoadingSign offline = Robolectric.buildActivity(LoadingSign.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(offline.getString(R.string.internetOff), message.getText().toString());
        assertNull(shadowOf(offline).getLastRequestedPermission());
    }

    @Test
    public void serverErrorKeepsCachedForecastAndGoesBack() {
        TestSupport.grantLocationPermission();
        DarkSkyResponseHourlyDailyAndDayOnly cached = TestSupport.loadForecast(51.5, -0.12, "si");
        LoadingSign a = Robolectric.buildActivity(LoadingSign.class).setup().get();
        RequestManager manager = ABTApplication.getRequestManager();
        manager.addListener(a);
        // The forecast server answers 400 to a location it cannot read.
        manager.doRequestForHourlyDailyAndDayData("nowhere", "si");
        // The failure finishes the screen with a toast and starts nothing, and the earlier
        // response stays the very same object.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.some_problem), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertSame(cached, manager.getDarkSkyResponseHourlyDailyAndDayOnly());
    }

    @Test
    public void destroyedScreensLetGoOfConnectivityAndLocation() {
        TestSupport.grantLocationPermission();
        TestSupport.loadForecast(51.5, -0.12, "si");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers result code 787 with RESULT_OK to MainActivity before the other two screens
        // start.
        main.get().onActivityResult(787, Activity.RESULT_OK, null);
        ActivityController<LoaderActivity> loader = Robolectric.buildActivity(LoaderActivity.class).setup();
        ActivityController<LoadingSign> sign = Robolectric.buildActivity(LoadingSign.class).setup();
        LocationManager lm = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        // With three screens running, two watchers and two GPS location requests are expected; all
        // must be dropped once the three are destroyed.
        assertEquals(2, TestSupport.watchers().size());
        assertEquals(2, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        main.destroy();
        loader.destroy();
        sign.destroy();
        assertTrue(TestSupport.watchers().isEmpty());
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
