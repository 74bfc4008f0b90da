/*
 * Condition filter value (FilterType.CONDITION) whose shown name comes from a stored code.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Condition extends FilterValue
{
    public Condition()
    {
        this("", "", 0);
    }

    public Condition(String id, String name, int count)
    {
        super(FilterType.CONDITION, id, name, count);
    }

    @Override
    public String getName()
    {
        // Case-insensitive: "u" or "U" gives "Used"; any other code, including empty, gives "New".
        return super.getName().toLowerCase().equals("u") ? "Used" : "New";
    }
}
