/*
 * A drive-train facet value of a search filter, always tagged DRIVE_TRAIN, whose text form is its
 * display name.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class DriveTrain extends FilterValue
{
    /**
     * Starts with an empty id and name and a count of zero.
     */
    public DriveTrain()
    {
        this("", "", 0);
    }

    public DriveTrain(String id, String name, int count)
    {
        super(FilterType.DRIVE_TRAIN, id, name, count);
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
