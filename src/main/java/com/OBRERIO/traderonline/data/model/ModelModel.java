package com.OBRERIO.traderonline.data.model;

/**
 * A model (id and name), as its list call sends it and as a saved search's terms carry it.
 */
public class ModelModel {

    private String id;

    private String name;

    public ModelModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
