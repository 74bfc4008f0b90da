package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * The states that have dealers, each with its code and how many dealers it has.
 */
public class DealerStateListResult {

    private List<DealerStateModel> stateData;

    public List<DealerStateModel> getStateData() {
        return stateData;
    }

    public static class DealerStateModel {

        private String name;

        private String code;

        private int total;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getTotal() {
            return total;
        }
    }
}
