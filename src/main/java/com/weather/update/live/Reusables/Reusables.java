/*
 * Stateless helpers shared across the app. The instance methods read connectivity, Wi-Fi, location
 * permission and provider state, open the permission and settings requests, and read or
 * reverse-geocode the last fix. The static methods turn forecast epochs, icon names and unit sets
 * into display text. Activities match the two request codes in onRequestPermissionsResult and
 * onActivityResult, so askLocationPermission, askLocationServices and the dialog's Yes button all
 * report back through those callbacks. getCurrentLocation reuses isLocationPermissionGranted, so
 * changing the grant rule changes every location read.
 */
package com.weather.update.live.Reusables;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.weather.update.live.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Process-wide helpers for network, Wi-Fi and location checks, plus static formatters for the
 * forecast values. Epoch arguments are in seconds, as the forecast API sends them.
 */
public class Reusables {

    /**
     * Returned to the activity's onRequestPermissionsResult after askLocationPermission; the
     * loader tests expect 786.
     */
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 786;
    /**
     * Returned to onActivityResult when the settings screen opened by askLocationServices closes;
     * the tests expect 787.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 787;

    /**
     * Unit sets in the column order used by getUnitForSet.
     */
    private static final List<String> UNIT_SETS = Arrays.asList("si", "us", "ca", "uk2");

    /**
     * Created lazily by getInstance. It holds no state, so the one object serves every caller.
     */
    static Reusables instance;

    public static Reusables getInstance() {
        if (instance == null)
            instance = new Reusables();
        return instance;
    }

    /**
     * Only reports that some network is active, not that it reaches the internet.
     */
    public boolean isNetworkAvailable(Context context) {
        // If the service is absent, the null check makes this report no network instead of
        // throwing.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null;
    }

