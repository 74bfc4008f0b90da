/*
 * Gross-vehicle-weight range filter tagged FilterType.GROSS_VEHICLE_WEIGHT, with empty id and name
 * and zero count; the constructor wraps the min and max in a nested Parameters holder that the
 * getters read and toString formats.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class GrossVehicleWeight extends FilterValue
{
    static public class Parameters
    {
        private int maxGrossVehicleWeight;
        private int minGrossVehicleWeight;

        public Parameters()
        {
            this(0,0);
        }

        public Parameters(int minGrossVehicleWeight, int maxGrossVehicleWeight)
        {
            this.maxGrossVehicleWeight = maxGrossVehicleWeight;
            this.minGrossVehicleWeight = minGrossVehicleWeight;
        }
    }


    private Parameters parameters;

    public GrossVehicleWeight()
    {
        this(0,0);
    }

    /**
     * Arguments go minimum first; the default constructor passes (0, 0).
     */
    public GrossVehicleWeight(int minGrossVehicleWeight, int maxGrossVehicleWeight)
    {
        super(FilterType.GROSS_VEHICLE_WEIGHT, "", "", 0);

        parameters = new Parameters(minGrossVehicleWeight, maxGrossVehicleWeight);
    }

    public int getMaxGrossVehicleWeight()
    {
        return this.parameters.maxGrossVehicleWeight;
    }

    public int getMinGrossVehicleWeight()
    {
        return this.parameters.minGrossVehicleWeight;
    }

    @Override
    public String toString()
    {
        // A zero bound prints as "Any", others as the number followed by "cc", so (0, 26000) gives
        // "Any - 26000cc".
        String max = 0 == parameters.maxGrossVehicleWeight ? "Any" : parameters.maxGrossVehicleWeight + "cc";
        String min = 0 == parameters.minGrossVehicleWeight ? "Any" : parameters.minGrossVehicleWeight + "cc";

        return String.format("%s - %s", min, max);
    }
}
