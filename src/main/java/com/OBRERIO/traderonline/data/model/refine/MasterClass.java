/*
 * Master-class filter value tagged FilterType.MASTERCLASS; the int-id constructors store the id as
 * decimal text, a missing count defaults to 0, and toString returns just the name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class MasterClass extends FilterValue
{
    public MasterClass()
    {
        this("", "", 0);
    }

    public MasterClass(int id, String name)
    {
        this(String.valueOf(id), name, 0);
    }

    public MasterClass(int id, String name, int count)
    {
        this(String.valueOf(id), name, count);
    }

    public MasterClass(String id, String name, int count)
    {
        super(FilterType.MASTERCLASS, id, name, count);
    }

    /**
     * Produces a new MasterClass with the same id, name and count.
     */
    @Override
    protected MasterClass clone()
    {
        return new MasterClass(getId(), getName(), getCount());
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
