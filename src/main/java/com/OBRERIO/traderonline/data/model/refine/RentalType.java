/*
 * Rental-type filter tagged FilterType.RENTAL_TYPE with empty id and name and zero count; the
 * rental type string is held in a nested Parameters holder and read back by getRentalType,
 * defaulting to empty.
 */
package com.OBRERIO.traderonline.data.model.refine;

import com.OBRERIO.traderonline.data.model.FilterValue;

public class RentalType extends FilterValue {
    static public class Parameters {
        private String rentalType;

        public Parameters() {
            this("");
        }

        public Parameters(String rentalType) {
            this.rentalType = rentalType;
        }
    }

    private Parameters parameters;

    public RentalType() {
        this("");
    }

    public RentalType(String rentalType) {
        super(FilterType.RENTAL_TYPE, "", "", 0);

        parameters = new Parameters(rentalType);
    }

    public String getRentalType() {
        return parameters.rentalType;
    }
}
