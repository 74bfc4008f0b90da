/*
 * Wraps the Firebase Remote Config singleton. The constructor applies the settings and the in-app
 * defaults from an XML resource, and getRemoteValues fetches server values and activates them when
 * the fetch succeeds. Each fetch getter reads one key from whatever values are currently active,
 * so it returns the defaults until an activation has happened.
 */
package com.OBRERIO.traderonline.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.OBRERIO.traderonline.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseConfig
{


    /**
     * Flag values are upper-cased by their getters so they can be compared with "ON" regardless of
     * the case used on the server.
     */
    public static final String ENABLED = "ON";
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    FirebaseRemoteConfigSettings configSettings;

    /**
     * How long, in seconds, fetched values are cached before the next fetch goes to the server.
     * getCacheExpiration may lower this to 0.
     */
    long cacheExpiration = 20; // 20 secs

    public FirebaseConfig()
    {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode is off, so getCacheExpiration keeps the 20-second expiry.
        configSettings = new FirebaseRemoteConfigSettings.Builder() // setup to add Developer Mode
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public void getRemoteValues(Context context)
    {
        // The context is cast to Activity because the listener is registered against that
        // Activity's lifecycle. Passing any other Context throws a ClassCastException.
        mFirebaseRemoteConfig.fetch(getCacheExpiration())
                .addOnCompleteListener((Activity) context, new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                        if (task.isSuccessful())
                        {
                            // After config data is successfully fetched,
                            // it must be activated before newly fetched values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        else
                        {
                            Log.d("", "");
                        }

                    }
                });

    }

    public String fetchSearchButtonTest(Context c)
    {
        return this.mFirebaseRemoteConfig.getString("Search_button_test");
    }

    public String fetchSearchRefineDefault(Context c)
    {
        return this.mFirebaseRemoteConfig.getString("search_refine_btn");
    }

    public String fetchReviewsDefault(Context c)
    {
        return this.mFirebaseRemoteConfig.getString("google_reviews");
    }

    public String fetchRefineLayoutDefault(Context c)
    {
        return this.mFirebaseRemoteConfig.getString("refine_defaults");
    }

    public String fetchSearchFilterDefault(Context c)
    {
        return this.mFirebaseRemoteConfig.getString("home_search_filter");
    }

    public String fetchMakeCategoryDefault(Context c)
    {
        return this.mFirebaseRemoteConfig.getString("homescreen_make_cat");
    }

    public String fetchDeliveryTruckEnabled(Context c)
    {
        // For example, "on" on the server becomes "ON", which equals ENABLED.
        return this.mFirebaseRemoteConfig.getString("delivery_category").toUpperCase();
    }

    public String fetchMakeAnOfferButtonEnabled(Context c)
    {
        return this.mFirebaseRemoteConfig.getString("vdp_makeoffer").toUpperCase();
    }

    public String fetchMakeAnOfferRange(Context c)
    {
        return this.mFirebaseRemoteConfig.getString("vdp_makeoffer_range");
    }


    /**
     * Developer mode state is checked; If set true-> no cache used
     *
     * @return cacheExpiration seconds to cache fetched settings
     */
    private long getCacheExpiration()
    {
        // Setting the field to 0 changes it for good, so once developer mode has been seen, every
        // later fetch on this instance skips the cache.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled())
        {
            cacheExpiration = 0;
        }

        return cacheExpiration;
    }
}
