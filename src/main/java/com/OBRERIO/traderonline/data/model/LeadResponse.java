package com.OBRERIO.traderonline.data.model;

/**
 * Answer to a lead POST. Only the status of its Response wrapper is read.
 */
public class LeadResponse {
}
