package com.OBRERIO.traderonline.data.model;

import java.util.List;

/**
 * The leads sent about one listing, from GET leads, under the JSON key result.
 */
public class EmailLeadsResult {

    private List<EmailLead> result;

    public List<EmailLead> getResult() {
        return result;
    }
}
