package com.OBRERIO.traderonline.data.places;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.OBRERIO.traderonline.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the place-search Retrofit once, on the places_url setting, and hands the same one back.
 */
public class APIClient {

    private static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.places_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callers touch views in their callbacks: deliver them on the main thread, as
                    // Retrofit does by itself only where it detects an Android runtime.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
