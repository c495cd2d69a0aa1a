/*
 * Runs the launch screen. It starts ad loading and a banner, copies any launch-intent extras into
 * GlobalData, and checks Firebase Remote Config for an update prompt. It also walks the user
 * through the prerequisites for a location lookup: Wi-Fi, then location permission, then location
 * services. That check chain starts in onCreate and is re-entered from permission results,
 * location-settings results and connectivity callbacks, each of which calls proceedRequestData
 * again. The start button opens LoadingSign only while a network is reported. The activity
 * registers as an internet watcher in onCreate and unregisters in onDestroy.
 */
package com.weather.update.live.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.weather.update.live.ABTApplication;
import com.weather.update.live.AppUpdateDialog;
import com.weather.update.live.GlobalData;
import com.weather.update.live.Internet.IInternetWatcher;
import com.weather.update.live.LoadAds;
import com.weather.update.live.LoadFBAds;
import com.weather.update.live.LoadingSign;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.ABTDatabaseHelper;
import com.weather.update.live.Reusables.Reusables;
import com.weather.update.live.Reusables.XmlSettings;

import java.util.HashMap;

public class LoaderActivity extends AppCompatActivity implements IInternetWatcher {

    private static final String TAG = "LoaderActivity";

    /**
     * Remote Config keys. Each one also keys a fallback entry in the map that checkAppUpdate
     * builds for getValue.
     */
    private static final String FB_RC_KEY_TITLE = "update_title";
    private static final String FB_RC_KEY_DESCRIPTION = "update_description";
    private static final String FB_RC_KEY_FORCE_UPDATE_VERSION = "weather_force_update_version";
    private static final String FB_RC_KEY_LATEST_VERSION = "weather_latest_version";

    Button startLoader;
    Button ppolicy;
    LinearLayout backgroundLL;
    SharedPreferences sp;

    /**
     * Gates connectivityChanged: while it is true, every regained connection restarts the
     * requirement chain. It starts true, and this class never clears it.
     */
    public boolean FLAG_NEED_TO_REQUEST_DATA = true;

    Reusables reusables;
    ProgressBar pb_loader;
    XmlSettings xmlSettings;
    ABTDatabaseHelper databaseHelper;
    /**
     * Assigned in checkAppUpdate and read by getValue, so getValue depends on checkAppUpdate
     * having run first.
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);

        LoadAds.getInstance(this).initAds(this);
        LoadFBAds.getInstance(this).initAds();

        // Load banner ad
        FrameLayout bannerLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(bannerLayout);

        startLoader = findViewById(R.id.btn_start_loader);
        ppolicy = findViewById(R.id.ppolicy);
        backgroundLL = findViewById(R.id.backgroundLL);
        // Private preferences file whose bg entry settingBackground reads to choose the screen
        // background.
        sp = getSharedPreferences("spbg", Context.MODE_PRIVATE);

        // With extras, the title, body and data strings are copied into GlobalData, each null if
        // absent. Without extras, all three are reset to null so values from an earlier launch do
        // not linger.
        if (getIntent().getExtras() != null) {
            GlobalData.title = getIntent().getExtras().getString("title");
            GlobalData.body = getIntent().getExtras().getString("body");
            GlobalData.data = getIntent().getExtras().getString("data");
            if (GlobalData.data != null) {
                Log.d("TAGGGGG", GlobalData.data);
            }
        } else {
            GlobalData.title = null;
            GlobalData.body = null;
            GlobalData.data = null;
        }

        // The fetch is asynchronous, so the update dialog can appear over this screen after setup
        // has finished.
        checkAppUpdate();

        startLoader.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network is re-checked at tap time rather than relying on the chain's
                        // earlier check.
                        if (isNetworkAvailable()) {
                            gotoNext();
                        } else
                            Toast.makeText(LoaderActivity.this, getString(R.string.internet_needed), Toast.LENGTH_SHORT).show();
                    }
                }
        );

        ppolicy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_url)));
                        // The activity is started only when some app can handle the view intent,
                        // so a device without a browser does nothing instead of throwing
                        // ActivityNotFoundException.
                        if (browserIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(browserIntent);
                        }
                    }
                }
        );

        xmlSettings = ABTApplication.getXmlSettings();
        reusables = ABTApplication.getReusableStatics();

        pb_loader = findViewById(R.id.pb_loader);
        databaseHelper = ABTApplication.getDatabaseInstance(this);

        // reusables is assigned above because both this call and the watcher callback reach
        // areAllRequirementsPresent, which dereferences it.
        proceedRequestData();
        registerAsIInternetWatcher();
        settingBackground();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as available, whether or not it is connected. A missing
        // ConnectivityManager yields false.
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null;
    }

    private void settingBackground() {
        // A missing key falls back to normal. An unrecognised stored value leaves the layout's own
        // background in place.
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
        // Unregistering before super stops the shared receiver from holding and calling back this
        // destroyed activity.
        ABTApplication.getInternetChangeReceiver().removeInternetWatcher(this);
        super.onDestroy();
    }

    private void proceedRequestData() {
        areAllRequirementsPresent();
    }

    /**
     * Resolves at most one missing requirement per call and relies on callbacks to call again. For
     * example, with the network up, permission granted and services off, only askLocationServices
     * runs, and its result re-enters through onActivityResult.
     */
    public void areAllRequirementsPresent() {
        if (!reusables.isNetworkAvailable(LoaderActivity.this)) {
            // With Wi-Fi already on but no network, nothing is shown, and connectivityChanged
            // restarts the chain once a network appears. isFinishing keeps the dialog off a
            // closing activity.
            if (!reusables.isWIFIEnable(LoaderActivity.this) && !isFinishing())
                showAlertForWifi();
        } else {

            if (!reusables.isLocationPermissionGranted(this))
                reusables.askLocationPermission(LoaderActivity.this);
            else if (!reusables.isLocationServiceAvailable(this))
                reusables.askLocationServices(LoaderActivity.this);

        }
    }

