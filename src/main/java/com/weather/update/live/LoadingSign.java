/*
 * Loading screen that gathers what is needed and fetches the forecast before opening MainActivity.
 * onCreate loads a native ad, reads shared services and starts proceedRequestData. It then
 * registers for connectivity changes and applies the saved background. proceedRequestData checks
 * network, location permission and location services in that order. When one is missing it shows a
 * prompt and stops. The permission result, the settings result or a reconnect call it again. With
 * everything present, it requests data for either the saved selected location or the device's
 * first location fix, with this activity as listener. Success opens MainActivity and shows an
 * interstitial; failure shows a toast and finishes.
 */
package com.weather.update.live;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.weather.update.live.Activities.MainActivity;
import com.weather.update.live.Internet.IInternetWatcher;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.Models.LocationModel;
import com.weather.update.live.Reusables.ABTDatabaseHelper;
import com.weather.update.live.Reusables.IRequestListener;
import com.weather.update.live.Reusables.RequestManager;
import com.weather.update.live.Reusables.Reusables;
import com.weather.update.live.Reusables.XmlSettings;

/**
 * Implements both callback interfaces, so the connectivity receiver and RequestManager can call
 * back into this screen.
 */
public class LoadingSign extends AppCompatActivity implements IInternetWatcher, IRequestListener {


