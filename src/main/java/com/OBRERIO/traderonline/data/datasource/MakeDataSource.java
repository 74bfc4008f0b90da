/*
 * Fetches vehicle make lists from the API service, choosing between the unfiltered call and class-
 * or category-filtered calls depending on which filters are present.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.MakeListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

import java.util.List;

public class MakeDataSource {

    private final NebulousApiService apiService;

    public MakeDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    public Single<MakeListResult> getData() {
        return apiService.getMakes();
    }

    /**
     * A null class id falls back to all makes.
     */
    public Single<MakeListResult> getMakesByClass(String classId) {
        if (classId != null) {
            return apiService.getMakesByClassId(classId);
        }
        return apiService.getMakes();
    }

    public Single<MakeListResult> getMakesByClass(List<String> classId) {
        if (classId != null) {
            return apiService.getMakesByClasses(classId);
        }
        return apiService.getMakes();
    }

    /**
     * Only the class list picks the endpoint: with null classes the filter is category alone, and
     * the category id is passed unchanged either way.
     */
    public Single<MakeListResult> getMakesByCategory(List<String> classId, String categoryId) {

        if(classId != null) {
            return apiService.getMakesByClassAndCategory(classId, categoryId);
        }
        return apiService.getMakesByCategory(categoryId);
    }
}
