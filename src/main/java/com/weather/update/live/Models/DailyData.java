/*
 * Gson mapping of one entry of the daily forecast list, read only through getters. Every field is
 * a wrapper type, so a key missing from the JSON leaves null, and unboxing it, as the adapters'
 * Math.round calls do, throws NullPointerException. DailyAdapter uses time, icon, temperatureMax
 * and temperatureMin; the other fields are exposed for other readers.
 */
package com.weather.update.live.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the daily forecast. Times are epoch seconds.
 */
public class DailyData {

    /**
     * Epoch seconds; DailyAdapter turns it into a day name and keeps its first three letters.
     */
    @SerializedName("time")
    @Expose
    private Long time;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * Epoch seconds, like time.
     */
    @SerializedName("sunriseTime")
    @Expose
    private Long sunriseTime;
    /**
     * Epoch seconds, like time.
     */
    @SerializedName("sunsetTime")
    @Expose
    private Long sunsetTime;
    /**
     * The day's lowest temperature, in the requested unit set's units; DailyAdapter rounds it for
     * display.
     */
    @SerializedName("temperatureMin")
    @Expose
    private Double temperatureMin;
    /**
     * The day's highest temperature, in the same units; shown rounded next to the minimum.
     */
    @SerializedName("temperatureMax")
    @Expose
    private Double temperatureMax;
    @SerializedName("precipIntensity")
    @Expose
    private Double precipIntensity;
    /**
     * Kept apart from precipIntensity, which is a separate value under its own key.
     */
    @SerializedName("precipIntensityMax")
    @Expose
    private Double precipIntensityMax;
    /**
     * A fraction, as in the hourly data, where 0.35 shows as "35%".
     */
    @SerializedName("precipProbability")
    @Expose
    private Double precipProbability;
    @SerializedName("dewPoint")
    @Expose
    private Double dewPoint;
    @SerializedName("humidity")
    @Expose
    private Double humidity;
    @SerializedName("pressure")
    @Expose
    private Double pressure;
    @SerializedName("windSpeed")
    @Expose
    private Double windSpeed;
    @SerializedName("windGust")
    @Expose
    private Double windGust;
    /**
     * Whole numbers only, hence Integer rather than Double.
     */
    @SerializedName("windBearing")
    @Expose
    private Integer windBearing;
    @SerializedName("cloudCover")
    @Expose
    private Double cloudCover;
    /**
     * Whole numbers only, hence Integer rather than Double.
     */
    @SerializedName("uvIndex")
    @Expose
    private Integer uvIndex;
    @SerializedName("visibility")
    @Expose
    private Double visibility;
    @SerializedName("ozone")
    @Expose
    private Double ozone;

    public Long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public Long getSunriseTime() {
        return sunriseTime;
    }

    public Long getSunsetTime() {
        return sunsetTime;
    }

    public Double getTemperatureMin() {
        return temperatureMin;
    }

    public Double getTemperatureMax() {
        return temperatureMax;
    }

    public Double getPrecipIntensity() {
        return precipIntensity;
    }

    public Double getPrecipIntensityMax() {
        return precipIntensityMax;
    }

    public Double getPrecipProbability() {
        return precipProbability;
    }

    public Double getDewPoint() {
        return dewPoint;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public Double getWindGust() {
        return windGust;
    }

    public Integer getWindBearing() {
        return windBearing;
    }

    public Double getCloudCover() {
        return cloudCover;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Double getOzone() {
        return ozone;
    }
}
