/*
 * Provides the shared attribute store for the analytics events below: subclasses add string pairs,
 * and providers read them as a Map or an Android Bundle. Fluent setters return the subclass type
 * so calls can be chained.
 */
package com.OBRERIO.traderonline.data.analytics.events;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base event holding string attributes; the Bundle form is cached until an attribute changes.
 *
 * @param <T> concrete event type returned by the fluent setters
 */
public abstract class AbstractEvent<T extends AbstractEvent> implements DWSEvent {

    /**
     * Stays null until the first putAttribute. It is a ConcurrentHashMap, which rejects null keys
     * and values, hence the filter below.
     */
    private Map<String, String> data;
    private Bundle bundle;
    private boolean dirty = false;

    public void putAttribute(String key, String value) {
        if (data == null) {
            data = new ConcurrentHashMap<>();
        }

        // A null key or value is dropped without an error, but the map has already been created,
        // so getAsMap then returns an empty map instead of null.
        if (key != null && value != null) {
            data.put(key, value);
            dirty = true;
        }
    }

    public String getAttribute(String key) {
        if (data == null) {
            return null;
        }
        return data.get(key);
    }

    @Override
    public Map<String, String> getAsMap() {
        // Returns the live map, not a copy, and changes made through it do not set dirty, so they
        // do not reach an already cached Bundle.
        return data;
    }

    @Override
    public Bundle getAsBundle() {
        if (data == null) {
            return null;
        }

        // Example: put "make"→"Ford" and call getAsBundle to build and cache a bundle. A second
        // call returns the same bundle, and putting "zip_code" sets dirty so the next call builds
        // a new one.
        if (dirty || bundle == null) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            dirty = false;
        }

        return bundle;
    }

    public T loggedIn(boolean isLogged) {
        // Stored as the text "true" or "false".
        putAttribute("logged_in", Boolean.toString(isLogged));
        // Unchecked cast, correct only when a subclass passes itself as T, as every subclass shown
        // here does.
        return (T) this;
    }

    public T screenName(String name) {
        putAttribute("screen", name);
        return (T) this;
    }
}
