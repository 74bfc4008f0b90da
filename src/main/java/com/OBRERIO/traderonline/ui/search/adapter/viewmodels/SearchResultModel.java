/*
 * Carries what is needed to draw one vehicle in the search results: the vehicle, its position, the
 * search query it came from, its span and orientation, and whether to show a create date or the
 * saved state. The constructor is private, so instances come only from the nested Builder, and
 * every field is final. The vehicle and query are given to the Builder up front, and the other
 * values are set through optional chained calls.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewmodels;

import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;

public class SearchResultModel {

    private final VehicleModel vehicleObject;
    private final int position;
    private final VehicleSearchQuery parentSearch;
    /**
     * Set from the builder's rows value, which is 1 when span is never called.
     */
    private final float span;
    private final int orientation;

    private final boolean showCreateDate;
    private final boolean isSaved;

    private SearchResultModel(VehicleModel vehicleObject,
                              int position,
                              VehicleSearchQuery vehicleSearch,
                              float span,
                              int orientation,
                              boolean showCreateDate,
                              boolean isSaved) {
        this.vehicleObject = vehicleObject;
        this.position = position;
        this.parentSearch = vehicleSearch;
        this.span = span;
        this.orientation = orientation;
        this.showCreateDate = showCreateDate;
        this.isSaved = isSaved;
    }

    public VehicleModel getVehicleObject() {
        return vehicleObject;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSaved() {
        return isSaved;
    }


    public float getSpan() {
        return span;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isShowCreateDate() {
        return showCreateDate;
    }

    public VehicleSearchQuery getParentSearch() {
        return parentSearch;
    }

    /**
     * Each setter returns the builder itself so calls can be chained. build can be called more
     * than once, and each call makes a new model from the values set so far.
     */
    public static class Builder {
        private final VehicleModel vehicleObject;
        private final VehicleSearchQuery vehicleSearch;
        /**
         * Position and orientation stay 0 unless their setters are called.
         */
        private int position;
        private float rows = 1;
        private int orientation;

        private boolean showCreateDate = false;
        private boolean isSaved = false;

        public Builder(VehicleModel vehicle,
                       VehicleSearchQuery vehicleSearch) {
            this.vehicleObject = vehicle;
            this.vehicleSearch = vehicleSearch;
        }

        public Builder span(float rows) {
            this.rows = rows;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder isSaved(boolean isSaved) {
            this.isSaved = isSaved;
            return this;
        }

        public Builder showCreateDate(boolean showCreateDate) {
            this.showCreateDate = showCreateDate;
            return this;
        }

        /**
         * rows becomes the model's span, and vehicleSearch becomes parentSearch.
         */
        public SearchResultModel build() {
            return new SearchResultModel(vehicleObject, position, vehicleSearch, rows, orientation, showCreateDate, isSaved);
        }
    }
}
