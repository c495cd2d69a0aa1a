/*
 * Persists the notifications flag in XmlSettings and mirrors it in AlarmManager each time the
 * switch changes. The three notification times are read from XmlSettings at that moment and paired
 * by index with ALARM_REQUEST_CODES; each alarm fires a broadcast to WeatherAlarmReceiver carrying
 * its own request code. Opening the screen does not touch the alarms; they change only when the
 * user flips the switch.
 */
package com.weather.update.live.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.update.live.LoadAds;
import com.weather.update.live.R;
import com.weather.update.live.Receivers.WeatherAlarmReceiver;
import com.weather.update.live.Reusables.XmlSettings;

/**
 * Turns the daily weather notifications on or off, registering or cancelling the morning,
 * afternoon and night alarms the same way RestartReceiver does after a reboot.
 */
public class NotificationSettingsActivity extends AppCompatActivity {

    /**
     * Morning, afternoon and night; must match RestartReceiver and WeatherAlarmReceiver.
     */
    static final int[] ALARM_REQUEST_CODES = {669, 670, 671};

    RelativeLayout rl_notification_settings_back;
    Switch switch_notifications;
    XmlSettings xmlSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        ScreenBackground.apply(this, findViewById(R.id.backgroundLL));

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(frameLayout);

        xmlSettings = XmlSettings.getInstance(this);

        rl_notification_settings_back = findViewById(R.id.rl_notification_settings_back);
        rl_notification_settings_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        switch_notifications = findViewById(R.id.switch_notifications);
        // Set before the listener is attached, so restoring the saved state neither rewrites the
        // setting nor re-registers the alarms.
        switch_notifications.setChecked(xmlSettings.getSettingShowNotifications());
        switch_notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first, then the alarms follow the same value.
                xmlSettings.setSettingShowNotifications(isChecked);
                setAlarms(isChecked);
            }
        });
    }

    /**
     * Registers the three alarms when on, cancels them when off. The PendingIntents are built
     * identically both ways, so cancel finds the ones that were registered.
     */
    private void setAlarms(boolean on) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Indexed like ALARM_REQUEST_CODES: times[0] goes with 669, times[1] with 670, times[2]
        // with 671. They are passed to RTC_WAKEUP, so they are wall-clock epoch milliseconds.
        long[] times = {xmlSettings.getMorningNotificationTime(), xmlSettings.getAfternoonNotificationTime(), xmlSettings.getNightNotificationTime()};
        for (int i = 0; i < ALARM_REQUEST_CODES.length; i++) {
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent (same request code and intent
            // target) and replaces its extras, so switching on twice replaces each alarm rather
            // than adding a second one.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODES[i], new Intent(this, WeatherAlarmReceiver.class).putExtra("reqCode", ALARM_REQUEST_CODES[i]), PendingIntent.FLAG_UPDATE_CURRENT);
            if (!on) {
                alarmManager.cancel(alarmIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, times[i], alarmIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, times[i], alarmIntent);
            }
        }
    }
}
