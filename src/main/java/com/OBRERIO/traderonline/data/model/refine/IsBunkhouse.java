/*
 * A bunkhouse facet value of a search filter, always tagged IS_BUNKHOUSE, whose text form is its
 * display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class IsBunkhouse extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero.
     */
    public IsBunkhouse()
    {
        this("", "", 0);
    }

    public IsBunkhouse(String id, String name, int count)
    {
        super(FilterType.IS_BUNKHOUSE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
