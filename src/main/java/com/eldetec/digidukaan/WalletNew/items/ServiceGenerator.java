/*
 * Each call builds a fresh OkHttp client and Retrofit instance, so services made by separate calls
 * share no connection pool or settings.
 */
package com.eldetec.digidukaan.WalletNew.items;

import com.eldetec.digidukaan.WalletNew.Urls;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit services on the wallet's base address; each request carries the wallet token
 * given ("Bearer ..." is added when missing).
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, final String authToken) {
        // A null token gives an empty header value; "abc" becomes "Bearer abc", while "Bearer abc"
        // is kept as is, so the prefix is never doubled.
        final String token = authToken == null ? "" : (authToken.startsWith("Bearer ") ? authToken : "Bearer " + authToken);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // header() replaces any Authorization value a service method set itself, so
                    // this token always wins.
                    Request request = chain.request().newBuilder().header("Authorization", token).build();
                    return chain.proceed(request);
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Urls.urls)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }
}
