/*
 * Length range filter tagged FilterType.LENGTH with empty id and name and zero count; its only
 * constructor installs a Parameters holder with both bounds at 0, and nothing in this class
 * changes them afterwards.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class Length extends FilterValue
{
    static public class Parameters
    {
        private int maxLength;
        private int minLength;

        public Parameters()
        {
            this(0,0);
        }

        public Parameters(int minLength, int maxLength)
        {
            this.minLength = minLength;
            this.maxLength = maxLength;
        }
    }

    private Parameters parameters;

    public Length()
    {
        super(FilterType.LENGTH, "", "", 0);

        parameters = new Parameters();
    }

    /**
     * Returns the live holder, not a copy.
     */
    public Parameters getParameters()
    {
        return parameters;
    }

    public int getMinLength()
    {
        return getParameters().minLength;
    }

    public int getMaxLength()
    {
        return getParameters().maxLength;
    }
}
