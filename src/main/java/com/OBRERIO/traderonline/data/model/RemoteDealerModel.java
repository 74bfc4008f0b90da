/*
 * Holds a dealer's address, location, contact and listing data. It is filled by Gson, copied from
 * another DealerModel, or rebuilt from a Parcel to pass between Android components. writeToParcel
 * and the Parcel constructor must keep the same field order and types. The phones list and
 * adClassCount are not written, so a parceled copy keeps only the resolved phone string and the
 * stored activeAdCount field. getPhone prefers the flat phone field over the phones list, and
 * getActiveAdCount recomputes the count from adClassCount when that array is set.
 */
package com.OBRERIO.traderonline.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.util.ResUtil;
import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class RemoteDealerModel implements DealerModel, Parcelable {

    /**
     * Order here must match RemoteDealerModel(Parcel) exactly, with each boolean written as one
     * byte, 1 for true. The phone goes through getPhone() so the fallback from the phones list is
     * kept.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(zip);
        dest.writeLong(id);
        dest.writeDouble(distance);
        dest.writeString(logoUrl);
        dest.writeString(name);
        dest.writeString(getPhone());
        dest.writeString(state);
        dest.writeString(website);
        dest.writeInt(activeAdCount);
        dest.writeByte((byte) (isHibernate ? 1 : 0));
        dest.writeByte((byte) (hasHideDealerReviews ? 1 : 0));
    }

    /**
     * Entry of the phones list: getTextNumber matches type against "twilioGateway", and both phone
     * getters return number.
     */
    public static class Phone {

        private String type;
        private String number;

    }

    private String address1 = "";
    private String address2 = "";
    private List<Phone> phones;
    private String city = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Filled from the JSON key "id".
     */
    @SerializedName( "id")
    @PrimaryKey
    private long id = 0;
    private double distance = 0.0;
    private String logoUrl = "";
    private String name = "";
    private String phone = "";
    /**
     * Filled from the JSON key "stateCode", not "state".
     */
    @SerializedName( "stateCode")
    private String state = "";
    private String website = "";
    private String zip = "";
    private int activeAdCount;
    private boolean isHibernate = false;
    private boolean hasHideDealerReviews = false;
    /**
     * Entries of the form "classKey|count", summed by getActiveAdCount.
     */
    private String adClassCount[] ;

    /**
     * Reads back in the same order writeToParcel writes; phones and adClassCount stay null.
     */
    public RemoteDealerModel(Parcel in) {

        latitude = in.readDouble();
        longitude = in.readDouble();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        zip = in.readString();
        id = in.readLong();
        distance = in.readDouble();
        logoUrl = in.readString();
        name = in.readString();
        phone = in.readString();
        state = in.readString();
        website = in.readString();
        activeAdCount = in.readInt();
        isHibernate = in.readByte() != 0;
        hasHideDealerReviews = in.readByte() != 0;
    }

    public RemoteDealerModel() {}

    /**
     * Copies through the DealerModel getters only, so phones and adClassCount stay null and
     * getTextNumber returns null on the copy.
     */
    public RemoteDealerModel(DealerModel dealerModel) {
        latitude = dealerModel.getLatitude();
        longitude = dealerModel.getLongitude();
        address1 = dealerModel.getAddress1();
        address2 = dealerModel.getAddress2();
        city = dealerModel.getCity();
        zip = dealerModel.getZip();
        id = dealerModel.getId();
        distance = dealerModel.getDistance();
        logoUrl = dealerModel.getLogoUrl();
        name = dealerModel.getName();
        phone = dealerModel.getPhone();
        state = dealerModel.getState();
        website = dealerModel.getWebsite();
        activeAdCount = dealerModel.getActiveAdCount();
        isHibernate = dealerModel.isHibernate();
        hasHideDealerReviews = dealerModel.hasHideDealerReviews();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RemoteDealerModel> CREATOR = new Creator<RemoteDealerModel>() {
        @Override
        public RemoteDealerModel createFromParcel(Parcel in) {
            return new RemoteDealerModel(in);
        }

        @Override
        public RemoteDealerModel[] newArray(int size) {
            return new RemoteDealerModel[size];
        }
    };

    /**
     * A non-empty phone field wins; otherwise the first entry of phones; otherwise "".
     */
    @Override
    public String getPhone() {

        if (phone.length() > 0)
            return phone;

        if (phones != null && phones.size() > 0)
            return phones.get(0).number;

        return "";
    }

    /**
     * Returns the number of the first phone whose type is "twilioGateway", or null when there is
     * no list or no match.
     */
    @Override
    public String getTextNumber() {

        if (phones != null) {
            for (RemoteDealerModel.Phone phone : phones) {
                if (phone.type.equals("twilioGateway")){
                    return phone.number;
                }
            }
        }
        return null;
    }

    @Override
    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    @Override
    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    @Override
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public Boolean isHibernate() {
        return isHibernate;
    }

    @Override
    public Boolean hasHideDealerReviews() {
        return hasHideDealerReviews;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getWebsite() {
        return website;
    }

    /**
     * Each R.array.realmClasses entry is split on "|" and its second part kept as a known class
     * key. Each adClassCount entry "key|n" then adds n when key is known. Example: realmClasses
     * ["name|k1"] with adClassCount ["k1|4","k2|2"] gives 4. Entries must contain "|" and a
     * numeric count, or split/parseInt throw. The sum overwrites activeAdCount.
     */
    @Override
    public int getActiveAdCount() {
        if(adClassCount != null){
            String[] keys = ResUtil.getInstance().getStringArray(R.array.realmClasses);
            List<String> array = new ArrayList();
            for( String next : keys ){
                String[] temp = next.split("\\|");
                array.add(temp[1]);
            }
            int sum = 0;
            for( String next : adClassCount ){
                String[] temp = next.split("\\|");
                if( array.contains(temp[0]) ){
                    sum = sum + Integer.parseInt(temp[1]);
                }
            }
            activeAdCount = sum;
        }
        return activeAdCount;
    }
    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
