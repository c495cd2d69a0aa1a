/*
 * Wrapper for the daily block of the response; Gson puts its entries, in JSON order, into data,
 * which stays null if the key is missing.
 */
package com.weather.update.live.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Daily {

    @SerializedName("data")
    @Expose
    private List<DailyData> data;

    public List<DailyData> getData() {
        return data;
    }
}
