/*
 * Sleeping-capacity filter tagged FilterType.SLEEPING_CAPACITY whose Parameters holder derives
 * both bounds from one capacity; the only constructor uses 0.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class SleepingCapacity extends FilterValue
{
    static public class Parameters
    {
        private int maxSleepingCapacity;
        private int minSleepingCapacity;
        private int sleepingCapacity;

        /**
         * The capacity becomes the minimum and the maximum stays 0, so Parameters(4) yields min 4,
         * max 0.
         */
        public Parameters(int sleepingCapacity)
        {
            this.sleepingCapacity = sleepingCapacity;
            this.maxSleepingCapacity = 0;
            this.minSleepingCapacity = sleepingCapacity;
        }
    }


    private Parameters parameters;

    public SleepingCapacity()
    {
        super(FilterType.SLEEPING_CAPACITY, "", "", 0);

        parameters = new Parameters(0);
    }

    public Parameters getParameters()
    {
        return parameters;
    }

    public int getMinSleepingCapacity()
    {
        // Larger of raw capacity and stored minimum, which start out equal.
        return Math.max(getParameters().sleepingCapacity, getParameters().minSleepingCapacity);
    }

    public int getMaxSleepingCapacity()
    {
        return getParameters().maxSleepingCapacity;
    }
}
