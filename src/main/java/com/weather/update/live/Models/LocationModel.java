/*
 * Holds one location's id, title, coordinates and status, all as strings, with getters and setters
 * and no checks on the values.
 */
package com.weather.update.live.Models;

public class LocationModel {
    private String _id;
    private String location_title;
    /**
     * Latitude and longitude are kept as text, so callers must parse them before doing any
     * arithmetic.
     */
    private String location_lat;
    private String location_lon;
    private String location_status;

    /**
     * Leaves every field null until the setters are called.
     */
    public LocationModel() {
    }


    /**
     * All five parameters are strings, so passing them in the wrong order still compiles; the
     * order is id, title, lat, lon, status.
     */
    public LocationModel(String _id, String location_title, String location_lat, String location_lon, String location_status) {
        this._id = _id;
        this.location_title = location_title;
        this.location_lat = location_lat;
        this.location_lon = location_lon;
        this.location_status = location_status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getLocation_title() {
        return location_title;
    }

    public void setLocation_title(String location_title) {
        this.location_title = location_title;
    }

    public String getLocation_lat() {
        return location_lat;
    }

    public void setLocation_lat(String location_lat) {
        this.location_lat = location_lat;
    }

    public String getLocation_lon() {
        return location_lon;
    }

    public void setLocation_lon(String location_lon) {
        this.location_lon = location_lon;
    }

    public String getLocation_status() {
        return location_status;
    }

    public void setLocation_status(String location_status) {
        this.location_status = location_status;
    }
}
