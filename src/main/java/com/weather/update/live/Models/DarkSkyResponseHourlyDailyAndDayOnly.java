/*
 * Gson fills this holder from the forecast JSON. Each private field takes the value of the key
 * named in its @SerializedName, and only getters are exposed, so deserialization is the only thing
 * that sets values. @Expose keeps the fields when Gson is built to require that annotation. Any
 * block missing from the reply stays null, and so do the boxed latitude and longitude.
 */
package com.weather.update.live.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Forecast response with the current, hourly and daily blocks. timezone is an IANA id such as
 * "Europe/London".
 */
public class DarkSkyResponseHourlyDailyAndDayOnly {

    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("currently")
    @Expose
    private Currently currently;
    @SerializedName("hourly")
    @Expose
    private Hourly hourly;
    @SerializedName("daily")
    @Expose
    private Daily daily;
    @SerializedName("flags")
    @Expose
    private Flags flags;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }

    public Flags getFlags() {
        return flags;
    }
}
