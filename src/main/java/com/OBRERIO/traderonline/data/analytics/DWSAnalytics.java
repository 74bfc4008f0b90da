/*
 * Fans every event out, in list order, to the providers given to init, and is itself an
 * AnalyticsProvider. getInstance returns null until init runs, and each init call replaces the
 * previous instance.
 */
package com.OBRERIO.traderonline.data.analytics;

import com.OBRERIO.traderonline.data.analytics.events.DWSEvent;
import com.OBRERIO.traderonline.data.analytics.events.DWSLoginEvent;
import com.OBRERIO.traderonline.data.analytics.providers.AnalyticsProvider;

import java.util.Arrays;
import java.util.List;

public class DWSAnalytics implements AnalyticsProvider {

    private static DWSAnalytics instance = null;

    private List<AnalyticsProvider> providerList = null;

    private DWSAnalytics(AnalyticsProvider... providers) {
        // Arrays.asList wraps the varargs array as a fixed-size list and keeps the callers' order.
        providerList = Arrays.asList(providers);
    }

    public static void init(AnalyticsProvider... providers) {
        // This only rejects a null array: init() with no arguments gives an empty list, and
        // tracked events then go nowhere.
        if (providers == null) {
            throw new IllegalArgumentException("Providers required.");
        }
        instance = new DWSAnalytics(providers);
    }

    public static DWSAnalytics getInstance() {
        return instance;
    }

    @Override
    public void trackEvent(DWSEvent event) {
        // Providers are called in turn, so an exception from one stops the providers after it from
        // seeing the event.
        for (AnalyticsProvider provider : providerList) {
            provider.trackEvent(event);
        }
    }

    @Override
    public void trackLogin(DWSLoginEvent loginEvent) {
        for (AnalyticsProvider provider : providerList) {
            provider.trackLogin(loginEvent);
        }
    }
}
