/*
 * City filter value tagged FilterType.CITY: the int-id constructors store the id as decimal text
 * and default a missing count to 0, and the object prints as just its name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class City extends FilterValue
{
    public City()
    {
        this("", "", 0);
    }

    public City(int id, String name)
    {
        this(String.valueOf(id), name, 0);
    }

    public City(int id, String name, int count)
    {
        this(String.valueOf(id), name, count);
    }

    public City(String id, String name, int count)
    {
        super(FilterType.CITY, id, name, count);
    }

    @Override
    protected City clone()
    {
        return new City(getId(), getName(), getCount());
    }


    @Override
    public String toString()
    {
        return getName();
    }

}
