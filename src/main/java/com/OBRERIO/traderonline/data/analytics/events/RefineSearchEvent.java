/*
 * Holds a search event with a fixed type whose only attribute is the query's zip code.
 */
package com.OBRERIO.traderonline.data.analytics.events;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;

public class RefineSearchEvent extends AbstractEvent<RefineSearchEvent> {

    private static final String TYPE = "search";

    public RefineSearchEvent() {
    }

    public RefineSearchEvent setSearch(VehicleSearchQuery search) {
        // String.valueOf never returns null, so zip_code is always set, and a null object becomes
        // the text "null".
        putAttribute("zip_code", String.valueOf(search.getZipcode()));
        return this;
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
