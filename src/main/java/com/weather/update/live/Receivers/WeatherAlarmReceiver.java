/*
 * Handles each scheduled alarm. It holds a wake lock and, when the network is up and location
 * permission is granted, asks RequestManager for a forecast at the current location, registering
 * itself as the listener. It then releases the lock and re-arms the same request code for one day
 * later. The forecast arrives asynchronously through the success callback, which builds a custom
 * notification with city, summary, icon and rounded temperature and posts it under a fixed ID. The
 * notification objects and the wake lock are static, so they are shared by every receiver
 * instance.
 */
package com.weather.update.live.Receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.Activities.LoaderActivity;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.IRequestListener;
import com.weather.update.live.Reusables.RequestManager;
import com.weather.update.live.Reusables.Reusables;
import com.weather.update.live.Reusables.XmlSettings;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherAlarmReceiver extends BroadcastReceiver implements IRequestListener {
    /**
     * Taken from the "reqCode" extra and reused by setAlarmAgain, so the next alarm reopens the
     * same slot.
     */
    int requestCode;
    final int ALARM_REQUEST_CODE_AFTERNOON = 670;
    final int ALARM_REQUEST_CODE_MORNING = 669;
    final int ALARM_REQUEST_CODE_NIGHT = 671;
    Context context;
    Reusables reusables;
    XmlSettings xmlSettings;
    RequestManager requestManager;
    private static NotificationManager notificationManager;
    private static Notification notification;
    private static NotificationCompat.Builder mBuilder;
    private static RemoteViews contentView;
    private static PowerManager.WakeLock wakeLock;
    /**
     * Fixed ID, so each new weather notification replaces the previous one instead of stacking.
     */
    private static final int NotificationID = 1005;

    /**
     * Used both to create the channel and to address the builder to it; the two must stay equal.
     */
    private final String NOTIFICATION_CHANNEL_ID = "weather_advanced_notification";
    private final String NOTIFICATION_CHANNEL_NAME = "weather_advanced_notification_name";

    DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponseHourlyDailyAndDayOnly;

    @Override
    public void onReceive(Context context, Intent intent) {
        acquireWakeLock(context);

        // An intent without the extra is treated as the morning alarm.
        requestCode = intent.getIntExtra("reqCode", ALARM_REQUEST_CODE_MORNING);
        this.context = context;
        reusables = ABTApplication.getReusableStatics();
        xmlSettings = ABTApplication.getXmlSettings();

        // If either check fails, no request is made, but the alarm is still re-armed below.
        if (reusables.isNetworkAvailable(context) && reusables.isLocationPermissionGranted(context)) {
            makeNewRequest();
        }

        // Released as soon as the request is queued, not when the response arrives.
        releaseWakeLock();

        // Runs on every delivery, whether or not a request was made or succeeded.
        setAlarmAgain();
    }

    private void setAlarmAgain() {
        Intent i = new Intent(context, WeatherAlarmReceiver.class);
        i.putExtra("reqCode", requestCode);
        // With flags 0, an existing matching PendingIntent keeps its old extras. Those extras
        // already carry the same request code, so the result is the same.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, i, 0);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The next trigger is the current clock time one calendar day later. An alarm delivered at
        // 07:30:12 is next set for 07:30:12 the following day, so any delivery delay carries
        // forward. Adding a date keeps the local clock time across daylight-saving changes.
        calendar.add(Calendar.DATE,1);
        Log.d("setAlarmAgain", "setAlarmAgain: "+calendar.getTime());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
            } else {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void makeNewRequest() {
        requestManager = ABTApplication.getRequestManager();
        requestManager.setLastArea("Current Location");
        // Builds the Dark Sky service before the request, because
        // doRequestForHourlyDailyAndDayData uses the service created here.
        requestManager.initRetrofitDarkSkyAPI();

        Location location = reusables.getCurrentLocation(context);

        // Without a current location the method returns before registering as listener, so no
        // notification follows.
        if (reusables == null || location == null) return;

        String latLong = reusables.getLocationStringFromLatLong(location.getLatitude(), location.getLongitude());
        // RequestManager keeps one listener, so this replaces any listener registered earlier.
        requestManager.addListener(this);
        requestManager.doRequestForHourlyDailyAndDayData(latLong, xmlSettings.getSelectedUnitSet());
    }

    private void runNotification() {
        // A response with no body or no current block ends here without posting anything.
        if (darkSkyResponseHourlyDailyAndDayOnly == null || darkSkyResponseHourlyDailyAndDayOnly.getCurrently() == null) return;

        Log.d("RunNotification", "RunNotification: received notification");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID);

        // Connectivity is checked again when the response is handled; when offline, the plain
        // no-internet layout is posted instead.
        if (ABTApplication.getReusableStatics().isNetworkAvailable(context)) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.weather_notification);

            try {
                // A null icon leaves the layout's own image in place.
                contentView.setImageViewResource(R.id.iv_remote_view_icon, Reusables.getIconFromDarkSkyText(darkSkyResponseHourlyDailyAndDayOnly.getCurrently().getIcon()));
            } catch (NullPointerException e) {
            }

            // The city name is reverse-geocoded from the coordinates in the response, not from the
            // device location.
            contentView.setTextViewText(R.id.tv_remote_view_city, reusables.reverseGeoCodeToCity(context, Locale.getDefault(), darkSkyResponseHourlyDailyAndDayOnly.getLatitude(), darkSkyResponseHourlyDailyAndDayOnly.getLongitude()));
            contentView.setTextViewText(R.id.tv_remote_view_summary, darkSkyResponseHourlyDailyAndDayOnly.getCurrently().getSummary());
            // The temperature is rounded to a whole number, so 21.6 is shown as "22".
            contentView.setTextViewText(R.id.tv_remote_view_temperature, String.valueOf(Math.round(darkSkyResponseHourlyDailyAndDayOnly.getCurrently().getTemperature())));


            Intent intent = new Intent(context, LoaderActivity.class);

            // Tapping the notification body opens LoaderActivity.
            contentView.setOnClickPendingIntent(R.id.ll_parent_notification, PendingIntent.getActivity(context, 0, intent, 0));

        } else {
            contentView = new RemoteViews(context.getPackageName(), R.layout.no_internet_notification);
        }


        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(false);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setOnlyAlertOnce(true);

        Notification builtNotification = mBuilder.build();

        builtNotification.flags = Notification.FLAG_SHOW_LIGHTS;

        // The custom view is set before the final build below, so the posted notification uses it.
        mBuilder.setContent(contentView);

        // Notification channels exist from API 26. The channel carries the importance and
        // vibration there; older releases set vibration on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

        } else {
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // 100 ms wait.
            mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }

        notification = mBuilder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Posting under NotificationID replaces any earlier weather notification.
        notificationManager.notify(NotificationID, notification);
    }

    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponseHourlyDailyAndDayOnly) {
        // Stores the response first, because runNotification reads it from the field.
        this.darkSkyResponseHourlyDailyAndDayOnly = darkSkyResponseHourlyDailyAndDayOnly;
        runNotification();
    }

    /**
     * A failed request posts nothing; the next alarm simply tries again.
     */
    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {

    }

    @Override
    public void onDarkSkyResponseAllSuccess() {

    }

    @Override
    public void onDarkSkyResponseAllFailure() {

    }

    /**
     * Any lock still held is released first, so at most one lock is held. The flags turn the
     * screen on at acquire and keep it on briefly after release. The lock has no timeout and is
     * held until releaseWakeLock is called.
     */
    public static void acquireWakeLock(Context context) {
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getPackageName());
        wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        // Clearing the field afterwards makes a repeated call a no-op.
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
    }
}
