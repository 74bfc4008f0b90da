/*
 * Type filter value tagged FilterType.TYPE: the int-id constructors store the id as decimal text,
 * a missing count defaults to 0, and the object prints as its name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Type extends FilterValue
{
    public Type()
    {
        this("", "", 0);
    }

    public Type(int id, String name)
    {
        this(String.valueOf(id), name, 0);
    }

    public Type(int id, String name, int count)
    {
        this(String.valueOf(id), name, count);
    }

    public Type(String id, String name, int count)
    {
        super(FilterType.TYPE, id, name, count);
    }

    /**
     * Builds a new Type with the same id, name and count.
     */
    @Override
    protected Type clone()
    {
        return new Type(getId(), getName(), getCount());
    }


    @Override
    public String toString()
    {
        return getName();
    }
}
