/*
 * On device boot, when the show-notifications setting is on, re-creates the three exact wake-up
 * alarms (morning, afternoon, night) that broadcast to WeatherAlarmReceiver. Each alarm has its
 * own request code, and that same code is sent as the "reqCode" extra, so the alarm receiver can
 * reschedule the same slot later. onReceive stores the context and settings in fields before any
 * register method runs, because all three read them from there. Trigger times are wall-clock
 * milliseconds from the settings store.
 */
package com.weather.update.live.Receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.XmlSettings;

public class RestartReceiver extends BroadcastReceiver {

    Context context;
    private XmlSettings xmlSettings;

    /**
     * These values must match the constants in WeatherAlarmReceiver. Distinct request codes keep
     * three separate PendingIntents for the same target class instead of one shared alarm.
     */
    final int ALARM_REQUEST_CODE_AFTERNOON = 670;
    final int ALARM_REQUEST_CODE_MORNING = 669;
    final int ALARM_REQUEST_CODE_NIGHT = 671;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        xmlSettings = ABTApplication.getXmlSettings();

        String action = intent.getAction();
        // Any action other than boot completion is ignored.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (xmlSettings.getSettingShowNotifications())
                registerAllAlarms();
        }
    }

    private void registerAllAlarms() {
        registerMorningAlarm();
        registerAfternoonAlarm();
        registerNightAlarm();
    }

    private void registerMorningAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so
        // registering again overwrites the morning alarm rather than adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE_MORNING, new Intent(context, WeatherAlarmReceiver.class).putExtra("reqCode", ALARM_REQUEST_CODE_MORNING), PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze. Older
            // releases use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, xmlSettings.getMorningNotificationTime(), alarmIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, xmlSettings.getMorningNotificationTime(), alarmIntent);
            }
        } catch (Exception e) {
            // Each register method catches its own failure, so one failed alarm shows a short
            // toast but does not stop the remaining alarms from being set.
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as the morning alarm, with the afternoon request code and time.
     */
    private void registerAfternoonAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE_AFTERNOON, new Intent(context, WeatherAlarmReceiver.class).putExtra("reqCode", ALARM_REQUEST_CODE_AFTERNOON), PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, xmlSettings.getAfternoonNotificationTime(), alarmIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, xmlSettings.getAfternoonNotificationTime(), alarmIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as the morning alarm, with the night request code and time.
     */
    private void registerNightAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE_NIGHT, new Intent(context, WeatherAlarmReceiver.class).putExtra("reqCode", ALARM_REQUEST_CODE_NIGHT), PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, xmlSettings.getNightNotificationTime(), alarmIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, xmlSettings.getNightNotificationTime(), alarmIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
