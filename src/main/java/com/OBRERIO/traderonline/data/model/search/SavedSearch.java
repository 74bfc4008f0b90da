/*
 * Turns a saved search from the account back into a runnable query. Gson fills SavedSearch and its
 * nested SavedSearchTerms from the server's JSON, while the setters on SavedSearchTerms let the
 * app build terms itself. convertToVehicleSearchQuery reads the terms in two passes: first it puts
 * every filter into a VehicleSearchQuery.Builder, then, on the built query, it sets the display
 * names. The two private helpers pull ids or comma-joined names out of the lists of refine values
 * for those passes.
 */
package com.OBRERIO.traderonline.data.model.search;

import android.text.TextUtils;

import com.OBRERIO.traderonline.data.model.FilterValue;
import com.OBRERIO.traderonline.data.model.refine.Category;
import com.OBRERIO.traderonline.data.model.refine.Make;
import com.OBRERIO.traderonline.data.model.refine.Model;
import com.OBRERIO.traderonline.data.model.refine.Trim;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A search saved on the account, as customer-ad-searches sends it: {id, title, shouldEmail,
 * createDate, terms}. The terms use the keys VehicleSearchQuery.createSavedSearchParameters writes.
 */
public class SavedSearch {

    /**
     * Gson reads the JSON key "id" into this field, so the field name itself never appears in the
     * JSON.
     */
    @SerializedName("id")
    private String myTraderId;
    private String title;
    private boolean shouldEmail;
    private long createDate;
    private SavedSearchTerms terms;

    /**
     * Only the terms are set here; title, createDate, shouldEmail and the id stay null, false or 0
     * until a setter or Gson fills them.
     */
    public SavedSearch(SavedSearchTerms terms) {
        this.terms = terms;
    }

