/*
 * A size facet value of a search filter, always tagged SIZE, whose text form is its display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Size extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero.
     */
    public Size()
    {
        this("", "", 0);
    }

    public Size(String id, String name, int count)
    {
        super(FilterType.SIZE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
