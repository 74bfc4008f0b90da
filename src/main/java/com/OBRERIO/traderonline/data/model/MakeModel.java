package com.OBRERIO.traderonline.data.model;

/**
 * A make as the makes and paa-values calls send it, and as a saved search's terms carry it.
 * allCaps stays null when the server leaves it out.
 */
public class MakeModel {

    private String id;

    private String name;

    private Boolean allCaps;

    public MakeModel() {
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

    public Boolean isAllCaps() {
        return allCaps;
    }
}
