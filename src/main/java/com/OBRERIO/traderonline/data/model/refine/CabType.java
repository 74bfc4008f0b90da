/*
 * A cab-type facet value of a search filter, always tagged CAB_TYPE, whose text form is its
 * display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class CabType extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero.
     */
    public CabType()
    {
        this("", "", 0);
    }

    public CabType(String id, String name, int count)
    {
        super(FilterType.CAB_TYPE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
