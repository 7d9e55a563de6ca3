package com.eldetec.digidukaan.Repository.Client;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance that ApiService is created from. The base URL ends with a slash so the
 * relative paths in ApiService resolve under "api/".
 */
public class RetrofitClient {
    private static final String BASE_URL = "https://shop.example/api/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers on the main thread, as Retrofit gives them on a device (it takes the
                    // plain-JVM default off a device)
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
