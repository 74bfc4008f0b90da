/*
 * Realm-stored copy of a dealer that also serves as a DealerModel, so saved dealers can be handed
 * back to any code that reads dealers. The copy constructor snapshots any DealerModel field by
 * field. The id field is the primary key, so saving the same dealer twice replaces one row rather
 * than adding another. Getters return the stored values, except the text number, which is not
 * kept.
 */
package com.OBRERIO.traderonline.data.saveddealers.local;

import com.OBRERIO.traderonline.data.model.DealerModel;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LocalSavedDealerModel extends RealmObject implements DealerModel {

    /**
     * Primary key for Realm lookups and upserts. The data source's queries filter on the field
     * name "id", so renaming this field would break them.
     */
    @SerializedName("id") @PrimaryKey private long id;
    private double distance;
    private String logoUrl;
    private String name;
    private String city;
    private String state;
    private String zip;
    private String address1;
    private String address2;
    private double latitude;
    private double longitude;
    private String website;
    private String phone;
    private int activeAdCount;
    private boolean isHibernate;
    private boolean hasHideDealerReviews;

    /**
     * Realm needs a public no-argument constructor. This one also sets every string to empty, so a
     * freshly built object never exposes null text.
     */
    public LocalSavedDealerModel() {
        this.id = 0;
        this.distance = 0;
        this.logoUrl = "";
        this.name = "";
        this.city = "";
        this.state = "";
        this.zip = "";
        this.address1 = "";
        this.address2 = "";
        this.latitude = 0;
        this.longitude = 0;
        this.website = "";
        this.activeAdCount = 0;
        this.phone = "";
        this.isHibernate = false;
        this.hasHideDealerReviews = false;
    }

    @SuppressWarnings("ConstantConditions")
    public LocalSavedDealerModel(DealerModel dealer) {
        // Runs the defaults first, then overwrites every field from the source. A null returned by
        // a source getter therefore replaces the empty default with null.
        this();

        this.id = dealer.getId();
        this.distance = dealer.getDistance();
        this.logoUrl = dealer.getLogoUrl();
        this.name = dealer.getName();
        this.city = dealer.getCity();
        this.state = dealer.getState();
        this.zip = dealer.getZip();
        this.address1 = dealer.getAddress1();
        this.address2 = dealer.getAddress2();
        this.website = dealer.getWebsite();
        this.activeAdCount = dealer.getActiveAdCount();
        this.phone = dealer.getPhone();
        this.latitude = dealer.getLatitude();
        this.longitude = dealer.getLongitude();
        this.isHibernate = dealer.isHibernate();
        this.hasHideDealerReviews = dealer.hasHideDealerReviews();
    }

    @Override public long getId() {
        return id;
    }

    @Override public String getName() {
        return name;
    }

    @Override public String getCity() {
        return city;
    }

    @Override public String getState() {
        return state;
    }

    @Override public String getZip() {
        return zip;
    }

    @Override public String getPhone() {
        return phone;
    }

    @Override public String getLogoUrl() {
        return logoUrl;
    }

    @Override public String getWebsite() {
        return website;
    }

    @Override public int getActiveAdCount() {
        return activeAdCount;
    }

    @Override public String getAddress1() {
        return address1;
    }

    @Override public String getAddress2() {
        return address2;
    }

    @Override public double getDistance() {
        return distance;
    }

    /**
     * Boxes the stored primitive, so this never returns null even though the Boolean return type
     * would allow it.
     */
    @Override public Boolean isHibernate() {
        return isHibernate;
    }

    /**
     * No field holds a text number, so saved dealers always report null here, even if the source
     * dealer had one.
     */
    @Override public String getTextNumber() {
        return null;
    }

    @Override public Boolean hasHideDealerReviews() {
        return hasHideDealerReviews;
    }

    @Override public double getLatitude() {
        return latitude;
    }

    @Override public double getLongitude() {
        return longitude;
    }
}
