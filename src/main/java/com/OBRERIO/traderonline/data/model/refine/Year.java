/*
 * Year range filter tagged FilterType.YEAR with empty id and name and zero count, keeping its
 * bounds in a nested Parameters holder read by two getters.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Year extends FilterValue
{
    static public class Parameters
    {
        private int maxYear;
        private int minYear;

        public Parameters()
        {
            this(0,0);
        }

        public Parameters(int minYear, int maxYear)
        {
            this.maxYear = maxYear;
            this.minYear = minYear;
        }
    }


    private Parameters parameters;

    public Year()
    {
        this(0,0);
    }

    /**
     * Takes the maximum first, unlike Parameters, which takes the minimum first; Year(2020, 2015)
     * stores max 2020 and min 2015.
     */
    public Year(int maxYear, int minYear)
    {
        super(FilterType.YEAR, "", "", 0);

        parameters = new Parameters(minYear, maxYear);
    }

    public int getMaxYear()
    {
        return this.parameters.maxYear;
    }

    public int getMinYear()
    {
        return this.parameters.minYear;
    }
}
