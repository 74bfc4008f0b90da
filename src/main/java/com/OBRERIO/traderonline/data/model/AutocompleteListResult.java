package com.OBRERIO.traderonline.data.model;

import java.util.LinkedHashMap;

/**
 * Autocomplete suggestions in the server's order, each suggestion text mapped to what it stands
 * for.
 */
public class AutocompleteListResult {

    private LinkedHashMap<String, KeywordAutocompleteItemModel> result;

    public LinkedHashMap<String, KeywordAutocompleteItemModel> getSearchableList() {
        return result;
    }
}
