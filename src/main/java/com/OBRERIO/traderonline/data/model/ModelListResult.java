package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * Models of one make from allmodelsbymake, under the JSON key result.
 */
public class ModelListResult {

    private List<ModelModel> result;

    public List<ModelModel> getResult() {
        return result;
    }
}
