/*
 * Walks the app from launch to the forecast screen as a user would, printing each screen's visible
 * text. Each step takes the intent the previous screen started and builds the next activity from
 * it, so the screens run one after another. The permission answer and the Start press are injected
 * by hand between steps.
 */
package com.weather.update.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weather.update.live.Activities.LoaderActivity;
import com.weather.update.live.Activities.MainActivity;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, Robolectric, as a user would: `mvn -B test -Dtest=StartApp`.
 * Not part of the test suite. Prints what each screen shows on the way to the forecast.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The application from the manifest, and the stand-in servers that TestSupport starts.
        System.out.println("== " + TestSupport.app().getClass().getSimpleName() + " created");
        // The launcher intent from the manifest, so the loader starts as it would from the home
        // screen.
        Intent launch = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        Activity loader = Robolectric.buildActivity(LoaderActivity.class, launch).setup().get();
        show(loader);

        // The device's part: the user allows location when asked, then presses Start.
        Intent ask = shadowOf(loader).getNextStartedActivity();
        System.out.println("== asks: " + ask.getAction());
        TestSupport.grantLocationPermission();
        // Hands the loader a granted result for request 786 directly, as no system dialog is there
        // to answer it.
        loader.onRequestPermissionsResult(786, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        loader.findViewById(R.id.btn_start_loader).performClick();
        // Pressing Start queues an intent for LoadingSign, which is replayed into a new activity.
        Activity loading = Robolectric.buildActivity(LoadingSign.class, shadowOf(loader).getNextStartedActivity()).setup().get();
        show(loading);

        // A location fix arrives; the forecast request goes to the stand-in server.
        TestSupport.giveLocation(51.5074, -0.1278);
        TestSupport.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        show(Robolectric.buildActivity(MainActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get());
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews, so their labels print too; line breaks are flattened so each text
        // takes one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
