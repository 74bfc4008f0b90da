package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * Trims of one model from alltrimsbymodel, under the JSON key result.
 */
public class TrimListResult {

    private List<TrimModel> result;

    public List<TrimModel> getResult() {
        return result;
    }
}
