package com.OBRERIO.traderonline.data.places;

import com.OBRERIO.traderonline.data.model.PlaceResults;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Place search: finding a place from text answers "candidates", the details of one place answer
 * "result".
 */
public interface ApiInterface {
    @GET("findplacefromtext/json")
    Call<PlaceResults> getPlaces(@Query("input") String input, @Query("inputtype") String inputType, @Query("key") String key);

    @GET("details/json")
    Call<PlaceResults> getPlace(@Query("place_id") String placeId, @Query("fields") String fields, @Query("key") String key);
}
