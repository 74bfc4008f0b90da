/*
 * An upfit-make facet value of a search filter, always tagged UPFIT_MAKE, whose text form is its
 * display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class UpfitMake extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero.
     */
    public UpfitMake()
    {
        this("", "", 0);
    }

    public UpfitMake(String id, String name, int count)
    {
        super(FilterType.UPFIT_MAKE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
