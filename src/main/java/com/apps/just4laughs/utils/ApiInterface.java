/*
 * Retrofit endpoint that POSTs a JSON body to appInit and returns the reply as JSON.
 */
package com.apps.just4laughs.utils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's server calls.
 */
public interface ApiInterface {

    @POST("appInit")
    Call<JsonObject> appInit(@Body JsonObject body);
}
