package com.OBRERIO.traderonline.data.recents;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;

/**
 * A search the user ran, kept as JSON in the recent-searches preference. The title is the query's
 * search name at the time, and the list is told apart by it.
 */
public class RecentSearchModel {

    private final String title;
    private final String createDate;
    private final VehicleSearchQuery query;

    /**
     * The query is stored as a fresh copy of its filters and names, without the listings a results
     * screen has gathered on it.
     */
    public RecentSearchModel(VehicleSearchQuery query, String createDate) {
        this.query = new VehicleSearchQuery.Builder(query).build();
        this.title = query.getSearchName();
        this.createDate = createDate;
    }

    public String getTitle() {
        return title;
    }

    /**
     * As given, e.g. "March 05, 2024".
     */
    public String getCreateDate() {
        return createDate;
    }

    public VehicleSearchQuery getQuery() {
        return query;
    }
}
