/*
 * Percent-reduction range filter tagged FilterType.PERCENT_REDUCTION with empty id and name and
 * zero count; the constructor stores min and max in a nested Parameters holder, and getName
 * translates the stored range label into a deal tier.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class PercentReduction extends FilterValue
{
    static public class Parameters
    {
        private int maxPercentReduction;
        private int minPercentReduction;

        public Parameters()
        {
            this(0,0);
        }

        public Parameters(int minPercentReduction, int maxPercentReduction)
        {
            this.minPercentReduction = minPercentReduction;
            this.maxPercentReduction = maxPercentReduction;
        }
    }


    private Parameters parameters;

    public PercentReduction()
    {
        this(0,0);
    }

    public PercentReduction(int minPercentReduction, int maxPercentReduction)
    {
        super(FilterType.PERCENT_REDUCTION, "", "", 0);

        parameters = new Parameters(minPercentReduction, maxPercentReduction);
    }

    public int getMinPercentReduction()
    {
        return this.parameters.minPercentReduction;
    }

    public int getMaxPercentReduction()
    {
        return this.parameters.maxPercentReduction;
    }

    // Maps the percent range label to its display name.
    @Override
    public String getName()
    {
        String name = super.getName();
        // Matching is exact and case-sensitive: "3% - 6%" gives "Good Deals", while any label not
        // listed, for example "3% - 6% " with a trailing space, falls to the default and returns
        // "All Deals Below MSRP". A null label makes the switch throw NullPointerException.
        switch(name)
        {
            case "3% And Under":
                return "Okay Deals";

            case "3% - 6%":
                return "Good Deals";

            case "6% - 9%":
                return "Better Deals";

            case "9% And Over":
                return "Great Deals";

            case "All Deals Below MSRP":
            default:
                return "All Deals Below MSRP";

        }
    }
}
