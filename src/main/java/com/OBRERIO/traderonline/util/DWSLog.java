package com.OBRERIO.traderonline.util;

import android.util.Log;

/**
 * The app's log calls go through here, so they can be routed in one place.
 */
public class DWSLog {
    private DWSLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