    public void showAlertForWifi() {
        // Not cancelable, so the user must pick a button. Yes asks Reusables to turn Wi-Fi on,
        // after which a connectivity change can resume the chain. No only explains why internet is
        // needed.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoaderActivity.this);
        builder.setMessage(getResources().getString(R.string.internetOff)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                reusables.toggleWiFi(true, LoaderActivity.this);
                            }
                        }
                )
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(LoaderActivity.this, getString(R.string.internet_needed), Toast.LENGTH_LONG).show();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == Reusables.REQUEST_CODE_LOCATION_SETTINGS) {
            // RESULT_OK restarts the chain. On cancel, the GPS alert explains while the permission
            // is granted or a rationale is due; otherwise the permission is asked for again.
            if (resultCode == Activity.RESULT_OK) {
                proceedRequestData();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (reusables.isLocationPermissionGranted(this) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    reusables.showAlertForGPS(LoaderActivity.this);
                } else {
                    reusables.askLocationPermission(this);
                }
            }
        }
        // Every result, matched or not, is still passed to the superclass.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Reusables.REQUEST_CODE_LOCATION_PERMISSION:
                // An empty result array, as when the request is interrupted, is ignored. Only the
                // first permission's result is read.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        proceedRequestData();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        reusables.showAlertForGPS(LoaderActivity.this);
                    } else {
                        // Denied for good: asking again would be refused at once.
                        Toast.makeText(this, getString(R.string.failedTogetLoc), Toast.LENGTH_LONG).show();
                    }
                }

        }
    }

    @Override
    public void connectivityChanged(boolean connectivityStatus) {
        // Only a change to connected restarts the chain; losing connectivity does nothing here.
        if (connectivityStatus)
            if (FLAG_NEED_TO_REQUEST_DATA)
                proceedRequestData();
    }

    public void gotoNext() {
        Log.e("Ads", "gotoNext");
        // This activity is not finished, so going back from the next screen returns here.
        startActivity(new Intent(LoaderActivity.this, LoadingSign.class));
    }

    public void checkAppUpdate() {

        // Fallbacks used only by getValue when a remote value is empty. They are not registered as
        // Remote Config defaults.
        final HashMap<String, Object> appUpdateDefaultMap = new HashMap<>();

        appUpdateDefaultMap.put(FB_RC_KEY_TITLE, "Update Available");
        appUpdateDefaultMap.put(FB_RC_KEY_DESCRIPTION, "A new version of the application is available please click below to update the latest version.");
        appUpdateDefaultMap.put(FB_RC_KEY_FORCE_UPDATE_VERSION, "1");
        appUpdateDefaultMap.put(FB_RC_KEY_LATEST_VERSION, "1");

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Within an hour of the last successful fetch, cached values are activated instead of
        // fresh ones being fetched.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "onComplete: " + task.getResult());

                            String fbRcTitle = getValue(FB_RC_KEY_TITLE, appUpdateDefaultMap);
                            String fbRcDesc = getValue(FB_RC_KEY_DESCRIPTION, appUpdateDefaultMap);
                            int fbRcForceUpdate = Integer.parseInt(getValue(FB_RC_KEY_FORCE_UPDATE_VERSION, appUpdateDefaultMap));
                            int fbRcLatestVersion = Integer.parseInt(getValue(FB_RC_KEY_LATEST_VERSION, appUpdateDefaultMap));

                            // Both versions are compared with the constant 1. Latest 3 with force
                            // 2 shows a dialog that cannot be dismissed, and latest 3 with force 1
                            // shows a dismissible one. Latest 1 shows nothing, whatever the force
                            // value.
                            if (fbRcLatestVersion > 1) {

                                boolean isDismissible = fbRcForceUpdate <= 1;

                                AppUpdateDialog appUpdateDialog = new AppUpdateDialog(LoaderActivity.this, fbRcTitle, fbRcDesc, isDismissible);
                                appUpdateDialog.setCancelable(isDismissible);
                                appUpdateDialog.show();
                                // The layout is set after show so the dialog window spans the
                                // screen width, with its height wrapping the content.
                                appUpdateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            }
                        }
                    }
                });
    }

    public String getValue(String key, HashMap<String, Object> hashMap) {
        String rcValue = mFirebaseRemoteConfig.getString(key);
        // An empty remote string falls back to the map entry. The cast holds because every default
        // put in checkAppUpdate is a String.
        return TextUtils.isEmpty(rcValue) ? (String) hashMap.get(key) : rcValue;
    }
}
