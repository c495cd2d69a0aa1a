/*
 * Robolectric tests for the startup screen and its chain of checks. They cover the banner and the
 * remote-config update dialog, the Wi-Fi prompt when offline, location permission then location
 * services with their request codes, and refusals answered by an explanation instead of a new
 * request. They also cover the start button's internet check, the privacy link, and the copying of
 * notification extras into GlobalData. launch runs create, start and resume, which begins the
 * checks. The tests then steer the checks by changing shadow system services and by calling the
 * activity's result callbacks directly. State shared through TestSupport is cleared after each
 * test.
 */
package com.weather.update.live.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.weather.update.live.AppUpdateDialog;
import com.weather.update.live.GlobalData;
import com.weather.update.live.LoadingSign;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoaderActivityTest {
    @After public void tearDown() { TestSupport.reset(); }

    private static LoaderActivity launch(Intent intent) {
        // A null intent means no notification extras; notificationExtrasCopiedAndClearedWithout
        // relies on that.
        return Robolectric.buildActivity(LoaderActivity.class, intent).setup().get();
    }

    @Test
    public void bannerAndUpdateDialogOnlyWhenRemoteConfigAsks() throws Exception {
        LoaderActivity a = launch(null);
        // With the default config the banner is the first child of frameLayout, and no update
        // dialog appears.
        assertTrue(((FrameLayout) a.findViewById(R.id.frameLayout)).getChildAt(0) instanceof AdView);
        assertNull(ShadowDialog.getLatestDialog());
        // A latest version alone gives the optional dialog: the later button is visible and back
        // closes it.
        Dialog optional = updateDialogFor("weather_latest_version=2\n");
        assertEquals("Update Available", ((TextView) optional.findViewById(R.id.tv_app_update_title)).getText().toString());
        assertEquals(View.VISIBLE, optional.findViewById(R.id.btn_app_update_later).getVisibility());
        optional.onBackPressed();
        assertFalse(optional.isShowing());
        // Adding a force version hides the later button, and back no longer closes the dialog.
        Dialog forced = updateDialogFor("weather_latest_version=2\nweather_force_update_version=2\n");
        assertEquals(View.GONE, forced.findViewById(R.id.btn_app_update_later).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    private static Dialog updateDialogFor(String remoteConfig) throws Exception {
        File config = File.createTempFile("remoteconfig", ".properties");
        // The config goes into a temp file named by the remoteconfig.file property, which is set
        // before launch so the new activity sees it.
        Files.write(config.toPath(), remoteConfig.getBytes());
        System.setProperty("remoteconfig.file", config.getPath());
        try {
            launch(null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof AppUpdateDialog && d.isShowing());
            return d;
        } finally {
            // Cleared and deleted in finally, so later launches get the default config even when
            // an assertion fails.
            System.clearProperty("remoteconfig.file");
            config.delete();
        }
    }

    @Test
    public void offlineWithWifiOffAsksToTurnItOn() {
        TestSupport.goOffline();
        WifiManager wifi = (WifiManager) TestSupport.app().getSystemService(Context.WIFI_SERVICE);
        // Offline with Wi-Fi off is the case that shows the internetOff prompt.
        wifi.setWifiEnabled(false);
        LoaderActivity a = launch(null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.internetOff), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Positive turns Wi-Fi on; idling runs the click's work on the main looper before the
        // check.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
        wifi.setWifiEnabled(false);
        // With Wi-Fi off again, rerunning the checks shows the prompt anew, and refusing it gives
        // the internet_needed toast.
        a.areAllRequirementsPresent();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.internet_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineChainAsksPermissionThenLocationServicesAndResumes() {
        LoaderActivity a = launch(null);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // These are Reusables' two request codes, and fine location comes first in the request.
        assertEquals(786, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        TestSupport.grantLocationPermission();
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so after the grant the chain moves on to the location settings
        // screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Called directly, as the system would after the user grants both permissions.
        a.onRequestPermissionsResult(786, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(787, settings.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Even RESULT_OK opens the settings screen again under 787 while services are still off.
        a.onActivityResult(787, Activity.RESULT_OK, null);
        assertEquals(787, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void deniedForGoodOrServicesRefusedExplainInsteadOfAskingAgain() {
        LoaderActivity loader = launch(null);
        // LoadingSign handles the same results, so both activities are checked against the same
        // answers.
        LoadingSign sign = Robolectric.buildActivity(LoadingSign.class).setup().get();
        String[] permissions = shadowOf(loader).getLastRequestedPermission().requestedPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        String explanation = loader.getString(R.string.failedTogetLoc);
        // Denying both shows the failedTogetLoc text as a toast and makes no new request.
        answerWithoutNewRequest(loader, () -> loader.onRequestPermissionsResult(786, permissions, denied));
        assertEquals(explanation, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        answerWithoutNewRequest(sign, () -> sign.onRequestPermissionsResult(786, permissions, denied));
        assertEquals(explanation, ShadowToast.getTextOfLatestToast());

        TestSupport.grantLocationPermission();
        // With permission granted, cancelling the settings screen shows an alert with the same
        // text and asks for nothing again.
        answerWithoutNewRequest(loader, () -> loader.onActivityResult(787, Activity.RESULT_CANCELED, null));
        assertEquals(explanation, alertMessage());
        answerWithoutNewRequest(sign, () -> sign.onActivityResult(787, Activity.RESULT_CANCELED, null));
        assertEquals(explanation, alertMessage());
    }

    private static void answerWithoutNewRequest(Activity a, Runnable answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        answer.run();
        // assertSame compares request objects, so any new permission request fails the check, even
        // one for the same permissions.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    private static String alertMessage() {
        // Reads the standard message view of the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startNeedsInternetAndPrivacyOpensUrl() {
        TestSupport.grantLocationPermission();
        // The NetworkInfo returned here is put back below to bring the device online again.
        NetworkInfo network = TestSupport.goOffline();
        LoaderActivity a = launch(null);
        View start = a.findViewById(R.id.btn_start_loader);
        start.performClick();
        assertEquals(a.getString(R.string.internet_needed), ShadowToast.getTextOfLatestToast());
        // Offline, start only shows a toast and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        start.performClick();
        assertEquals(new ComponentName(a, LoadingSign.class), shadowOf(a).getNextStartedActivity().getComponent());

        Uri privacy = Uri.parse(a.getString(R.string.privacy_url));
        // Registering an activity that handles ACTION_VIEW for the privacy URL lets the click open
        // it, as a browser would.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, privacy), browser);
        a.findViewById(R.id.ppolicy).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(privacy, opened.getData());
    }

    @Test
    public void notificationExtrasCopiedAndClearedWithout() {
        TestSupport.grantLocationPermission();
        launch(new Intent(TestSupport.app(), LoaderActivity.class)
                .putExtra("title", "Storm").putExtra("body", "Wind ahead").putExtra("data", "{\"k\":1}"));
        // The title, body and data extras are copied into GlobalData's static fields.
        assertEquals("Storm", GlobalData.title);
        assertEquals("Wind ahead", GlobalData.body);
        assertEquals("{\"k\":1}", GlobalData.data);
        // A launch without these extras sets all three fields back to null.
        launch(null);
        assertNull(GlobalData.title);
        assertNull(GlobalData.body);
        assertNull(GlobalData.data);
    }
}
