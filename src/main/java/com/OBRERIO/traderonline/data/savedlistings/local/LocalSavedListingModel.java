/*
 * Keeps a vehicle listing in a Realm database so it can be shown again from local data, and
 * exposes it through the VehicleModel interface. The copy constructor fills a new object from any
 * other VehicleModel. The saved-listings data source then writes that object, using the id field
 * as the primary key. Every public getter reads through its matching realmGet$ accessor. On a
 * plain instance that accessor returns the Java field, and on a managed proxy it returns the
 * stored value. Interface members that have no stored field return fixed null or false values.
 */
package com.OBRERIO.traderonline.data.savedlistings.local;

import com.OBRERIO.traderonline.data.model.Feature;
import com.OBRERIO.traderonline.data.model.Photo;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.Video;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_OBRERIO_traderonline_data_savedlistings_local_LocalSavedListingModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implementing the proxy interface makes the realmGet$/realmSet$ pairs below the accessors Realm
 * works through. VehicleModel lets a saved listing be passed wherever a VehicleModel is accepted.
 */
public class LocalSavedListingModel extends RealmObject implements VehicleModel,
        com_OBRERIO_traderonline_data_savedlistings_local_LocalSavedListingModelRealmProxyInterface {
    /**
     * These text fields take whatever the source listing returns, with no checks, so any of them
     * may be null.
     */
    private String zip;
    private String state;
    private String city;
    private String phone;
    private String adType;
    private String adUrl;
    private String classId;
    private String description;
    private String make;
    private String model;
    private String trim;

    /**
     * msrp is kept as text, apart from the isMsrp flag below. dealerAddress and dealerName are
     * read by getAddress and getDealerName, but the copy constructor does not fill them, so they
     * stay null unless they are set through their realmSet$ accessors.
     */
    private String msrp;
    private String dealerAddress;
    private String dealerWebsite;
    private String dealerLogo;
    private String dealerName;
    private String categoryName;
    private String className;
    private String photoUrl;
    private String cabType;
    private String condition;
    private String priceDisclaimer;
    private String rentalFlag;
    private String tagLine;
    private String tagIcon;

    /**
     * A year of 0 or less makes getYearMakeModel leave the year out of its label.
     */
    private int year;
    private int mileage;
    private int leaseLength;
    private boolean isRequestTradeIn;
    /**
     * Boxed, so a listing with no known distance is stored as null rather than 0.
     */
    private Double distance;
    private boolean isMsrp;
    private boolean isPremium;
    private boolean hasTradertraxxCombinedExperience;
    /**
     * Boxed like distance: null means no hours value was supplied.
     */
    private Integer hours;
    /**
     * Filled from the source's getCreateDate and returned unchanged by getCreateDate; no unit
     * conversion happens here.
     */
    private long createdAt;
    /**
     * Primary key. saveListing's copyToRealmOrUpdate replaces any stored row with the same id, and
     * deleteListing and isSaved find rows by this field, so there is one saved row per listing id.
     */
    @PrimaryKey
    private long id;
    /**
     * getSellerType reads 0 here as a listing without a dealer.
     */
    private long dealerId;

    /**
     * Money and percentage values are primitive doubles, so they cannot be null and default to
     * 0.0.
     */
    private double rebate;
    private double percentReduction;
    private double leasePrice;
    private double leaseDownPayment;
    private double price;
    private double rentalPricePerDay;
    private double rentalPricePerWeek;
    private double rentalPricePerMonth;

    /**
     * Not part of VehicleModel and not set by the copy constructor, so a new object starts as
     * false. Only isSyncedWithMyt and setSyncedWithMyt expose it.
     */
    private boolean syncedWithMyt;

    /**
     * Realm needs this no-argument constructor to create instances when it loads rows. When the
     * running object is a RealmObjectProxy subclass, injecting the object context binds it to its
     * database before any accessor is used.
     */
    public LocalSavedListingModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a copy of another listing for saving. Values go in through realmSet$ calls rather
     * than direct field writes, so a managed proxy would send them to the database. classId,
     * dealerAddress, dealerName and syncedWithMyt are not copied and keep their defaults: null,
     * null, null and false.
     */
    public LocalSavedListingModel(VehicleModel vehicleModel)
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The id is copied first. It is the primary key that later decides which stored row this
        // object replaces.
        realmSet$id(vehicleModel.getId());
        realmSet$photoUrl(vehicleModel.getPhotoUrl());
        realmSet$className(vehicleModel.getClassName());
        realmSet$categoryName(vehicleModel.getCategoryName());
        realmSet$make(vehicleModel.getMake());
        realmSet$model(vehicleModel.getModel());
        realmSet$trim(vehicleModel.getTrim());
        realmSet$year(vehicleModel.getYear());
        realmSet$city(vehicleModel.getCity());
        realmSet$state(vehicleModel.getState());
        realmSet$zip(vehicleModel.getZip());
        realmSet$distance(vehicleModel.getDistance());
        realmSet$description(vehicleModel.getDescription());
        realmSet$price(vehicleModel.getPrice());
        realmSet$leasePrice(vehicleModel.getLeasePrice());
        realmSet$leaseDownPayment(vehicleModel.getLeaseDownPayment());
        realmSet$leaseLength(vehicleModel.getLeaseLength());
        realmSet$rentalFlag(vehicleModel.getRentalFlag());
        realmSet$rentalPricePerDay(vehicleModel.getRentalPricePerDay());
        realmSet$rentalPricePerWeek(vehicleModel.getRentalPricePerWeek());
        realmSet$rentalPricePerMonth(vehicleModel.getRentalPricePerMonth());
        realmSet$isRequestTradeIn(vehicleModel.isRequestTradeIn());
        realmSet$msrp(vehicleModel.getMsrp());
        realmSet$percentReduction(vehicleModel.getPercentReduction());
        realmSet$rebate(vehicleModel.getRebate());
        realmSet$hasTradertraxxCombinedExperience(vehicleModel.hasTradertraxxCombinedExperience());
        realmSet$mileage(vehicleModel.getMileage());
        // hours stays boxed from source to field, so a null from the source is stored as null
        // without being unboxed.
        realmSet$hours(vehicleModel.getHours());
        realmSet$cabType(vehicleModel.getCabType());
        realmSet$isPremium(vehicleModel.isPremium());
        // The source's getCreateDate fills the createdAt field.
        realmSet$createdAt(vehicleModel.getCreateDate());
        realmSet$adUrl(vehicleModel.getAdUrl());
        realmSet$adType(vehicleModel.getAdType());
        realmSet$dealerId(vehicleModel.getDealerId());
        // The source's getPhoneNumber is stored under the field name phone.
        realmSet$phone(vehicleModel.getPhoneNumber());
        realmSet$dealerLogo(vehicleModel.getDealerLogo());
        realmSet$dealerWebsite(vehicleModel.getDealerWebsite());
        realmSet$isMsrp(vehicleModel.isMsrp());
        realmSet$priceDisclaimer(vehicleModel.getPriceDisclaimer());
        realmSet$tagLine(vehicleModel.getTagLine());
        realmSet$tagIcon(vehicleModel.getTagIcon());
        realmSet$condition(vehicleModel.getCondition());
    }


    /**
     * The list, text and coordinate members from here to getFloorPlanMediaId have no stored field.
     * A saved listing returns null for them, not an empty list, so callers must check for null
     * before iterating.
     */
    @Override
    public List<Feature> getFeatures() {
        return null;
    }

    @Override
    public List<Photo> getPhotos() {
        return null;
    }

    @Override
    public List<RemoteVehicleModel.DealDesignation> getDealDesignation() {
        return null;
    }

    /**
     * Feature flags that have no stored value are reported as off for every saved listing.
     */
    @Override
    public boolean isDealDesignation() {
        return false;
    }

    @Override
    public boolean isMakeAnOffer() {
        return false;
    }

    @Override
    public boolean isRequestBestPrice() {
        return false;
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
    public String getTextNumber() {
        return null;
    }

    @Override
    public String getLocation() {
        return null;
    }

    @Override
    public List<String> getOptions() {
        return null;
    }

    @Override
    public String getStockNumber() {
        return null;
    }

    @Override
    public Double getLatitude() {
        return null;
    }

    @Override
    public Double getLongitude() {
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
    public String getFloorPlanMediaId() {
        return null;
    }

    /**
     * Public getters call realmGet$ rather than reading fields. On a managed proxy, the overridden
     * accessor then returns the stored value instead of the unused Java field.
     */
    public long getId() {
        return realmGet$id();
    }

    public boolean isPremium() {
        return realmGet$isPremium();
    }

    @Override
    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }
    public double getPrice() {
        return realmGet$price();
    }

    public double getLeasePrice() {
        return realmGet$leasePrice();
    }
    public double getLeaseDownPayment() {
        return realmGet$leaseDownPayment();
    }
    public int getLeaseLength() {
        return realmGet$leaseLength();
    }
    public String getRentalFlag() {
        return realmGet$rentalFlag();
    }
    public double getRentalPricePerDay() {
        return realmGet$rentalPricePerDay();
    }
    public double getRentalPricePerWeek() {
        return realmGet$rentalPricePerWeek();
    }
    public double getRentalPricePerMonth() {
        return realmGet$rentalPricePerMonth();
    }
    /**
     * Returns the text value. Whether it is an MSRP is reported separately by isMsrp.
     */
    public String getMsrp() {
        return realmGet$msrp();
    }
    public double getPercentReduction() {
        return realmGet$percentReduction();
    }
    public double getRebate() {
        return realmGet$rebate();
    }
    /**
     * Reads the field named phone.
     */
    public String getPhoneNumber() {
        return realmGet$phone();
    }
    @Override
    public int getMileage() {
        return realmGet$mileage();
    }
    /**
     * May return null. Unboxing the result into an int without a check would throw.
     */
    public Integer getHours() {
        return realmGet$hours();
    }
    public String getCabType() {
        return realmGet$cabType();
    }
    /**
     * Builds a display label. For example, year 2018, make "Ford" and model "F-150" give "2018
     * Ford F-150", while year 0 gives "Ford F-150". A null make or model is printed as the text
     * null. Locale.US keeps the year in ASCII digits whatever the device locale.
     */
    @Override
    public String getYearMakeModel() {
        if (realmGet$year() > 0) {
            return String.format(Locale.US, "%d %s %s", realmGet$year(), realmGet$make(), realmGet$model());
        } else {
            return String.format(Locale.US, "%s %s", realmGet$make(), realmGet$model());
        }
    }
    /**
     * Null when the source had no distance.
     */
    public Double getDistance() {
        return realmGet$distance();
    }
    public String getZip() {
        return realmGet$zip();
    }
    @Override
    public String getAdUrl() {
        return realmGet$adUrl();
    }
    public String getAdType() {
        return realmGet$adType();
    }
    /**
     * The interface name differs from the stored field createdAt.
     */
    public long getCreateDate() {
        return realmGet$createdAt();
    }
    public String getClassName() {
        return realmGet$className();
    }
    public String getCategoryName() {
        return realmGet$categoryName();
    }
    public String getMake() {
        return realmGet$make();
    }
    public String getModel() {
        return realmGet$model();
    }
    /**
     * The copy constructor never sets classId, so this is null unless it was written through
     * realmSet$classId.
     */
    public String getClassId() {
        return realmGet$classId();
    }
    public String getDealerLogo() {
        return realmGet$dealerLogo();
    }
    public String getDealerWebsite() {
        return realmGet$dealerWebsite();
    }
    public String getTrim() {
        return realmGet$trim();
    }
    public int getYear() {
        return realmGet$year();
    }
    public String getDescription() {
        return realmGet$description();
    }
    /**
     * Derives the seller type from dealerId. A dealerId of 0 gives 1, and any other id, negatives
     * included, gives 0; for example, dealerId 4512 returns 0.
     */
    public int getSellerType() {
        return realmGet$dealerId() == 0 ? 1 : 0;
    }

    @Override
    public String getCondition() {
        return realmGet$condition();
    }

    /**
     * No extra fields are stored, so this returns null rather than an empty map.
     */
    @Override
    public LinkedHashMap<String, String> getExtraFields() {
        return null;
    }

    @Override
    public long getDealerId() {
        return realmGet$dealerId();
    }

    /**
     * The copy constructor does not fill dealerName, so this is null for a freshly copied listing.
     */
    @Override
    public String getDealerName() {
        return realmGet$dealerName();
    }

    @Override
    public String getState() {
        return realmGet$state();
    }

    @Override
    public String getCity() {
        return realmGet$city();
    }

    /**
     * Make id has no stored field and is always null.
     */
    @Override
    public String getMakeId() {
        return null;
    }

    @Override
    public boolean isRequestTradeIn() {
        return realmGet$isRequestTradeIn();
    }

    @Override
    public boolean hasTradertraxxCombinedExperience() {
        return realmGet$hasTradertraxxCombinedExperience();
    }

    /**
     * Maps the interface's address to the dealerAddress field, which the copy constructor leaves
     * unset.
     */
    @Override
    public String getAddress() {
        return realmGet$dealerAddress();
    }

    @Override
    public boolean isMsrp() {
        return realmGet$isMsrp();
    }

    @Override
    public String getPriceDisclaimer() {
        return realmGet$priceDisclaimer();
    }

    @Override
    public String getTagLine() {
        return realmGet$tagLine();
    }

    @Override
    public String getTagIcon() {
        return realmGet$tagIcon();
    }

    /**
     * Derives the tier from the stored premium flag: "premier" when isPremium is true, otherwise
     * the empty string.
     */
    @Override
    public String getAdTier() {
        return isPremium() ? "premier" : "";
    }

    /**
     * Always false for saved listings.
     */
    @Override
    public boolean isHibernate() {
        return false;
    }

    /**
     * Proxy-interface accessors. On a plain, unmanaged instance each one simply reads its Java
     * field. A managed RealmObjectProxy subclass overrides them to reach the database, which is
     * why every other member goes through them instead of the fields.
     */
    @Override
    public String realmGet$adType() {
        return this.adType;
    }

    @Override
    public String realmGet$adUrl() {
        return this.adUrl;
    }

    @Override
    public String realmGet$cabType() {
        return this.cabType;
    }

    @Override
    public String realmGet$categoryName() {
        return this.categoryName;
    }

    @Override
    public String realmGet$city() {
        return this.city;
    }

    @Override
    public String realmGet$classId() {
        return this.classId;
    }

    @Override
    public String realmGet$className() {
        return this.className;
    }

    @Override
    public String realmGet$condition() {
        return this.condition;
    }

    @Override
    public long realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public String realmGet$dealerAddress() {
        return this.dealerAddress;
    }

    @Override
    public long realmGet$dealerId() {
        return this.dealerId;
    }

    @Override
    public String realmGet$dealerLogo() {
        return this.dealerLogo;
    }

    @Override
    public String realmGet$dealerName() {
        return this.dealerName;
    }

    @Override
    public String realmGet$dealerWebsite() {
        return this.dealerWebsite;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public Double realmGet$distance() {
        return this.distance;
    }

    @Override
    public boolean realmGet$hasTradertraxxCombinedExperience() {
        return this.hasTradertraxxCombinedExperience;
    }

    @Override
    public Integer realmGet$hours() {
        return this.hours;
    }

    /**
     * Backs the primary key that saveListing, deleteListing and isSaved match on.
     */
    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$isMsrp() {
        return this.isMsrp;
    }

    @Override
    public boolean realmGet$isPremium() {
        return this.isPremium;
    }

    @Override
    public boolean realmGet$isRequestTradeIn() {
        return this.isRequestTradeIn;
    }

    @Override
    public double realmGet$leaseDownPayment() {
        return this.leaseDownPayment;
    }

    @Override
    public int realmGet$leaseLength() {
        return this.leaseLength;
    }

    @Override
    public double realmGet$leasePrice() {
        return this.leasePrice;
    }

    @Override
    public String realmGet$make() {
        return this.make;
    }

    @Override
    public int realmGet$mileage() {
        return this.mileage;
    }

    @Override
    public String realmGet$model() {
        return this.model;
    }

    @Override
    public String realmGet$msrp() {
        return this.msrp;
    }

    @Override
    public double realmGet$percentReduction() {
        return this.percentReduction;
    }

    @Override
    public String realmGet$phone() {
        return this.phone;
    }

    @Override
    public String realmGet$photoUrl() {
        return this.photoUrl;
    }

    @Override
    public double realmGet$price() {
        return this.price;
    }

    @Override
    public String realmGet$priceDisclaimer() {
        return this.priceDisclaimer;
    }

    @Override
    public double realmGet$rebate() {
        return this.rebate;
    }

    @Override
    public String realmGet$rentalFlag() {
        return this.rentalFlag;
    }

    @Override
    public double realmGet$rentalPricePerDay() {
        return this.rentalPricePerDay;
    }

    @Override
    public double realmGet$rentalPricePerMonth() {
        return this.rentalPricePerMonth;
    }

    @Override
    public double realmGet$rentalPricePerWeek() {
        return this.rentalPricePerWeek;
    }

    @Override
    public String realmGet$state() {
        return this.state;
    }

    /**
     * Accessor for the sync flag, read through isSyncedWithMyt.
     */
    @Override
    public boolean realmGet$syncedWithMyt() {
        return this.syncedWithMyt;
    }

    @Override
    public String realmGet$tagIcon() {
        return this.tagIcon;
    }

    @Override
    public String realmGet$tagLine() {
        return this.tagLine;
    }

    @Override
    public String realmGet$trim() {
        return this.trim;
    }

    @Override
    public int realmGet$year() {
        return this.year;
    }

    @Override
    public String realmGet$zip() {
        return this.zip;
    }

    /**
     * The setters mirror the getters above. On an unmanaged instance they only assign the field,
     * and nothing is stored until the object is copied into a Realm, as saveListing does.
     */
    @Override
    public void realmSet$adType(String adType) {
        this.adType = adType;
    }

    @Override
    public void realmSet$adUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    @Override
    public void realmSet$cabType(String cabType) {
        this.cabType = cabType;
    }

    @Override
    public void realmSet$categoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$classId(String classId) {
        this.classId = classId;
    }

    @Override
    public void realmSet$className(String className) {
        this.className = className;
    }

    @Override
    public void realmSet$condition(String condition) {
        this.condition = condition;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$dealerAddress(String dealerAddress) {
        this.dealerAddress = dealerAddress;
    }

    @Override
    public void realmSet$dealerId(long dealerId) {
        this.dealerId = dealerId;
    }

    @Override
    public void realmSet$dealerLogo(String dealerLogo) {
        this.dealerLogo = dealerLogo;
    }

    @Override
    public void realmSet$dealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    @Override
    public void realmSet$dealerWebsite(String dealerWebsite) {
        this.dealerWebsite = dealerWebsite;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$distance(Double distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$hasTradertraxxCombinedExperience(boolean hasTradertraxxCombinedExperience) {
        this.hasTradertraxxCombinedExperience = hasTradertraxxCombinedExperience;
    }

    @Override
    public void realmSet$hours(Integer hours) {
        this.hours = hours;
    }

    /**
     * The id decides which row copyToRealmOrUpdate overwrites when this object is saved.
     */
    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$isMsrp(boolean isMsrp) {
        this.isMsrp = isMsrp;
    }

    @Override
    public void realmSet$isPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    @Override
    public void realmSet$isRequestTradeIn(boolean isRequestTradeIn) {
        this.isRequestTradeIn = isRequestTradeIn;
    }

    @Override
    public void realmSet$leaseDownPayment(double leaseDownPayment) {
        this.leaseDownPayment = leaseDownPayment;
    }

    @Override
    public void realmSet$leaseLength(int leaseLength) {
        this.leaseLength = leaseLength;
    }

    @Override
    public void realmSet$leasePrice(double leasePrice) {
        this.leasePrice = leasePrice;
    }

    @Override
    public void realmSet$make(String make) {
        this.make = make;
    }

    @Override
    public void realmSet$mileage(int mileage) {
        this.mileage = mileage;
    }

    @Override
    public void realmSet$model(String model) {
        this.model = model;
    }

    @Override
    public void realmSet$msrp(String msrp) {
        this.msrp = msrp;
    }

    @Override
    public void realmSet$percentReduction(double percentReduction) {
        this.percentReduction = percentReduction;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void realmSet$price(double price) {
        this.price = price;
    }

    @Override
    public void realmSet$priceDisclaimer(String priceDisclaimer) {
        this.priceDisclaimer = priceDisclaimer;
    }

    @Override
    public void realmSet$rebate(double rebate) {
        this.rebate = rebate;
    }

    @Override
    public void realmSet$rentalFlag(String rentalFlag) {
        this.rentalFlag = rentalFlag;
    }

    @Override
    public void realmSet$rentalPricePerDay(double rentalPricePerDay) {
        this.rentalPricePerDay = rentalPricePerDay;
    }

    @Override
    public void realmSet$rentalPricePerMonth(double rentalPricePerMonth) {
        this.rentalPricePerMonth = rentalPricePerMonth;
    }

    @Override
    public void realmSet$rentalPricePerWeek(double rentalPricePerWeek) {
        this.rentalPricePerWeek = rentalPricePerWeek;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    /**
     * Reached through setSyncedWithMyt.
     */
    @Override
    public void realmSet$syncedWithMyt(boolean syncedWithMyt) {
        this.syncedWithMyt = syncedWithMyt;
    }

    @Override
    public void realmSet$tagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    @Override
    public void realmSet$tagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    @Override
    public void realmSet$trim(String trim) {
        this.trim = trim;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }

    @Override
    public void realmSet$zip(String zip) {
        this.zip = zip;
    }

    /**
     * Public getter for the sync flag, which is outside VehicleModel. It goes through the proxy
     * accessor, so a managed object returns its stored value.
     */
    public boolean isSyncedWithMyt() {
        return realmGet$syncedWithMyt();
    }

    /**
     * On a managed object this write must happen inside a Realm transaction, or Realm throws. On
     * an unmanaged object it only sets the field.
     */
    public void setSyncedWithMyt(boolean syncedWithMyt) {
        realmSet$syncedWithMyt(syncedWithMyt);
    }
}