    public boolean isWIFIEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports whether the radio is switched on, connected or not; the Wi-Fi service is taken
        // from the application context.
        return wifiManager.isWifiEnabled();
    }

    public void toggleWiFi(boolean enable, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns nothing, so a caller learns the resulting state only by calling isWIFIEnable
        // again.
        wifiManager.setWifiEnabled(enable);
    }

    public boolean isLocationPermissionGranted(Context context) {
        // Either grant counts, so coarse-only access also passes this check.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fine location comes first, because the callers' result handlers look only at the first
     * grant result.
     */
    public void askLocationPermission(Activity activity) {
        // Both permissions are asked in one request, and the system answers once with
        // REQUEST_CODE_LOCATION_PERMISSION.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
    }

    public boolean isLocationServiceAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is on. Only both off is reported as unavailable, which is the
        // case the loader test sends to the settings screen.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The outcome arrives in the activity's onActivityResult under REQUEST_CODE_LOCATION_SETTINGS,
     * whatever the user did there.
     */
    public void askLocationServices(Activity activity) {
        // Google Play services is not available here, so the system location settings are opened.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
    }

    /**
     * Explains that the location is needed. "Yes" asks for the permission again.
     */
    public void showAlertForGPS(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // one of the two buttons must be chosen.
        builder.setMessage(activity.getResources().getString(R.string.failedTogetLoc)).setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Repeats the first request, so the answer again reaches the activity's
                        // permission handler with code 786.
                        askLocationPermission(activity);
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog without asking, so the app stays without location.
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * The more recent of the GPS and network providers' last known fixes, by their time. Null
     * without location permission or when neither provider has a fix.
     */
    public Location getCurrentLocation(Context context) {
        // Checked first so that the provider reads below run only with some location grant.
        if (!isLocationPermissionGranted(context))
            return null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Both reads return cached fixes and never wait for a new one, so either may be null
            // or old.
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Network wins when GPS has no fix or network's fix is newer; for example, GPS at time
            // 1000 and network at 2000 give network. When both are null, network's null is
            // returned.
            if (gps == null || (network != null && network.getTime() > gps.getTime()))
                return network;
            // Reached when GPS has a fix and network is null or not newer; equal times keep GPS.
            return gps;
        } catch (SecurityException e) {
            // e.g. only coarse location granted, which the GPS provider does not accept
            return null;
        }
    }

    /**
     * For example 51.5 and -0.12 give "51.5,-0.12".
     */
    public String getLocationStringFromLatLong(double lat, double lon) {
        // Concatenation uses Double.toString: no rounding, always a dot, and scientific form for
        // tiny values, so 0.0001 becomes "1.0E-4".
        return lat + "," + lon;
    }

    /**
     * The locality of the first address found, else its admin area. Without either (no
     * geocoder result or a geocoder error) the coordinates are shown, e.g. "51.51, -0.12".
     */
    public String reverseGeoCodeToCity(Context context, Locale locale, double lat, double lon) {
        try {
            // Asks for at most one address. getFromLocation performs I/O and blocks the calling
            // thread until it answers.
            List<Address> addresses = new Geocoder(context, locale).getFromLocation(lat, lon, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address.getLocality() != null)
                    return address.getLocality();
                if (address.getAdminArea() != null)
                    return address.getAdminArea();
            }
        } catch (IOException e) {
            // The trace is printed and execution falls through to the return below, so IOException
            // never reaches callers.
            e.printStackTrace();
        }
        // Locale.ENGLISH forces a dot decimal, and %.2f rounds, so 51.5074 and -0.1278 give
        // "51.51, -0.13".
        return String.format(Locale.ENGLISH, "%.2f, %.2f", lat, lon);
    }

    /**
     * Full English day name in the device's time zone, e.g. "Monday".
     */
    public static String epochToDayOfWeek(long epochSeconds) {
        // Seconds times 1000 gives the millis Date expects; the product is a long, so it does not
        // overflow int. Each call builds its own formatter, so no SimpleDateFormat is shared
        // between threads.
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(epochSeconds * 1000));
    }

    /**
     * e.g. "25/12/2020", in the device's time zone.
     */
    public static String epochToDateWithSlashes(long epochSeconds) {
        // dd and MM are zero-padded and yyyy has four digits; for example, epoch 0 gives
        // "01/01/1970" when the device zone is UTC.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(epochSeconds * 1000));
    }

    /**
     * e.g. "07:05 AM", in the device's time zone.
     */
    public static String epochToTimeOnly(long epochSeconds) {
        // hh is the 01 to 12 clock hour and a is the marker, which Locale.ENGLISH keeps as AM or
        // PM on any device.
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(epochSeconds * 1000));
    }

    /**
     * Same as epochToTimeOnly(long), in the given zone, e.g. "Europe/London". An unknown id
     * gives GMT.
     */
    public static String epochToTimeOnly(long epochSeconds, String timezoneId) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // The zone is set only on this formatter, so the device's default zone is left untouched.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timezoneId));
        return simpleDateFormat.format(new Date(epochSeconds * 1000));
    }

    /**
     * The suffix shown after a value of the given field in the unit set si, us, ca or uk2, e.g.
     * "°C" for temperature in si. Fractions (humidity, precipProbability, cloudCover) and uvIndex
     * have none. An unknown unit set (null, "auto") or field gives "".
     */
    public static String getUnitForSet(String unitSet, String field) {
        // indexOf picks the column: si 0, us 1, ca 2, uk2 3. null or any other value gives -1.
        int set = UNIT_SETS.indexOf(unitSet);
        if (set < 0)
            return "";
        String[] units;
        // field must not be null, because switching on a null String throws NullPointerException;
        // only unitSet is checked above.
        switch (field) {
            case "temperature":
            case "apparentTemperature":
            case "dewPoint":
                // ca and uk2 keep Celsius; only us uses Fahrenheit.
                units = new String[]{"°C", "°F", "°C", "°C"};
                break;
            case "windSpeed":
            case "windGust":
                // For example, ("uk2", "windSpeed") gives set 3 and returns "mph", while ca gives
                // "km/h".
                units = new String[]{"m/s", "mph", "km/h", "mph"};
                break;
            case "pressure":
                // us labels pressure mb, and the other three sets use hPa.
                units = new String[]{"hPa", "mb", "hPa", "hPa"};
                break;
            case "visibility":
                // uk2 shares miles with us for visibility.
                units = new String[]{"km", "mi", "km", "mi"};
                break;
            case "precipIntensity":
                units = new String[]{"mm/h", "in/h", "mm/h", "mm/h"};
                break;
            // These two suffixes are the same in every set, so they return before the column
            // lookup; the ozone suffix starts with a space.
            case "windBearing":
                return "°";
            case "ozone":
                return " DU";
            default:
                return "";
        }
        // set is 0 to 3 here and every array has four entries, so the index is always in range.
        return units[set];
    }

    /**
     * Maps a forecast icon name to its drawable. Unknown names and null give the default icon.
     */
    public static int getIconFromDarkSkyText(String icon) {
        // Checked before the switch, because switching on a null String throws.
        if (icon == null)
            return R.drawable.ic_weather_default;
        // Names must match exactly, case included, so "Rain" falls to the default icon.
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_clear_day;
            case "clear-night":
                return R.drawable.ic_clear_night;
            case "rain":
                return R.drawable.ic_rain;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "wind":
                return R.drawable.ic_wind;
            case "fog":
                return R.drawable.ic_fog;
            case "cloudy":
                return R.drawable.ic_cloudy;
            case "partly-cloudy-day":
                return R.drawable.ic_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_partly_cloudy_night;
            default:
                return R.drawable.ic_weather_default;
        }
    }

    /**
     * The first n space-separated words, e.g. ("Light rain in the morning", 2) gives "Light rain".
     * A string with fewer words is returned whole.
     */
    public static String getNWordsFromString(String text, int n) {
        // Splitting on a single space keeps empty words for runs of spaces. For example, "a  b"
        // gives [a, "", b], so n = 2 returns "a ". An empty text gives [""] and returns "".
        String[] words = text.split(" ");
        // Math.min stops copyOf from padding with nulls when n is larger than the word count. n =
        // 0 gives "", and a negative n makes copyOf throw.
        return TextUtils.join(" ", Arrays.copyOf(words, Math.min(n, words.length)));
    }
}
