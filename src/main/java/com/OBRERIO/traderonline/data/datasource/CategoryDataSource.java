/*
 * Fetches category lists from the API service as RxJava Singles: all categories, those for one
 * class, or those for a list of classes.
 */
package com.OBRERIO.traderonline.data.datasource;

import com.OBRERIO.traderonline.data.model.CategoryListResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;

import io.reactivex.Single;

import java.util.List;

public class CategoryDataSource {

    private final NebulousApiService apiService;

    public CategoryDataSource(NebulousApiService apiService) {
        this.apiService = apiService;
    }

    public Single<CategoryListResult> getData() {
        return apiService.getCategories();
    }

    public Single<CategoryListResult> getData(String classId) {
        return apiService.getCategoriesByClass(classId);
    }

    /**
     * A null list falls back to every category, but an empty list is still sent to the
     * class-filtered call.
     */
    public Single<CategoryListResult> getData(List<String> classes) {
        if (classes != null) {
            return apiService.getCategoriesByClasses(classes);
        }
        return apiService.getCategories();
    }
}
