/*
 * Model filter value tagged FilterType.MODEL that also carries a parent name and a full name;
 * every constructor chains into the String-id one, the two extra names can be replaced later
 * through setters, and clone copies all five fields.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Model extends FilterValue
{
    private String fullName;
    private String parentName;

    public Model()
    {
        this("", "", "", "", 0);
    }

    /**
     * Leaves parent and full name empty and count 0; an int id such as 7 is kept as "7".
     */
    public Model(int id, String name)
    {
        this(id, name, "", "", 0);
    }

    public Model(int id, String name, String parentName, String fullName, int count)
    {
        this(String.valueOf(id), name, parentName, fullName, count);
    }

    public Model(String id, String name, String parentName, String fullName, int count)
    {
        super(FilterType.MODEL, id, name, count);

        this.parentName = parentName;
        this.fullName = fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }


    public String getFullName()
    {
        return fullName;
    }

    public String getParentName()
    {
        return parentName;
    }

    @Override
    public Model clone()
    {
        return new Model(getId(), getName(), parentName, fullName, getCount());
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
