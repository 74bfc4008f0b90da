package com.OBRERIO.traderonline.data.analytics.providers;

import com.OBRERIO.traderonline.data.analytics.events.DWSEvent;
import com.OBRERIO.traderonline.data.analytics.events.DWSLoginEvent;

/**
 * A destination for analytics events; DWSAnalytics forwards every call to each one registered.
 */
public interface AnalyticsProvider {
    void trackEvent(DWSEvent event);

    void trackLogin(DWSLoginEvent event);
}
