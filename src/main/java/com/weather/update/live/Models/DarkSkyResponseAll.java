package com.weather.update.live.Models;

/**
 * Response type of IDarkSky.requestAllForecastData. Nothing reads it, so it maps no fields.
 */
public class DarkSkyResponseAll {
}
