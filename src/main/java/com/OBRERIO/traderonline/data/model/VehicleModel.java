/*
 * Defines the read-only view of a vehicle listing that other code reads without knowing the
 * implementation; SavedListing.initialize, for example, uses its id, year-make-model, location,
 * class id, photo URL and price. It also fixes the int codes for dealer and private sellers.
 */
package com.OBRERIO.traderonline.data.model;

import java.util.LinkedHashMap;
import java.util.List;

public interface VehicleModel {

    /**
     * Seller type codes, matching the int returned by getSellerType.
     */
    int SELLER_DEALER = 0;
    int SELLER_PRIVATE = 1;

    long getId();

    String getAddress();

    String getLocation();

    double getPrice();

    int getMileage();

    /**
     * Boxed return type, so unlike the int getters it can be null.
     */
    Integer getHours();

    int getYear();

    String getMake();

    String getMakeId();

    String getModel();

    String getTrim();

    String getYearMakeModel();

    String getClassId();

    String getClassName();

    String getPhotoUrl();

    List<Photo> getPhotos();

    String getZip();

    String getCity();

    String getState();

    String getCondition();

    long getDealerId();

    String getDealerName();

    String getDescription();

    String getPhoneNumber();

    String getTextNumber();

    double getLeaseDownPayment();

    double getLeasePrice();

    int getLeaseLength();

    String getDealerLogo();

    double getRebate();

    String getStockNumber();

    boolean isPremium();

    /**
     * Coordinates and distance are boxed Doubles and can be null, unlike getPrice and the lease
     * and rental amounts.
     */
    Double getLongitude();

    Double getLatitude();

    Double getDistance();

    int getSellerType();

    String getAdType();

    long getCreateDate();

    String getAdTier();

    double getPercentReduction();

    String getRentalFlag();

    LinkedHashMap<String, String> getExtraFields();

    List<Video> getAdVideos();

    List<Video> getDealerVideos();

    String getDealerWebsite();

    boolean isRequestBestPrice();

    boolean hasTradertraxxCombinedExperience();

    boolean isMakeAnOffer();

    boolean isMsrp();

    String getMsrp();

    boolean isRequestTradeIn();

    double getRentalPricePerDay();

    double getRentalPricePerWeek();

    double getRentalPricePerMonth();

    List<RemoteVehicleModel.DealDesignation> getDealDesignation();
    boolean isDealDesignation();
    boolean hasVideoChatRequest();

    String getTagLine();
    String getTagIcon();
    String getPriceDisclaimer();

    String getCabType();
    String getCategoryName();
    String getFloorPlanMediaId();
    boolean hasHideDealerReviews();
    boolean isHibernate();
    List<String> getOptions();
    List<Feature> getFeatures();
    String getAdUrl();

}
