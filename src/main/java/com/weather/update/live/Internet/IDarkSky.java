package com.weather.update.live.Internet;

import com.weather.update.live.Models.DarkSkyResponseAll;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service declarations for forecast requests.
 */
public interface IDarkSky {

    /**
     * The location becomes a path segment relative to the base URL. The exclude and units values
     * are sent as query parameters.
     */
    @GET("{location}")
    Call<DarkSkyResponseHourlyDailyAndDayOnly> requestHourlyDailyAndDayData(@Path("location") String location,
                                                                            @Query("exclude") String exclude,
                                                                            @Query("units") String units);

    /**
     * The URL is resolved against the base URL; one GET fetches one URL, so the second value is
     * sent as the exclude query parameter.
     */
    @GET()
    Call<DarkSkyResponseAll> requestAllForecastData(@Url String currentForecastLocation,
                                                    @Query("exclude") String exclude);

}
