/*
 * Holds one keyword and an optional class filter, joined into a single comma-separated string once
 * at construction, and sends both to the autocomplete call on each getData.
 */
package com.OBRERIO.traderonline.data.keywordautocomplete;

import android.text.TextUtils;

import com.OBRERIO.traderonline.data.model.AutocompleteListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

import java.util.List;

/**
 * Suggestions for typed text, optionally limited to some classes (sent comma-separated; left out
 * when there are none).
 */
public class KeywordAutocompleteDataSource {

    private final NebulousApiService apiService;
    private final String keyword;
    private final String classes;

    /**
     * Leaves classes null, exactly as passing a null list would.
     */
    public KeywordAutocompleteDataSource(NebulousApiService apiService, String keyword) {
        this(apiService, keyword, null);
    }

    public KeywordAutocompleteDataSource(NebulousApiService apiService, String keyword, List<String> classes) {
        this.apiService = apiService;
        this.keyword = keyword;
        // A list of "a" and "b" becomes "a,b"; an empty list becomes an empty string rather than
        // null, so it is still passed on.
        this.classes = classes != null ? TextUtils.join(",", classes) : null;
    }

    public Single<AutocompleteListResult> getData() {
        return apiService.getKeywordAutocomplete(keyword, classes);
    }
}
