/*
 * Keeps the user's choices in one private SharedPreferences file and computes the next
 * notification times. getInstance builds the single object on its first call. Each getter reads
 * the file directly with a default, and each setter writes with apply(). apply() updates the
 * in-memory values at once and saves to disk in the background, so a read right after a write
 * already sees the new value. The three notification getters share getNextTimeOfDay and always
 * return an instant in the future.
 */
package com.weather.update.live.Reusables;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * User settings kept in the "xml_settings" preferences file. Process-wide singleton; the
 * preferences come from the application context, so no activity is held.
 */
public class XmlSettings {

    /**
     * Renaming the file or any key leaves stored values unreachable, and reads then fall back to
     * their defaults.
     */
    private static final String PREFS_NAME = "xml_settings";
    private static final String KEY_SELECTED_UNIT_SET = "selected_unit_set";
    private static final String KEY_SHOW_MY_LOCATION = "show_my_location";
    private static final String KEY_FC = "fc";
    private static final String KEY_SHOW_NOTIFICATIONS = "show_notifications";

    static XmlSettings instance;

    SharedPreferences sharedPreferences;

    private XmlSettings(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static XmlSettings getInstance(Context context) {
        if (instance == null)
            instance = new XmlSettings(context);
        return instance;
    }

    /**
     * "auto" lets the forecast API choose the units from the location.
     */
    public String getSelectedUnitSet() {
        return sharedPreferences.getString(KEY_SELECTED_UNIT_SET, "auto");
    }

    public void setSelectedUnitSet(String selectedUnitSet) {
        sharedPreferences.edit().putString(KEY_SELECTED_UNIT_SET, selectedUnitSet).apply();
    }

    public boolean getSettingShowMyLocation() {
        return sharedPreferences.getBoolean(KEY_SHOW_MY_LOCATION, true);
    }

    public void setSettingShowMyLocation(boolean showMyLocation) {
        sharedPreferences.edit().putBoolean(KEY_SHOW_MY_LOCATION, showMyLocation).apply();
    }

    public void setSettingFc(boolean fc) {
        sharedPreferences.edit().putBoolean(KEY_FC, fc).apply();
    }

    public boolean getSettingShowNotifications() {
        return sharedPreferences.getBoolean(KEY_SHOW_NOTIFICATIONS, false);
    }

    public void setSettingShowNotifications(boolean showNotifications) {
        sharedPreferences.edit().putBoolean(KEY_SHOW_NOTIFICATIONS, showNotifications).apply();
    }

    public long getMorningNotificationTime() {
        // The three notifications use local hours 7, 13 and 20.
        return getNextTimeOfDay(7);
    }

    public long getAfternoonNotificationTime() {
        return getNextTimeOfDay(13);
    }

    public long getNightNotificationTime() {
        return getNextTimeOfDay(20);
    }

    /**
     * Epoch millis of the next hourOfDay:00 local time: today if that is still ahead, else
     * tomorrow.
     */
    private long getNextTimeOfDay(int hourOfDay) {
        // now is read once so that the hour set and the comparison use the same instant.
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // <= sends an exact hit to tomorrow: called at 07:00:00.000 for hour 7, it returns
        // tomorrow 07:00. Called at 21:15 for hour 20, today's 20:00 has passed, so tomorrow 20:00
        // is returned.
        if (calendar.getTimeInMillis() <= now)
            calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis();
    }
}
