/*
 * Holds one listing as a mutable bean: identity, price, make and model, media counts,
 * realm-specific equipment details and order data. Several getters turn stored forms into display
 * values or null: a year of "0", a zero length, empty strings, and one-letter condition codes.
 * Several setters convert the other way. getParameters builds an outgoing key-value map from the
 * common fields plus one group of fields chosen by realmId, so realmId must be set before it is
 * called. Nested types carry upfit, order, active-order and promo data, and MyListingsResult pairs
 * a list of listings with an auth string.
 */
package com.OBRERIO.traderonline.data.model;

import android.text.Html;
import android.text.Spanned;

import com.OBRERIO.traderonline.util.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fields keep their raw stored forms: codes, numeric strings, and boxed numbers that may be null.
 * Callers that need display text or a parsed number should go through the getters, because several
 * of them normalize the value instead of returning it unchanged.
 */
public class MyListing {
    private String id;
    private String status;
    /**
     * Boxed so that null means no price, in which case getPrice and getFormattedPrice both return
     * null. setPrice takes a primitive int, so once a price is set it cannot be put back to null
     * through this class.
     */
    private Integer price;

    /**
     * Compared against "5", "3", "4" and "9" in getParameters to pick which realm-specific fields
     * are sent. Any other value sends only the common fields.
     */
    private String realmId;
    private String adDetailUrl;
    private String photoPath;

    //Static details
    private String year;
    private String makeId;
    private String makeDisplayName;
    private String modelId;
    private String modelDisplayName;
    private String trimId;
    private String trimName;
    private String classId;
    private String className;
    /**
     * Only the first element is used by getCategory. setCategory empties this list in place and
     * refills it, so a list passed in through setCategories is changed as well.
     */
    private List<CategoryModel> categories;
    private String categoryId;
    private String tagLine;
    private String description;
    private List<Video> adVideos;
    private List<Photo> photos;
    /**
     * Read by getUpfit, getUpfitMakeModel and getUpfitDescription. It is separate from upfitMake
     * and upfitDescription below, which only the setters write and only getParameters reads.
     */
    private List<Upfit> upfit;
    private String upfitMake;
    private String upfitDescription;
    private List<String> options;
    /**
     * Held as a number, while offlineDate is held as text and parsed each time getOfflineDate is
     * called.
     */
    private long createDate;
    private String offlineDate;
    private int photoCount;
    private int maxPhotoCount;
    private int videoCount;
    private int maxVideoCount;
    private int pageViews;
    private int emailLeads;

    //Unique realm details
    private Integer mileage;
    private Integer weightLbs;
    private Integer hours;
    private String movementType;
    private Integer length;
    private Integer slideouts;
    private String engineType;
    private String engineSize;
    private String engineManufacturer;
    private String engineModel;
    private String sleepingCapacity;
    private String sleepOption;
    private String grossVehicleWeight;
    private String manufacturerSerialNumber;
    private String fuelType;
    private String primaryColor;
    private String secondaryColor;
    private String cabType;
    private String color;
    private String interiorColor;
    private String exteriorColor;

    private Boolean isBunkhouse;
    private String size;
    private String waterCapacity;
    private String numAirConditioners;
    private String awnings;
    private String levelingJacks;
    /**
     * Holds the one-letter code "U" or "N" written by setCondition, not the display word.
     * getCondition maps it back, and realm 4 in getParameters sends the code itself.
     */
    private String condition;
    private String itemWeight;
    private String fuelTankSize;
    private String horsePower;
    private String maxHorsePower;
    private String maxRpm;
    private String maxTorque;
    private String transmissionMake;
    private String transmissionSpeed;
    private String axles;
    private String rearAxles;
    private String suspension;
    private String wheelBase;
    private String frontAxle;
    private String rearAxle;
    private String numberOfRearAxles;
    private String turningRadius;
    private String brakeType;
    private String treadDepth;
    private String frontTireSize;
    private String rearTireSize;
    private String maxHeight;
    private String maxWidth;
    private String maxLength;
    private String weightDetail;
    private String capacityLbs;
    private String attachment1;
    private String attachment2;
    private String attachment3;
    private String attachment4;

