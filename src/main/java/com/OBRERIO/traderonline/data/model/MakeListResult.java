package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * Makes from the makes call: every make under result, and the most popular ones under topMakes.
 */
public class MakeListResult {

    private List<MakeModel> result;

    private List<MakeModel> topMakes;

    public List<MakeModel> getResult() {
        return result;
    }

    public List<MakeModel> getTopMakes() {
        return topMakes;
    }
}
