/*
 * Trim filter value tagged FilterType.TRIM that adds a parent name and a full name to
 * FilterValue's id, name and count; every constructor reaches the String-id one, setters replace
 * the two names, and clone copies all five fields.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Trim extends FilterValue
{
    private String fullName;
    private String parentName;

    public Trim()
    {
        this("", "", "", "", 0);
    }

    /**
     * Parent and full name start empty and count at 0; int id 3 is stored as "3".
     */
    public Trim(int id, String name)
    {
        this(id, name, "", "", 0);
    }

    public Trim(int id, String name, String parentName, String fullName, int count)
    {
        this(String.valueOf(id), name, parentName, fullName, count);
    }

    public Trim(String id, String name, String parentName, String fullName, int count)
    {
        super(FilterType.TRIM, id, name, count);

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
    public Trim clone()
    {
        return new Trim(getId(), getName(), parentName, fullName, getCount());
    }
}
