/*
 * Holds a dealer search event with a fixed type and chainable setters for the make and zip code.
 */
package com.OBRERIO.traderonline.data.analytics.events;

public class DealerSearchEvent extends AbstractEvent<DealerSearchEvent> {

    private static final String TYPE = "Dealer search";

    public DealerSearchEvent() {

    }

    public DealerSearchEvent make(String make) {
        // A null make is dropped, so the key is left out rather than stored empty.
        putAttribute("make", make);
        return this;
    }

    public DealerSearchEvent zip(String zip) {
        putAttribute("zip_code", zip);
        return this;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
