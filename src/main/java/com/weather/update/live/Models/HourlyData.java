package com.weather.update.live.Models;

/**
 * One hour of the hourly forecast: the same fields as the current conditions.
 */
public class HourlyData extends Currently {
}
