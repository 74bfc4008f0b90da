/*
 * Engine-size range filter tagged FilterType.ENGINE_SIZE with empty id and name and zero count;
 * the bounds live in a nested Parameters holder created by the constructor, read through the two
 * getters, and rendered by toString.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class EngineSize extends FilterValue
{
    static public class Parameters
    {
        private int maxEngineSize;
        private int minEngineSize;

        public Parameters()
        {
            this(0,0);
        }

        public Parameters(int minEngineSize, int maxEngineSize)
        {
            this.maxEngineSize = maxEngineSize;
            this.minEngineSize = minEngineSize;
        }
    }


    private Parameters parameters;

    public EngineSize()
    {
        this(0,0);
    }

    /**
     * Arguments go minimum first; the default constructor passes (0, 0).
     */
    public EngineSize(int minEngineSize, int maxEngineSize)
    {
        super(FilterType.ENGINE_SIZE, "", "", 0);

        parameters = new Parameters(minEngineSize, maxEngineSize);
    }

    public int getMaxEngineSize()
    {
        return this.parameters.maxEngineSize;
    }

    public int getMinEngineSize()
    {
        return this.parameters.minEngineSize;
    }

    @Override
    public String toString()
    {
        // Each zero bound prints as "Any" and any other gets a "cc" suffix, so (1000, 0) gives
        // "1000cc - Any" and (0, 0) gives "Any - Any".
        String maxEngineSize = 0 == parameters.maxEngineSize ? "Any" : parameters.maxEngineSize + "cc";
        String minEngineSize = 0 == parameters.minEngineSize ? "Any" : parameters.minEngineSize + "cc";

        return String.format("%s - %s", minEngineSize, maxEngineSize);
    }
}
