package com.OBRERIO.traderonline.data.analytics.events;

import android.os.Bundle;

import java.util.Map;

/**
 * An analytics event: its name plus string attributes, as a Bundle (Firebase) or a map.
 */
public interface DWSEvent {
    String getType();

    Bundle getAsBundle();

    Map<String, String> getAsMap();
}
