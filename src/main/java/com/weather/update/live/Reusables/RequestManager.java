/*
 * Builds Retrofit clients for the Dark Sky forecast and OpenCage geocoding services, lazily and
 * only once, using a Gson converter. It also keeps one listener and the last successful forecast.
 * A service interface exists only after its init method runs, so initRetrofitDarkSkyAPI must
 * precede doRequestForHourlyDailyAndDayData and initOpenCageAPI must precede doGeoCodeRequest. The
 * clients and services are static and shared. The listener, area label and cached response belong
 * to the instance, which getInstance shares.
 */
package com.weather.update.live.Reusables;

import com.weather.update.live.Internet.IDarkSky;
import com.weather.update.live.Internet.IOpenCage;
import com.weather.update.live.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.weather.update.live.Models.GeocodeResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {
    public static final String DARK_SKY_KEY = "YOUR_DARK_SKY_KEY";
    /**
     * The key is part of the base URL path, so every Dark Sky call carries it. Retrofit requires a
     * base URL ending in "/". The system properties forecast.base.url and geocode.base.url
     * override the two base URLs.
     */
    public static final String DARK_SKY_BASE_URL = System.getProperty("forecast.base.url", "https://api.darksky.net/forecast/" + DARK_SKY_KEY + "/");
    private final String OPENCAGE_BASE_URL = System.getProperty("geocode.base.url", "https://api.opencagedata.com/geocode/v1/");

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    static RequestManager instance;

    /**
     * Holds the body of the last successful forecast; it stays null until one arrives.
     */
    public DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponseHourlyDailyAndDayOnly;

    public String getLastArea() {
        return lastArea;
    }

    public void setLastArea(String lastArea) {
        this.lastArea = lastArea;
    }

    /**
     * A free-text label set by callers; the alarm receiver sets it to "Current Location".
     */
    String lastArea;

    static Retrofit retrofitForDarkSky;
    static Retrofit retrofitForOpenCage;

    static IDarkSky darkSkyInstance;
    static IOpenCage openCageInstance;

    /**
     * Holds a single listener: addListener replaces the previous one and removeListener clears it.
     */
    IRequestListener requestListener;


    public static RequestManager getInstance() {
        if (instance == null)
            instance = new RequestManager();
        return instance;
    }

    public void addListener(IRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void removeListener() {
        this.requestListener = null;
    }



    public Retrofit getDarkSkyInstance() {
        if (retrofitForDarkSky == null)
            retrofitForDarkSky = new Retrofit.Builder()
                    .baseUrl(DARK_SKY_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        return retrofitForDarkSky;
    }

    /**
     * A new service object is created from the shared client on every call.
     */
    public void initRetrofitDarkSkyAPI() {
        if (retrofitForDarkSky == null) retrofitForDarkSky = getDarkSkyInstance();
        darkSkyInstance = retrofitForDarkSky.create(IDarkSky.class);
    }


    public Retrofit getOpenCageInstance() {
        if (retrofitForOpenCage == null)
            retrofitForOpenCage = new Retrofit.Builder()
                    .baseUrl(OPENCAGE_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        return retrofitForOpenCage;
    }

    public void initOpenCageAPI() {
        if (retrofitForOpenCage == null) retrofitForOpenCage = getOpenCageInstance();
        openCageInstance = retrofitForOpenCage.create(IOpenCage.class);
    }

    /**
     * The API key is passed with each call, and the result is delivered to the caller's callback
     * rather than to the listener.
     */
    public void doGeoCodeRequest(String query, String key, Callback<GeocodeResults> callback) {
        Call<GeocodeResults> geocodeResultsCall = openCageInstance.geocode(query, key);
        geocodeResultsCall.enqueue(callback);
    }

    public DarkSkyResponseHourlyDailyAndDayOnly getDarkSkyResponseHourlyDailyAndDayOnly() {
        return darkSkyResponseHourlyDailyAndDayOnly;
    }

    /**
     * Returns at once. The result reaches the listener that is registered when the response
     * arrives, not the one registered when the call was made.
     */
    public void doRequestForHourlyDailyAndDayData(String location, String unit) {
        Call<DarkSkyResponseHourlyDailyAndDayOnly> call = darkSkyInstance.requestHourlyDailyAndDayData(location, "minutely", unit);
        call.enqueue(new Callback<DarkSkyResponseHourlyDailyAndDayOnly>() {
            @Override
            public void onResponse(Call<DarkSkyResponseHourlyDailyAndDayOnly> call, Response<DarkSkyResponseHourlyDailyAndDayOnly> response) {
                // A non-2xx answer, such as an invalid key, is a failure and keeps the cached
                // response. Otherwise the listener is called before the response is cached.
                if (!response.isSuccessful()) {
                    // The error response is wrapped in an HttpException and passed to onFailure,
                    // so both kinds of failure reach the listener the same way.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (requestListener != null)
                    requestListener.onDarkSkyResponseHourlyDailyAndDayOnlySuccess(response.body());
                darkSkyResponseHourlyDailyAndDayOnly = response.body();
            }

            @Override
            public void onFailure(Call<DarkSkyResponseHourlyDailyAndDayOnly> call, Throwable t) {
                // On a failure the cached response is left unchanged.
                if (requestListener != null)
                    requestListener.onDarkSkyResponseHourlyDailyAndDayOnlyFailure();
            }
        });
    }


    public void doRequestForAllData() {

    }
}
