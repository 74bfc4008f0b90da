/*
 * Maps each named vehicle class to a fixed VehicleSearchQuery that filters by one class id and
 * sorts by creation date, newest first. The queries are built once, during enum initialization,
 * and getQuery returns the stored instance as it is, with no resource override, unlike the
 * category queries.
 */
package com.OBRERIO.traderonline.data.search.queries;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;

public enum ClassesSearchQuery {

    /**
     * Each constant filters by classId instead of category, through the same builder and the same
     * descending CREATE_DATE sort as the category queries.
     */
    ATV(new VehicleSearchQuery.Builder()
            .classId("528553")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CYCLE(new VehicleSearchQuery.Builder()
            .classId("356953")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SIDE_BY_SIDE(new VehicleSearchQuery.Builder()
            .classId("1049211046")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SANDRAIL(new VehicleSearchQuery.Builder()
            .classId("1049212410")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    GOLFCART(new VehicleSearchQuery.Builder()
            .classId("1049212412")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    DUNEBUGGY(new VehicleSearchQuery.Builder()
            .classId("1049212414")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SNOWMOBILE(new VehicleSearchQuery.Builder()
            .classId("301857")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    PWC(new VehicleSearchQuery.Builder()
            .classId("9404794")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    TRAILER(new VehicleSearchQuery.Builder()
            .classId("3284663")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CLASSA(new VehicleSearchQuery.Builder()
            .classId("198067")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CLASSB(new VehicleSearchQuery.Builder()
            .classId("198068")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CLASSC(new VehicleSearchQuery.Builder()
            .classId("198069")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    FIFTHWHEEL(new VehicleSearchQuery.Builder()
            .classId("198070")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    PARKMODEL(new VehicleSearchQuery.Builder()
            .classId("198072")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    POPUPCAMPER(new VehicleSearchQuery.Builder()
            .classId("198071")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    TOYHAULER(new VehicleSearchQuery.Builder()
            .classId("139350904")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    TRAVELTRAILER(new VehicleSearchQuery.Builder()
            .classId("198073")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    TRUCKCAMPER(new VehicleSearchQuery.Builder()
            .classId("198074")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    /**
     * This id is larger than Integer.MAX_VALUE (2440298492 > 2147483647). Keeping it as a string
     * means the builder receives it intact, and any code that parses class ids as an int would
     * overflow on it.
     */
    FISHHOUSE(new VehicleSearchQuery.Builder()
            .classId("2440298492")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    /**
     * Sets no class id, so this query only applies the newest-first sort.
     */
    ALLCLASSES(new VehicleSearchQuery.Builder()
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build());

    /**
     * Assigned once per constant in the constructor and shared by all callers.
     */
    private final VehicleSearchQuery query;

    ClassesSearchQuery(VehicleSearchQuery query) {
        this.query = query;
    }

    /**
     * Returns the shared instance directly, so every caller of one constant receives the same
     * object.
     */
    public VehicleSearchQuery getQuery() {
        return query;
    }
}