    SharedPreferences sp;
    private ConstraintLayout backgroundLL;
    ABTDatabaseHelper databaseHelper;
    Reusables reusables;
    LocationManager locationManager;
    XmlSettings xmlSettings;
    /**
     * Stays true until a request method runs; connectivityChanged only retries while it is true.
     */
    public boolean FLAG_NEED_TO_REQUEST_DATA = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_sign);
        FrameLayout nativeAdFrame = findViewById(R.id.unfiedAdd);
        NativeAdsHelper.getInstance(this).loadNative(this, nativeAdFrame);
        backgroundLL = findViewById(R.id.constrant_main);
        sp = getSharedPreferences("spbg", MODE_PRIVATE);
        xmlSettings = ABTApplication.getXmlSettings();
        reusables = ABTApplication.getReusableStatics();
        // These three fields must be set before proceedRequestData, which reads all of them.
        databaseHelper = ABTApplication.getDatabaseInstance(this);
        proceedRequestData();
        registerAsIInternetWatcher();
        settingBackground();
    }


    private void settingBackground() {

        // Reads key "bg" of prefs file "spbg", defaulting to "normal"; a value matching none of
        // the four leaves the layout's own background.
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

    private void registerAsIInternetWatcher() {
        ABTApplication.getInternetChangeReceiver().addInternetWatcher(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the watcher and location updates stops later callbacks from reaching a
        // destroyed activity.
        ABTApplication.getInternetChangeReceiver().removeInternetWatcher(this);
        if (locationManager != null) locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    private void proceedRequestData() {
        // A missing requirement has already triggered a dialog or request here; the matching
        // callback calls this method again.
        if (!areAllRequirementsPresent()) {
            return;
        }
        // The show-my-location setting takes precedence; otherwise the saved location is used, and
        // a missing one falls back to the device location too.
        if (xmlSettings.getSettingShowMyLocation()) {
            addLocationListener();
        } else {
            LocationModel loc = databaseHelper.getSelectedLocation();
            if (loc != null) {
                requestDataForSelectedLocation(loc);
            } else {
                addLocationListener();
            }
        }
    }


    private void addLocationListener() {
        // Kept in a field so the listener and onDestroy can remove the updates.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Nothing is requested without either permission; the listener is never registered
            // then.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // Both providers share one listener, with at least 200 ms between updates and no
            // minimum distance. The first fix from either triggers the request.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0, locationListener);
        } catch (Exception e) {
            // Any failure to register only logs and shows a toast; the flag stays true, so a
            // reconnect can retry.
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.failedTogetLoc), Toast.LENGTH_SHORT).show();
        }
    }

    public void requestDataForSelectedLocation(LocationModel loc) {
        RequestManager manager = ABTApplication.getRequestManager();
        // Title, Retrofit setup and listener are all set before the request, so the response comes
        // back to this screen under the right area name.
        manager.setLastArea(loc.getLocation_title());
        manager.initRetrofitDarkSkyAPI();
        // Coordinates are joined with a comma: lat 51.5 and lon -0.12 give "51.5,-0.12".
        String locationString = loc.getLocation_lat() + "," + loc.getLocation_lon();
        manager.addListener(this);
        manager.doRequestForHourlyDailyAndDayData(locationString, xmlSettings.getSelectedUnitSet());
        FLAG_NEED_TO_REQUEST_DATA = false;
    }

    public void requestDataForCurrentLocation() {

        RequestManager manager = ABTApplication.getRequestManager();
        manager.setLastArea("Current Location");
        manager.initRetrofitDarkSkyAPI();
        Location currentLocation = reusables.getCurrentLocation(this);

        // With no known location no request is sent, yet the flag below is still cleared, so
        // reconnects will not retry.
        if (currentLocation != null) {
            String locationString = reusables.getLocationStringFromLatLong(currentLocation.getLatitude(), currentLocation.getLongitude());
            manager.addListener(this);
            manager.doRequestForHourlyDailyAndDayData(locationString, xmlSettings.getSelectedUnitSet());
        }
        FLAG_NEED_TO_REQUEST_DATA = false;
    }

    /**
     * Checks one requirement per call and prompts for the first that fails; true only when
     * network, permission and location services are all present. With no network but Wi-Fi already
     * enabled, no alert is shown and false is returned.
     */
    public boolean areAllRequirementsPresent() {
        if (!reusables.isNetworkAvailable(this)) {
            if (!reusables.isWIFIEnable(this)) {
                showAlertForWifi();
            }
        } else {
            if (!reusables.isLocationPermissionGranted(this)) {
                reusables.askLocationPermission(this);
            } else {
                if (!reusables.isLocationServiceAvailable(this)) {
                    reusables.askLocationServices(this);
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    public void showAlertForWifi() {
        // Not cancelable, so the user must choose; "yes" asks Reusables to turn Wi-Fi on.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.internetOff))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        reusables.toggleWiFi(true, LoadingSign.this);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Toast.makeText(LoadingSign.this, getString(R.string.internet_needed), Toast.LENGTH_LONG).show();
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only request code 787 is handled. OK reruns the whole requirement chain; cancel leads to
        // the GPS alert while the permission is granted or a rationale is due, else to a fresh
        // permission request.
        if (requestCode == Reusables.REQUEST_CODE_LOCATION_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                proceedRequestData();
            } else if (resultCode == RESULT_CANCELED) {
                if (reusables.isLocationPermissionGranted(this) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    reusables.showAlertForGPS(this);
                } else {
                    reusables.askLocationPermission(this);
                }
            }
        }

        // Runs for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Reusables.REQUEST_CODE_LOCATION_PERMISSION) {
            // An empty result array means the request was interrupted; nothing follows then.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    proceedRequestData();
                } else {
                    // A due rationale means the user may still grant; otherwise a toast is the
                    // only response.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        reusables.showAlertForGPS(this);
                    } else {
                        // Denied for good: asking again would be refused at once.
                        Toast.makeText(this, getString(R.string.failedTogetLoc), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void connectivityChanged(boolean isConnected) {
        // Disconnects are ignored; a reconnect retries only if no request has been started yet.
        if (isConnected) {
            if (FLAG_NEED_TO_REQUEST_DATA) {
                proceedRequestData();
            }
        }
    }


    /**
     * Initialized with the instance, before onCreate, so onDestroy can always pass it to
     * removeUpdates.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            requestDataForCurrentLocation();
            // Removing this listener stops both providers, so the first fix leads to a request.
            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };


    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly response) {
        // This screen is not finished on success, so it stays beneath MainActivity.
        startActivity(new Intent(LoadingSign.this, MainActivity.class));

        LoadFBAds.getInstance(this).showInterstitial();
    }

    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {
        // Back to the screen that started the loading, so that it can be retried.
        Toast.makeText(this, getString(R.string.some_problem), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Left empty: this screen only issues the hourly, daily and day request.
     */
    @Override
    public void onDarkSkyResponseAllSuccess() {

    }

    @Override
    public void onDarkSkyResponseAllFailure() {

    }
}
