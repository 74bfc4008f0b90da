/*
 * A tag-line facet value of a search filter, always tagged TAG_LINE, whose text form is its
 * display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class TagLine extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero.
     */
    public TagLine()
    {
        this("", "", 0);
    }

    public TagLine(String id, String name, int count)
    {
        super(FilterType.TAG_LINE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
