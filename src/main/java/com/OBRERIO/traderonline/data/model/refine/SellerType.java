/*
 * Seller-type filter value tagged FilterType.SELLER_TYPE, built from id, name and count, that
 * prints as its name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class SellerType extends FilterValue
{
    public SellerType()
    {
        this("", "", 0);
    }

    public SellerType(String id, String name, int count)
    {
        super(FilterType.SELLER_TYPE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
