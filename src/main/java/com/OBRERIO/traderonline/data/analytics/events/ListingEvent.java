package com.OBRERIO.traderonline.data.analytics.events;

import com.OBRERIO.traderonline.data.model.VehicleModel;

public class ListingEvent extends AbstractEvent<ListingEvent> {

    private static final String TYPE = "view_listing";

    /**
     * Copies a vehicle's fields into string attributes when the event is created, so later changes
     * to the vehicle are not seen. A null vehicle throws NullPointerException.
     */
    public ListingEvent(VehicleModel vehicleObject) {
        putAttribute("zip_code", vehicleObject.getZip());
        // String.valueOf never yields null, so this and the other valueOf keys are always present,
        // while null string fields such as make or trim are left out.
        putAttribute("listing_id", String.valueOf(vehicleObject.getId()));
        // A dealer ID of 0 counts as a private seller, and any other value as a dealer.
        putAttribute("seller_type", vehicleObject.getDealerId() == 0 ? "private" : "dealer");
        putAttribute("price", String.valueOf(vehicleObject.getPrice()));
        putAttribute("make", vehicleObject.getMake());
        putAttribute("model", vehicleObject.getModel());
        putAttribute("trim", vehicleObject.getTrim());
        putAttribute("type", vehicleObject.getClassName());
        putAttribute("condition", vehicleObject.getCondition());
        putAttribute("year", String.valueOf(vehicleObject.getYear()));
        putAttribute("mileage", String.valueOf(vehicleObject.getMileage()));
        putAttribute("category", vehicleObject.getCategoryName());
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
