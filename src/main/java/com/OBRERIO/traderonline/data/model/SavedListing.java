/*
 * Represents a listing the user saved, built locally from a VehicleModel or the constructor, or
 * read by Gson as part of a SavedListingsResult with an auth string. A status code tracks local
 * sync state, and isDeleted is true only for STATUS_DELETED_LOCAL. The JSON "id" fills myTraderId,
 * the saved record's own id, which is separate from adId and from the id inside the nested AdInfo.
 */
package com.OBRERIO.traderonline.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SavedListing {

    public void setTitle(String title) {
        this.title = title;
    }

    public static class SavedListingsResult {

        String auth;
        List<SavedListing> result;

        public String getAuth() {
            return auth;
        }
        public List<SavedListing> getResult() {
            return result;
        }
    }

    /**
     * New objects start at 0, which is STATUS_NEW.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_DELETED_LOCAL = 1;
    public static final int STATUS_SYNC = 2;

    String title;
    String subtitle;

    String thumbnail;
    public AdInfo ad;

    public String getAdId() {
        return adId;
    }

    public void setAd_id(String ad_id) {
        this.adId = ad_id;
    }

    /**
     * JSON "id" goes here, not into adId.
     */
    @SerializedName( "id")
    String myTraderId;
    String adId;

    public String getMyTraderId() {
        return myTraderId;
    }

    public void setMyTraderId(String myTraderId) {
        this.myTraderId = myTraderId;
    }

    int price;

    public AdInfo getAdInfo(){
        return ad;
    }

    public static class AdInfo {

        String id;

        public String getAdId() {
            return id;
        }

    }

    int status;
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    /**
     * STATUS_NEW and STATUS_SYNC both return false.
     */
    public boolean isDeleted() {
        return getStatus() == STATUS_DELETED_LOCAL;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    long create_date;
    String classId;
    boolean shouldEmail = false;

    public String getTitle() {
        return title;
    }

    public SavedListing() {
    }

    /**
     * create_date is set to the current epoch milliseconds; classId stays null and status
     * STATUS_NEW.
     */
    public SavedListing(String adId, String title, String subtitle, String thumbnail, int price) {

        this.adId = adId;
        this.title = title;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
        this.price = price;
        this.create_date = System.currentTimeMillis();
    }

    public boolean isShouldEmail() {
        return shouldEmail;
    }

    public void setShouldEmail(boolean shouldEmail) {
        this.shouldEmail = shouldEmail;
    }

    /**
     * Does nothing for a null model. The price cast drops the fraction, so 19999.99 becomes 19999,
     * and values outside the int range clamp to its limits.
     */
    public void initialize(VehicleModel vehicleModel) {

        if (vehicleModel != null) {
            this.adId = String.valueOf(vehicleModel.getId());
            this.title = vehicleModel.getYearMakeModel();
            this.subtitle = vehicleModel.getLocation();
            this.classId = vehicleModel.getClassId();
            this.thumbnail = vehicleModel.getPhotoUrl();
            this.create_date = System.currentTimeMillis();
            this.price = (int)vehicleModel.getPrice();
        }
    }
}
