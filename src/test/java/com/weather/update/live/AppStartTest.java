/*
 * Starts the application from the manifest and checks that its shared singletons exist. It then
 * shows that LoaderActivity waits while the device is offline and asks for location permission
 * once connectivity returns. The network comes back through the shadow ConnectivityManager and is
 * announced with a CONNECTIVITY_ACTION broadcast, which reaches the screen only after the main
 * looper runs.
 */
package com.weather.update.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.weather.update.live.Activities.LoaderActivity;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After public void tearDown() { TestSupport.reset(); }

    @Test
    public void appStartsSingletonsAndForwardsConnectivityToLoader() {
        assertTrue(TestSupport.app() instanceof ABTApplication);
        assertNotNull(ABTApplication.getRequestManager());
        assertNotNull(ABTApplication.getReusableStatics());
        assertNotNull(ABTApplication.getXmlSettings());
        NetworkInfo network = TestSupport.goOffline();
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        // While offline, the loader neither shows a dialog nor asks for permission.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(loader).getLastRequestedPermission());
        shadowOf((ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        TestSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the queued broadcast; without this the assertion below would find no permission
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(786, shadowOf(loader).getLastRequestedPermission().requestCode);
    }
}
