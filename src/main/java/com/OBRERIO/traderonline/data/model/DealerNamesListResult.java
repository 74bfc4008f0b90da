package com.OBRERIO.traderonline.data.model;

import java.util.HashMap;

/**
 * Every dealer's name, mapped to its dealer id.
 */
public class DealerNamesListResult {

    private HashMap<String, String> dealerNames;

    public HashMap<String, String> getDealerNames() {
        return dealerNames;
    }
}
