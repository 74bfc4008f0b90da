package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

/**
 * The dealer's other vehicles on a listing's page, shown with the same tiles as the other
 * horizontal rows.
 */
public class MoreFromDealerAdapter extends HorizontalVehiclesAdapter {
}
