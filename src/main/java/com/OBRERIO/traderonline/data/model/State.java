package com.OBRERIO.traderonline.data.model;

import java.io.Serializable;

/**
 * A state (name and postal code) for the account form. Serializable because the list travels in
 * an intent.
 */
public class State implements Serializable {

    private String name;

    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
