/*
 * Sets up the app's shared services once per process and hands them to activities through static
 * getters. In onCreate it stores the request manager, Reusables and settings singletons, then
 * registers a receiver for connectivity broadcasts, which onTerminate unregisters. The database
 * helper is not built here but on the first getDatabaseInstance call. attachBaseContext installs
 * MultiDex before anything else runs.
 */
package com.weather.update.live;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDex;

import com.weather.update.live.Internet.InternetChangeReceiver;
import com.weather.update.live.Reusables.ABTDatabaseHelper;
import com.weather.update.live.Reusables.RequestManager;
import com.weather.update.live.Reusables.Reusables;
import com.weather.update.live.Reusables.XmlSettings;

public class ABTApplication extends Application {

    static RequestManager requestManager;
    static Reusables reusableStatics;
    static XmlSettings xmlSettings;
    public static ABTDatabaseHelper abtDatabaseHelper;
    /**
     * Created when the class loads rather than in onCreate, so getInternetChangeReceiver returns
     * the same non-null receiver to every activity that adds or removes itself as a watcher.
     */
    public static InternetChangeReceiver internetChangeReceiver = new InternetChangeReceiver();

    public static XmlSettings getXmlSettings() {
        return xmlSettings;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestManager = RequestManager.getInstance();
        reusableStatics = Reusables.getInstance();
        // Settings are bound to the application context.
        xmlSettings = XmlSettings.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the Application, so one receiver serves the whole process.
        this.registerReceiver(internetChangeReceiver, filter);
    }

    private static void sendFirstRequest() {
    }


    public static RequestManager getRequestManager() {
        return requestManager;
    }

    public static Reusables getReusableStatics() {
        return reusableStatics;
    }

    public static InternetChangeReceiver getInternetChangeReceiver() {
        return internetChangeReceiver;
    }

    /**
     * Built on the first call with the context given then; later calls ignore c and return that
     * same helper.
     */
    public static ABTDatabaseHelper getDatabaseInstance(Context c) {
        if (abtDatabaseHelper == null) {
            abtDatabaseHelper = new ABTDatabaseHelper(c);
        }
        return abtDatabaseHelper;
    }

    @Override
    public void onTerminate() {
        unregisterReceiver(internetChangeReceiver);
        super.onTerminate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, because MultiDex needs the base context to be
        // attached.
        MultiDex.install(this);
    }
}
