/*
 * Sends the boot broadcast and checks which alarms the boot receiver leaves with AlarmManager,
 * depending on the notifications setting.
 */
package com.weather.update.live.Receivers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weather.update.live.Reusables.TestSupport;
import com.weather.update.live.Reusables.XmlSettings;
import com.weather.update.live.services.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BootReceiversTest {
    Application app = TestSupport.app();

    @After public void tearDown() { TestSupport.reset(); }

    /**
     * Idling the main looper delivers the broadcast before the scheduled alarms are read.
     */
    List<ScheduledAlarm> boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test public void bootWithNotificationsOnRegistersThreeAlarmsAndStartsMessaging() {
        // Turned on before the broadcast; the other test leaves the setting at its default and
        // expects no alarms.
        XmlSettings.getInstance(app).setSettingShowNotifications(true);
        Set<Integer> codes = new HashSet<>();
        for (ScheduledAlarm s : boot()) {
            Intent i = shadowOf(s.operation).getSavedIntent();
            assertEquals(WeatherAlarmReceiver.class.getName(), i.getComponent().getClassName());
            // Each alarm's PendingIntent request code must match the reqCode extra inside its
            // intent.
            assertEquals(shadowOf(s.operation).getRequestCode(), i.getIntExtra("reqCode", 0));
            codes.add(i.getIntExtra("reqCode", 0));
        }
        // Collected as a set, so order is free, but two alarms sharing a code would leave fewer
        // than three and fail.
        assertEquals(Set.of(669, 670, 671), codes);
        // With notifications on, boot also starts MyFirebaseMessagingService.
        assertEquals(MyFirebaseMessagingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test public void bootWithNotificationsOffRegistersNone() {
        assertTrue(boot().isEmpty());
    }
}
