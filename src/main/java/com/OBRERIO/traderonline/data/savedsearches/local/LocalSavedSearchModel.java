/*
 * Stores one vehicle search as a Realm record and turns it back into a VehicleSearchQuery. The
 * constructor flattens the query into string fields: id lists are joined with commas and empty
 * lists are stored as null. getQuery reverses this. It parses numbers and enum names back, adds a
 * filter for each field that is set, and sets the matching display label. syncedWithMyt and
 * myTraderId start as false and null and change only through their setters, and
 * createSearchUpdateParameters builds its request map from the rebuilt query.
 */
package com.OBRERIO.traderonline.data.savedsearches.local;

import android.text.TextUtils;

import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.util.NumberUtils;
import com.OBRERIO.traderonline.util.StringUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class LocalSavedSearchModel extends RealmObject {

    /**
     * The title is the Realm primary key, so each stored record is identified by its title and two
     * searches with the same title share one key.
     */
    @PrimaryKey
    private String title;
    /**
     * Holds the createdTime passed to the constructor, stored as given with no unit conversion.
     */
    private long createDate;
    private String myTraderId;
    /**
     * Set to false by the constructor and changed only through setSyncedWithMyt.
     */
    private boolean syncedWithMyt;
    private boolean shouldEmail;

    /**
     * Filter values are kept as strings, as the query getters return them; getQuery parses numeric
     * ones with Integer.parseInt or Integer.valueOf, so they must hold base-10 integer text or
     * getQuery throws NumberFormatException.
     */
    private String minYear;
    private String maxYear;
    private String minPrice;
    private String maxPrice;
    private String minPercentReduction;
    private String maxPercentReduction;
    private String latitude;
    private String longitude;
    private String zip;
    /**
     * Filled through String.valueOf, so a record built by the constructor never holds null here;
     * an object radius that was null becomes the text "null".
     */
    private String radius;
    private String keywords;
    private String city;
    private String state;
    private String stateName;
    private String sellerType;
    private String fuelType;
    private String engineType;
    private String driveTrain;
    private String transmissionType;
    private String transmissionSpeed;
    private String typeName;

    private String movementType;
    private String size;
    private String tagLine;

    private String upfitMake;
    private String upfitCategory;
    private String cabType;
    private String rentalType;
    private String condition;

    /**
     * Id lists are comma-joined strings, or null when the query's list was empty; for example
     * ["12","34"] becomes "12,34", and getQuery splits it back into ["12","34"]. An id that itself
     * contains a comma would come back as two ids.
     */
    private String categoryIds;
    private String categoryNames;
    /**
     * When non-null, this overrides classIds and classNames: getClasses copies it into classIds
     * and getClassNames derives classNames from it.
     */
    private String classId;
    private String classIds;
    private String classNames;
    private String masterClassIds;
    private String masterClassNames;
    private String makeIds;
    private String makeNames;
    private String modelIds;
    private String modelNames;
    private String trimIds;
    private String trimNames;
    private String minMileage;
    private String maxMileage;
    private String minHours;
    private String maxHours;
    private String minEngineSize;
    private String maxEngineSize;
    private String minLength;
    private String maxLength;
    private String minGrossVehicleWeight;
    private String maxGrossVehicleWeight;
    private String minSleepingCapacity;
    private String maxSleepingCapacity;
    private String hasFloorplan;
    private String isBunkhouse;
    private String minSlideouts;
    private String maxSlideouts;

    /**
     * Boxed so it can be null; isSaved() reads null as false, and setTerms sets it to true.
     */
    private Boolean isSaved;

    /**
     * No-argument constructor that leaves every field at its default, so getTitle returns "" and
     * isSaved returns false until values are set.
     */
    public LocalSavedSearchModel() {

    }

    /**
     * Copies every filter from the query through setTerms, then sets the metadata; the new record
     * starts unsynced and without a myTraderId.
     */
    public LocalSavedSearchModel(VehicleSearchQuery query, long createdTime, Boolean shouldEmail, String savedSearchName) {
        setTerms(query);
        this.createDate = createdTime;
        // shouldEmail is unboxed into a primitive field, so passing null throws
        // NullPointerException.
        this.shouldEmail = shouldEmail;

        // An explicit name wins; only when it is null does the title fall back to the query's own
        // search name, which may itself be null.
        if (savedSearchName != null) {
            this.title = savedSearchName;
        } else {
            this.title = query.getSearchName();
        }

        this.syncedWithMyt = false;
        this.myTraderId = null;
    }

    /**
     * Copies each filter from the query into this record's fields one to one, except for the id
     * lists, which are joined into comma strings.
     */
    private void setTerms(VehicleSearchQuery query) {
        this.minYear = query.getMinYear();
        this.maxYear = query.getMaxYear();
        this.minPrice = query.getMinPrice();
        this.maxPrice = query.getMaxPrice();
        this.minPercentReduction = query.getMinPercentReduction();
        this.maxPercentReduction = query.getMaxPercentReduction();
        this.latitude = query.getLatitude();
        this.longitude = query.getLongitude();
        this.zip = query.getZipcode();
        // String.valueOf means the radius branch in getQuery is always taken for records built
        // here.
        this.radius = String.valueOf(query.getRadius());
        this.keywords = query.getKeywords();
        this.city = query.getCity();
        this.state = query.getState();
        this.stateName = query.getStateName();
        this.sellerType = query.getSellerType();
        this.fuelType = query.getFuelType();
        this.engineType = query.getEngineType();
        this.driveTrain = query.getDriveTrains();
        this.transmissionType = query.getTransmissionType();
        this.transmissionSpeed = query.getTransmissionSpeed();
        this.movementType = query.getMovementType();
        this.size = query.getSize();
        this.tagLine = query.getTagLine();
        this.upfitMake = query.getUpfitMakeName();
        this.upfitCategory = query.getUpfitCategoryName();
        this.cabType = query.getCabType();
        this.rentalType = query.getRentalType();
        this.condition = query.getCondition();
        // Categories, makes, models and trims are dereferenced without a null check, so the query
        // must supply these lists non-null. An empty list is stored as null so that getQuery skips
        // that filter instead of splitting "" into [""].
        this.categoryIds = (!query.getCategories().isEmpty()) ? TextUtils.join(",", query.getCategories()) : null;
        this.categoryNames = query.getCategoryNames();
        // Classes and master classes are null-checked first, so a missing list and an empty list
        // both end up as null.
        this.classIds = (query.getClasses() != null && !query.getClasses().isEmpty()) ? TextUtils.join(",", query.getClasses()) : null;
        this.classNames = query.getClassNames();
        this.masterClassIds = (query.getMasterClasses() != null && !query.getMasterClasses().isEmpty()) ? TextUtils.join(",", query.getMasterClasses()) : null;
        this.masterClassNames = query.getMasterClassNames();
        this.makeIds = (!query.getMakes().isEmpty()) ? TextUtils.join(",", query.getMakes()) : null;
        this.makeNames = query.getMakeNames();
        this.modelIds = (!query.getModels().isEmpty()) ? TextUtils.join(",", query.getModels()) : null;
        this.modelNames = query.getModelNames();
        this.trimIds = (!query.getTrims().isEmpty()) ? TextUtils.join(",", query.getTrims()) : null;
        this.trimNames = query.getTrimNames();
        this.minMileage = query.getMinMileage();
        this.maxMileage = query.getMaxMileage();
        this.minHours = query.getMinHours();
        this.maxHours = query.getMaxHours();
        this.minEngineSize = query.getMinEngineSize();
        this.maxEngineSize = query.getMaxEngineSize();
        this.minLength = query.getMinLength();
        this.maxLength = query.getMaxLength();
        this.minGrossVehicleWeight = query.getMinGrossVehicleWeight();
        this.maxGrossVehicleWeight = query.getMaxGrossVehicleWeight();
        this.minSleepingCapacity = query.getMinSleepingCapacity();
        this.maxSleepingCapacity = query.getMaxSleepingCapacity();
        this.hasFloorplan = query.getHasFloorplan();
        this.isBunkhouse = query.getIsBunkhouse();
        this.minSlideouts = query.getMinSlideouts();
        this.maxSlideouts = query.getMaxSlideouts();
        // Marks any record built from a query as saved; getQuery copies this flag onto the rebuilt
        // query.
        this.isSaved = true;
    }

    public String getTitle() {
        // Never returns null: a missing title reads as "".
        return (this.title != null) ? this.title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateDate() {
        return this.createDate;
    }

    public String getMyTraderId() {
        return this.myTraderId;
    }

    public void setMyTraderId(String myTraderId) {
        this.myTraderId = myTraderId;
    }

    public String getMinYear() {
        return this.minYear;
    }

    public String getMaxYear() {
        return this.maxYear;
    }

    public String getMinPrice() {
        return this.minPrice;
    }

    public String getMaxPrice() {
        return this.maxPrice;
    }

    public String getMinPercentReduction() {
        return this.minPercentReduction;
    }

    public String getMaxPercentReduction() {
        return this.maxPercentReduction;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getZip() {
        return this.zip;
    }

    public String getRadius() {
        return this.radius;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public String getCity() {
        return this.city;
    }

    public String getState() {
        return this.state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getSellerType() {
        return this.sellerType;
    }

    public String getFuelType() {
        return this.fuelType;
    }

    public String getEngineType() {
        return this.engineType;
    }

    public String getDriveTrain() {
        return this.driveTrain;
    }

    public String getTransmissionType() {
        return this.transmissionType;
    }

    public String getTransmissionSpeed() {
        return this.transmissionSpeed;
    }

    public String getMovementType() {
        return this.movementType;
    }

    public String getSize() {
        return this.size;
    }

    public String getTagLine() {
        return this.tagLine;
    }

    public String getUpfitMake() {
        return this.upfitMake;
    }

    public String getUpfitCategory() {
        return this.upfitCategory;
    }

    public String getCabType() {
        return this.cabType;
    }

    public String getRentalType() {
        return this.rentalType;
    }

    public String getCondition() {
        return this.condition;
    }

    public String getCategories() {
        return this.categoryIds;
    }

    public String getCategoryNames() {
        return this.categoryNames;
    }

    /**
     * Side effect: a non-null classId overwrites classIds on each call, so once classId is set the
     * stored classIds can no longer be read back independently.
     */
    public String getClasses() {
        if (classId != null) {
            this.classIds = classId;
        }
        return this.classIds;
    }

    /**
     * Like getClasses, a non-null classId overwrites the cached classNames, here with the name
     * StringUtils looks up for that id.
     */
    public String getClassNames() {
        if (classId != null) {
            this.classNames = StringUtils.getClassNameFromId(classId);
        }
        return this.classNames;
    }

    public String getMasterClasses() {
        return this.masterClassIds;
    }

    public String getMasterClassNames() {
        return this.masterClassNames;
    }

    public String getMakes() {
        return this.makeIds;
    }

    public String getMakeNames() {
        return this.makeNames;
    }

    public String getModels() {
        return this.modelIds;
    }

    public String getModelNames() {
        return this.modelNames;
    }

    public String getTrims() {
        return this.trimIds;
    }

    public String getTrimNames() {
        return this.trimNames;
    }

    public String getMinMileage() {
        return this.minMileage;
    }

    public String getMaxMileage() {
        return this.maxMileage;
    }

    public String getMinHours() {
        return this.minHours;
    }

    public String getMaxHours() {
        return this.maxHours;
    }

    public String getMinEngineSize() {
        return this.minEngineSize;
    }

    public String getMaxEngineSize() {
        return this.maxEngineSize;
    }

    public String getMinLength() {
        return this.minLength;
    }

    public String getMaxLength() {
        return this.maxLength;
    }

    public String getMinGrossVehicleWeight() {
        return this.minGrossVehicleWeight;
    }

    public String getMaxGrossVehicleWeight() {
        return this.maxGrossVehicleWeight;
    }

    public String getMinSleepingCapacity() {
        return this.minSleepingCapacity;
    }

    public String getMaxSleepingCapacity() {
        return this.maxSleepingCapacity;
    }

    public String getHasFloorplan() {
        return this.hasFloorplan;
    }

    public String getIsBunkhouse() {
        return this.isBunkhouse;
    }

    public String getMinSlideouts() {
        return this.minSlideouts;
    }

    public String getMaxSlideouts() {
        return this.maxSlideouts;
    }

    public boolean isSyncedWithMyt() {
        return this.syncedWithMyt;
    }

    public boolean isSaved() {
        // Null counts as not saved, for example on an object made through the no-argument
        // constructor that was never filled.
        if (this.isSaved != null) {
            return this.isSaved;
        } else {
            return false;
        }
    }

    public void setSyncedWithMyt(boolean syncedWithMyt) {
        this.syncedWithMyt = syncedWithMyt;
    }

    public boolean isShouldEmail() {
        return this.shouldEmail;
    }

    public void setShouldEmail(boolean shouldEmail) {
        this.shouldEmail = shouldEmail;
    }

    /**
     * Rebuilds a query from the stored fields. Each block checks that the source field is set,
     * wraps the current query in a new Builder, adds one filter and builds, then sets that
     * filter's display label on the result. Fields that are null add nothing. A range needs both
     * its min and max; if only one is set, the range is skipped.
     */
    public VehicleSearchQuery getQuery() {
        // The starting query carries only the default sort, featured ascending, and every filter
        // below is layered on top of it.
        VehicleSearchQuery query = new VehicleSearchQuery.Builder()
                .orderByAscending(VehicleSearchQuery.SortParam.FEATURED)
                .build();

        // Year label example: minYear "2015" and maxYear "2020" give "2015 - 2020".
        if (this.getMinYear() != null && this.getMaxYear() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .yearRange(Integer.parseInt(this.getMinYear()), Integer.parseInt(this.getMaxYear()))
                    .build();
            query.setYearName(this.getMinYear() + " - " + this.getMaxYear());
        }
        if (this.getMinPrice() != null && this.getMaxPrice() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .priceRange(Integer.parseInt(this.getMinPrice()), Integer.parseInt(this.getMaxPrice()))
                    .build();
            // The price label formats both bounds with NumberUtils.formatCurrency after parsing
            // them to int, so non-integer price text throws here.
            query.setPriceName(NumberUtils.formatCurrency(Integer.parseInt(this.getMinPrice())) + " - " + NumberUtils.formatCurrency(Integer.parseInt(this.getMaxPrice())));
        }
        if (this.getMinPercentReduction() != null && this.getMaxPercentReduction() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .percentReductionRange(Integer.parseInt(this.getMinPercentReduction()), Integer.parseInt(this.getMaxPercentReduction()))
                    .build();
            // Example: "10" and "30" give "10% - 30%". Parsing first means text such as "010" is
            // shown as "10".
            query.setPercentReductionName(Integer.parseInt(this.getMinPercentReduction()) + "% - " + Integer.parseInt(this.getMaxPercentReduction()) + "%");
        }
        // A zip takes priority over coordinates. If neither a zip nor a full latitude/longitude
        // pair is present, the radius is not applied at all.
        if (this.getRadius() != null) {
            String locationName = "Within " + this.getRadius() + " miles";
            if (this.getZip() != null) {
                query = new VehicleSearchQuery.Builder(query)
                        .zipcode(this.getZip())
                        .radius(this.getRadius())
                        .build();
                // Example: radius "25" and zip "12345" give "Within 25 miles of 12345".
                query.setLocationName(locationName + " of " + this.getZip());
            } else if (this.getLatitude() != null && this.getLongitude() != null) {
                query = new VehicleSearchQuery.Builder(query)
                        .geopoint(Double.parseDouble(this.getLatitude()), Double.parseDouble(this.getLongitude()))
                        .radius(this.getRadius())
                        .build();

                // With coordinates, radius "25" gives "Near me within 25 miles", because the base
                // text is lower-cased before the prefix is added.
                locationName = "Near me " + locationName.toLowerCase();
                query.setLocationName(locationName);
            }
        }
        if (this.getKeywords() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .keywords(this.getKeywords())
                    .build();
        }
        if (this.getCity() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .city(this.getCity())
                    .build();
            query.setCityName(this.getCity());
        }
        if (this.getState() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .state(this.getState())
                    .build();
            if (this.getStateName() != null) {
                query.setStateName(this.getStateName());
            }
        }
        if (this.getSellerType() != null) {
            // The stored text is upper-cased and its spaces removed to match an enum constant, so
            // "private seller" looks up PRIVATESELLER. A value with no matching constant throws
            // IllegalArgumentException. The same lookup is used for fuel type, rental type,
            // condition, floorplan and bunkhouse.
            query = new VehicleSearchQuery.Builder(query)
                    .sellerType(VehicleSearchQuery.SellerType.valueOf(this.getSellerType().toUpperCase().replace(" ", "")))
                    .build();
            // Only the exact lower-case "dealer" is labelled "Dealer"; every other seller type,
            // including "Dealer" spelled with a capital letter, is labelled "Private Seller".
            query.setSellerTypeName((this.getSellerType().equals("dealer")) ? "Dealer" : "Private Seller");
        }
        if (this.getFuelType() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .fuelType(VehicleSearchQuery.FuelType.valueOf(this.getFuelType().toUpperCase().replace(" ", "")))
                    .build();
            query.setFuelTypeName(StringUtils.capitalizeString(this.getFuelType()));
        }
        if (this.getEngineType() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .engineType(this.getEngineType())
                    .build();
            query.setEngineTypeName(StringUtils.capitalizeString(this.getEngineType()));
        }
        // Drive train only sets the display name; no builder parameter is added for it.
        if (this.getDriveTrain() != null) {
            query.setDriveTrainName(this.getDriveTrain());
        }
        if (this.getTransmissionType() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .transmissionType(this.getTransmissionType())
                    .build();
            query.setTransmissionTypeName(StringUtils.capitalizeString(this.getTransmissionType()));
        }
        if (this.getTransmissionSpeed() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .transmissionSpeed(this.getTransmissionSpeed())
                    .build();
            query.setTransmissionSpeedName(StringUtils.capitalizeString(this.getTransmissionSpeed()));
        }
        if (this.getMovementType() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .movementType(this.getMovementType())
                    .build();
            query.setMovementTypeName(StringUtils.capitalizeString(this.getMovementType()));
        }
        if (this.getSize() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .size(this.getSize())
                    .build();
            query.setSizeName(StringUtils.capitalizeString(this.getSize()));
        }
        if (this.getTagLine() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .tagLine(this.getTagLine())
                    .build();
            query.setTagLineName(StringUtils.capitalizeString(this.getTagLine()));
        }
        if (this.getUpfitMake() != null) {
            // Upfit values only set the display names, not builder parameters
            query.setUpfitMakeName(StringUtils.capitalizeString(this.getUpfitMake()));
        }
        if (this.getUpfitCategory() != null) {
            query.setUpfitCategoryName(StringUtils.capitalizeString(this.getUpfitCategory()));
        }
        if (this.getCabType() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .cabType(this.getCabType())
                    .build();
            query.setCabTypeName(StringUtils.capitalizeString(this.getCabType()));
        }
        if (this.getRentalType() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .rentalType(VehicleSearchQuery.RentalType.valueOf(this.getRentalType().toUpperCase().replace(" ", "")))
                    .build();
            query.setRentalTypeName(StringUtils.capitalizeString(this.getRentalType()));
        }
        if (this.getCondition() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .condition(VehicleSearchQuery.Condition.valueOf(this.getCondition().toUpperCase().replace(" ", "")))
                    .build();
            // The label is chosen from the lower-cased value: "new" or "n" gives "New", "used" or
            // "u" gives "Used", and any other value accepted by valueOf keeps "Any".
            String conditionName = "Any";
            switch (this.getCondition().toLowerCase()) {
                case "new":
                case "n":
                    conditionName = "New";
                    break;
                case "used":
                case "u":
                    conditionName = "Used";
                    break;
            }
            query.setConditionName(conditionName);
        }
        if (this.getCategories() != null) {
            // Splitting the comma string restores the list stored by setTerms; a mutable ArrayList
            // copy is made because Arrays.asList returns a fixed-size list.
            final ArrayList<String> categoryIds = new ArrayList<>(Arrays.asList(this.getCategories().split(",")));
            query = new VehicleSearchQuery.Builder(query)
                    .categories(categoryIds)
                    .build();
            query.setCategoryNames(this.getCategoryNames());
        }
        if (this.getMasterClasses() != null) {
            ArrayList<String> masterClassIds = new ArrayList<>(Arrays.asList(this.getMasterClasses().split(",")));
            query = new VehicleSearchQuery.Builder(query)
                    .masterClasses(masterClassIds)
                    .build();
            query.setMasterClassNames(this.getMasterClassNames());
        }
        // This call goes through getClasses, so a non-null classId is used instead of the stored
        // classIds, and getClassNames then supplies the matching label.
        if (this.getClasses() != null) {
            ArrayList<String> classIds =  new ArrayList<>(Arrays.asList(this.getClasses().split(",")));
            query = new VehicleSearchQuery.Builder(query)
                    .classes(classIds)
                    .build();
            query.setClassNames(this.getClassNames());
        }
        if (this.getMakes() != null) {
            ArrayList<String> makeIds = new ArrayList<>(Arrays.asList(this.getMakes().split(",")));
            query = new VehicleSearchQuery.Builder(query)
                    .makes(makeIds)
                    .build();
            query.setMakeNames(this.getMakeNames());
        }
        if (this.getModels() != null) {
            ArrayList<String> modelIds = new ArrayList<>();
            // Collections.addAll produces the same mutable list as the ArrayList copies used for
            // the other id lists.
            Collections.addAll(modelIds, this.getModels().split(","));
            query = new VehicleSearchQuery.Builder(query)
                    .models(modelIds)
                    .build();
            query.setModelNames(this.getModelNames());
        }
        if (this.getTrims() != null) {
            ArrayList<String> trimIds = new ArrayList<>(Arrays.asList(this.getTrims().split(",")));
            query = new VehicleSearchQuery.Builder(query)
                    .trims(trimIds)
                    .build();
            query.setTrimNames(this.getTrimNames());
        }
        if (this.getMinMileage() != null && this.getMaxMileage() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .mileageRange(Integer.parseInt(this.getMinMileage()), Integer.parseInt(this.getMaxMileage()))
                    .build();
            // Locale.US grouping gives, for example, 10000 and 50000 the label "10,000 mi. -
            // 50,000 mi.". Hours, engine size, length and weight follow the same pattern with
            // their own units.
            query.setMileageName(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMinMileage())) + " mi. - "
                            + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMaxMileage())) + " mi.");
        }
        if (this.getMinHours() != null && this.getMaxHours() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .hoursRange(Integer.parseInt(this.getMinHours()), Integer.parseInt(this.getMaxHours()))
                    .build();
            query.setHoursName(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMinHours())) + " Hrs. - "
                    + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMaxHours())) + " Hrs.");
        }
        if (this.getMinEngineSize() != null && this.getMaxEngineSize() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .engineSizeRange(Integer.parseInt(this.getMinEngineSize()), Integer.parseInt(this.getMaxEngineSize()))
                    .build();
            query.setEngineSizeName(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMinEngineSize())) + " cc - "
                    + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMaxEngineSize())) + " cc");
        }
        if (this.getMinLength() != null && this.getMaxLength() != null) {
            // Integer.valueOf yields the same numbers as parseInt; the result is boxed and then
            // passed to the builder.
            query = new VehicleSearchQuery.Builder(query)
                    .lengthRange(Integer.valueOf(this.getMinLength()), Integer.valueOf(this.getMaxLength()))
                    .build();
            query.setLengthName(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMinLength())) + " ft. - "
                    + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMaxLength())) + " ft.");
        }
        if (this.getMinGrossVehicleWeight() != null && this.getMaxGrossVehicleWeight() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .grossVehicleWeightRange(Integer.valueOf(this.getMinGrossVehicleWeight()), Integer.valueOf(this.getMaxGrossVehicleWeight()))
                    .build();
            query.setGrossVehicleWeightName(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMinGrossVehicleWeight())) + " lbs. - "
                            + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(this.getMaxGrossVehicleWeight())) + " lbs.");
        }
        if (this.getHasFloorplan() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .hasFloorplan(VehicleSearchQuery.HasFloorplan.valueOf(this.getHasFloorplan().toUpperCase().replace(" ", "")))
                    .build();
            query.setHasFloorplanName(StringUtils.capitalizeString(this.getHasFloorplan()));
        }
        if (this.getIsBunkhouse() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .isBunkhouse(VehicleSearchQuery.IsBunkhouse.valueOf(this.getIsBunkhouse().toUpperCase().replace(" ", "")))
                    .build();
            query.setIsBunkhouseName(StringUtils.capitalizeString(this.getIsBunkhouse()));
        }
        if (this.getMinSleepingCapacity() != null && this.getMaxSleepingCapacity() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .sleepingCapacityRange(Integer.valueOf(this.getMinSleepingCapacity()), Integer.valueOf(this.getMaxSleepingCapacity()))
                    .build();
            // The sleeping capacity and slideout labels use the stored text unparsed, for example
            // "2 - 6", while the range itself is parsed to integers.
            query.setSleepingCapacityName(this.getMinSleepingCapacity() + " - " + this.getMaxSleepingCapacity());
        }
        if (this.getMinSlideouts() != null && this.getMaxSlideouts() != null) {
            query = new VehicleSearchQuery.Builder(query)
                    .slideoutsRange(Integer.valueOf(this.getMinSlideouts()), Integer.valueOf(this.getMaxSlideouts()))
                    .build();
            query.setSlideoutsName(this.getMinSlideouts() + " - " + this.getMaxSlideouts());
        }
        // getTitle returns "" rather than null, so this always runs and a record without a title
        // gives the query an empty search name.
        if (this.getTitle() != null) {
            query.setSearchName(this.getTitle());
        }
        // Copies the saved flag last so the rebuilt query reports the same saved state as this
        // record.
        query.setSaved(isSaved());

        return query;
    }

    /**
     * Builds the parameters from a freshly rebuilt query together with this record's title, email
     * flag and myTraderId. Any parse or enum error from getQuery propagates out of this method.
     */
    public HashMap<String, Object> createSearchUpdateParameters() {
        final HashMap<String, Object> searchParameters = new HashMap<>();
        return getQuery().createSavedSearchParameters(this.getTitle(), this.isShouldEmail(), this.getMyTraderId());
    }
}
