package com.OBRERIO.traderonline.data.model;

/**
 * A lead a buyer sent about a listing. createDate is in seconds since the epoch.
 */
public class EmailLead {

    private String id;

    private String name;

    private String message;

    private long createDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public long getCreateDate() {
        return createDate;
    }
}
