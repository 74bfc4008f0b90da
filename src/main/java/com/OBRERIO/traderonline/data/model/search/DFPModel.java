package com.OBRERIO.traderonline.data.model.search;

/**
 * An ad slot among the search results: the search it targets and the slot's position name.
 */
public class DFPModel {

    private final VehicleSearchQuery search;
    private final String dfpPosition;

    public DFPModel(VehicleSearchQuery search, String dfpPosition) {
        this.search = search;
        this.dfpPosition = dfpPosition;
    }

    public VehicleSearchQuery getSearch() {
        return search;
    }

    public String getDfpPosition() {
        return dfpPosition;
    }
}
