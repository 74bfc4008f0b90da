// Stand-in for Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics (not on the app's class path): logs the reports.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Sends nothing anywhere; each recorded exception is written to the Android log (tag
 * "FirebaseCrashlytics").
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }
}
