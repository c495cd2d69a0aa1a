/*
 * Fires WeatherAlarmReceiver as its alarm would, with reqCode 670. The tests check that it posts
 * the forecast notification when location is available and always books the next alarm about one
 * day ahead under the same code. The last test calls the success callback directly with a forecast
 * that has no current block.
 */
package com.weather.update.live.Receivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weather.update.live.ABTApplication;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherAlarmReceiverTest {
    Application app = TestSupport.app();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After public void tearDown() { TestSupport.reset(); }

    void fire() {
        // An explicit intent to the receiver; idling the looper then delivers it.
        app.sendBroadcast(new Intent(app, WeatherAlarmReceiver.class).putExtra("reqCode", 670));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taken before fire(), so the expected time is one calendar day from just before the receiver
     * runs.
     */
    long dayLater() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    void assertRescheduled(long expected) {
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm, carrying code 670 both as its request code and as its extra.
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(670, shadowOf(alarm.operation).getRequestCode());
        assertEquals(670, shadowOf(alarm.operation).getSavedIntent().getIntExtra("reqCode", 0));
        // A minute's tolerance absorbs the time between computing the expectation and the receiver
        // scheduling.
        assertEquals(expected, alarm.triggerAtTime, 60000);
    }

    @Test public void postsForecastNotificationAndReschedules() {
        TestSupport.grantLocationPermission();
        TestSupport.giveLocation(51.5, -0.12);
        long expected = dayLater();
        fire();
        // The forecast arrives asynchronously from the local ForecastServer, so the looper runs
        // until notification 1005 exists.
        TestSupport.waitFor(() -> shadowOf(nm).getNotification(1005) != null);

        Notification n = shadowOf(nm).getNotification(1005);
        assertEquals(R.layout.weather_notification, n.contentView.getLayoutId());
        // Inflates the RemoteViews into a throwaway parent so the texts they set can be read.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        String summary = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly().getCurrently().getSummary();
        assertEquals(summary, ((TextView) shown.findViewById(R.id.tv_remote_view_summary)).getText().toString());
        // Coordinates are shown to two decimals: 51.5 becomes 51.50 and -0.12 stays -0.12.
        assertEquals("51.50, -0.12", ((TextView) shown.findViewById(R.id.tv_remote_view_city)).getText().toString());
        assertRescheduled(expected);
    }

    @Test public void withoutLocationPermissionPostsNothingButReschedules() {
        // No location permission is granted in this test.
        long expected = dayLater();
        fire();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertRescheduled(expected);
    }

    @Test public void forecastWithoutCurrentBlockPostsNothing() {
        WeatherAlarmReceiver receiver = new WeatherAlarmReceiver();
        // onReceive runs first, as on a real alarm; the success callback is then called directly
        // instead of waiting for the server.
        receiver.onReceive(app, new Intent(app, WeatherAlarmReceiver.class).putExtra("reqCode", 670));
        // Gson leaves the currently field null because the JSON has no such key, and nothing may
        // be posted for such a forecast.
        receiver.onDarkSkyResponseHourlyDailyAndDayOnlySuccess(new Gson().fromJson(
                "{\"latitude\":51.5,\"longitude\":-0.12,\"timezone\":\"Europe/London\"}", DarkSkyResponseHourlyDailyAndDayOnly.class));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
