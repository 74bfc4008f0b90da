/*
 * Persists a flat snapshot of any VehicleModel as a Realm object keyed by the listing id, and
 * serves it back through the same VehicleModel interface. The copy constructor reads scalar and
 * string values from the source one by one. The getters return the stored values. The interface's
 * list, map, coordinate and several flag members are not stored, so they come back as null or
 * false no matter what the source held. Callers that read a restored object must therefore treat
 * those members as absent.
 */
package com.OBRERIO.traderonline.data.recents;

import androidx.annotation.Nullable;

import com.OBRERIO.traderonline.data.model.Feature;
import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.Video;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Being a RealmObject, every field here becomes a stored column. Only types Realm can hold
 * directly are kept, which is why lists such as photos or features have no backing field.
 */
public class RecentVehicleModel extends RealmObject implements VehicleModel {

    /**
     * Copied from the source's hasTradertraxxCombinedExperience() and returned unchanged by the
     * getter of the same name.
     */
    private boolean hasTradertraxxCombinedExperience;

    /**
     * The listing id is the Realm primary key, so at most one stored row exists per listing.
     * Storing a second snapshot with the same id either replaces or conflicts with the first,
     * depending on the Realm insert call used.
     */
    @PrimaryKey
    private long id;
    private int year;
    private int mileage;
    private int leaseLength;
    /**
     * Boxed so that a source with no known distance keeps null instead of becoming 0.0.
     */
    @Nullable
    private Double distance;
    @Nullable
    private String condition;
    @Nullable
    private String dealerWebsite;
    @Nullable
    private String dealerLogo;
    @Nullable
    private String classId;
    @Nullable
    private String className;
    @Nullable
    private String trim;
    @Nullable
    private String photoUrl;
    @Nullable
    private String model;
    @Nullable
    private String make;
    @Nullable
    private String categoryName;
    @Nullable
    private String cabType;
    /**
     * Boxed for the same reason as distance: a missing hours value stays null rather than reading
     * as zero.
     */
    @Nullable
    private Integer hours;
    private boolean isPremium;
    /**
     * Filled from the source's getCreateDate() and handed back by getCreateDate(), so the name
     * differs only inside this class.
     */
    private long createdAt;
    @Nullable
    private String adUrl;
    @Nullable
    private String adType;
    /**
     * A primitive, so an unset dealer id is stored as 0L. getSellerType depends on that value.
     */
    private long dealerId;
    @Nullable
    private String phone;
    private boolean isRequestTradeIn;
    @Nullable
    private String dealerName;
    private String city;
    private String state;
    private String dealerAddress;
    private String zip;
    @Nullable
    private String msrp;
    @Nullable
    private String description;
    @Nullable
    private String location;
    private boolean isMsrp;
    @Nullable
    private String priceDisclaimer;
    @Nullable
    private String tagLine;
    @Nullable
    private String tagIcon;
    private double price;
    private double leasePrice;
    private double leaseDownPayment;
    private String rentalFlag;
    private double rentalPricePerDay;
    private double rentalPricePerWeek;
    private double rentalPricePerMonth;
    private double percentReduction;
    private double rebate;

    /**
     * Realm instantiates objects through a public no-argument constructor when it reads rows back,
     * so this must stay even though it sets nothing.
     */
    public RecentVehicleModel() {
    }

