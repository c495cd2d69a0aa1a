/*
 * Retrofit call sending a place query and key to the json path, parsed into GeocodeResults.
 */
package com.weather.update.live.Internet;

import com.weather.update.live.Models.GeocodeResults;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IOpenCage {
    @GET("json")
    Call<GeocodeResults> geocode(@Query("q") String data, @Query("key") String apiKey);
}
