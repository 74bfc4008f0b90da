package com.OBRERIO.traderonline.data.model.search;

import java.util.List;

/**
 * The account's saved searches, from GET customer-ad-searches, under the JSON key result.
 */
public class SavedSearchResponse {

    private List<SavedSearch> result;

    public List<SavedSearch> getResult() {
        return result;
    }
}
