/*
 * Forwards app analytics events to Firebase Analytics, turning each event into a logged event name
 * plus the parameter bundle the event builds for itself.
 */
package com.OBRERIO.traderonline.data.analytics.providers;

import com.OBRERIO.traderonline.data.analytics.events.DWSEvent;
import com.OBRERIO.traderonline.data.analytics.events.DWSLoginEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticProvider implements AnalyticsProvider {

    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticProvider(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    public void trackEvent(DWSEvent event) {
        firebaseAnalytics.logEvent(event.getType(), event.getAsBundle());
    }

    @Override
    public void trackLogin(DWSLoginEvent event) {
        // Uses Firebase's predefined login event name instead of the event's own type.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, event.getAsBundle());
    }
}
