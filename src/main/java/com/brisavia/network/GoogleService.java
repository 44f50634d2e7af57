/*
 * Declares the Retrofit calls to the places service: place details are fetched asynchronously
 * through a callback, while autocomplete blocks and returns its response directly.
 */
package com.brisavia.network;

import com.sybelix.event.entities.GooglePlaceDetailsResponse;
import com.sybelix.event.entities.GooglePlaceSuggestionResponse;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface GoogleService {

    interface PlacesService {
        @POST("/place/details/json")
        void getPlaceDetails(
                @Query("placeid") String placeId,
                @Query("key") String apiKey,
                Callback<GooglePlaceDetailsResponse> callback);

        /**
         * Being synchronous, this runs the request on the calling thread, which must not be
         * Android's main thread.
         */
        @POST("/place/autocomplete/json")
        GooglePlaceSuggestionResponse getPlacesAutocomplete(
                @Query("input") String input,
                @Query("types") String placeType,
                @Query("location") String location,
                @Query("key") String apiKey);
    }
}
