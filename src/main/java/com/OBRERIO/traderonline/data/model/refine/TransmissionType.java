/*
 * A transmission-type facet value of a search filter, always tagged TRANSMISSION_TYPE, whose text
 * form is its display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class TransmissionType extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero, matching no listings.
     */
    public TransmissionType()
    {
        this("", "", 0);
    }

    public TransmissionType(String id, String name, int count)
    {
        super(FilterType.TRANSMISSION_TYPE, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
