/*
 * A transmission-speed facet value of a search filter, always tagged TRANSMISSION_SPEED, whose
 * text form is its display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class TransmissionSpeed extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero, matching no listings.
     */
    public TransmissionSpeed()
    {
        this("", "", 0);
    }

    public TransmissionSpeed(String id, String name, int count)
    {
        super(FilterType.TRANSMISSION_SPEED, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
