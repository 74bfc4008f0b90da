/*
 * State filter value tagged FilterType.STATE: int ids are stored as decimal text, a missing count
 * defaults to 0, and toString gives just the name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class State extends FilterValue
{
    public State()
    {
        this("", "", 0);
    }

    public State(int id, String name)
    {
        this(String.valueOf(id), name, 0);
    }

    public State(int id, String name, int count)
    {
        this(String.valueOf(id), name, count);
    }

    public State(String id, String name, int count)
    {
        super(FilterType.STATE, id, name, count);
    }

    /**
     * Copies id, name and count into a new State.
     */
    @Override
    protected State clone()
    {
        return new State(getId(), getName(), getCount());
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
