package com.OBRERIO.traderonline.data.model;

/**
 * A listing option a seller can tick. The id is numeric text.
 */
public class AdOptionModel {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
