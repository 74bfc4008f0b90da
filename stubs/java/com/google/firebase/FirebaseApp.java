// Stand-in for Firebase's com.google.firebase.FirebaseApp: the application the Firebase stand-ins work in.
package com.google.firebase;

import android.content.Context;

/**
 * One per Application object: the running app's, found through ActivityThread as Firebase's own
 * start-up provider would have it. Auth and Remote Config keep their state per FirebaseApp.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.applicationContext != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    private static Context currentApplication() {
        Object application = null;
        try {
            application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Not running in an Android process; reported below.
        }
        if (application == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process: no Application is running.");
        }
        return (Context) application;
    }
}
