// Stand-in for Adobe's com.adobe.marketing.mobile.MobileCore (the Adobe mobile SDK is not served): takes the analytics calls and logs them.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Sends nothing anywhere. Each call is written to the Android log (tag "MobileCore") when the log
 * level is DEBUG or VERBOSE; the default level, as in the SDK, is ERROR.
 */
public class MobileCore {

    private static final String TAG = "MobileCore";
    private static LoggingMode logLevel = LoggingMode.ERROR;

    private MobileCore() {
    }

    public static void setApplication(Application application) {
        log("setApplication " + application);
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    /**
     * Calls the callback at once: every extension registered before this call is ready.
     */
    public static void start(AdobeCallback callback) {
        log("start");
        if (callback != null) {
            callback.call(null);
        }
    }

    public static void configureWithAppID(String appId) {
        log("configureWithAppID " + appId);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        log("trackAction " + action + " " + contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        log("trackState " + state + " " + contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        log("lifecycleStart " + additionalContextData);
    }

    public static void lifecyclePause() {
        log("lifecyclePause");
    }

    static void registerExtension(String name) {
        log("registerExtension " + name);
    }

    private static void log(String message) {
        if (logLevel == LoggingMode.DEBUG || logLevel == LoggingMode.VERBOSE) {
            Log.d(TAG, message);
        }
    }
}
