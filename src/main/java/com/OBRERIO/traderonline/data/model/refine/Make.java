/*
 * Make filter value tagged FilterType.MAKE: int ids are stored as decimal text, a missing count
 * defaults to 0, and the object prints as its name alone.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Make extends FilterValue
{
    public Make()
    {
        this("", "", 0);
    }

    public Make(int id, String name)
    {
        this(String.valueOf(id), name, 0);
    }

    public Make(int id, String name, int count)
    {
        this(String.valueOf(id), name, count);
    }

    public Make(String id, String name, int count)
    {
        super(FilterType.MAKE, id, name, count);
    }

    /**
     * Copies id, name and count into a new Make.
     */
    @Override
    protected Make clone()
    {
        return new Make(getId(), getName(), getCount());
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
