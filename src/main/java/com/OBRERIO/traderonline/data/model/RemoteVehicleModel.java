/*
 * Holds one vehicle listing, filled by Gson from JSON and passed between Android components as a
 * Parcel, and exposes it through the VehicleModel interface. Most getters return a field as it is,
 * but several derive their result: the photo URL falls back to the first photo, the location joins
 * city and state, the category name comes from the first category, and the premium, make-an-offer
 * and extra-fields results are computed on each call. Flags specific to a dealer live in the
 * nested DealerFeatures object, which may be null. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Each nullable scalar or nested object is preceded
 * in the parcel by a 0/1 int marker.
 */
package com.OBRERIO.traderonline.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.util.ResUtil;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class RemoteVehicleModel implements VehicleModel, Parcelable {
    private long id;
    private int year;
    private String city;
    private String state;
    private long dealerId;
    private RemoteDealerModel dealerInfo;
    private String dealerName;
    private String phone;
    private String zip;
    /**
     * Boxed so that an unknown distance stays null; the parcel writes a presence marker before it.
     */
    private Double distance;
    private boolean isMsrp;
    private boolean isJumbo;
    private String priceDisclaimer;
    private String tagLine;
    private String tagIcon;
    /**
     * The JSON key differs from the field name, so Gson needs the annotation; fields without one
     * map by their own name.
     */
    @SerializedName("adDetailUrl")
    private String adUrl;
    @SerializedName("adType")
    private String adType;
    @SerializedName("className")
    private String className;
    private String categoryName;
    @SerializedName("makeDisplayName")
    private String make;
    private String makeId;
    @SerializedName("modelDisplayName")
    private String model = "";
    @SerializedName("trimName")
    private String trim = "";
    @SerializedName("classId")
    private String classId = "";
    private String description;
    private String condition;
    private List<Photo> photos;
    private String photoUrl;
    private List<Video> adVideos;
    private List<Video> dealerVideos;
    private List<Feature> features;
    private List<String> options;
    private List<CategoryModel> categories;
    private double price;
    private double leasePrice;
    private double leaseDownPayment;
    private int leaseLength;
    private String rentalFlag;
    private double rentalPricePerDay;
    private double rentalPricePerWeek;
    private double rentalPricePerMonth;
    private String msrp;
    private double percentReduction;
    private double rebate;
    private int mileage;
    private String cabType;
    private long createDate;
    private String primaryColor;
    private String secondaryColor;
    private String engineSize;
    private String engineType;
    private String maxHorsePower;
    private String maxTorque;
    private String fuelType;
    private String axles;
    private String rearAxles;
    private String wheelBase;
    private String brakeType;
    private String stockNumber;
    private String manufacturerSerialNumber;
    private String driveTrain;
    private String engineManufacturer;
    private String transmissionMake;
    private String transmissionSpeed;
    private String transmissionType;
    private String itemWeight;
    private String frontTireSize;
    private String rearTireSize;
    private String treadDepth;
    private String fuelTankSize;
    private String upfitCategoryName;
    private String upfitMakeName;
    private String upfitModelName;
    private int weight;
    private String exteriorColor;
    private String interiorColor;
    private String doors;
    /**
     * Nullable hour count; the parcel stores it as a rounded int, so any fraction is lost on a
     * round trip (12.6 comes back as 13.0).
     */
    private Float hours;
    private String movementType;
    private String size;
    private double latitude;
    private double longitude;
    /**
     * List of deal-designation entries; isDealDesignation treats a null list as false even when
     * the dealer flag is set.
     */
    private List<DealDesignation> dealDesignation;
    /**
     * Top-level flag read by isRequestBestPrice; it is separate from
     * DealerFeatures.hasRequestBestPrice, which no getter of this class consults.
     */
    private boolean isRequestBestPrice;
    /**
     * Null when the dealer-feature block is absent; every getter that reads it returns false in
     * that case.
     */
    private DealerFeatures dealerFeatures;
    private String floorPlanMediaId;

    /**
     * Reads fields in the exact order writeToParcel writes them; inserting, removing or reordering
     * a read without the matching write shifts every later value and corrupts the object.
     */
    private RemoteVehicleModel(Parcel in) {
        id = in.readLong();
        year = in.readInt();
        city = in.readString();
        state = in.readString();
        dealerId = in.readLong();
        // The class loader of RemoteDealerModel is passed so the nested Parcelable can be located
        // when it is unmarshalled.
        dealerInfo = in.readParcelable(RemoteDealerModel.class.getClassLoader());
        dealerName = in.readString();
        phone = in.readString();
        zip = in.readString();
        // The int marker written by writeToParcel decides whether a double follows; a 0 means no
        // double was written at all.
        if (in.readInt() == 1) {
            distance = in.readDouble();
        } else {
            distance = null;
        }
        isMsrp = in.readByte() != 0;
        isJumbo = in.readByte() != 0;
        priceDisclaimer = in.readString();
        tagLine = in.readString();
        tagIcon = in.readString();
        adUrl = in.readString();
        adType = in.readString();
        className = in.readString();
        categoryName = in.readString();
        make = in.readString();
        makeId = in.readString();
        model = in.readString();
        trim = in.readString();
        classId = in.readString();
        description = in.readString();
        condition = in.readString();
        // createTypedArrayList returns null when a null list was written, so null lists survive
        // the round trip as null rather than as empty lists.
        photos = in.createTypedArrayList(Photo.CREATOR);
        photoUrl = in.readString();
        adVideos = in.createTypedArrayList(Video.CREATOR);
        dealerVideos = in.createTypedArrayList(Video.CREATOR);
        features = in.createTypedArrayList(Feature.CREATOR);
        options = in.createStringArrayList();
        categories = in.createTypedArrayList(CategoryModel.CREATOR);
        price = in.readDouble();
        leasePrice = in.readDouble();
        leaseDownPayment = in.readDouble();
        leaseLength = in.readInt();
        rentalFlag = in.readString();
        rentalPricePerDay = in.readDouble();
        rentalPricePerWeek = in.readDouble();
        rentalPricePerMonth = in.readDouble();
        msrp = in.readString();
        percentReduction = in.readDouble();
        rebate = in.readDouble();
        mileage = in.readInt();
        cabType = in.readString();
        createDate = in.readLong();
        primaryColor = in.readString();
        secondaryColor = in.readString();
        engineSize = in.readString();
        engineType = in.readString();
        maxHorsePower = in.readString();
        maxTorque = in.readString();
        fuelType = in.readString();
        axles = in.readString();
        rearAxles = in.readString();
        wheelBase = in.readString();
        brakeType = in.readString();
        stockNumber = in.readString();
        manufacturerSerialNumber = in.readString();
        driveTrain = in.readString();
        engineManufacturer = in.readString();
        transmissionMake = in.readString();
        transmissionSpeed = in.readString();
        transmissionType = in.readString();
        itemWeight = in.readString();
        frontTireSize = in.readString();
        rearTireSize = in.readString();
        treadDepth = in.readString();
        fuelTankSize = in.readString();
        upfitCategoryName = in.readString();
        upfitMakeName = in.readString();
        upfitModelName = in.readString();
        weight = in.readInt();
        exteriorColor = in.readString();
        interiorColor = in.readString();
        doors = in.readString();
        // Hours were written as a rounded int, so the value read back is a whole number cast to
        // float.
        if (in.readInt() == 1) {
            hours = (float) in.readInt();
        } else {
            hours = null;
        }
        movementType = in.readString();
        size = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        dealDesignation = in.createTypedArrayList(DealDesignation.CREATOR);
        isRequestBestPrice = in.readByte() != 0;
        floorPlanMediaId = in.readString();
        // A marker of 1 is followed by exactly ten flag bytes in the order below; the two boxed
        // flags come back non-null after this, since each is rebuilt from a byte.
        if (in.readInt() == 1) {
            dealerFeatures = new DealerFeatures();
            dealerFeatures.hasRequestBestPrice = in.readByte() != 0;
            dealerFeatures.hasRequestPrice = in.readByte() != 0;
            dealerFeatures.hasRequestTradeIn = in.readByte() != 0;
            dealerFeatures.hasContactAtOnce = in.readByte() != 0;
            dealerFeatures.hasDealDesignation = in.readByte() != 0;
            dealerFeatures.isHibernate = in.readByte() != 0;
            dealerFeatures.hasVideoChatRequest = in.readByte() != 0;
            dealerFeatures.hasMakeAnOffer = in.readByte() != 0;
            dealerFeatures.hasHideDealerReviews = in.readByte() != 0;
            dealerFeatures.hasTradertraxxCombinedExperience = in.readByte() != 0;
        } else {
            dealerFeatures = null;
        }
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Used when the object is built without a parcel; the field initializers for model, trim and
     * classId apply only on this path.
     */
    public RemoteVehicleModel() {
    }

    @Override
    public String getPhotoUrl() {
        // Prefers a non-empty photoUrl, then the URL of the first photo, and returns null when
        // neither exists; an empty photoUrl string counts as missing.
        if (photoUrl != null && photoUrl.length() > 0) {
            return photoUrl;
        } else if (photos != null && photos.size() != 0) {
            return photos.get(0).getUrl();
        }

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

    @Override
    public String getTextNumber() {
        // Taken from the nested dealer record; null when that record is absent.
        return dealerInfo == null ? null : dealerInfo.getTextNumber();
    }

    @Override
    public String getStockNumber() {
        return stockNumber;
    }

    @Override
    public int getMileage() {
        return mileage;
    }

    @Override
    public Integer getHours() {
        // Rounds the stored float to the nearest whole hour, for example 2.5 becomes 3 and 2.4
        // becomes 2, and keeps null when no hours are known.
        return hours != null ? Integer.valueOf(Math.round(hours)) : null;
    }

    @Override
    public String getCabType() {
        return cabType;
    }

    @Override
    public List<Photo> getPhotos() {
        return photos;
    }

    @Override
    public List<Video> getAdVideos() {
        return adVideos;
    }

    @Override
    public List<Video> getDealerVideos() {
        return dealerVideos;
    }

    @Override
    public List<String> getOptions() {
        return options;
    }

    private List<CategoryModel> getCategories() {
        return categories;
    }

    @Override
    public List<Feature> getFeatures() {
        return features;
    }

    @Override
    public String getYearMakeModel() {
        // A year of zero or less is treated as unknown and left out, so 2019, "Ford", "F-150"
        // gives "2019 Ford F-150" and year 0 gives "Ford F-150".
        if (year > 0) {
            return String.format(Locale.US, "%d %s %s", year, make, model);
        }
        return String.format(Locale.US, "%s %s", make, model);
    }

    @Override
    public String getLocation() {
        // A null or blank city yields the state alone; otherwise the trimmed city and the state
        // are joined, as in "Austin, TX".
        if (city == null || city.trim().length() <= 0) {
            return state;
        } else {
            return String.format("%s, %s", city.trim(), state);
        }
    }

    @Override
    public Double getDistance() {
        return distance;
    }

    @Override
    public String getZip() {
        return zip;
    }

    /**
     * The primitive is autoboxed, so this never returns null; an unset coordinate reads as 0.0.
     */
    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    @Override
    public String getAdUrl() {
        return adUrl;
    }

    @Override
    public long getCreateDate() {
        return createDate;
    }

    @Override
    public String getClassName() {
        return className;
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
    public String getCategoryName() {
        // Uses the name of the first entry in categories, not the categoryName field, and returns
        // null when the list is null or empty.
        return getCategories() != null && getCategories().size() > 0 ?
                getCategories().get(0).getName() :
                null;
    }

    @Override
    public String getMake() {
        return make;
    }

    @Override
    public String getMakeId() {
        return makeId;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public String getDealerLogo() {
        return dealerInfo == null ? null : dealerInfo.getLogoUrl();
    }

    @Override
    public String getDealerWebsite() {
        // Returns an empty string, not null, when no dealer record exists, unlike the logo and
        // address getters.
        return dealerInfo == null ? "" : dealerInfo.getWebsite();
    }

    @Override
    public String getTrim() {
        return trim;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getSellerType() {
        // A dealerId of 0 maps to seller type 1 and any other id maps to 0.
        return dealerId == 0 ? 1 : 0;
    }

    @Override
    public String getCondition() {
        return condition;
    }

    @Override
    public String getAdTier() {
        // "premier" when isPremium holds, otherwise an empty string.
        return isPremium() ? "premier" : "";
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public long getDealerId() {
        return dealerId;
    }

    @Override
    public String getDealerName() {
        return dealerName;
    }

    @Override
    public boolean isRequestTradeIn() {
        return dealerFeatures != null && dealerFeatures.isRequestTradeIn();
    }

    @Override
    public boolean isHibernate() {
        return dealerFeatures != null && dealerFeatures.isHibernate();
    }

    @Override
    public boolean hasVideoChatRequest() {
        return dealerFeatures != null && dealerFeatures.hasVideoChatRequest();
    }

    @Override
    public boolean isRequestBestPrice() {
        // Reads the listing's own flag, not the dealer feature of the same name.
        return isRequestBestPrice;
    }

    @Override
    public boolean isMakeAnOffer() {
        // Uses the device's default time zone and calendar to find the current year.
        Calendar cal = Calendar.getInstance();

        int thisYear = cal.get(Calendar.YEAR);

        // All of these must hold: the dealer has the feature, the price is above zero, best-price
        // requests are off, and the listing is either from an earlier year or not in condition
        // "N". A listing from the current year with condition "N" is excluded; the same listing
        // from the previous year passes.
        return dealerFeatures != null && dealerFeatures.hasMakeAnOffer() && getPrice() > 0 && !isRequestBestPrice() && (getYear() < thisYear || !"N".equals(getCondition()));
    }

    @Override
    public boolean hasHideDealerReviews() {
        return dealerFeatures != null && dealerFeatures.hasHideDealerReviews();
    }

    @Override
    public boolean hasTradertraxxCombinedExperience() {
        return dealerFeatures != null && dealerFeatures.hasTradertraxxCombinedExperience();
    }

    @Override
    public boolean isDealDesignation() {
        // Requires the dealer flag and a non-null list; an empty list still passes.
        return dealerFeatures != null && dealerFeatures.isDealDesignation() && dealDesignation != null;
    }

    @Override
    public List<DealDesignation> getDealDesignation() {
        return dealDesignation;
    }

    @Override
    public String getFloorPlanMediaId() {
        // Collapses an empty id to null so callers need only a null check.
        if (floorPlanMediaId == null || floorPlanMediaId.isEmpty()) {
            return null;
        }

        return floorPlanMediaId;
    }

    public RemoteDealerModel getDealerInfo() {
        return dealerInfo;
    }

    @Override
    public String getAddress() {
        return dealerInfo == null ? null : dealerInfo.getAddress1();
    }

    @Override
    public LinkedHashMap<String, String> getExtraFields() {
        // LinkedHashMap keeps entries in insertion order, so the order of the checks below is the
        // order callers see.
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        // Each string field is added only when it is neither null nor empty; whitespace-only
        // values are still added.
        if (!"".equals(primaryColor) && primaryColor != null) {
            values.put("Primary Color", primaryColor);
        }
        if (!"".equals(secondaryColor) && secondaryColor != null) {
            values.put("Secondary Color", secondaryColor);
        }
        if (!"".equals(engineType) && engineType != null) {
            values.put("Engine Type", engineType);
        }
        if (!"".equals(maxHorsePower) && maxHorsePower != null) {
            values.put("Max Horse Power", maxHorsePower);
        }
        if (!"".equals(maxTorque) && maxTorque != null) {
            values.put("Max Torque", maxTorque);
        }
        if (!"".equals(fuelType) && fuelType != null) {
            values.put("Fuel Type", fuelType);
        }
        if (!"".equals(axles) && axles != null) {
            values.put("Axles", axles);
        }
        if (!"".equals(rearAxles) && rearAxles != null) {
            values.put("Rear Axles", rearAxles);
        }
        if (!"".equals(wheelBase) && wheelBase != null) {
            values.put("Wheelbase", wheelBase);
        }
        if (!"".equals(brakeType) && brakeType != null) {
            values.put("Brake Type", brakeType);
        }
        if (!"".equals(stockNumber) && stockNumber != null) {
            values.put("Stock Number", stockNumber);
        }
        if (!"".equals(manufacturerSerialNumber) && manufacturerSerialNumber != null) {
            values.put("VIN", manufacturerSerialNumber);
        }
        if (!"".equals(driveTrain) && driveTrain != null) {
            values.put("Drive Train", driveTrain);
        }
        if (!"".equals(engineManufacturer) && engineManufacturer != null) {
            values.put("Engine Manufacturer", engineManufacturer);
        }
        if (!"".equals(engineSize) && engineSize != null) {
            values.put("Engine Size", engineSize);
        }
        if (!"".equals(transmissionMake) && transmissionMake != null) {
            values.put("Transmission Make", transmissionMake);
        }
        if (!"".equals(transmissionSpeed) && transmissionSpeed != null) {
            values.put("Transmission Speed", transmissionSpeed);
        }
        if (!"".equals(transmissionType) && transmissionType != null) {
            values.put("Transmission Type", transmissionType);
        }
        // Shares the "Weight" key with the int weight below, which replaces this value when it is
        // larger than 100.
        if (!"".equals(itemWeight) && itemWeight != null) {
            values.put("Weight", itemWeight);
        }
        if (!"".equals(frontTireSize) && frontTireSize != null) {
            values.put("Front Tire Size", frontTireSize);
        }
        if (!"".equals(rearTireSize) && rearTireSize != null) {
            values.put("Rear Tire Size", rearTireSize);
        }
        if (!"".equals(treadDepth) && treadDepth != null) {
            values.put("Tread Depth", treadDepth);
        }
        if (!"".equals(fuelTankSize) && fuelTankSize != null) {
            values.put("Fuel Tank Size", fuelTankSize);
        }
        if (!"".equals(upfitCategoryName) && upfitCategoryName != null) {
            values.put("Upfit Body Type", upfitCategoryName);
        }
        if (!"".equals(upfitMakeName) && upfitMakeName != null) {
            values.put("Upfit Make", upfitMakeName);
        }
        if (!"".equals(upfitModelName) && upfitModelName != null) {
            values.put("Upfit Model", upfitModelName);
        }
        // Overwrites any itemWeight entry; a re-put keeps the key's original position. With
        // itemWeight "5,000 lbs" and weight 6000 the map holds "Weight" -> "6000"; a weight of 100
        // or less leaves itemWeight in place.
        if (weight > 100) {
            values.put("Weight", String.valueOf(weight));
        }
        if (!"".equals(exteriorColor) && exteriorColor != null) {
            values.put("Color", exteriorColor);
        }
        if (!"".equals(interiorColor) && interiorColor != null) {
            values.put("Interior Color", interiorColor);
        }
        // A door count of "0" is treated as unknown and skipped, as are null and empty values.
        if (doors != null && !doors.equals("") && !doors.equals("0")) {
            values.put("Doors", doors);
        }
        if(hours != null){
            // Formats with grouping and no decimals using the default locale; DecimalFormat rounds
            // half-even, so 12345.6 shows as "12,346" in a US locale.
            values.put("Hours", new DecimalFormat("#,###,###").format(hours));
        }
        if(movementType != null && !movementType.equals("")){
            values.put("Movement Type", movementType);
        }
        if(size != null && !size.equals("")){
            values.put("Size", size);
        }
        return values;
    }

    @Override
    public boolean isMsrp() {
        return isMsrp;
    }

    @Override
    public boolean isPremium() {
        // A jumbo listing is premium regardless of its features.
        if (isJumbo) {
            return true;
        }

        if (getFeatures() == null) {
            return false;
        }

        for (Feature feature : getFeatures()) {
            String featureID = feature.getId();
            // The allowed ids come from a string-array resource through ResUtil, which must be
            // initialised before this runs.
            List<String> featureIDs = new ArrayList<>(Arrays.asList(ResUtil.getInstance().getStringArray(R.array.featured_ids)));
            for (String htmlID : featureIDs) {
                // Compared with equals, so a feature with a null id never matches.
                if (htmlID.equals(featureID)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getPriceDisclaimer() {
        return priceDisclaimer;
    }

    @Override
    public String getTagLine() {
        return tagLine;
    }

    @Override
    public String getTagIcon() {
        return tagIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the contract the private constructor reads back; both sides
        // must change together.
        dest.writeLong(id);
        dest.writeInt(year);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeLong(dealerId);
        // Writes the nested dealer record with its class name, which lets readParcelable rebuild
        // it or return null.
        dest.writeParcelable(dealerInfo, flags);
        dest.writeString(dealerName);
        dest.writeString(phone);
        dest.writeString(zip);
        // Writes 0 for a missing distance and 1 followed by the value otherwise.
        if (distance == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeDouble(distance);
        }
        dest.writeByte((byte) (isMsrp ? 1 : 0));
        dest.writeByte((byte) (isJumbo ? 1 : 0));
        dest.writeString(priceDisclaimer);
        dest.writeString(tagLine);
        dest.writeString(tagIcon);
        dest.writeString(adUrl);
        dest.writeString(adType);
        dest.writeString(className);
        dest.writeString(categoryName);
        dest.writeString(make);
        dest.writeString(makeId);
        dest.writeString(model);
        dest.writeString(trim);
        dest.writeString(classId);
        dest.writeString(description);
        dest.writeString(condition);
        // writeTypedList also handles a null list, which the reader restores as null.
        dest.writeTypedList(photos);
        dest.writeString(photoUrl);
        dest.writeTypedList(adVideos);
        dest.writeTypedList(dealerVideos);
        dest.writeTypedList(features);
        dest.writeStringList(options);
        dest.writeTypedList(categories);
        dest.writeDouble(price);
        dest.writeDouble(leasePrice);
        dest.writeDouble(leaseDownPayment);
        dest.writeInt(leaseLength);
        dest.writeString(rentalFlag);
        dest.writeDouble(rentalPricePerDay);
        dest.writeDouble(rentalPricePerWeek);
        dest.writeDouble(rentalPricePerMonth);
        dest.writeString(msrp);
        dest.writeDouble(percentReduction);
        dest.writeDouble(rebate);
        dest.writeInt(mileage);
        dest.writeString(cabType);
        dest.writeLong(createDate);
        dest.writeString(primaryColor);
        dest.writeString(secondaryColor);
        dest.writeString(engineSize);
        dest.writeString(engineType);
        dest.writeString(maxHorsePower);
        dest.writeString(maxTorque);
        dest.writeString(fuelType);
        dest.writeString(axles);
        dest.writeString(rearAxles);
        dest.writeString(wheelBase);
        dest.writeString(brakeType);
        dest.writeString(stockNumber);
        dest.writeString(manufacturerSerialNumber);
        dest.writeString(driveTrain);
        dest.writeString(engineManufacturer);
        dest.writeString(transmissionMake);
        dest.writeString(transmissionSpeed);
        dest.writeString(transmissionType);
        dest.writeString(itemWeight);
        dest.writeString(frontTireSize);
        dest.writeString(rearTireSize);
        dest.writeString(treadDepth);
        dest.writeString(fuelTankSize);
        dest.writeString(upfitCategoryName);
        dest.writeString(upfitMakeName);
        dest.writeString(upfitModelName);
        dest.writeInt(weight);
        dest.writeString(exteriorColor);
        dest.writeString(interiorColor);
        dest.writeString(doors);
        // Only the rounded whole number of hours is stored, matching the int read in the
        // constructor.
        if(hours == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(Math.round(hours));
        }
        dest.writeString(movementType);
        dest.writeString(size);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeTypedList(dealDesignation);
        dest.writeByte((byte) (isRequestBestPrice ? 1 : 0));
        dest.writeString(floorPlanMediaId);
        // A 0 marker stands for a missing block; otherwise ten bytes follow in the same order the
        // constructor reads them.
        if (dealerFeatures == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeByte((byte) (dealerFeatures.hasRequestBestPrice ? 1 : 0));
            dest.writeByte((byte) (dealerFeatures.hasRequestPrice ? 1 : 0));
            dest.writeByte((byte) (dealerFeatures.hasRequestTradeIn ? 1 : 0));
            dest.writeByte((byte) (dealerFeatures.hasContactAtOnce ? 1 : 0));
            dest.writeByte((byte) (dealerFeatures.hasDealDesignation ? 1 : 0));
            dest.writeByte((byte) (dealerFeatures.isHibernate ? 1 : 0));
            dest.writeByte((byte) (dealerFeatures.hasVideoChatRequest ? 1 : 0));
            dest.writeByte((byte) (dealerFeatures.hasMakeAnOffer ? 1 : 0));
            // These two go through their getters so a null boxed flag is written as false.
            dest.writeByte((byte) (dealerFeatures.hasHideDealerReviews() ? 1 : 0));
            dest.writeByte((byte) (dealerFeatures.hasTradertraxxCombinedExperience() ? 1 : 0));
        }
    }

    /**
     * Required by the Parcelable contract; it delegates to the private parcel constructor.
     */
    public static final Creator<RemoteVehicleModel> CREATOR = new Creator<RemoteVehicleModel>() {
        @Override
        public RemoteVehicleModel createFromParcel(Parcel in) {
            return new RemoteVehicleModel(in);
        }

        @Override
        public RemoteVehicleModel[] newArray(int size) {
            return new RemoteVehicleModel[size];
        }
    };

    /**
     * Filled from JSON and copied field by field through the parcel. Boxed Boolean flags are null when the key is absent, and their
     * getters report that as false.
     */
    private static class DealerFeatures {
        private boolean hasRequestBestPrice;

        public boolean hasRequestBestPrice() {
            return hasRequestBestPrice;
        }

        private boolean hasRequestPrice;

        public boolean isRequestPrice() {
            return hasRequestPrice;
        }

        private boolean hasRequestTradeIn;

        public boolean isRequestTradeIn() {
            return hasRequestTradeIn;
        }

        public void setIsRequestTradeIn(boolean isRequestTradeIn) {
            hasRequestTradeIn = isRequestTradeIn;
        }

        private boolean hasContactAtOnce;

        public boolean isContactAtOnce() {
            return hasContactAtOnce;
        }

        private boolean hasDealDesignation;

        public boolean isDealDesignation() {
            return hasDealDesignation;
        }

        private boolean isHibernate;

        public boolean isHibernate() {
            return isHibernate;
        }

        private boolean hasVideoChatRequest;

        public boolean hasVideoChatRequest() {
            return hasVideoChatRequest;
        }

        private boolean hasMakeAnOffer;

        public boolean hasMakeAnOffer() {
            return hasMakeAnOffer;
        }

        /**
         * Boxed so that a key missing from the JSON leaves it null, which the getter turns into
         * false.
         */
        private Boolean hasHideDealerReviews;

        public boolean hasHideDealerReviews() {
            return hasHideDealerReviews != null ? hasHideDealerReviews : false;
        }

        private Boolean hasTradertraxxCombinedExperience;
        public boolean hasTradertraxxCombinedExperience() {
            return hasTradertraxxCombinedExperience != null ? hasTradertraxxCombinedExperience : false;
        }
    }

    /**
     * One deal-designation entry with three string values, carried inside the vehicle's parcel as
     * a typed list.
     */
    public static class DealDesignation implements Parcelable {
        private String radius;
        private String designation;
        private String averagePrice;

        public String getRadius() {
            return radius;
        }

        public String getDesignation() {
            return designation;
        }

        public String getAveragePrice() {
            return averagePrice;
        }

        /**
         * Reads radius, designation and averagePrice in the same order writeToParcel writes them.
         */
        public DealDesignation(Parcel parcel) {
            radius = parcel.readString();
            designation = parcel.readString();
            averagePrice = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the parcel constructor's read order.
            dest.writeString(radius);
            dest.writeString(designation);
            dest.writeString(averagePrice);
        }

        /**
         * Used by createTypedArrayList in the vehicle's parcel constructor to rebuild each entry.
         */
        public static final Creator<DealDesignation> CREATOR = new Creator<DealDesignation>() {
            @Override
            public DealDesignation createFromParcel(Parcel in) {
                return new DealDesignation(in);
            }

            @Override
            public DealDesignation[] newArray(int size) {
                return new DealDesignation[size];
            }
        };

    }
}
