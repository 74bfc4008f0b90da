/*
 * Hours range filter tagged FilterType.HOURS, with empty id and name and zero count; the
 * constructor stores the min and max in a nested Parameters holder and the two getters read them
 * back, zero being the default for both.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Hours extends FilterValue
{
    static public class Parameters
    {
        private int maxHours;
        private int minHours;

        public Parameters()
        {
            this(0,0);
        }

        public Parameters(int minHours, int maxHours)
        {
            this.maxHours = maxHours;
            this.minHours = minHours;
        }
    }


    private Parameters parameters;

    public Hours()
    {
        this(0,0);
    }

    public Hours(int minHours, int maxHours)
    {
        super(FilterType.HOURS, "", "", 0);

        parameters = new Parameters(minHours, maxHours);
    }

    public int getMaxHours()
    {
        return this.parameters.maxHours;
    }

    public int getMinHours()
    {
        return this.parameters.minHours;
    }
}
