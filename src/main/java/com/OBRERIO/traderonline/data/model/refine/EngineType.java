/*
 * An engine-type facet value of a search filter, always tagged ENGINE_TYPE, whose text form is its
 * display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class EngineType extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero.
     */
    public EngineType()
    {
        this("", "", 0);
    }

    public EngineType(String id, String name, int count)
    {
        super(FilterType.ENGINE_TYPE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
