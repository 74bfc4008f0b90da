package com.OBRERIO.traderonline.data.model;

/**
 * Answer to upfit-models. No caller reads it.
 */
public class UpfitModelsResult {
}