    public String getMyTraderId() {
        return myTraderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShouldEmail() {
        return shouldEmail;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * Rebuilds the query the terms describe, sorted by featured, with the display names the refine
     * screen shows. Range bounds of 0 count as unset.
     */
    public VehicleSearchQuery convertToVehicleSearchQuery() {
        // With no terms, an empty SavedSearchTerms stands in, so every range below gets 0 to 0 and
        // every optional filter is skipped, leaving a featured-sorted query with at most the title
        // as its name.
        SavedSearchTerms t = terms != null ? terms : new SavedSearchTerms();
        VehicleSearchQuery.Builder builder = new VehicleSearchQuery.Builder()
                .orderByAscending(VehicleSearchQuery.SortParam.FEATURED)
                .yearRange(t.minYear, t.maxYear)
                .priceRange(t.minPrice, t.maxPrice)
                .mileageRange(t.minMileage, t.maxMileage)
                .engineSizeRange(t.minEngineSize, t.maxEngineSize)
                .lengthRange(t.minLength, t.maxLength)
                .grossVehicleWeightRange(t.minGrossVehicleWeight, t.maxGrossVehicleWeight)
                .sleepingCapacityRange(t.minSleepingCapacity, t.maxSleepingCapacity)
                .slideoutsRange(t.minSlideouts, t.maxSlideouts);
        if (t.keywords != null) builder.keywords(t.keywords);
        if (t.city != null) builder.city(t.city);
        if (t.state != null) builder.state(t.state);
        // A zip wins over coordinates, and either one needs a positive radius. For example, radius
        // 50 with zip "12345" sends zipcode "12345" and radius "50", and the coordinates are then
        // ignored. A latitude or longitude of exactly 0 counts as unset.
        if (t.radius > 0 && t.zip != null) {
            builder.zipcode(t.zip).radius(String.valueOf(t.radius));
        } else if (t.radius > 0 && t.latitude != 0 && t.longitude != 0) {
            builder.geopoint(t.latitude, t.longitude).radius(String.valueOf(t.radius));
        }
        // The enum name is the text upper-cased with its spaces removed, so "private seller"
        // becomes "PRIVATESELLER". If no constant has that name, valueOf throws
        // IllegalArgumentException, which leaves this method.
        if (t.sellerType != null) builder.sellerType(VehicleSearchQuery.SellerType.valueOf(t.sellerType.toUpperCase().replace(" ", "")));
        if (t.condition != null) builder.condition(VehicleSearchQuery.Condition.valueOf(t.condition.toUpperCase().replace(" ", "")));
        if (t.fuelType != null) builder.fuelType(VehicleSearchQuery.FuelType.valueOf(t.fuelType.toUpperCase().replace(" ", "")));
        if (t.classId != null) builder.classes(t.classId);
        // Full category objects take precedence over the bare categoryId list, and only their ids
        // go to the builder.
        List<String> categoryIds = t.categories != null ? ids(t.categories) : t.categoryId;
        if (categoryIds != null) builder.categories(categoryIds);
        if (t.makes != null) builder.makes(ids(t.makes));
        if (t.models != null) builder.models(ids(t.models));
        if (t.trims != null) builder.trims(ids(t.trims));

        // The display names below are set on the built query, not the builder, so they must come
        // after build().
        VehicleSearchQuery query = builder.build();
        // This label matches the branch taken above, e.g. "Within 50 miles of 12345" or "Near me
        // within 50 miles".
        if (t.radius > 0 && t.zip != null) {
            query.setLocationName("Within " + t.radius + " miles of " + t.zip);
        } else if (t.radius > 0 && t.latitude != 0 && t.longitude != 0) {
            query.setLocationName("Near me within " + t.radius + " miles");
        }
        if (t.city != null) query.setCityName(t.city);
        if (t.stateName != null) query.setStateName(t.stateName);
        // Every seller type other than one that normalizes to DEALER is labeled "Private Seller".
        if (t.sellerType != null) query.setSellerTypeName(t.sellerType.toUpperCase().replace(" ", "").equals("DEALER") ? "Dealer" : "Private Seller");
        // Any condition whose upper-cased text starts with U is labeled "Used", and every other
        // value "New".
        if (t.condition != null) query.setConditionName(t.condition.toUpperCase().startsWith("U") ? "Used" : "New");
        if (t.categories != null) query.setCategoryNames(names(t.categories));
        if (t.makes != null) query.setMakeNames(names(t.makes));
        if (t.models != null) query.setModelNames(names(t.models));
        if (t.trims != null) query.setTrimNames(names(t.trims));
        // A label appears when either bound is positive, and an unset bound prints as 0, so
        // minYear 2015 with maxYear 0 gives "2015 - 0".
        if (t.minYear > 0 || t.maxYear > 0) query.setYearName(t.minYear + " - " + t.maxYear);
        if (t.minPrice > 0 || t.maxPrice > 0) query.setPriceName(t.minPrice + " - " + t.maxPrice);
        if (t.minMileage > 0 || t.maxMileage > 0) query.setMileageName(t.minMileage + " mi. - " + t.maxMileage + " mi.");
        if (t.minEngineSize > 0 || t.maxEngineSize > 0) query.setEngineSizeName(t.minEngineSize + " cc - " + t.maxEngineSize + " cc");
        if (t.minLength > 0 || t.maxLength > 0) query.setLengthName(t.minLength + " ft. - " + t.maxLength + " ft.");
        if (t.minGrossVehicleWeight > 0 || t.maxGrossVehicleWeight > 0) query.setGrossVehicleWeightName(t.minGrossVehicleWeight + " lbs. - " + t.maxGrossVehicleWeight + " lbs.");
        if (t.minSleepingCapacity > 0 || t.maxSleepingCapacity > 0) query.setSleepingCapacityName(t.minSleepingCapacity + " - " + t.maxSleepingCapacity);
        if (t.minSlideouts > 0 || t.maxSlideouts > 0) query.setSlideoutsName(t.minSlideouts + " - " + t.maxSlideouts);
        if (title != null) query.setSearchName(title);
        return query;
    }

    /**
     * Keeps the order of the list and returns a new list, one id per value.
     */
    private static List<String> ids(List<? extends FilterValue> values) {
        List<String> ids = new ArrayList<>();
        for (FilterValue value : values) {
            ids.add(value.getId());
        }
        return ids;
    }

    /**
     * Joins with a bare comma and no space, so "Ford" and "Ram" become "Ford,Ram", and an empty
     * list gives "".
     */
    private static String names(List<? extends FilterValue> values) {
        List<String> names = new ArrayList<>();
        for (FilterValue value : values) {
            names.add(value.getName());
        }
        return TextUtils.join(",", names);
    }

    /**
     * The filters of a saved search. Numbers may arrive as JSON text; Gson reads them either way.
     * Several states are kept as one comma-separated value, as the query sends them.
     */
    public static class SavedSearchTerms {

        private String keywords;
        private String condition;
        private String sellerType;
        private String fuelType;
        private String zip;
        private String city;
        private String state;
        private String stateName;
        /**
         * 0 means no radius search, which turns off both the zip and the coordinate branches in
         * convertToVehicleSearchQuery.
         */
        private int radius;
        private float latitude;
        private float longitude;
        /**
         * A list, although setClassId only ever stores a single entry.
         */
        private List<String> classId;
        private List<String> categoryId;
        private List<Category> categories;
        private List<Make> makes;
        private List<Model> models;
        private List<Trim> trims;
        private int minEngineSize;
        private int maxEngineSize;
        private int minGrossVehicleWeight;
        private int maxGrossVehicleWeight;
        private int minLength;
        private int maxLength;
        private int minMileage;
        private int maxMileage;
        private int minPrice;
        private int maxPrice;
        private int minSleepingCapacity;
        private int maxSleepingCapacity;
        private int minSlideouts;
        private int maxSlideouts;
        private int minYear;
        private int maxYear;

        /**
         * The no-argument constructor that convertToVehicleSearchQuery uses when the terms are
         * missing.
         */
        public SavedSearchTerms() {
        }

        public void setKeywords(String keywords) { this.keywords = keywords; }

        public void setCondition(String condition) { this.condition = condition; }

        public void setSellerType(String sellerType) { this.sellerType = sellerType; }

        public void setFuelType(String fuelType) { this.fuelType = fuelType; }

        public void setZip(String zip) { this.zip = zip; }

        public void setCity(String city) { this.city = city; }

        /**
         * Stores the states as one string, e.g. ["TX", "OK"] becomes "TX,OK", which
         * convertToVehicleSearchQuery then passes on unsplit.
         */
        public void setState(List<String> states) { this.state = TextUtils.join(",", states); }

        /**
         * Joined the same way as the states, and shown as the state label of the rebuilt query.
         */
        public void setStateNames(List<String> stateNames) { this.stateName = TextUtils.join(",", stateNames); }

        public void setRadius(int radius) { this.radius = radius; }

        public void setLatitude(float latitude) { this.latitude = latitude; }

        public void setLongitude(float longitude) { this.longitude = longitude; }

        /**
         * Replaces any earlier classes with a one-element mutable list, e.g. 7 becomes ["7"].
         */
        public void setClassId(int classId) { this.classId = new ArrayList<>(Collections.singletonList(String.valueOf(classId))); }

        public void setCategories(List<Category> categories) { this.categories = categories; }

        public void setMakes(List<Make> makes) { this.makes = makes; }

        public void setModels(List<Model> models) { this.models = models; }

        public void setTrims(List<Trim> trims) { this.trims = trims; }

        public void setMinEngineSize(int minEngineSize) { this.minEngineSize = minEngineSize; }

        public void setMaxEngineSize(int maxEngineSize) { this.maxEngineSize = maxEngineSize; }

        public void setMinGrossVehicleWeight(int minGrossVehicleWeight) { this.minGrossVehicleWeight = minGrossVehicleWeight; }

        public void setMaxGrossVehicleWeight(int maxGrossVehicleWeight) { this.maxGrossVehicleWeight = maxGrossVehicleWeight; }

        public void setMinLength(int minLength) { this.minLength = minLength; }

        public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

        public void setMinMileage(int minMileage) { this.minMileage = minMileage; }

        public void setMaxMileage(int maxMileage) { this.maxMileage = maxMileage; }

        public void setMinPrice(int minPrice) { this.minPrice = minPrice; }

        public void setMaxPrice(int maxPrice) { this.maxPrice = maxPrice; }

        public void setMinSleepingCapacity(int minSleepingCapacity) { this.minSleepingCapacity = minSleepingCapacity; }

        public void setMaxSleepingCapacity(int maxSleepingCapacity) { this.maxSleepingCapacity = maxSleepingCapacity; }

        public void setMinSlideouts(int minSlideouts) { this.minSlideouts = minSlideouts; }

        public void setMaxSlideouts(int maxSlideouts) { this.maxSlideouts = maxSlideouts; }

        public void setMinYear(int minYear) { this.minYear = minYear; }

        public void setMaxYear(int maxYear) { this.maxYear = maxYear; }
    }
}
