package com.OBRERIO.traderonline.data.model;

/**
 * Paging block of a search answer: how many results match in all, and the offset of this page.
 */
public class Pagination {

    private int total;

    private int offset;

    public int getTotal() {
        return total;
    }

    public int getOffset() {
        return offset;
    }
}
