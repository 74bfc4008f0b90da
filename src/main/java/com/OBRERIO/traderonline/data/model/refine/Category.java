/*
 * Category filter value that also keeps its parent's name next to the id, name and count stored by
 * FilterValue; every constructor ends in the String-id one, which tags it as FilterType.CATEGORY.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Category extends FilterValue
{
    private String parentName = "";

    public Category(String id, String name, String parentName, int count)
    {
        super(FilterType.CATEGORY, id, name, count);
        this.parentName = parentName;
    }

    public Category()
    {
        this("", "", "", 0);
    }

    public Category(int id, String name)
    {
        this(id, name, "", 0);
    }

    /**
     * Int ids become their decimal text, so id 12 is stored as "12".
     */
    public Category(int id, String name, String parentName, int count)
    {
        this(String.valueOf(id), name, parentName, count);
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }

    public String getParentName()
    {
        return parentName;
    }


    @Override
    public Category clone()
    {
        return new Category(getId(), getName(), parentName, getCount());
    }
}
