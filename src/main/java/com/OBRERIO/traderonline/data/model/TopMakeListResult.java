package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * The makes to browse by, from browse-make, under the JSON key result.
 */
public class TopMakeListResult {

    private List<TopMake> result;

    public List<TopMake> getResult() {
        return result;
    }
}
