/*
 * An upfit-category facet value of a search filter, always tagged UPFIT_CATEGORY, whose text form
 * is its display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class UpfitCategory extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero, matching no listings.
     */
    public UpfitCategory()
    {
        this("", "", 0);
    }

    public UpfitCategory(String id, String name, int count)
    {
        super(FilterType.UPFIT_CATEGORY, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
