package com.velrovio.a.digiteducation.Retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit, built on first use; the paths in retrofitInterface are absolute, so only
 * the host of the base URL counts. Answers are delivered on the main thread, where the screens
 * show their toasts.
 */
public class ApiClient {

    /**
     * Must end in "/"; Retrofit's builder rejects a base URL without it.
     */
    private static final String BASE_URL = "https://api.example/";

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Created on first call and reused, so the converter and callback executor apply to every
        // service made from it.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
