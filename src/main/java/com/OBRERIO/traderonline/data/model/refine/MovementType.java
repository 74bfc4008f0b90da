/*
 * A movement-type facet value of a search filter, always tagged MOVEMENT_TYPE, whose text form is
 * its display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class MovementType extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero, matching no listings.
     */
    public MovementType()
    {
        this("", "", 0);
    }

    public MovementType(String id, String name, int count)
    {
        super(FilterType.MOVEMENT_TYPE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
