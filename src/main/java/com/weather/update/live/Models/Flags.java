/*
 * Holds the flags block's units string, which only Gson sets; it is the kind of value
 * Reusables.getUnitForSet takes.
 */
package com.weather.update.live.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * units names the unit set the numbers are in, e.g. "si" or "us".
 */
public class Flags {

    @SerializedName("units")
    @Expose
    private String units;

    public String getUnits() {
        return units;
    }
}
