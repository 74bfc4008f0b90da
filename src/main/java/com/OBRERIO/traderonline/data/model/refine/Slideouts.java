/*
 * Slideouts filter tagged FilterType.SLIDEOUTS; its Parameters holder turns one slideout count
 * into a minimum equal to it and a maximum of 0, starting from 0.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Slideouts extends FilterValue
{
    static public class Parameters
    {
        private int maxSlideouts;
        private int minSlideouts;
        private int slideouts;

        public Parameters(int slideouts)
        {
            this.slideouts = slideouts;
            this.maxSlideouts = 0;
            this.minSlideouts = slideouts;
        }
    }


    private Parameters parameters;

    public Slideouts()
    {
        super(FilterType.SLIDEOUTS, "", "", 0);

        parameters = new Parameters(0);
    }

    public Parameters getParameters()
    {
        return parameters;
    }

    public int getMinSlideouts()
    {
        // Returns the larger of the raw count and the minimum, so a count of 2 reports 2.
        return Math.max(getParameters().slideouts, getParameters().minSlideouts);
    }

    public int getMaxSlideouts()
    {
        return getParameters().maxSlideouts;
    }
}
