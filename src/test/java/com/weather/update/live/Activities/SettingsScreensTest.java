/*
 * Covers the unit, notification and radar screens against XmlSettings and the platform
 * AlarmManager. The unit screen preselects the stored set and stores a new choice with RESULT_OK.
 * The notification switch stores its flag and schedules or cancels three daily alarms aimed at
 * WeatherAlarmReceiver, and the radar screen loads the URL passed in its intent with JavaScript
 * on.
 */
package com.weather.update.live.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Switch;

import com.weather.update.live.R;
import com.weather.update.live.Receivers.WeatherAlarmReceiver;
import com.weather.update.live.Reusables.TestSupport;
import com.weather.update.live.Reusables.XmlSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    XmlSettings settings = XmlSettings.getInstance(TestSupport.app());

    @After public void tearDown() { TestSupport.reset(); }

    @Test public void unitSettingsShowsStoredSetAndStoresChoice() {
        // Stored before the activity is built, because the radio buttons reflect the setting when
        // the screen is created.
        settings.setSelectedUnitSet("us");
        UnitSettingsActivity a = Robolectric.buildActivity(UnitSettingsActivity.class).setup().get();
        assertTrue(((RadioButton) a.findViewById(R.id.rb_unit_us)).isChecked());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        a.findViewById(R.id.rb_unit_si).performClick();
        assertEquals("si", settings.getSelectedUnitSet());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test public void notificationSwitchSchedulesAndCancelsThreeAlarms() {
        NotificationSettingsActivity a = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        Switch sw = a.findViewById(R.id.switch_notifications);
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);

        // With fresh settings the switch starts off, so the first click turns it on and schedules
        // the alarms.
        sw.performClick();
        assertTrue(settings.getSettingShowNotifications());
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        Set<Integer> codes = new HashSet<>();
        for (ScheduledAlarm s : alarms) {
            // Each alarm's PendingIntent request code is repeated in its reqCode extra, so the
            // receiver can tell the three apart.
            int code = shadowOf(s.operation).getRequestCode();
            Intent i = shadowOf(s.operation).getSavedIntent();
            assertEquals(WeatherAlarmReceiver.class.getName(), i.getComponent().getClassName());
            assertEquals(code, i.getIntExtra("reqCode", 0));
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(s.triggerAtTime);
            // Codes 669, 670 and 671 fire at hours 7, 13 and 20 in the default zone; the set check
            // below catches a missing or repeated code.
            assertEquals(code == 669 ? 7 : code == 670 ? 13 : 20, c.get(Calendar.HOUR_OF_DAY));
            codes.add(code);
        }
        assertEquals(Set.of(669, 670, 671), codes);

        // The second click clears the flag and cancels all three alarms, leaving none scheduled.
        sw.performClick();
        assertFalse(settings.getSettingShowNotifications());
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    @Test public void radarLoadsGivenUrlWithJavaScript() {
        String url = "https://radar.example/map?lat=51.5";
        // The URL arrives as the urlToLoad extra, the same key the home screen uses when it opens
        // radar.
        RadarActivity a = Robolectric.buildActivity(RadarActivity.class,
                new Intent(TestSupport.app(), RadarActivity.class).putExtra("urlToLoad", url)).setup().get();
        WebView web = a.findViewById(R.id.wv_radar);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
