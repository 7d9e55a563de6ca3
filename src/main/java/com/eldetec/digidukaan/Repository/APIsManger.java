package com.eldetec.digidukaan.Repository;

import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.RegisterApiModel;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIsManger {


    /**
     * Builds the register request and sends it asynchronously; on Android, Retrofit delivers the
     * callbacks on the main thread, so the work in them should stay short.
     */
    private void RegisterAPI(String username, String password) {
        // Create the Retrofit call
        Call<RegisterApiModel> call = RetrofitClient.getClient()
                .create(ApiService.class)
                .registerUser(username, password);

        // Execute the call asynchronously
        call.enqueue(new Callback<RegisterApiModel>() {
            @Override
            public void onResponse(Call<RegisterApiModel> call, Response<RegisterApiModel> response) {
                // isSuccessful() is true only for HTTP 200-299, and body() can still be null, for
                // example on a 204.
                if (response.isSuccessful()) {
                    // API call was successful
                    RegisterApiModel registrationResponse = response.body();

                    // Wrap the response in an ApiResponse object
                    ApiResponse<RegisterApiModel> apiResponse = new ApiResponse<>(registrationResponse);

                    // Check if the API call was successful
                    if (apiResponse.isSuccessful()) {
                        RegisterApiModel data = apiResponse.getData();
                    }
                } else {
                    // API call failed with a non-successful response
                    int statusCode = response.code();
                }
            }

            // This runs for transport or conversion failures, not for HTTP error codes, which
            // arrive in onResponse.
            @Override
            public void onFailure(Call<RegisterApiModel> call, Throwable t) {
            }
        });


    }



}
