package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * The listing's photos after an add, delete or reorder, under the JSON key result.
 */
public class PhotoResult {

    private List<Photo> result;

    public List<Photo> getResult() {
        return result;
    }
}
