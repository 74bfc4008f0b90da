package com.OBRERIO.traderonline.data.model;

/**
 * One facet value of a search filter, as the searchresults filter counts send it: an id, a display
 * name and the number of matching listings. Range filters (price, year, ...) add their own bounds
 * in subclasses.
 */
public class FilterValue
{
    public enum FilterType
    {
        CAB_TYPE, CATEGORY, CITY, CONDITION, DRIVE_TRAIN, ENGINE_SIZE, ENGINE_TYPE, FUEL_TYPE,
        GROSS_VEHICLE_WEIGHT, HAS_FLOORPLAN, HOURS, IS_BUNKHOUSE, LENGTH, MAKE, MASTERCLASS, MILEAGE,
        MODEL, MOVEMENT_TYPE, PERCENT_REDUCTION, PRICE, RENTAL_TYPE, SELLER_TYPE, SIZE,
        SLEEPING_CAPACITY, SLIDEOUTS, STATE, TAG_LINE, TRANSMISSION_SPEED, TRANSMISSION_TYPE, TRIM,
        TYPE, UPFIT_CATEGORY, UPFIT_MAKE, YEAR
    }

    /**
     * Set by each subclass constructor; not part of the JSON.
     */
    private transient FilterType filterType;
    private String id;
    private String name;
    private int count;

    public FilterValue(FilterType filterType, String id, String name, int count)
    {
        this.filterType = filterType;
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
