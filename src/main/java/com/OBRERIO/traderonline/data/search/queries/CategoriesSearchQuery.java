/*
 * Maps each named vehicle category to a ready-made VehicleSearchQuery that filters by one category
 * id and sorts by creation date, newest first. All of these queries are built once, when the enum
 * class initializes, and are kept in the query field. Callers read a query through getQuery. It
 * returns the stored query unchanged unless the app's resources define a "default_type" string. In
 * that case it builds a new query from the stored one that also carries a class id and class names
 * parsed from that string. The resource lookup runs on every call, so its result is never cached.
 */
package com.OBRERIO.traderonline.data.search.queries;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.util.ResUtil;

public enum CategoriesSearchQuery {

    /**
     * Each constant passes its query to the constructor, built in the same way: a category id
     * given as a string, then a descending sort on CREATE_DATE. The ids stay strings, so even long
     * ones such as "644245500" are passed through as text and never parsed as numbers. Adding a
     * category means adding a constant that follows this chain.
     */
    CRUISER(new VehicleSearchQuery.Builder()
            .category("2001441")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SPORTBIKE(new VehicleSearchQuery.Builder()
            .category("2001443")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    TOURING(new VehicleSearchQuery.Builder()
            .category("2001453")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    DIRTBIKE(new VehicleSearchQuery.Builder()
            .category("2001457")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    DUALSPORT(new VehicleSearchQuery.Builder()
            .category("2001445")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    STANDARD(new VehicleSearchQuery.Builder()
            .category("2002641")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    TRIKE(new VehicleSearchQuery.Builder()
            .category("2001461")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SPORTTOURING(new VehicleSearchQuery.Builder()
            .category("2001455")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SCOOTER(new VehicleSearchQuery.Builder()
            .category("2009120")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    MX(new VehicleSearchQuery.Builder()
            .category("2001459")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CUSTOM(new VehicleSearchQuery.Builder()
            .category("2001447")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    COMPETITION(new VehicleSearchQuery.Builder()
            .category("2003081")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    MOPED(new VehicleSearchQuery.Builder()
            .category("2001449")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CLASSICVINTAGE(new VehicleSearchQuery.Builder()
            .category("2002322")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    /**
     * This id and the SNOW_BIKE id are nine digits long while the others are seven; they are still
     * plain strings handed to category, and the builder treats them no differently.
     */
    OTHER(new VehicleSearchQuery.Builder()
            .category("644245500")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SUPERMOTO(new VehicleSearchQuery.Builder()
            .category("2014974")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    ELECTRIC(new VehicleSearchQuery.Builder()
            .category("2014972")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    MINIPOCKET(new VehicleSearchQuery.Builder()
            .category("2001240")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    FOUR_SEATER(new VehicleSearchQuery.Builder()
            .category("2001481")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    THREE_SEATER(new VehicleSearchQuery.Builder()
            .category("2001479")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    TWO_SEATER(new VehicleSearchQuery.Builder()
            .category("2001477")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    STAND_UP(new VehicleSearchQuery.Builder()
            .category("2001475")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SNOWMOBILE(new VehicleSearchQuery.Builder()
            .category("2001483")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    SNOW_BIKE(new VehicleSearchQuery.Builder()
            .category("644248781")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    BOX_TRUCK_STRAIGHT_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2002281")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    DUMP_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2000609")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CONVENTIONAL_SLEEPER_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2000603")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    FLATBED_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2000617")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CARGO_VANS(new VehicleSearchQuery.Builder()
            .category("2011732")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    WRECKER_TOW_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2006880")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    UTILITY_TRUCK_SERVICE_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2002561")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    PICKUP_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2000635")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    ROLLBACK_TOW_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2009720")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    CONVENTIONAL_DAY_CABS(new VehicleSearchQuery.Builder()
            .category("2000601")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),
    REFRIGERATED_TRUCKS(new VehicleSearchQuery.Builder()
            .category("2000641")
            .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
            .build()),


    /**
     * From here on each constant is written on one line, but the builder calls and the
     * newest-first sort are the same as in the multi-line constants above.
     */
    TRACTORS(new VehicleSearchQuery.Builder().category("2001881").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    EXCAVATORS(new VehicleSearchQuery.Builder().category("2000206").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    SKID_STEERS(new VehicleSearchQuery.Builder().category("2000212").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    FORKLIFTS(new VehicleSearchQuery.Builder().category("2000234").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    DOZERS(new VehicleSearchQuery.Builder().category("2000202").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    BACKHOES(new VehicleSearchQuery.Builder().category("2000200").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    DUMPTRUCKS(new VehicleSearchQuery.Builder().category("2003203").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    COMPACT_TRACTORS(new VehicleSearchQuery.Builder().category("2001200").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    LOADERS(new VehicleSearchQuery.Builder().category("2007484").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    UTILITY_TRAILERS(new VehicleSearchQuery.Builder().category("2003644").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    CARGO_TRAILERS(new VehicleSearchQuery.Builder().category("2010288").orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build()),
    /**
     * The only constant that sets no category, so its query applies just the descending
     * CREATE_DATE sort. The semicolon here ends the constant list, and the field and methods
     * follow it.
     */
    ALLCATEGORIES(new VehicleSearchQuery.Builder().orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build());


    /**
     * Set once by the constructor and never reassigned, so one query object per constant is shared
     * by every caller that gets the query through the plain return path of getQuery.
     */
    private final VehicleSearchQuery query;

    /**
     * Enum constructors run only during class initialization, once per constant, so each Builder
     * chain above runs exactly once.
     */
    CategoriesSearchQuery(VehicleSearchQuery query) {
        this.query = query;
    }

    // The optional "default_type" string resource has the form "classNames|classId"
    public VehicleSearchQuery getQuery() {
        // Looks up the resource by name at run time rather than through a compile-time R constant,
        // so builds that lack "default_type" still compile. getIdentifier returns 0 when no such
        // string resource exists in the app's package.
        int resId = ResUtil.getInstance().getIdentifier("default_type", "string", ResUtil.getInstance().getPackageName());
        if (resId != 0) {
            String val = ResUtil.getInstance().getString(resId);
            // The pipe is escaped because split takes a regular expression and a bare "|" would
            // mean alternation. For example, "A,B|123" splits into ["A,B", "123"]. The value needs
            // at least one pipe, because index 1 is read next.
            String [] splitted = val.split("\\|");
            // Starts a builder from this constant's stored query and adds the class id from the
            // part after the pipe, so the category id and the sort carry over. Each call returns a
            // newly built object, not the stored field.
            VehicleSearchQuery q = new VehicleSearchQuery.Builder(query).classId(splitted[1]).build();
            // The text before the pipe becomes the class names. It is set on the built query
            // through a setter, not through the builder chain.
            q.setClassNames(splitted[0]);
            return q;
        }else{
            // With no override resource, every caller gets the same shared instance that the
            // constructor stored.
            return query;
        }
    }
}
