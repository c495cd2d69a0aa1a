/*
 * Helpers that every Robolectric test class uses. The servers exist only once some code has
 * touched this class, since its static initialiser starts them. The helpers wrap Robolectric
 * shadows, and waitFor is what lets the app's background HTTP calls complete inside a test. reset
 * clears static fields because Robolectric keeps them between tests in the same sandbox.
 */
package com.weather.update.live.Reusables;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.GlobalData;
import com.weather.update.live.Internet.InternetChangeReceiver;
import com.weather.update.live.LoadAds;
import com.weather.update.live.LoadFBAds;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.NativeAdsHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ForecastServer;
import standin.GeocodeServer;

/**
 * Shared test set-up: the stand-in servers on the ports that the Surefire configuration points
 * the app at, a device location, waiting for the app's asynchronous requests, and clearing the
 * app's process-wide singletons after each test, as a new process would start without them.
 */
public class TestSupport {

    static {
        try {
            // Another Robolectric sandbox loads this class again and reruns the initialiser; the
            // port is already bound by the first run, which raises BindException.
            ForecastServer.start(18081);
            GeocodeServer.start(18082);
        } catch (BindException alreadyRunning) {
            // started by an earlier class loader in this JVM
        } catch (IOException e) {
            // Any other I/O failure stops the class from initialising, which fails every test that
            // uses it.
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantLocationPermission() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Gives the device a GPS fix at lat, lon, as the last known one and to the listeners. */
    public static void giveLocation(double lat, double lon) {
        // Stamped with the current time, so a later time passed to the other overload counts as
        // newer.
        giveLocation(LocationManager.GPS_PROVIDER, lat, lon, System.currentTimeMillis());
    }

    /** Gives the device a fix from provider at lat, lon, taken at time. */
    public static void giveLocation(String provider, double lat, double lon, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Takes the device offline and returns the network it had, to give back with setActiveNetworkInfo. */
    public static NetworkInfo goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Reading the network before clearing it is what lets the caller restore it.
        shadowOf(cm).setActiveNetworkInfo(null);
        return network;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs queued main-thread callbacks; the sleep gives background request threads
            // time to post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Requests the forecast for lat, lon from the stand-in server as LoadingSign does, and waits for it. */
    public static DarkSkyResponseHourlyDailyAndDayOnly loadForecast(double lat, double lon, String units) {
        RequestManager manager = ABTApplication.getRequestManager();
        manager.initRetrofitDarkSkyAPI();
        // The location is joined as text: 51.5 and -0.12 give 51.5,-0.12.
        manager.doRequestForHourlyDailyAndDayData(lat + "," + lon, units);
        // Returns at once if the manager already holds a response, which may then be an older one.
        waitFor(() -> manager.getDarkSkyResponseHourlyDailyAndDayOnly() != null);
        return manager.getDarkSkyResponseHourlyDailyAndDayOnly();
    }

    /** The watchers that the app-wide InternetChangeReceiver calls. */
    public static List<?> watchers() {
        try {
            // Reaches the private field by name, so renaming watcherList makes every caller throw
            // IllegalStateException.
            Field watchers = InternetChangeReceiver.class.getDeclaredField("watcherList");
            watchers.setAccessible(true);
            // The live list is returned, so clearing it empties the receiver's own list.
            return (List<?>) watchers.get(ABTApplication.getInternetChangeReceiver());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the singletons that a new process would not have. */
    public static void reset() {
        RequestManager.instance = null;
        XmlSettings.instance = null;
        ABTApplication.abtDatabaseHelper = null;
        // reset leaves the receiver itself in place, so only its list is emptied.
        watchers().clear();
        LoadAds.instance = null;
        LoadFBAds.instance = null;
        NativeAdsHelper.instance = null;
        // GlobalData fields are static too and would otherwise carry one test's values into the
        // next.
        GlobalData.title = null;
        GlobalData.body = null;
        GlobalData.data = null;
    }
}
