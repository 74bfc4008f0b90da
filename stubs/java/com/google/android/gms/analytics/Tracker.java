// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (play-services-analytics is not on the class path); the app only names the type.
package com.google.android.gms.analytics;

public class Tracker {

    private Tracker() {
    }
}
