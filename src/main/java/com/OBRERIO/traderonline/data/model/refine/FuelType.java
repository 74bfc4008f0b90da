/*
 * A fuel-type facet value of a search filter, always tagged FUEL_TYPE, whose text form is its
 * display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class FuelType extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero.
     */
    public FuelType()
    {
        this("", "", 0);
    }

    public FuelType(String id, String name, int count)
    {
        super(FilterType.FUEL_TYPE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
