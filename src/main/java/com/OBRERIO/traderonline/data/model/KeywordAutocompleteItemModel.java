package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * What one autocomplete suggestion stands for. Each part is "display name|id" and stays null when
 * the suggestion does not name it.
 */
public class KeywordAutocompleteItemModel {

    private String make;

    private String model;

    private String trim;

    @SerializedName("class")
    private String clazz;

    private String category;

    public KeywordAutocompleteItemModel() {
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getTrim() {
        return trim;
    }

    public String getClazz() {
        return clazz;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
