/*
 * One entry of GeocodeResults.results, filled by Gson. components holds the place parts and
 * geometry the coordinates. A key missing from the reply leaves its field null, so chaining
 * getGeometry().getLat() throws when geometry is absent.
 */
package com.weather.update.live.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One geocoding match. formatted is the full readable place name.
 */
public class Result {

    @SerializedName("components")
    @Expose
    private Components components;
    @SerializedName("formatted")
    @Expose
    private String formatted;
    @SerializedName("geometry")
    @Expose
    private Geometry geometry;

    public Components getComponents() {
        return components;
    }

    public String getFormatted() {
        return formatted;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
