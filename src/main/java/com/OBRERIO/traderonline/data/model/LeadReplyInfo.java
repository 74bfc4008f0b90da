package com.OBRERIO.traderonline.data.model;

/**
 * One message of a lead thread: who sent it to whom, its subject and text. createDate is in
 * seconds since the epoch.
 */
public class LeadReplyInfo {

    private String from;

    private String to;

    private String subject;

    private String message;

    private long createDate;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public long getCreateDate() {
        return createDate;
    }
}
