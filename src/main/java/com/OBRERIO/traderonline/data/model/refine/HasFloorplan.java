/*
 * A floorplan facet value of a search filter, always tagged HAS_FLOORPLAN, whose text form is its
 * display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class HasFloorplan extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero, matching no listings.
     */
    public HasFloorplan()
    {
        this("", "", 0);
    }

    public HasFloorplan(String id, String name, int count)
    {
        super(FilterType.HAS_FLOORPLAN, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
