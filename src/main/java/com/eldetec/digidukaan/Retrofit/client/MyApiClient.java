/*
 * Wraps the slab-rate request in a simple callback API. The constructor builds a Retrofit instance
 * with a Gson converter and creates the service from MyApiService. getSlabRate then enqueues the
 * call asynchronously and hands either the parsed body or an error string to the caller's
 * MyApiCallback.
 */
package com.eldetec.digidukaan.Retrofit.client;

import com.eldetec.digidukaan.Retrofit.Service.MyApiService;
import com.eldetec.digidukaan.Retrofit.model.MerchantTypeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApiClient {
    private static final String BASE_URL = " https://api.example/";

    private MyApiService apiService;
    /**
     * Exactly one of these two methods is invoked for each getSlabRate call.
     */
    public interface MyApiCallback {
        void onSuccess(MerchantTypeResponse merchantTypeResponse);
        void onError(String error);
    }
    public MyApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(MyApiService.class);
    }

    public void getSlabRate(String phone, MyApiCallback callback) {
        Call<MerchantTypeResponse> call = apiService.getSlabRate(phone);
        call.enqueue(new Callback<MerchantTypeResponse>() {
            @Override
            public void onResponse(Call<MerchantTypeResponse> call, Response<MerchantTypeResponse> response) {
                // A 2xx status passes the body on as is, which can be null for an empty reply; any
                // other status becomes text such as "Request failed. Code: 404".
                if (response.isSuccessful()) {
                    MerchantTypeResponse responseBody = response.body();
                    callback.onSuccess(responseBody);
                } else {
                    // The request was not successful
                    callback.onError("Request failed. Code: " + response.code());
                }
            }

            // Reached when no usable response arrives, such as on a network error or a body Gson
            // cannot parse.
            @Override
            public void onFailure(Call<MerchantTypeResponse> call, Throwable t) {
                // Handle network or other failures
                callback.onError("Request failed. " + t.getMessage());
            }
        });
    }
}
