package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * The listing packages on sale, from ad-packages, under the JSON key result.
 */
public class AdPackageListResult {

    private List<AdPackageModel> result;

    public List<AdPackageModel> getResult() {
        return result;
    }
}
