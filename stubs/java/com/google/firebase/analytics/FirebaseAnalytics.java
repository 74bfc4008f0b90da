// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics (not on the app's class path): takes the events and logs them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Sends nothing anywhere; each event is written to the Android log (tag "FirebaseAnalytics").
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    public static class Event {
        public static final String LOGIN = "login";

        protected Event() {
        }
    }
}
