/*
 * Maps a fixed set of vehicle makes to prebuilt VehicleSearchQuery objects that filter by one make
 * id and list the newest listings first. Each query is built once at enum initialization, and
 * getQuery hands back that same instance each time, with no resource lookup.
 */
package com.OBRERIO.traderonline.data.search.queries;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;

public enum MakesSearchQuery {

    /**
     * Make ids are passed as strings to make(), combined with the same descending CREATE_DATE sort
     * used by the category and class queries.
     */
    BMW(new VehicleSearchQuery.Builder()
            .make("2315626")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CAN_AM(new VehicleSearchQuery.Builder()
            .make("2315918")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    DUCATI(new VehicleSearchQuery.Builder()
            .make("2316082")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    HARLEY_DAVIDSON(new VehicleSearchQuery.Builder()
            .make("2316294")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    HONDA(new VehicleSearchQuery.Builder()
            .make("2316874")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    INDIAN(new VehicleSearchQuery.Builder()
            .make("50865296")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    KTM(new VehicleSearchQuery.Builder()
            .make("2319322")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    KAWASAKI(new VehicleSearchQuery.Builder()
            .make("2318344")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SUZUKI(new VehicleSearchQuery.Builder()
            .make("2320128")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    TRIUMPH(new VehicleSearchQuery.Builder()
            .make("2321036")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    /**
     * The dot sits at the end of the line here instead of the start of the next, but the chain is
     * the same as in the other constants.
     */
    YAMAHA(new VehicleSearchQuery.Builder().
            make("2321194")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build());


    /**
     * One query per constant, assigned in the constructor and never reassigned.
     */
    private final VehicleSearchQuery query;

    MakesSearchQuery(VehicleSearchQuery query) {
        this.query = query;
    }

    /**
     * Returns the stored instance unchanged, so all callers share it.
     */
    public VehicleSearchQuery getQuery() {
        return query;
    }
}
