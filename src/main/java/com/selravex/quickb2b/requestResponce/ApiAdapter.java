package com.selravex.quickb2b.requestResponce;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiAdapter {
    /** The setting that holds the server's base URL, for example http://localhost:8080/ */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    /**
     * Builds a new Retrofit on each call, so the property is read each time. It must be set first,
     * and a base with a path must end in "/".
     */
    public static ApiService getApiService() {
        // Callbacks run on the main thread, as the screens that handle them expect.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiService.class);
    }
}
