package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * Categories from browse-type or allcategoriesbyclass, under the JSON key result.
 */
public class CategoryListResult {

    private List<CategoryModel> result;

    public List<CategoryModel> getResult() {
        return result;
    }
}