    /**
     * Takes a snapshot at the moment of the call. Later changes to the source are not seen, and
     * the copy only gets as deep as each getter's return value. A field added to the class but not
     * assigned here stays at its Java default (0, false or null) in every stored row.
     */
    public RecentVehicleModel(VehicleModel vehicleModel) {
        this.id = vehicleModel.getId();
        this.photoUrl = vehicleModel.getPhotoUrl();
        this.className = vehicleModel.getClassName();
        this.categoryName = vehicleModel.getCategoryName();
        this.make = vehicleModel.getMake();
        this.model = vehicleModel.getModel();
        this.trim = vehicleModel.getTrim();
        this.classId = vehicleModel.getClassId();
        this.year = vehicleModel.getYear();
        this.city = vehicleModel.getCity();
        this.state = vehicleModel.getState();
        this.zip = vehicleModel.getZip();
        this.distance = vehicleModel.getDistance();
        this.description = vehicleModel.getDescription();
        this.location = vehicleModel.getLocation();
        this.price = vehicleModel.getPrice();
        this.leasePrice = vehicleModel.getLeasePrice();
        this.leaseDownPayment = vehicleModel.getLeaseDownPayment();
        this.leaseLength = vehicleModel.getLeaseLength();
        this.rentalFlag = vehicleModel.getRentalFlag();
        this.rentalPricePerDay = vehicleModel.getRentalPricePerDay();
        this.rentalPricePerWeek = vehicleModel.getRentalPricePerWeek();
        this.rentalPricePerMonth = vehicleModel.getRentalPricePerMonth();
        this.msrp = vehicleModel.getMsrp();
        this.percentReduction = vehicleModel.getPercentReduction();
        this.rebate = vehicleModel.getRebate();
        this.hasTradertraxxCombinedExperience = vehicleModel.hasTradertraxxCombinedExperience();
        this.mileage = vehicleModel.getMileage();
        this.hours = vehicleModel.getHours();
        this.cabType = vehicleModel.getCabType();
        this.isPremium = vehicleModel.isPremium();
        this.createdAt = vehicleModel.getCreateDate();
        this.adUrl = vehicleModel.getAdUrl();
        this.adType = vehicleModel.getAdType();
        this.dealerId = vehicleModel.getDealerId();
        this.phone = vehicleModel.getPhoneNumber();
        this.isRequestTradeIn = vehicleModel.isRequestTradeIn();
        this.dealerName = vehicleModel.getDealerName();
        // The source's getAddress() value is kept as dealerAddress and returned again by
        // getAddress() further down.
        this.dealerAddress = vehicleModel.getAddress();
        this.dealerLogo = vehicleModel.getDealerLogo();
        this.dealerWebsite = vehicleModel.getDealerWebsite();
        this.isMsrp = vehicleModel.isMsrp();
        this.priceDisclaimer = vehicleModel.getPriceDisclaimer();
        this.tagLine = vehicleModel.getTagLine();
        this.tagIcon = vehicleModel.getTagIcon();
        this.condition = vehicleModel.getCondition();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean isPremium() {
        return isPremium;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Nullable
    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Options, videos, features and photos have no stored column, so each of these list getters
     * returns null rather than an empty list. Code that iterates the result must check for null
     * first.
     */
    @Override
    public List<String> getOptions() {
        return null;
    }

    @Override
    public List<Video> getAdVideos() {
        return null;
    }

    @Override
    public List<Video> getDealerVideos() {
        return null;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public double getLeasePrice() {
        return leasePrice;
    }

    @Override
    public double getLeaseDownPayment() {
        return leaseDownPayment;
    }

    @Override
    public int getLeaseLength() {
        return leaseLength;
    }

    @Override
    public String getRentalFlag() {
        return rentalFlag;
    }

    @Override
    public double getRentalPricePerDay() {
        return rentalPricePerDay;
    }

    @Override
    public double getRentalPricePerWeek() {
        return rentalPricePerWeek;
    }

    @Override
    public double getRentalPricePerMonth() {
        return rentalPricePerMonth;
    }

    @Override
    public String getMsrp() {
        return msrp;
    }

    @Override
    public double getPercentReduction() {
        return percentReduction;
    }

    @Override
    public double getRebate() {
        return rebate;
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    /**
     * Only the phone number is copied from the source. The text number is not, so this is always
     * null even when the source had one.
     */
    @Override
    public String getTextNumber() {
        return null;
    }

    @Override
    public int getMileage() {
        return mileage;
    }

    @Override
    public Integer getHours() {
        return hours;
    }

    @Nullable
    @Override
    public String getCabType() {
        return cabType;
    }

    /**
     * The year is printed only when positive, so an unknown year of 0 is dropped instead of
     * showing as "0". For example, year 2019, make Ford and model F-150 give "2019 Ford F-150",
     * while year 0 gives "Ford F-150". Locale.US keeps the digits ASCII on any device locale. A
     * null make or model is formatted as the text "null".
     */
    @Override
    public String getYearMakeModel() {
        if (year > 0) {
            return String.format(Locale.US, "%d %s %s", year, make, model);
        } else {
            return String.format(Locale.US, "%s %s", make, model);
        }
    }

    @Nullable
    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public Double getDistance() {
        return distance;
    }

    /**
     * Coordinates are not persisted, so both latitude and longitude are always null. Map features
     * must fall back to the stored location or distance.
     */
    @Nullable
    @Override
    public Double getLatitude() {
        return null;
    }

    @Nullable
    @Override
    public Double getLongitude() {
        return null;
    }

    @Override
    public String getAdUrl() {
        return adUrl;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public String getAdTier() {
        return null;
    }

    @Override
    public long getCreateDate() {
        return createdAt;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getMake() {
        return make;
    }

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getDealerLogo() {
        return dealerLogo;
    }

    @Override
    public String getDealerWebsite() {
        return dealerWebsite;
    }

    @Override
    public List<Feature> getFeatures() {
        return null;
    }

    @Override
    public List<Photo> getPhotos() {
        return null;
    }

    /**
     * Deal designations are not stored. This getter returns null and isDealDesignation() reports
     * false to match, so the two never disagree.
     */
    @Override
    public List<RemoteVehicleModel.DealDesignation> getDealDesignation() {
        return null;
    }

    @Override
    public boolean isDealDesignation() {
        return false;
    }

    @Override
    public String getTrim() {
        return trim;
    }

    /**
     * Extra fields are a map with no Realm column here, so they are always null after a round
     * trip.
     */
    @Override
    public LinkedHashMap<String, String> getExtraFields() {
        return null;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Nullable
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Because dealerId is a primitive copied from getDealerId(), a source that returns 0 for a
     * real dealer would also be treated as seller type 1.
     */
    @Override
    public int getSellerType() {
        // a listing without a dealer id has seller type 1, otherwise 0
        return dealerId == 0L ? 1 : 0;
    }

    @Nullable
    @Override
    public String getCondition() {
        return condition;
    }

    @Override
    public long getDealerId() {
        return dealerId;
    }

    @Override
    public String getFloorPlanMediaId() {
        return null;
    }

    @Override
    public String getStockNumber() {
        return null;
    }

    @Override
    public String getDealerName() {
        return dealerName;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getZip() {
        return zip;
    }

    @Override
    public boolean isRequestTradeIn() {
        return isRequestTradeIn;
    }

    /**
     * The make-an-offer, best-price, video-chat, hide-reviews and hibernate flags are not copied
     * from the source. Each returns false for every stored object, whatever the original listing
     * said.
     */
    @Override
    public boolean isMakeAnOffer() {
        return false;
    }

    @Override
    public boolean isRequestBestPrice() {
        return false;
    }

    @Override
    public boolean hasTradertraxxCombinedExperience() {
        return hasTradertraxxCombinedExperience;
    }

    @Override
    public boolean hasVideoChatRequest() {
        return false;
    }

    @Override
    public boolean hasHideDealerReviews() {
        return false;
    }

    @Override
    public boolean isHibernate() {
        return false;
    }

    @Override
    public boolean isMsrp() {
        return isMsrp;
    }

    @Override
    public String getAddress() {
        return dealerAddress;
    }

    @Nullable
    @Override
    public String getPriceDisclaimer() {
        return priceDisclaimer;
    }

    /**
     * The make id is not stored, so lookups that need it cannot be driven from a restored object
     * and get null.
     */
    @Override
    public String getMakeId() {
        return null;
    }

    @Override
    public String getTagLine() {
        return tagLine;
    }

    @Override
    public String getTagIcon() {
        return tagIcon;
    }
}
