/*
 * Names an event from the constructor argument and adds a chainable addAttribute that returns
 * CustomEvent.
 */
package com.OBRERIO.traderonline.data.analytics.events;

/**
 * Simple custom event with a caller-supplied type name.
 */
public class CustomEvent extends AbstractEvent<CustomEvent> {

    private final String type;

    public CustomEvent(String name) {
        this.type = name;
    }

    @Override
    public String getType() {
        return type;
    }

    public CustomEvent addAttribute(String key, String value) {
        // Null keys or values are dropped by putAttribute.
        super.putAttribute(key, value);
        return this;
    }
}
