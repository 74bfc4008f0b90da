package com.OBRERIO.traderonline.data.model;

import com.OBRERIO.traderonline.data.model.refine.Model;

import java.util.List;

/**
 * The models of one trade-in make.
 */
public class TradeInModelsResponse {

    private List<Model> models;

    public List<Model> getModels() {
        return models;
    }
}
