/*
 * Immutable carrier for one dealer result plus the hints used when displaying it: list position,
 * grid span, orientation, and create-date and saved flags, alongside the query that produced it.
 * Instances come only from the nested Builder, since the constructor is private. The builder takes
 * the dealer and query up front and lets the other values be chained in any order before build.
 * Unset values fall back to a span of 1, position and orientation 0, and both flags false.
 */
package com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels;

import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;

/**
 * Holds a dealer search result together with its display properties.
 */
public class DealerSearchResultModel {

    private final RemoteDealerModel dealerObject;
    private final int position;
    private final DealerSearchQuery parentSearch;
    /**
     * Filled from the builder's rows value, so the same number is called rows there and span here.
     */
    private final float span;
    private final int orientation;
    private final boolean showCreateDate;
    private final boolean isSaved;

    private DealerSearchResultModel(RemoteDealerModel dealerObject, int position, DealerSearchQuery parentSearch, float span, int orientation,
                                    boolean showCreateDate, boolean isSaved) {
        this.dealerObject = dealerObject;
        this.position = position;
        this.parentSearch = parentSearch;
        this.span = span;
        this.orientation = orientation;
        this.showCreateDate = showCreateDate;
        this.isSaved = isSaved;
    }

    public RemoteDealerModel getDealerObject() {
        return dealerObject;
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

    public DealerSearchQuery getParentSearch() {
        return parentSearch;
    }

    public static class Builder {

        private final RemoteDealerModel dealerObject;
        /**
         * Becomes parentSearch in the built model.
         */
        private final DealerSearchQuery dealerSearch;
        /**
         * Used as the span when span is never called.
         */
        private float rows = 1f;
        private int position;
        private int orientation;
        private boolean showCreateDate = false;
        private boolean isSaved = false;

        public Builder(RemoteDealerModel dealerObject, DealerSearchQuery dealerSearch) {
            this.dealerObject = dealerObject;
            this.dealerSearch = dealerSearch;
        }

        /**
         * Stores into rows; the value reaches the model as span.
         */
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

        public DealerSearchResultModel build() {
            // Argument order matters: rows fills the span slot and dealerSearch fills
            // parentSearch, and same-typed int or boolean arguments swapped here would still
            // compile.
            return new DealerSearchResultModel(dealerObject, position, dealerSearch, rows, orientation, showCreateDate, isSaved);
        }
    }
}
