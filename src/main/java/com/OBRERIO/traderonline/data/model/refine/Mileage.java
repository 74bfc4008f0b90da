/*
 * Mileage range filter tagged FilterType.MILEAGE with empty id and name and zero count; the
 * constructor takes the minimum then the maximum, keeps them in a nested Parameters holder, and
 * the two getters return them unchanged.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Mileage extends FilterValue
{
    static public class Parameters
    {
        private int maxMileage;
        private int minMileage;

        public Parameters()
        {
            this(0,0);
        }

        public Parameters(int minMileage, int maxMileage)
        {
            this.maxMileage = maxMileage;
            this.minMileage = minMileage;
        }
    }


    private Parameters parameters;

    /**
     * Both bounds default to 0.
     */
    public Mileage()
    {
        this(0,0);
    }

    public Mileage(int minMileage, int maxMileage)
    {
        super(FilterType.MILEAGE, "", "", 0);

        parameters = new Parameters(minMileage, maxMileage);
    }

    public int getMaxMileage()
    {
        return this.parameters.maxMileage;
    }

    public int getMinMileage()
    {
        return this.parameters.minMileage;
    }
}
