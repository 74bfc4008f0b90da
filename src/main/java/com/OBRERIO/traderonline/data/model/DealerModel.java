package com.OBRERIO.traderonline.data.model;

/**
 * Read-only view of a dealer, shared by the dealer search results and the locally saved dealers.
 */
public interface DealerModel {

    long getId();

    String getName();

    String getCity();

    String getState();

    String getZip();

    String getPhone();

    String getLogoUrl();

    String getWebsite();

    int getActiveAdCount();

    String getAddress1();

    String getAddress2();

    double getDistance();

    Boolean isHibernate();

    String getTextNumber();

    Boolean hasHideDealerReviews();

    double getLatitude();

    double getLongitude();
}
