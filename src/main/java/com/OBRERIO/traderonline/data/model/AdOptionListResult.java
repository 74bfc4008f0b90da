package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * The listing options a seller can tick, from ad-options, under the JSON key result.
 */
public class AdOptionListResult {

    private List<AdOptionModel> result;

    public List<AdOptionModel> getResult() {
        return result;
    }
}
