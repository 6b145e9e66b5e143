package com.rennolor.services;

import android.os.Handler;
import android.os.Looper;

import com.rennolor.httpConnect.Cons;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app: Gson bodies, on the web service's base URL, which the api/,
 * webservice/ and notification/ paths of ApiInterface resolve against.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Cons.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit gives them on a device
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