    private List<Order> orders;
    /**
     * Numeric text. getRemainingRenewal turns null or "" into 0 and parses anything else.
     */
    private String remainingRenewal;
    private ActiveOrder activeOrder;

    public MyListing() {
    }

    /**
     * Returns null when there is no make name, whatever the year and model are. Example: year
     * "2018", make "Ford", model "F-150" gives "2018 Ford F-150". Year "0" or a null year drops
     * the year and gives "Ford F-150".
     */
    public String getYearMakeModel() {
        if (makeDisplayName == null || makeDisplayName.length() == 0) {
            return null;
        }

        if (year != null && !year.equals("0")) {
            return (year + " " + makeDisplayName + " " + modelDisplayName);
        }

        return (makeDisplayName + " " + modelDisplayName);
    }

    public String getId() {
        return id;
    }

    /**
     * An empty path is reported as null, so callers need to test only for null before loading an
     * image.
     */
    public String getPhotoUrl() {
        if (photoPath == null || photoPath.length() == 0) {
            return null;
        }
        return photoPath;
    }

    public String getPrice() {
        return price != null ? String.valueOf(price) : null;
    }

    /**
     * Groups thousands using the default locale's separator and adds a dollar sign. Example:
     * 1234567 becomes "$1,234,567" in a locale whose grouping separator is a comma. A new
     * formatter is built on each call.
     */
    public String getFormattedPrice() {
        NumberFormat format = new DecimalFormat("#,###");
        return price != null ? ("$" + format.format(price)) : null;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRealmId() {
        return realmId;
    }

    public String getYear() {
        return year;
    }

    public String getMake() {
        return makeId;
    }

    public String getMakeName() {
        return makeDisplayName;
    }

    public String getModel() {
        return modelId;
    }

    public String getModelName() {
        return modelDisplayName;
    }

    public String getTrim() {
        return trimId;
    }

    public String getTrimName() {
        return trimName;
    }

    public String getClazz() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<CategoryModel> getCategories() {
        return categories;
    }

    /**
     * Treats the first category as the listing's category. A null or empty list gives null.
     */
    public CategoryModel getCategory() {
        if (getCategories() != null && getCategories().size() > 0)
            return getCategories().get(0);
        return null;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getDescription() {
        return description;
    }

    public List<Video> getAdVideos() {
        return adVideos;
    }

    /**
     * Afterwards getAdVideos returns null, not an empty list, so callers must handle null.
     */
    public void removeAdVideos() {
        adVideos = null;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getMaxPhotoCount() {
        return maxPhotoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getMaxVideoCount() {
        return maxVideoCount;
    }

    public int getPageViews() {
        return pageViews;
    }

    public int getEmailLeads() {
        return emailLeads;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * Parses the stored text on every call. A null or non-numeric offlineDate makes Long.parseLong
     * throw NumberFormatException, so callers need the field to hold digits.
     */
    public long getOfflineDate() {
        return Long.parseLong(offlineDate);
    }

    /**
     * Null or an empty string yields 0. Any other text goes to Integer.parseInt, which throws
     * NumberFormatException if the text is not an integer.
     */
    public int getRemainingRenewal() {
        if (remainingRenewal != null && !remainingRenewal.equals("")) {
            return Integer.parseInt(remainingRenewal);
        } else {
            return 0;
        }
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public Integer getMileage() {
        return mileage;
    }


    public void setMileage(Integer mileage) {
        this.mileage = mileage;
    }

    public Integer getWeight() {
        return weightLbs;
    }


    public void setWeight(Integer weightLbs) {
        this.weightLbs = weightLbs;
    }

    /**
     * The VIN is kept in manufacturerSerialNumber, the key getParameters sends for realms 5, 3, 4
     * and 9.
     */
    public String getVin() {
        return manufacturerSerialNumber;
    }

    public void setVin(String vin) {
        this.manufacturerSerialNumber = vin;
    }

    public String getEngineSize() {
        return engineSize;
    }

    public void setEngineSize(String engineSize) {
        this.engineSize = engineSize;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    /**
     * A stored length of 0 is treated as unset and returned as null, the same as a missing value.
     * getParameters sends the raw field, so a 0 still goes out for realm 3.
     */
    public Integer getLength() {
        if (length != null) {
            if (length == 0) {
                return null;
            } else {
                return this.length;
            }
        } else {
            return null;
        }
    }


    public void setLength(Integer length) {
        this.length = length;
    }

    public String getGvwr() {
        return grossVehicleWeight;
    }


    public void setGvwr(String grossVehicleWeight) {
        this.grossVehicleWeight = grossVehicleWeight;
    }

    public String getSleeps() {
        return sleepingCapacity;
    }

    public void setSleeps(String sleepingCapacity) {
        this.sleepingCapacity = sleepingCapacity;
    }

    public Boolean getIsBunkhouse() {
        return isBunkhouse;
    }

    public void setIsBunkhouse(Boolean isBunkhouse) {
        this.isBunkhouse = isBunkhouse;
    }

    public String getSleepOptions() {
        return sleepOption;
    }

    public void setSleepOptions(String sleepOption) {
        this.sleepOption = sleepOption;
    }

    public Integer getSlideouts() {
        return slideouts;
    }

    public void setSlideouts(Integer slideouts) {
        this.slideouts = slideouts;
    }

    public String getEngineMake() {
        return engineManufacturer;
    }

    public void setEngineMake(String engineManufacturer) {
        this.engineManufacturer = engineManufacturer;
    }

    public String getWaterCapacity() {
        return waterCapacity;
    }


    public void setWaterCapacity(String waterCapacity) {
        this.waterCapacity = waterCapacity;
    }

    public String getNumAirConditioners() {
        return numAirConditioners;
    }


    public void setNumAirConditioners(String numAirConditioners) {
        this.numAirConditioners = numAirConditioners;
    }

    public String getAwnings() {
        return awnings;
    }

    public void setAwnings(String awnings) {
        this.awnings = awnings;
    }

    public String getLevelingJacks() {
        return levelingJacks;
    }


    public void setLevelingJacks(String levelingJacks) {
        this.levelingJacks = levelingJacks;
    }

    public String getInteriorColor() {
        return interiorColor;
    }


    public void setInteriorColor(String interiorColor) {
        this.interiorColor = interiorColor;
    }

    public String getExteriorColor() {
        return exteriorColor;
    }


    public void setExteriorColor(String exteriorColor) {
        this.exteriorColor = exteriorColor;
    }

    public String getCabType() {
        return cabType;
    }


    public void setCabType(String cabType) {
        this.cabType = cabType;
    }

    /**
     * Maps the stored code back to display text: "U" gives "Used" and "N" gives "New". Null or any
     * other code gives null.
     */
    public String getCondition() {
        if (condition == null) {
            return null;
        }

        switch (condition) {
            case "U":
                return "Used";
            case "N":
                return "New";
            default:
                return null;
        }
    }


    /**
     * Only the exact word "Used" is stored as "U". Any other non-null text, including "New",
     * "used" or "", is stored as "N", so getCondition later reports "New". Example:
     * setCondition("Refurbished") followed by getCondition() returns "New".
     */
    public void setCondition(String condition) {
        if (condition == null) {
            this.condition = null;
        } else {
            this.condition = condition.equals("Used") ? "U" : "N";
        }
    }

    public String getItemWeight() {
        return itemWeight;
    }


    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public String getEngineModel() {
        return engineModel;
    }


    public void setEngineModel(String engineModel) {
        this.engineModel = engineModel;
    }

    public String getFuelTankSize() {
        return fuelTankSize;
    }


    public void setFuelTankSize(String fuelTankSize) {
        this.fuelTankSize = fuelTankSize;
    }

    public String getHorsePower() {
        return horsePower;
    }


    public void setHorsePower(String horsePower) {
        this.horsePower = horsePower;
    }

    public String getMaxHorsePower() {
        return maxHorsePower;
    }


    public void setMaxHorsePower(String maxHorsePower) {
        this.maxHorsePower = maxHorsePower;
    }

    public String getMaxRpm() {
        return maxRpm;
    }

    public void setMaxRpm(String maxRpm) {
        this.maxRpm = maxRpm;
    }

    public String getMaxTorque() {
        return maxTorque;
    }

    public void setMaxTorque(String maxTorque) {
        this.maxTorque = maxTorque;
    }

    public String getTransmissionMake() {
        return transmissionMake;
    }


    public void setTransmissionMake(String transmissionMake) {
        this.transmissionMake = transmissionMake;
    }

    public String getTransmissionSpeed() {
        return transmissionSpeed;
    }


    public void setTransmissionSpeed(String transmissionSpeed) {
        this.transmissionSpeed = transmissionSpeed;
    }

    public String getAxles() {
        return axles;
    }


    public void setAxles(String axles) {
        this.axles = axles;
    }

    public String getRearAxles() {
        return rearAxles;
    }

    public void setRearAxles(String rearAxles) {
        this.rearAxles = rearAxles;
    }

    public String getSuspension() {
        return suspension;
    }


    public void setSuspension(String suspension) {
        this.suspension = suspension;
    }

    public String getWheelBase() {
        return wheelBase;
    }


    public void setWheelBase(String wheelBase) {
        this.wheelBase = wheelBase;
    }

    public String getFrontAxle() {
        return frontAxle;
    }


    public void setFrontAxle(String frontAxle) {
        this.frontAxle = frontAxle;
    }

    public String getRearAxle() {
        return rearAxle;
    }


    public void setRearAxle(String rearAxle) {
        this.rearAxle = rearAxle;
    }

    public String getNumberOfRearAxles() {
        return numberOfRearAxles;
    }


    public void setNumberOfRearAxles(String numberOfRearAxles) {
        this.numberOfRearAxles = numberOfRearAxles;
    }

    public String getTurningRadius() {
        return turningRadius;
    }


    public void setTurningRadius(String turningRadius) {
        this.turningRadius = turningRadius;
    }

    public String getBrakeType() {
        return brakeType;
    }

    public void setBrakeType(String brakeType) {
        this.brakeType = brakeType;
    }

    public String getTreadDepth() {
        return treadDepth;
    }

    public void setTreadDepth(String treadDepth) {
        this.treadDepth = treadDepth;
    }

    public String getFrontTireSize() {
        return frontTireSize;
    }


    public void setFrontTireSize(String frontTireSize) {
        this.frontTireSize = frontTireSize;
    }

    public String getRearTireSize() {
        return rearTireSize;
    }

    public void setRearTireSize(String rearTireSize) {
        this.rearTireSize = rearTireSize;
    }

    /**
     * Only the first entry of the upfit list counts. A null or empty list gives null, and the two
     * getters below then also return null.
     */
    public Upfit getUpfit() {
        if (upfit != null && upfit.size() > 0) {
            return this.upfit.get(0);
        }
        return null;
    }

    /**
     * Reads the make from the first upfit entry, not from the upfitMake field that setUpfitMake
     * writes. A value set through setUpfitMake is therefore not returned here.
     */
    public String getUpfitMakeModel() {
        return getUpfit() != null ? getUpfit().getMake() : null;
    }

    public void setUpfitMake(String upfitMake) {
        this.upfitMake = upfitMake;
    }

    /**
     * Like getUpfitMakeModel, this reads the upfit list, not the upfitDescription field that the
     * setter below writes.
     */
    public String getUpfitDescription() {
        return getUpfit() != null ? getUpfit().getDescription() : null;
    }

    public void setUpfitDescription(String upfitDescription) {
        this.upfitDescription = upfitDescription;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMovementType() {
        return movementType;
    }

    public void setMovementType(String movementType) {
        this.movementType = movementType;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(String maxHeight) {
        this.maxHeight = maxHeight;
    }

    public String getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(String maxWidth) {
        this.maxWidth = maxWidth;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getWeightDetail() {
        return weightDetail;
    }

    public void setWeightDetail(String weightDetail) {
        this.weightDetail = weightDetail;
    }

    public String getCapacity() {
        return capacityLbs;
    }

    public void setCapacity(String capacity) {
        this.capacityLbs = capacity;
    }

    public String getAttachment1() {
        return attachment1;
    }

    public void setAttachment1(String attachment1) {
        this.attachment1 = attachment1;
    }

    public String getAttachment2() {
        return attachment2;
    }

    public void setAttachment2(String attachment2) {
        this.attachment2 = attachment2;
    }

    public String getAttachment3() {
        return attachment3;
    }

    public void setAttachment3(String attachment3) {
        this.attachment3 = attachment3;
    }

    public String getAttachment4() {
        return attachment4;
    }

    public void setAttachment4(String attachment4) {
        this.attachment4 = attachment4;
    }

    public String getStatus() {
        return this.status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClass(String classId) {
        this.classId = classId;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMake(String makeId) {
        this.makeId = makeId;
    }

    public void setMakeName(String makeDisplayName) {
        this.makeDisplayName = makeDisplayName;
    }

    public void setModel(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelDisplayName) {
        this.modelDisplayName = modelDisplayName;
    }

    /**
     * A trim id of "0" is stored as null, the same as no trim. getParameters then leaves out the
     * trimId key.
     */
    public void setTrim(String trimId) {
        if (trimId == null || trimId.equals("0")) {
            this.trimId = null;
        } else {
            this.trimId = trimId;
        }
    }

    public void setTrimName(String trimName) {
        this.trimName = trimName;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public void setCategories(List<CategoryModel> categories) {
        this.categories = categories;
    }

    /**
     * Builds a single category from the id and name and makes it the only entry. An existing list
     * is cleared and reused rather than replaced, so anyone sharing that list sees the change. A
     * new list is created only when none exists.
     */
    public void setCategory(String id, String categoryName) {

        CategoryModel cat = new CategoryModel();
        cat.setId(id);
        cat.setName(categoryName);
        if (this.categories != null) {
            this.categories.clear();
        } else {
            this.categories = new ArrayList<CategoryModel>();
        }
        this.categories.add(cat);
    }

    /**
     * Converts the styled text to HTML with Html.toHtml, then passes that HTML through
     * StringUtils.consolidateHtml. The result is what description holds and what getParameters
     * sends.
     */
    public void setDescription(Spanned description) {
        this.description = StringUtils.consolidateHtml(Html.toHtml(description));
    }

    /**
     * The old list, if any and not the one passed in, is cleared in place before the field is
     * pointed at the caller's list.
     * Anyone still holding the old list sees it emptied, and later changes to the caller's list
     * show through here.
     */
    public void setOptions(List<String> options) {
        if (this.options != null && this.options != options) {
            this.options.clear();
        } else {
            this.options = new ArrayList<String>();
        }
        this.options = options;
    }

    /**
     * Builds a fresh map on each call. price, description and tagLine are always present, even
     * when their values are null. The identity fields are added only when non-null. After that,
     * exactly one realm block adds its keys, depending on realmId, which must be non-null because
     * equals is called on it.
     */
    public HashMap<String, Object> getParameters() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("price", String.valueOf(this.price));
        params.put("description", this.description);
        params.put("tagLine", this.tagLine);

        // These keys are left out entirely when the field is null, unlike the realm blocks below,
        // which mostly put null values under their keys.
        if (this.year != null) {
            params.put("year", this.year);
        }
        if (this.makeId != null) {
            params.put("makeId", this.makeId);
        }
        if (this.makeDisplayName != null) {
            params.put("makeDisplayName", this.makeDisplayName);
        }
        if (this.modelId != null) {
            params.put("modelId", this.modelId);
        }
        if (this.modelDisplayName != null) {
            params.put("modelDisplayName", this.modelDisplayName);
        }
        if (this.trimId != null) {
            params.put("trimId", this.trimId);
        }
        if (this.trimName != null) {
            params.put("trimName", this.trimName);
        }
        if (this.classId != null) {
            params.put("classId", this.classId);
        }
        // The listing's own lists go into the map, not copies, so later changes to categories or
        // options show in a map built earlier.
        if (this.categories != null) {
            params.put("categories", this.categories);
        }
        if (this.options != null) {
            params.put("options", this.options);
        }

        // Realm "5" sends engine, mileage, serial number, weight and the two colors. mileage and
        // weightLbs go in as Integer objects, not strings.
        if (this.realmId.equals("5")) {
            params.put("engineSize", this.engineSize);
            params.put("engineType", this.engineType);
            params.put("mileage", this.mileage);
            params.put("manufacturerSerialNumber", this.manufacturerSerialNumber);
            params.put("weightLbs", this.weightLbs);
            params.put("primaryColor", this.primaryColor);
            params.put("secondaryColor", this.secondaryColor);
        }
        // Realm "3" sends size, sleeping, engine, utility and color details. isBunkhouse is the
        // one field here added only when non-null, so an unknown value leaves out the key rather
        // than sending null.
        if (this.realmId.equals("3")) {
            params.put("length", this.length);
            params.put("grossVehicleWeight", this.grossVehicleWeight);
            params.put("sleepingCapacity", this.sleepingCapacity);
            if (this.isBunkhouse != null) {
                params.put("isBunkhouse", this.isBunkhouse);
            }
            params.put("manufacturerSerialNumber", this.manufacturerSerialNumber);
            params.put("sleepOption", this.sleepOption);
            params.put("slideouts", this.slideouts);
            params.put("fuelType", this.fuelType);
            params.put("engineType", this.engineType);
            params.put("engineManufacturer", this.engineManufacturer);
            params.put("waterCapacity", this.waterCapacity);
            params.put("numAirConditioners", this.numAirConditioners);
            params.put("awnings", this.awnings);
            params.put("levelingJacks", this.levelingJacks);
            params.put("interiorColor", this.interiorColor);
            params.put("exteriorColor", this.exteriorColor);
        }
        // Realm "4" sends condition as its stored one-letter code, and only when it is non-empty.
        // Mileage and the long list of drivetrain, axle and tire fields are always sent.
        if (this.realmId.equals("4")) {
            if (this.condition != null && this.condition.length() > 0)
                params.put("condition", this.condition);
            params.put("mileage", this.mileage);
            // The upfit keys are sent only together with a non-empty serial number. Without a
            // serial number, neither manufacturerSerialNumber nor either upfit key appears.
            if  (this.manufacturerSerialNumber != null && this.manufacturerSerialNumber.length() > 0) {
                params.put("manufacturerSerialNumber", this.manufacturerSerialNumber);
                if (this.upfitMake != null) {
                    params.put("upfitMake", this.upfitMake);
                    params.put("upfitDescription", this.upfitDescription);
                } else {
                    // When no upfit make was set, "_" is sent as the make and null as the
                    // description, so the keys are still present.
                    params.put("upfitMake", "_");
                    params.put("upfitDescription", null);
                }
            }
            params.put("cabType", this.cabType);
            params.put("itemWeight", this.itemWeight);
            params.put("interiorColor", this.interiorColor);
            params.put("exteriorColor", this.exteriorColor);
            params.put("engineManufacturer", this.engineManufacturer);
            params.put("engineModel", this.engineModel);
            params.put("engineSize", this.engineSize);
            params.put("fuelType", this.fuelType);
            params.put("fuelTankSize", this.fuelTankSize);
            params.put("horsePower", this.horsePower);
            params.put("maxHorsePower", this.maxHorsePower);
            params.put("maxRpm", this.maxRpm);
            params.put("maxTorque", this.maxTorque);
            params.put("transmissionMake", this.transmissionMake);
            params.put("transmissionSpeed", this.transmissionSpeed);
            params.put("axles", this.axles);
            params.put("rearAxles", this.rearAxles);
            params.put("suspension", this.suspension);
            params.put("wheelBase", this.wheelBase);
            params.put("frontAxle", this.frontAxle);
            params.put("rearAxle", this.rearAxle);
            params.put("numberOfRearAxles", this.numberOfRearAxles);
            params.put("turningRadius", this.turningRadius);
            params.put("brakeType", this.brakeType);
            params.put("treadDepth", this.treadDepth);
            params.put("frontTireSize", this.frontTireSize);
            params.put("rearTireSize", this.rearTireSize);
        }
        // Realm "9" sends size, movement type, hours, dimensions, capacity and the four attachment
        // slots. hours is the only value put as an Integer.
        if (this.realmId.equals("9")) {
            params.put("size", this.size);
            params.put("movementType", this.movementType);
            params.put("manufacturerSerialNumber", this.manufacturerSerialNumber);
            params.put("hours", this.hours);
            params.put("color", this.color);
            params.put("engineManufacturer", this.engineManufacturer);
            params.put("engineModel", this.engineModel);
            params.put("horsePower", this.horsePower);
            params.put("fuelType", this.fuelType);
            params.put("treadDepth", this.treadDepth);
            params.put("frontTireSize", this.frontTireSize);
            params.put("rearTireSize", this.rearTireSize);
            params.put("maxHeight", this.maxHeight);
            params.put("maxWidth", this.maxWidth);
            params.put("maxLength", this.maxLength);
            params.put("weightDetail", this.weightDetail);
            params.put("transmissionMake", this.transmissionMake);
            params.put("transmissionSpeed", this.transmissionSpeed);
            params.put("capacityLbs", this.capacityLbs);
            params.put("attachment1", this.attachment1);
            params.put("attachment2", this.attachment2);
            params.put("attachment3", this.attachment3);
            params.put("attachment4", this.attachment4);
        }
        return params;
    }

    public ActiveOrder getActiveOrder() {
        return activeOrder;
    }

    public void setActiveOrder(ActiveOrder activeOrder) {
        this.activeOrder = activeOrder;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing MyListing. It has no
     * setters here, and only getUpfit's first element is consulted.
     */
    public class Upfit{
        String make;
        String description;

        public String getMake() { return make; }

        public String getDescription() { return description; }
    }

    /**
     * Non-static inner class holding one order's program, price and media allowances. orderStatus
     * has no getter in this class.
     */
    public class Order {
        private String price;
        private String programId;
        private String programName;
        private int photoCount;
        private int videoCount;
        private String orderStatus;

        public String getPrice() {
            return price;
        }
        public String getProgramId() {
            return programId;
        }
        public String getProgramName() {
            return programName;
        }
        public int getPhotoCount(){
            return photoCount;
        }
        public int getVideoCount(){
            return videoCount;
        }
    }


    /**
     * Static and Serializable, so it can exist and be passed around without a MyListing. It holds
     * the package list, promo code and totals of the order currently attached to a listing.
     */
    public static class ActiveOrder implements Serializable {
        private List<AdPackageModel> packages;
        private String promoCode;
        private String priceTotal;
        private String status;
        private String realmId;
        private String customerId;
        private String adId;
        private String orderId;
        private String platform;
        private String ipAddress;
        private String id;
        private String type;
        private String url;
        private PromoCodeInfo promoCodeInfo;

        /**
         * Only the first package counts. A null or empty list gives null.
         */
        public AdPackageModel getPackage() {
            if (this.packages == null) return null;
            return this.packages.size() > 0 ? this.packages.get(0) : null;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * An empty code is reported as null, so callers can test a single condition for "no
         * promo".
         */
        public String getPromoCode(){
            if (promoCode != null && promoCode.length() > 0) {
                return promoCode;
            }
            return null;
        }

        public String getPriceTotal(){
            return priceTotal;
        }

        public String getStatus(){
            return status;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * Replaces any existing package list with a new one-element list, so getPackage then
         * returns exactly this package. Passing null stores a list holding null, and getPackage
         * then returns null.
         */
        public void setPackage(AdPackageModel adPackage) {
            this.packages = new ArrayList<>();
            this.packages.add(adPackage);
        }

        public PromoCodeInfo getPromoCodeInfo() {
            return this.promoCodeInfo;
        }
    }

    /**
     * Non-static inner class of MyListing holding a discount amount as text and whether it is a
     * percentage.
     */
    public class PromoCodeInfo implements Serializable {
        private String amount;
        private Boolean isPercent;

        public String getAmount(){
            return amount;
        }

        /**
         * Returns the boxed value, which may be null when the flag is unset. Unboxing it directly
         * would throw NullPointerException in that case.
         */
        public Boolean isPercent(){
            return isPercent;
        }
    }

    /**
     * Pairs a list of listings with an auth string. Both are package-private fields with getters
     * only, and either may be null if never assigned.
     */
    public static class MyListingsResult {
        String auth;
        List<MyListing> result;

        public String getAuth() {
            return auth;
        }

        public List<MyListing> getResult() {
            return result;
        }
    }
}
