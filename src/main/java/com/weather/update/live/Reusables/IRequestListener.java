/*
 * Callbacks that RequestManager uses to report the outcome of its hourly, daily and current
 * forecast request to one registered listener.
 */
package com.weather.update.live.Reusables;

import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;

public interface IRequestListener {
    void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponse);
    void onDarkSkyResponseHourlyDailyAndDayOnlyFailure();

    void onDarkSkyResponseAllSuccess();
    void onDarkSkyResponseAllFailure();
}
