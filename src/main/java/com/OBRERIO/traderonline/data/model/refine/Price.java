/*
 * Price range filter tagged FilterType.PRICE with empty id and name and zero count; the
 * constructor takes the minimum then the maximum, wraps them in a nested Parameters holder, and
 * the getters hand them back as given.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Price extends FilterValue
{
    static public class Parameters
    {
        private int maxPrice;
        private int minPrice;

        public Parameters()
        {
            this(0,0);
        }

        public Parameters(int minPrice, int maxPrice)
        {
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
        }
    }


    private Parameters parameters;

    /**
     * Both bounds default to 0.
     */
    public Price()
    {
        this(0,0);
    }

    public Price(int minPrice, int maxPrice)
    {
        super(FilterType.PRICE, "", "", 0);

        parameters = new Parameters(minPrice, maxPrice);
    }


    public int getMinPrice()
    {
        return this.parameters.minPrice;
    }

    public int getMaxPrice()
    {
        return this.parameters.maxPrice;
    }
}
