/*
 * Wraps the hourly block. Gson fills data with one HourlyData per hour, in reply order; the screen
 * tests expect 48 entries.
 */
package com.weather.update.live.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hourly {

    @SerializedName("data")
    @Expose
    private List<HourlyData> data;

    public List<HourlyData> getData() {
        return data;
    }
}
