/*
 * Holds one vehicle search in two parallel stores: id lists with an options map of request
 * parameters, and a second map of human-readable display text for each active filter. The nested
 * Builder fills these stores; each Builder method writes its value into the options map or a list
 * and returns the same builder, and build() passes those collections to the constructor without
 * copying. Later reads come from three places: the option getters, getSearchName for the display
 * title, and createSavedSearchParameters for the saved-search payload. copy() rebuilds a query by
 * passing it through fresh builders, and remove() clears one filter from both stores. Parcel
 * support writes and reads the lists, both maps and the saved flag in one fixed order.
 */
package com.OBRERIO.traderonline.data.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MakeModel;
import com.OBRERIO.traderonline.data.model.ModelModel;
import com.OBRERIO.traderonline.data.model.TrimModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleSearchQuery implements Parcelable {

    //region Constants
    public static final String PARAM_KEYWORDS = "keywords";
    /**
     * Each PARAM_ value is a key in the options map; the builder writes under these keys, and the
     * option getters, remove() and copy() read them back under the same keys.
     */
    public static final String PARAM_ZIP = "zip";
    public static final String PARAM_RADIUS = "radius";
    public static final String PARAM_STATE = "state";
    public static final String PARAM_CITY = "city";
    public static final String PARAM_SELLER_TYPE = "sellerType";
    public static final String PARAM_CONDITION = "condition";
    public static final String PARAM_FUEL_TYPE = "fuelType";
    public static final String PARAM_PRICE_MIN = "minPrice";
    public static final String PARAM_PRICE_MAX = "maxPrice";
    /**
     * Percent-reduction bounds are stored and copied like the other ranges, but getSearchName
     * never adds them to the title.
     */
    public static final String PARAM_PERCENTREDUCTION_MIN = "minPercentReduction";
    public static final String PARAM_PERCENTREDUCTION_MAX = "maxPercentReduction";
    public static final String PARAM_YEAR_MIN = "minYear";
    public static final String PARAM_YEAR_MAX = "maxYear";
    public static final String PARAM_MILEAGE_MIN = "minMileage";
    public static final String PARAM_MILEAGE_MAX = "maxMileage";
    public static final String PARAM_HOURS_MIN = "minHours";
    public static final String PARAM_HOURS_MAX = "maxHours";
    public static final String PARAM_ENGINESIZE_MIN = "minEngineSize";
    public static final String PARAM_ENGINESIZE_MAX = "maxEngineSize";
    public static final String PARAM_WEIGHT_MIN = "minWeight";
    public static final String PARAM_WEIGHT_MAX = "maxWeight";
    public static final String PARAM_LENGTH_MIN = "minLength";
    public static final String PARAM_LENGTH_MAX = "maxLength";
    public static final String PARAM_GROSSWEIGHT_MIN = "minGrossVehicleWeight";
    public static final String PARAM_GROSSWEIGHT_MAX = "maxGrossVehicleWeight";
    public static final String PARAM_SLEEPINGCAPACITY_MIN = "minSleepingCapacity";
    public static final String PARAM_SLEEPINGCAPACITY_MAX = "maxSleepingCapacity";
    public static final String PARAM_SLIDEOUTS_MIN = "minSlideouts";
    public static final String PARAM_SLIDEOUTS_MAX = "maxSlideouts";
    /**
     * Stored values are the enum names "true" or "false" (or "unknown" for the bunkhouse key),
     * which copy() turns back into enum constants by upper-casing them.
     */
    public static final String PARAM_HAS_FLOORPLAN = "hasFloorplan";
    public static final String PARAM_IS_BUNKHOUSE = "isBunkhouse";
    public static final String PARAM_ENGINE_SIZE = "engineSize";
    public static final String PARAM_ENGINE_TYPE = "engineType";
    public static final String PARAM_DRIVE_TRAIN = "driveTrain";
    public static final String PARAM_TRANSMISSION_TYPE = "transmissionType";
    public static final String PARAM_TRANSMISSION_SPEED = "transmissionSpeed";
    public static final String PARAM_MOVEMENT_TYPE = "movementType";
    public static final String PARAM_SIZE = "size";
    public static final String PARAM_TAGLINE = "tagLine";
    public static final String PARAM_UPFIT_MAKE = "upfitMakeName";
    public static final String PARAM_UPFIT_CATEGORY = "upfitCategoryName";
    public static final String PARAM_CABTYPE = "cabType";
    public static final String PARAM_RENTAL_TYPE = "rentalType";
    /**
     * forLease() stores "Y" under this key; getSearchName, copy() and the saved-search payload
     * only check that the key is present, not its value.
     */
    public static final String PARAM_RENTALS = "rentalFlag";
    /**
     * Set only through Builder.limit and Builder.offset; copy() does not carry these keys into the
     * new query.
     */
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_OFFSET = "offset";
    /**
     * getSort returns a result only when both this key and the sort-order key are present, joining
     * them as "price ascending" for example.
     */
    public static final String PARAM_SORT_BY = "sort";
    public static final String PARAM_SORT_ORDER = "sortOrder";
    /**
     * The no-argument Builder puts this key together with view and filterCountLimit into every new
     * options map.
     */
    public static final String PARAM_INCLUDE_FILTER_COUNTS = "includeFilterCounts";
    public static final String PARAM_FILTER_COUNT_LIMIT = "filterCountLimit";
    /**
     * Stored as the String.valueOf of a double by Builder.geopoint, and parsed back with
     * Double.parseDouble in copy().
     */
    public static final String PARAM_LAT = "latitude";
    public static final String PARAM_LON = "longitude";
    public static final String PARAM_VIEW = "view";
    public static final String PARAM_DEALER_ID = "dealerId";
    public static final String PARAM_CUSTOMER_ID = "customerId";

    /**
     * Written under PARAM_SORT_ORDER by orderByAscending and orderByDescending.
     */
    public static final String SORT_ASC = "ascending";
    public static final String SORT_DESC = "descending";

    /**
     * Read once from string resources through the ResUtil singleton when the class loads; the
     * Builder splits it on commas to get the default ad-type list.
     */
    public static final String DEFAULT_AD_TYPE = ResUtil.getInstance().getString(R.string.realm_default_adtype);
    /**
     * Kept as a String because every value in the options map is a String.
     */
    public static final String DEFAULT_FILTER_LIMIT = "100000";
    public static final String DEFAULT_INCLUDE_FILTER_COUNTS = "true";
    public static final String DEFAULT_VIEW = "full";
    //endregion

    //region SEARCH ENUMS

    public enum SellerType {
        /**
         * copy() turns the stored name back into a constant with valueOf after upper-casing, so
         * "private" maps to PRIVATE and "any" to ANY.
         */
        PRIVATE("private"), DEALER("dealer"), ANY("any");

        private final String realName;

        SellerType(String name) {
            realName = name;
        }

        public String getName() {
            return realName;
        }
    }

    public enum Condition {
        /**
         * NEW and N share the code "N", and USED and U share "U"; the one-letter constants let
         * copy() run valueOf on the stored code, so "N" upper-cased resolves to N.
         */
        NEW("N"), USED("U"), N("N"), U("U"), ANY("any");

        private String realName;

        Condition(String name) {
            realName = name;
        }

        public String getName() {
            return realName;
        }
    }

    public enum FuelType {
        GAS("gas"), DIESEL("diesel"), HYBRID("hybrid"), ANY("any"),
        /**
         * The camel-case names upper-case to their constant names, so a stored "naturalGas"
         * becomes "NATURALGAS" and resolves to NATURALGAS in copy().
         */
        GASOLINE("gasoline"), FLEXFUEL("flexfuel"), NATURALGAS("naturalGas"), BIODIESEL("bioDiesel"), HYBRIDELECTRIC("hybridElectric");

        private final String realName;

        FuelType(String name) {
            realName = name;
        }

        public String getName() {
            return realName;
        }
    }

    public enum HasFloorplan {
        /**
         * YES and TRUE both produce "true", and NO and FALSE both produce "false", so only the
         * TRUE and FALSE spellings are ever recovered from a stored value.
         */
        TRUE("true"), FALSE("false"), YES("true"), NO("false");

        private final String realName;

        HasFloorplan(String name) {
            realName = name;
        }

        public String getName() {
            return realName;
        }
    }

    public enum IsBunkhouse {
        /**
         * UNKNOWN adds a third state; copy() also uses it as the fallback when the stored text
         * matches no constant.
         */
        TRUE("true"), FALSE("false"), YES("true"), NO("false"), UNKNOWN("unknown");

        private final String realName;

        IsBunkhouse(String name) {
            realName = name;
        }

        public String getName() {
            return realName;
        }
    }

    public enum RentalType {
        /**
         * The lower-case names upper-case to the constant names, which copy() relies on for
         * valueOf.
         */
        DAILY("daily"), WEEKLY("weekly"), MONTHLY("monthly"), ALL("all");

        private String realName;

        RentalType(String name) {
            realName = name;
        }

        public String getName() {
            return realName;
        }
    }

    public enum SortParam {
        /**
         * getName gives the value written under PARAM_SORT_BY; createDate is the one camel-case
         * value.
         */
        PRICE("price"), DISTANCE("distance"), YEAR("year"), CREATE_DATE("createDate"), FEATURED("featured");

        private final String realName;

        SortParam(String name) {
            realName = name;
        }

        public String getName() {
            return realName;
        }
    }

    //endregion

    public static final Parcelable.Creator<VehicleSearchQuery> CREATOR = new Parcelable.Creator<VehicleSearchQuery>() {
        // Delegates to the Parcel constructor, which must read fields in exactly the order
        // writeToParcel writes them.
        @Override
        public VehicleSearchQuery createFromParcel(Parcel in) {
            return new VehicleSearchQuery(in);
        }

        @Override
        public VehicleSearchQuery[] newArray(int size) {
            return new VehicleSearchQuery[size];
        }
    };

    /**
     * These lists hold ids, not names; the matching display names live as comma-joined strings in
     * currentParameterValues, and createSavedSearchParameters pairs them by index.
     */
    private final List<String> adTypes;
    private final List<String> makes;
    private final List<String> models;
    private final List<String> trims;
    private final List<String> categories;
    private final List<String> classes;
    private final List<String> masterClasses;
    private final List<String> features;
    /**
     * The request parameters, all stored as strings; a missing key means the filter is off, except
     * radius, which reads as "250" when absent.
     */
    private final Map<String, String> options;
    /**
     * Display text for each active filter, keyed by names such as "makeNames"; it feeds
     * getSearchName and several saved-search fields.
     */
    private final Map<String, String> currentParameterValues;

    /**
     * A boxed Boolean; both constructors set it to false before anything else can change it.
     */
    private Boolean isSaved;
    /**
     * totalResults, pageNumber and listings are not written to the Parcel, so an unparcelled query
     * starts again at 0, 0 and an empty list.
     */
    private int totalResults = 0;
    private int pageNumber = 0;
    /**
     * Starts as a private ArrayList; setListings swaps in the caller's list, which addListing and
     * clearListings then change in place.
     */
    private List<VehicleModel> listings = new ArrayList<>();

    /**
     * Reads the eight string lists in the same order writeToParcel writes them; any change to one
     * side has to be made to the other as well.
     */
    protected VehicleSearchQuery(Parcel in) {
        isSaved = false;
        adTypes = in.createStringArrayList();
        makes = in.createStringArrayList();
        models = in.createStringArrayList();
        trims = in.createStringArrayList();
        categories = in.createStringArrayList();
        classes = in.createStringArrayList();
        masterClasses = in.createStringArrayList();
        features = in.createStringArrayList();

        // options comes first and currentParameterValues second, the same order writeToParcel
        // writes them.
        options = readMap(in);
        currentParameterValues = readMap(in);
        isSaved = in.readByte() != 0;
    }

    /**
     * Reads an entry count and then that many key and value string pairs into a new HashMap; a
     * count of zero gives an empty map.
     */
    private Map<String, String> readMap(Parcel in) {
        int mapSize = in.readInt();
        Map<String, String> o = new HashMap<>();

        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            String value = in.readString();

            o.put(key, value);
        }

        return o;
    }

    /**
     * Writes the lists, then the two maps, then the saved flag as a single byte; the Parcel
     * constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(adTypes);
        dest.writeStringList(makes);
        dest.writeStringList(models);
        dest.writeStringList(trims);
        dest.writeStringList(categories);
        dest.writeStringList(classes);
        dest.writeStringList(masterClasses);
        dest.writeStringList(features);

        writeMap(dest, options);
        writeMap(dest, currentParameterValues);

        // Encodes the flag as 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte) (isSaved ? 1 : 0));
    }

    /**
     * Writes the entry count, then each key followed by its value, the layout readMap expects.
     */
    private void writeMap(Parcel dest, Map<String, String> options) {
        if (options != null) {
            dest.writeInt(options.size());
            for (String key : options.keySet()) {
                dest.writeString(key);
                dest.writeString(options.get(key));
            }
        }
    }

    /**
     * Returns 0 because the query holds no file descriptors, only strings and plain values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores each collection reference as given, so a query built from a Builder shares its lists
     * and maps with that builder.
     */
    protected VehicleSearchQuery(List<String> adTypes, List<String> makes, List<String> models, List<String> trims,
                                 List<String> categories, List<String> classes, List<String> masterClasses, List<String> features,
                                 Map<String, String> options, Map<String, String> currentParameterValues) {
        this.isSaved = false;

        this.makes = makes;
        this.adTypes = adTypes;
        this.models = models;
        this.trims = trims;
        this.categories = categories;
        this.classes = classes;
        this.masterClasses = masterClasses;
        this.features = features;
        this.options = options;

        // A null map is replaced by a new one seeded with the searchName "Nationwide"; a non-null
        // map is used as it is, even if it is empty.
        if (currentParameterValues != null) {
            this.currentParameterValues = currentParameterValues;
        } else {
            this.currentParameterValues = new HashMap<>();
            this.currentParameterValues.put("searchName", "Nationwide");
        }
    }

    /* Begin Get Methods */
    public List<String> getAdTypes() {
        return adTypes;
    }

    public List<String> getMakes() {
        return makes;
    }

    public List<String> getModels() {
        return models;
    }

    public List<String> getTrims() {
        return trims;
    }

    public List<String> getClasses() {
        return classes;
    }

    public List<String> getCategories() {
        return categories;
    }

    public List<String> getMasterClasses() {
        return masterClasses;
    }

    public List<String> getFeatures() {
        return features;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    /**
     * Splits the stored display string on ", ", so "A, B" gives [A, B]; null gives an empty list,
     * and Arrays.asList returns a fixed-size list.
     */
    public List<String> getUpfitMakeNames() { return Arrays.asList((getUpfitMakeName() != null ? getUpfitMakeName().split(", ") : new String[] {} )); }

    public List<String> getUpfitCategoryNames() { return Arrays.asList((getUpfitCategoryName() != null ? getUpfitCategoryName().split(", ") : new String[] {} )); }

    public List<String> getDriveTrainNames() { return Arrays.asList((getDriveTrainName() != null ? getDriveTrainName().split(", ") : new String[] {} )); }

    /**
     * Returns the live map, not a copy; copy() relies on this when it calls putAll on the new
     * query's map.
     */
    public Map<String, String> getCurrentParameterValues() { return currentParameterValues; }

    /**
     * Builds the title only from the display strings and a few option flags; the stored
     * "searchName" value is never read here. With condition "Used", make "Ford" and model "F-150"
     * and no location or state set, the result is "Used Ford F-150 Nationwide".
     */
    public String getSearchName() {

        // Each later part is added with a leading space, so a missing condition leaves a leading
        // space that the final trim removes.
        String result = "";

        if(getConditionName() != null)
            result += getConditionName();

        if(getMakeNames() != null)
            result += " " + getMakeNames();

        if (getModelNames() != null)
            result += " " + getModelNames();

        if (getTrimNames() != null)
            result += " " + getTrimNames();

        if (getMasterClassNames() != null)
            result += " " + getMasterClassNames();

        if (getCategoryNames() != null)
            result += " " + getCategoryNames();

        if (getClassNames() != null) {
            // Removes each whitespace-plus-parenthesised part, matched lazily, so "Sedan (4dr),
            // Coupe (2dr)" becomes "Sedan, Coupe".
            String noBodies = getClassNames().replaceAll("\\s\\(.*?\\)", "");
            result += " " + noBodies;
        }

        //======== Include the location name if one was set
        //======== If not, and there is no state either, use "Nationwide"
        if(getLocationName() != null)
            result += " " + getLocationName();
        else if(getStateName() == null)
            result += " Nationwide";

        // Range and type filters follow the location, each with a "With <label>" prefix, in this
        // fixed order.
        if (getYearName() != null)
            result += " With Year " + getYearName();

        if (getPriceName() != null)
            result += " With Price " + getPriceName();

        if (getMileageName() != null)
            result += " With Mileage " + getMileageName();

        if (getHoursName() != null)
            result += " With Hours Used " + getHoursName();

        if (getEngineSizeName() != null)
            result += " With Engine Size " + getEngineSizeName();

        if (getLengthName() != null)
            result += " With Length " + getLengthName();

        if (getFuelTypeName() != null)
            result += " With Fuel Type " + getFuelTypeName();

        if (getEngineTypeName() != null)
            result += " With Engine Type " + getEngineTypeName();

        if (getDriveTrainName() != null)
            result += " With Drive Train " + getDriveTrainName();

        if (getTransmissionTypeName() != null)
            result += " With Transmission Type " + getTransmissionTypeName();

        if (getTransmissionSpeedName() != null)
            result += " With Transmission Speed " + getTransmissionSpeedName();

        if (getMovementTypeName() != null)
            result += " With Movement Type " + getMovementTypeName();

        if (getSizeName() != null)
            result += " With Size " + getSizeName();

        if (getTagLineName() != null)
            result += " With Tagline " + getTagLineName();

        if (getUpfitMakeName() != null)
            result += " With Upfit Make " + getUpfitMakeName();

        if (getUpfitCategoryName() != null)
            result += " With Upfit Type " + getUpfitCategoryName();

        if (getCabTypeName() != null)
            result += " With Cab Type " + getCabTypeName();

        if (getRentalTypeName() != null)
            result += " With Rental Type " + getRentalTypeName();

        // Checks the rentalFlag option rather than the forLeaseName display text, and adds fixed
        // wording with no value.
        if (getForLease() != null)
            result += " For Lease ";

        if (getGrossVehicleWeightName() != null)
            result += " With Gross Vehicle Weight " + getGrossVehicleWeightName();

        if (getSleepingCapacityName() != null)
            result += " With Sleeping Capacity " + getSleepingCapacityName();

        // Any stored text other than "Yes" reads as absent, giving "With No Floorplan"; "Yes"
        // gives "With a Floorplan".
        if (getHasFloorplanName() != null)
            result += " With " + (getHasFloorplanName().equals("Yes") ? "a" : "No") + " Floorplan";

        // "Unknown" is not "Yes", so it is shown the same way as "No": "With No Bunkhouse
        // Floorplan".
        if (getIsBunkhouseName() != null)
            result += " With " + (getIsBunkhouseName().equals("Yes") ? "a" : "No") + " Bunkhouse Floorplan";

        if (getSlideoutsName() != null)
            result += " With Slideouts " + getSlideoutsName();

        // Puts the state at the end, with the city before it when one is set, so "Austin" and "TX"
        // give " in Austin, TX"; a set state also stops the "Nationwide" word above.
        if (getStateName() != null)
        {
            result += " in ";

            if(getCityName() != null)
                result += getCityName() + ", ";

            result += getStateName();
        }

        // Removes the leading space left when the condition is missing, and the trailing space the
        // for-lease wording adds when nothing follows it.
        return result.trim();
    }
    /* End Get Methods */

    /* Begin Compound Setters */
    public void setSearchName(String searchterm) { currentParameterValues.put("searchName", searchterm); }

    /**
     * Each display-name pair reads or writes one fixed key in currentParameterValues; multiple
     * selections are kept as a single joined string.
     */
    public String getMakeNames() { return currentParameterValues.get("makeNames"); }

    public void setMakeNames(String makeNames) { currentParameterValues.put("makeNames", makeNames); }

    public String getModelNames() { return currentParameterValues.get("modelNames"); }

    public void setModelNames(String modelNames) { currentParameterValues.put("modelNames", modelNames); }

    public String getTrimNames() { return currentParameterValues.get("trimNames"); }

    public void setTrimNames(String trimNames) { currentParameterValues.put("trimNames", trimNames); }

    public String getCategoryNames() { return currentParameterValues.get("categoryNames"); }

    public void setCategoryNames(String categoryNames) { currentParameterValues.put("categoryNames", categoryNames); }

    public String getClassNames() { return currentParameterValues.get("classNames"); }

    public void setClassNames(String classNames) { currentParameterValues.put("classNames", classNames); }

    public String getMasterClassNames() { return currentParameterValues.get("masterClassNames"); }

    public void setMasterClassNames(String masterClassNames) { currentParameterValues.put("masterClassNames", masterClassNames); }

    /**
     * The stored text is shown as it is after "With Year"; this class never parses it.
     */
    public String getYearName() { return currentParameterValues.get("yearName"); }

    public void setYearName(String yearName) { currentParameterValues.put("yearName", yearName); }

    public String getPriceName() { return currentParameterValues.get("priceName"); }

    public void setPriceName(String priceName) { currentParameterValues.put("priceName", priceName); }

    public String getPercentReductionName() { return currentParameterValues.get("percentReductionName"); }

    public void setPercentReductionName(String percentReductionName) { currentParameterValues.put("percentReductionName", percentReductionName); }

    public String getMileageName() { return currentParameterValues.get("mileageName"); }

    public void setMileageName(String mileageName) { currentParameterValues.put("mileageName", mileageName); }

    public String getHoursName() { return currentParameterValues.get("hoursName"); }

    public void setHoursName(String hoursName) { currentParameterValues.put("hoursName", hoursName); }

    public String getEngineSizeName() { return currentParameterValues.get("engineSizeName"); }

    public void setEngineSizeName(String engineSizeName) { currentParameterValues.put("engineSizeName", engineSizeName); }

    public String getWeightName() { return currentParameterValues.get("weightName"); }

    public void setWeightName(String weightName) { currentParameterValues.put("weightName", weightName); }

    public String getLengthName() { return currentParameterValues.get("lengthName"); }

    public void setLengthName(String lengthName) { currentParameterValues.put("lengthName", lengthName); }

    public String getFuelTypeName() { return currentParameterValues.get("fuelTypeName"); }

    public void setFuelTypeName(String fuelTypeName) { currentParameterValues.put("fuelTypeName", fuelTypeName); }

    public String getEngineTypeName() { return currentParameterValues.get("engineTypeName"); }

    public void setEngineTypeName(String engineName) { currentParameterValues.put("engineTypeName", engineName); }

    public String getDriveTrainName() { return currentParameterValues.get("driveTrainName"); }

    public void setDriveTrainName(String driveTrainName) { currentParameterValues.put("driveTrainName", driveTrainName); }

    public String getTransmissionTypeName() { return currentParameterValues.get("transmissionTypeName"); }

    public void setTransmissionTypeName(String transmissionTypeName) { currentParameterValues.put("transmissionTypeName", transmissionTypeName); }

    public String getTransmissionSpeedName() { return currentParameterValues.get("transmissionSpeedName"); }

    public void setTransmissionSpeedName(String transmissionSpeedName) { currentParameterValues.put("transmissionSpeedName", transmissionSpeedName); }

    public String getMovementTypeName() { return currentParameterValues.get("movementTypeName"); }

    public void setMovementTypeName(String movementTypeName) { currentParameterValues.put("movementTypeName", movementTypeName); }

    public String getSizeName() { return currentParameterValues.get("sizeName"); }

    public void setSizeName(String sizeName) { currentParameterValues.put("sizeName", sizeName); }

    public String getTagLineName() { return currentParameterValues.get("tagLineName"); }

    public void setTagLineName(String tagLineName) { currentParameterValues.put("tagLineName", tagLineName); }

    public String getUpfitMakeName() { return currentParameterValues.get("upfitMakeName"); }

    public void setUpfitMakeName(String upfitMakeName) { currentParameterValues.put("upfitMakeName", upfitMakeName); }

    public String getUpfitCategoryName() { return currentParameterValues.get("upfitCategoryName"); }

    public void setUpfitCategoryName(String upfitCategoryName) { currentParameterValues.put("upfitCategoryName", upfitCategoryName); }

    public String getCabTypeName() { return currentParameterValues.get("cabTypeName"); }

    public void setCabTypeName(String cabTypeName) { currentParameterValues.put("cabTypeName", cabTypeName); }

    public String getRentalTypeName() { return currentParameterValues.get("rentalTypeName"); }

    public void setRentalTypeName(String rentalTypeName) { currentParameterValues.put("rentalTypeName", rentalTypeName); }

    public String getForLeaseName() { return currentParameterValues.get("forLeaseName"); }

    /**
     * Takes no argument and always stores the fixed text "For Lease".
     */
    public void setForLeaseName() { currentParameterValues.put("forLeaseName", "For Lease"); }

    public String getGrossVehicleWeightName() { return currentParameterValues.get("grossVehicleWeightName"); }

    public void setGrossVehicleWeightName(String grossVehicleWeightName) { currentParameterValues.put("grossVehicleWeightName", grossVehicleWeightName); }

    public String getSleepingCapacityName() { return currentParameterValues.get("sleepingCapacityName"); }

    public void setSleepingCapacityName(String sleepingCapacityName) { currentParameterValues.put("sleepingCapacityName", sleepingCapacityName); }

    public String getHasFloorplanName() { return currentParameterValues.get("hasFloorplanName"); }

    public void setHasFloorplanName(String hasFloorplanName) {
        // Matching is case-sensitive and exact: only "Yes" or "True" store "Yes", and any other
        // string stores "No". A null argument throws NullPointerException because switch on a null
        // String does.
        switch (hasFloorplanName){
            case "Yes":
            case "True":
                currentParameterValues.put("hasFloorplanName", "Yes");
                break;
            case "No":
            case "False":
            default:
                currentParameterValues.put("hasFloorplanName", "No");
        }
    }

    public String getIsBunkhouseName() { return currentParameterValues.get("isBunkhouseName"); }

    /**
     * Unlike the floorplan setter, this keeps three states, so text other than Yes, True, No or
     * False is stored as "Unknown". The argument must not be null.
     */
    public void setIsBunkhouseName(String isBunkhouseName) {
        switch (isBunkhouseName){
            case "Yes":
            case "True":
                currentParameterValues.put("isBunkhouseName", "Yes");
                break;
            case "No":
            case "False":
                currentParameterValues.put("isBunkhouseName", "No");
                break;
            default:
                currentParameterValues.put("isBunkhouseName", "Unknown");
        }
    }

    public String getSlideoutsName() { return currentParameterValues.get("slideoutsName"); }

    public void setSlideoutsName(String slideoutsName) { currentParameterValues.put("slideoutsName", slideoutsName); }

    public String getConditionName() { return currentParameterValues.get("conditionName"); }

    public void setConditionName(String conditionName) { currentParameterValues.put("conditionName", conditionName); }

    public String getStateName() { return currentParameterValues.get("stateName"); }

    public void setStateName(String stateName) { currentParameterValues.put("stateName", stateName); }

    public String getCityName() { return currentParameterValues.get("cityName"); }

    public void setCityName(String cityName) { currentParameterValues.put("cityName", cityName); }

    public String getSellerTypeName() { return currentParameterValues.get("sellerTypeName"); }

    public void setSellerTypeName(String sellerTypeName) { currentParameterValues.put("sellerTypeName", sellerTypeName); }

    /**
     * Set alongside a zip or radius; remove("LocationName") clears it together with both of those
     * options.
     */
    public String getLocationName() { return currentParameterValues.get("locationName"); }

    public void setLocationName(String locationName) { currentParameterValues.put("locationName", locationName); }

    /* End Compound Setters */

    public Boolean isSaved() {
        // Returns the boxed value, which both constructors set to false.
        return isSaved;
    }

    public void setSaved(Boolean saved) {
        isSaved = saved;
    }

    /**
     * Only in memory; this value is not parcelled.
     */
    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public int getTotalResults() {
        return totalResults;
    }

    /**
     * Only in memory; this value is not parcelled.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Keeps the caller's list by reference, so later addListing and clearListings calls change
     * that same list.
     */
    public void setListings(List<VehicleModel> models) {
        this.listings = models;
    }

    /**
     * Appends to whatever list is current, whether that is the initial one or one passed to
     * setListings.
     */
    public void addListing(VehicleModel model) {
        listings.add(model);
    }

    /**
     * Empties the current list in place, which also affects a list that was handed to setListings.
     */
    public void clearListings() { listings.clear(); }

    public List<VehicleModel> getListings() {
        return listings;
    }

    /**
     * Removes the search parameters and display name that belong to a filter.
     * @param filterName
     * the filter name, e.g. "Make" or "Price"
     * */
    public void remove(String filterName) {
        // Clears one filter from the options or id lists and from the display map. The filter
        // names are matched exactly, and an unmatched name changes nothing. Lists are cleared in
        // place, so a query or builder that shares them sees the change too.
        switch(filterName) {
            case "Make":
                makes.clear();
                currentParameterValues.remove("makeNames");
                break;
            case "Model":
                models.clear();
                currentParameterValues.remove("modelNames");
                break;
            case "Trim":
                trims.clear();
                currentParameterValues.remove("trimNames");
                break;
            case "Category":
                categories.clear();
                currentParameterValues.remove("categoryNames");
                break;
            case "Type":
                // Only the class list is checked for null before clearing; the other lists are
                // cleared directly.
                if(classes != null)
                    classes.clear();

                currentParameterValues.remove("classNames");
                break;
            case "MasterClass":
                masterClasses.clear();
                currentParameterValues.remove("masterClassNames");
                break;
            // Removes only the zip option and leaves the radius and location display text in
            // place.
            case "Zip":
                options.remove(PARAM_ZIP);
                break;
            // Removing the radius key makes getRadius fall back to "250", and the zip and display
            // name go with it.
            case "LocationName":
                options.remove(PARAM_RADIUS);
                options.remove(PARAM_ZIP);
                currentParameterValues.remove("locationName");
                break;
            case "State":
                options.remove(PARAM_STATE);
                currentParameterValues.remove("stateName");
                break;
            case "City":
                options.remove(PARAM_CITY);
                currentParameterValues.remove("cityName");
                break;
            case "SellerType":
                options.remove(PARAM_SELLER_TYPE);
                currentParameterValues.remove("sellerTypeName");
                break;
            case "Keywords":
                options.remove(PARAM_KEYWORDS);
                break;
            case "Condition":
                options.remove(PARAM_CONDITION);
                currentParameterValues.remove("conditionName");
                break;
            case "FuelType":
                options.remove(PARAM_FUEL_TYPE);
                currentParameterValues.remove("fuelTypeName");
                break;
            case "Price":
                options.remove(PARAM_PRICE_MIN);
                options.remove(PARAM_PRICE_MAX);
                currentParameterValues.remove("priceName");
                break;
            case "PercentReduction":
                options.remove(PARAM_PERCENTREDUCTION_MIN);
                options.remove(PARAM_PERCENTREDUCTION_MAX);
                currentParameterValues.remove("percentReductionName");
                break;
            case "Year":
                options.remove(PARAM_YEAR_MIN);
                options.remove(PARAM_YEAR_MAX);
                currentParameterValues.remove("yearName");
                break;
            case "Mileage":
                options.remove(PARAM_MILEAGE_MIN);
                options.remove(PARAM_MILEAGE_MAX);
                currentParameterValues.remove("mileageName");
                break;
            case "Hours":
                options.remove(PARAM_HOURS_MIN);
                options.remove(PARAM_HOURS_MAX);
                currentParameterValues.remove("hoursName");
                break;
            case "EngineSize":
                options.remove(PARAM_ENGINESIZE_MIN);
                options.remove(PARAM_ENGINESIZE_MAX);
                currentParameterValues.remove("engineSizeName");
                break;
            case "EngineType":
                options.remove(PARAM_ENGINE_TYPE);
                currentParameterValues.remove("engineTypeName");
                break;
            // Drive train is held only as display text here, so there is no option key to remove.
            case "DriveTrain":
                currentParameterValues.remove("driveTrainName");
                break;
            case "TransmissionType":
                options.remove(PARAM_TRANSMISSION_TYPE);
                currentParameterValues.remove("transmissionTypeName");
                break;
            case "TransmissionSpeed":
                options.remove(PARAM_TRANSMISSION_SPEED);
                currentParameterValues.remove("transmissionSpeedName");
                break;
            case "MovementType":
                options.remove(PARAM_MOVEMENT_TYPE);
                currentParameterValues.remove("movementTypeName");
                break;
            case "Size":
                options.remove(PARAM_SIZE);
                currentParameterValues.remove("sizeName");
                break;
            case "TagLine":
                options.remove(PARAM_TAGLINE);
                currentParameterValues.remove("tagLineName");
                break;
            // The upfit filters exist only in the display map, so only those keys are removed.
            case "UpfitMake":
                currentParameterValues.remove("upfitMakeName");
                break;
            case "UpfitCategory":
                currentParameterValues.remove("upfitCategoryName");
                break;
            case "CabType":
                options.remove(PARAM_CABTYPE);
                currentParameterValues.remove("cabTypeName");
                break;
            case "RentalType":
                options.remove(PARAM_RENTAL_TYPE);
                currentParameterValues.remove("rentalTypeName");
                break;
            // Clears both the "Y" flag and its fixed display text.
            case "ForLease":
                options.remove(PARAM_RENTALS);
                currentParameterValues.remove("forLeaseName");
                break;
            case "GrossVehicleWeight":
                options.remove(PARAM_GROSSWEIGHT_MIN);
                options.remove(PARAM_GROSSWEIGHT_MAX);
                currentParameterValues.remove("grossVehicleWeightName");
                break;
            case "SleepingCapacity":
                options.remove(PARAM_SLEEPINGCAPACITY_MIN);
                options.remove(PARAM_SLEEPINGCAPACITY_MAX);
                currentParameterValues.remove("sleepingCapacityName");
                break;
            case "HasFloorplan":
                options.remove(PARAM_HAS_FLOORPLAN);
                currentParameterValues.remove("hasFloorplanName");
                break;
            case "IsBunkhouse":
                options.remove(PARAM_IS_BUNKHOUSE);
                currentParameterValues.remove("isBunkhouseName");
                break;
            case "Slideouts":
                options.remove(PARAM_SLIDEOUTS_MIN);
                options.remove(PARAM_SLIDEOUTS_MAX);
                currentParameterValues.remove("slideoutsName");
                break;
            case "Weight":
                options.remove(PARAM_WEIGHT_MIN);
                options.remove(PARAM_WEIGHT_MAX);
                currentParameterValues.remove("weightName");
                break;
            case "Length":
                options.remove(PARAM_LENGTH_MIN);
                options.remove(PARAM_LENGTH_MAX);
                currentParameterValues.remove("lengthName");
                break;
        }
    }

    /**
     * Makes a new query with fresh lists and maps, so changes to the copy's collections do not
     * reach this query. Display text is copied whole, while options are copied one group at a time
     * through new builders. The ad types come from the default list rather than from this query.
     */
    public VehicleSearchQuery copy(){
        // The no-argument Builder supplies the default view, filter-count options and ad types,
        // and the features are added to a new list.
        VehicleSearchQuery newcopy = new VehicleSearchQuery.Builder().
                features(this.getFeatures()).
                build();
        // Fills the new display map with every entry from this one, so each display string carries
        // over before the options are rebuilt.
        newcopy.getCurrentParameterValues().putAll(this.getCurrentParameterValues());

        // Each step wraps newcopy in a Builder that shares its collections, so addAll puts the ids
        // into newcopy's own new lists and the rebuilt query keeps everything set so far.
        if(this.getMakes() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).makes(this.getMakes()).build();

        if(this.getModels() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).models(this.getModels()).build();

        if(this.getTrims() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).trims(this.getTrims()).build();

        // Builder.classes replaces the list with a new one holding these ids rather than appending
        // to it.
        if(this.getClasses() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).classes(this.getClasses()).build();

        if(this.getCategories() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).categories(this.getCategories()).build();

        if(this.getMasterClasses() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).masterClasses(this.getMasterClasses()).build();

        if(this.getState() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).state(this.getState()).build();

        if(this.getCity() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).city(this.getCity()).build();

        if(this.getKeywords() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).keywords(this.getKeywords()).build();

        //======== Slider-related search terms
        if(this.getMinYear() != null && this.getMaxYear() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).yearRange(Integer.valueOf(this.getMinYear()), Integer.valueOf(this.getMaxYear())).build();

        // As with the year pair above, a range is carried only when both ends are stored;
        // Integer.valueOf turns the stored strings back into ints, and the range methods skip
        // values that are not positive.
        if(this.getMinPrice() != null && this.getMaxPrice() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).priceRange(Integer.valueOf(this.getMinPrice()), Integer.valueOf(this.getMaxPrice())).build();

        if(this.getMinPercentReduction() != null && this.getMaxPercentReduction() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).percentReductionRange(Integer.valueOf(this.getMinPercentReduction()), Integer.valueOf(this.getMaxPercentReduction())).build();

        if(this.getMinMileage() != null && this.getMaxMileage() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).mileageRange(Integer.valueOf(this.getMinMileage()), Integer.valueOf(this.getMaxMileage())).build();

        if(this.getMinHours() != null && this.getMaxHours() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).hoursRange(Integer.valueOf(this.getMinHours()), Integer.valueOf(this.getMaxHours())).build();

        if(this.getMinEngineSize() != null && this.getMaxEngineSize() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).engineSizeRange(Integer.valueOf(this.getMinEngineSize()), Integer.valueOf(this.getMaxEngineSize())).build();

        if(this.getMinLength() != null && this.getMaxLength() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).lengthRange(Integer.valueOf(this.getMinLength()), Integer.valueOf(this.getMaxLength())).build();

        if(this.getMinGrossVehicleWeight() != null && this.getMaxGrossVehicleWeight() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).grossVehicleWeightRange(Integer.valueOf(this.getMinGrossVehicleWeight()), Integer.valueOf(this.getMaxGrossVehicleWeight())).build();

        if(this.getMinSleepingCapacity() != null && this.getMaxSleepingCapacity() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).sleepingCapacityRange(Integer.valueOf(this.getMinSleepingCapacity()), Integer.valueOf(this.getMaxSleepingCapacity())).build();

        // The stored floorplan text has to be turned back into an enum constant because the
        // builder accepts only HasFloorplan values.
        if(this.getHasFloorplan() != null) {
            HasFloorplan hasFloorplan;

            try{
                // Upper-cases the text and removes spaces before valueOf, so the stored "true"
                // becomes "TRUE", which is TRUE.
                hasFloorplan = HasFloorplan.valueOf(this.getHasFloorplan().toUpperCase().replace(" ", ""));
            } catch(Exception e){
                // Any text that matches no constant, and any exception on the way, gives NO, which
                // stores "false".
                hasFloorplan = HasFloorplan.NO;
            }

            newcopy = new VehicleSearchQuery.Builder(newcopy).hasFloorplan(hasFloorplan).build();
        }

        // Works like the floorplan branch, but unmatched text becomes UNKNOWN, which stores
        // "unknown".
        if(this.getIsBunkhouse() != null) {
            IsBunkhouse isBunkhouse;

            try{
                isBunkhouse = IsBunkhouse.valueOf(this.getIsBunkhouse().toUpperCase().replace(" ", ""));
            } catch(Exception e){
                isBunkhouse = IsBunkhouse.UNKNOWN;
            }

            newcopy = new VehicleSearchQuery.Builder(newcopy).isBunkhouse(isBunkhouse).build();
        }

        if(this.getMinSlideouts() != null && this.getMaxSlideouts() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).slideoutsRange(Integer.valueOf(this.getMinSlideouts()), Integer.valueOf(this.getMaxSlideouts())).build();
        //======== End Slider-related search terms

        if(this.getCondition() != null) {
            Condition condition;

            try{
                // The stored code "N" or "U" resolves through the one-letter constants, and "any"
                // through ANY.
                condition = Condition.valueOf(this.getCondition().toUpperCase().replace(" ", ""));
            } catch(Exception e){
                // Any value that does not match falls back to ANY.
                condition = Condition.ANY;
            }

            newcopy = new VehicleSearchQuery.Builder(newcopy).condition(condition).build();
        }

        if(this.getFuelType() != null){
            // Upper-cases and removes spaces the same way, so "hybridElectric" resolves to
            // HYBRIDELECTRIC; this branch has no fallback like the ones above.
            newcopy = new VehicleSearchQuery.Builder(newcopy).fuelType(FuelType.valueOf(this.getFuelType().toUpperCase().replace(" ", ""))).build();
        }

        if(this.getEngineType() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).engineType(this.getEngineType()).build();

        // Drive train is copied as display text only, through the setter, because no option key
        // holds it.
        if(this.getDriveTrainName() != null)
            newcopy.setDriveTrainName(this.getDriveTrainName());

        if(this.getTransmissionType() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).transmissionType(this.getTransmissionType()).build();

        if(this.getTransmissionSpeed() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).transmissionSpeed(this.getTransmissionSpeed()).build();

        if(this.getMovementType() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).movementType(this.getMovementType()).build();

        if(this.getSize() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).size(this.getSize()).build();

        if(this.getTagLine() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).tagLine(this.getTagLine()).build();

        // Upfit make and category are likewise copied as display text.
        if(this.getUpfitMakeName() != null)
            newcopy.setUpfitMakeName(this.getUpfitMakeName());

        if(this.getUpfitCategoryName() != null)
            newcopy.setUpfitCategoryName(this.getUpfitCategoryName());

        if(this.getCabType() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).cabType(this.getCabType()).build();

        // The stored "weekly" upper-cases to WEEKLY for valueOf.
        if(this.getRentalType() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).rentalType(RentalType.valueOf(this.getRentalType().toUpperCase().replace(" ", ""))).build();

        // forLease() writes "Y" again whatever value was stored.
        if(this.getForLease() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).forLease().build();

        // "dealer" becomes DEALER; sellerType then stores the lower-case name again.
        if(this.getSellerType() != null)
            newcopy = new VehicleSearchQuery.Builder(newcopy).sellerType(SellerType.valueOf(this.getSellerType().toUpperCase().replace(" ", ""))).build();

        //======== 0 radius needs to default to 250 miles
        if(!this.getRadius().equals("0")){
            // A zip takes priority over a geopoint, and each builder call removes the other, so
            // the copy holds at most one of them. Skipping a "0" radius leaves the key out, so the
            // copy's getRadius then reports "250".
            if(this.getZipcode() != null)
                newcopy = new VehicleSearchQuery.Builder(newcopy).radius(this.getRadius()).zipcode(this.getZipcode()).build();
            else if(this.getLatitude() != null && this.getLongitude() != null)
                newcopy = new VehicleSearchQuery.Builder(newcopy).radius(this.getRadius()).geopoint(Double.parseDouble(this.getLatitude()), Double.parseDouble(this.getLongitude())).build();
        }
        //======== End 0 Radius

        return newcopy;
    }

    //======== Begin Get Methods
    public String getZipcode() { return options.containsKey(PARAM_ZIP) ? options.get(PARAM_ZIP) : null; }

    /**
     * Because an absent radius reads as "250", copy() writes an explicit "250" when this query has
     * a zip or geopoint but no radius.
     */
    public String getRadius() { return options.containsKey(PARAM_RADIUS) ? options.get(PARAM_RADIUS) : "250"; } //Default 250

    /**
     * Latitude and longitude are read as the strings geopoint stored; copy() parses them back to
     * doubles.
     */
    public String getLatitude() { return options.containsKey(PARAM_LAT) ? options.get(PARAM_LAT) : null; }

    public String getLongitude() { return options.containsKey(PARAM_LON) ? options.get(PARAM_LON) : null; }

    public String getKeywords() { return options.containsKey(PARAM_KEYWORDS) ? options.get(PARAM_KEYWORDS) : null; }

    public String getCondition() {
        return options.containsKey(PARAM_CONDITION) ? options.get(PARAM_CONDITION) : null;
    }

    public String getFuelType() { return options.containsKey(PARAM_FUEL_TYPE) ? options.get(PARAM_FUEL_TYPE) : null; }

    public String getEngineSize() { return options.containsKey(PARAM_ENGINE_SIZE) ? options.get(PARAM_ENGINE_SIZE) : null; }

    public String getEngineType() { return options.containsKey(PARAM_ENGINE_TYPE) ? options.get(PARAM_ENGINE_TYPE) : null; }

    /**
     * Reads the option key for drive train, which is separate from the driveTrainName display text
     * that copy() and the saved-search payload use.
     */
    public String getDriveTrains() { return options.containsKey(PARAM_DRIVE_TRAIN) ? options.get(PARAM_DRIVE_TRAIN) : null; }

    public String getTransmissionType() {
        return options.containsKey(PARAM_TRANSMISSION_TYPE) ? options.get(PARAM_TRANSMISSION_TYPE) : null;
    }

    public String getTransmissionSpeed() { return options.containsKey(PARAM_TRANSMISSION_SPEED) ? options.get(PARAM_TRANSMISSION_SPEED) : null; }

    public String getMovementType() { return options.containsKey(PARAM_MOVEMENT_TYPE) ? options.get(PARAM_MOVEMENT_TYPE) : null; }

    public String getSize() { return options.containsKey(PARAM_SIZE) ? options.get(PARAM_SIZE) : null; }

    public String getTagLine() { return options.containsKey(PARAM_TAGLINE) ? options.get(PARAM_TAGLINE) : null; }

    public String getUpfitMake() { return options.containsKey(PARAM_UPFIT_MAKE) ? options.get(PARAM_UPFIT_MAKE) : null; }

    public String getUpfitCategory() { return options.containsKey(PARAM_UPFIT_CATEGORY) ? options.get(PARAM_UPFIT_CATEGORY) : null; }

    public String getCabType() { return options.containsKey(PARAM_CABTYPE) ? options.get(PARAM_CABTYPE) : null; }

    public String getRentalType() { return options.containsKey(PARAM_RENTAL_TYPE) ? options.get(PARAM_RENTAL_TYPE) : null; }

    public String getForLease() { return options.containsKey(PARAM_RENTALS) ? options.get(PARAM_RENTALS) : null; }

    public String getMinYear() {
        return options.containsKey(PARAM_YEAR_MIN) ? options.get(PARAM_YEAR_MIN) : null;
    }

    public String getMaxYear() {
        return options.containsKey(PARAM_YEAR_MAX) ? options.get(PARAM_YEAR_MAX) : null;
    }

    public String getMinPrice() { return options.containsKey(PARAM_PRICE_MIN) ? options.get(PARAM_PRICE_MIN) : null; }

    public String getMaxPrice() { return options.containsKey(PARAM_PRICE_MAX) ? options.get(PARAM_PRICE_MAX) : null; }

    public String getMinPercentReduction() { return options.containsKey(PARAM_PERCENTREDUCTION_MIN) ? options.get(PARAM_PERCENTREDUCTION_MIN) : null; }

    public String getMaxPercentReduction() { return options.containsKey(PARAM_PERCENTREDUCTION_MAX) ? options.get(PARAM_PERCENTREDUCTION_MAX) : null; }

    public String getCity() {
        return options.containsKey(PARAM_CITY) ? options.get(PARAM_CITY) : null;
    }

    public String getState() {
        return options.containsKey(PARAM_STATE) ? options.get(PARAM_STATE) : null;
    }

    public String getSellerType() { return options.containsKey(PARAM_SELLER_TYPE) ? options.get(PARAM_SELLER_TYPE) : null; }

    public String getMinMileage() { return options.containsKey(PARAM_MILEAGE_MIN) ? options.get(PARAM_MILEAGE_MIN) : null; }

    public String getMaxMileage() { return options.containsKey(PARAM_MILEAGE_MAX) ? options.get(PARAM_MILEAGE_MAX) : null; }

    public String getMinHours() { return options.containsKey(PARAM_HOURS_MIN) ? options.get(PARAM_HOURS_MIN) : null; }

    public String getMaxHours() { return options.containsKey(PARAM_HOURS_MAX) ? options.get(PARAM_HOURS_MAX) : null; }

    public String getMinEngineSize() { return options.containsKey(PARAM_ENGINESIZE_MIN) ? options.get(PARAM_ENGINESIZE_MIN) : null; }

    public String getMaxEngineSize() { return options.containsKey(PARAM_ENGINESIZE_MAX) ? options.get(PARAM_ENGINESIZE_MAX) : null; }

    public String getMinWeight() { return options.containsKey(PARAM_WEIGHT_MIN) ? options.get(PARAM_WEIGHT_MIN) : null; }

    public String getMaxWeight() { return options.containsKey(PARAM_WEIGHT_MAX) ? options.get(PARAM_WEIGHT_MAX) : null; }

    public String getMinLength() { return options.containsKey(PARAM_LENGTH_MIN) ? options.get(PARAM_LENGTH_MIN) : null; }

    public String getMaxLength() { return options.containsKey(PARAM_LENGTH_MAX) ? options.get(PARAM_LENGTH_MAX) : null; }

    public String getMinGrossVehicleWeight() { return options.containsKey(PARAM_GROSSWEIGHT_MIN) ? options.get(PARAM_GROSSWEIGHT_MIN) : null; }

    public String getMaxGrossVehicleWeight() { return options.containsKey(PARAM_GROSSWEIGHT_MAX) ? options.get(PARAM_GROSSWEIGHT_MAX) : null; }

    public String getMinSleepingCapacity() { return options.containsKey(PARAM_SLEEPINGCAPACITY_MIN) ? options.get(PARAM_SLEEPINGCAPACITY_MIN) : null; }

    public String getMaxSleepingCapacity() { return options.containsKey(PARAM_SLEEPINGCAPACITY_MAX) ? options.get(PARAM_SLEEPINGCAPACITY_MAX) : null; }

    public String getHasFloorplan() { return options.containsKey(PARAM_HAS_FLOORPLAN) ? options.get(PARAM_HAS_FLOORPLAN) : null; }

    public String getIsBunkhouse() { return options.containsKey(PARAM_IS_BUNKHOUSE) ? options.get(PARAM_IS_BUNKHOUSE) : null; }

    public String getMinSlideouts() { return options.containsKey(PARAM_SLIDEOUTS_MIN) ? options.get(PARAM_SLIDEOUTS_MIN) : null; }

    public String getMaxSlideouts() { return options.containsKey(PARAM_SLIDEOUTS_MAX) ? options.get(PARAM_SLIDEOUTS_MAX) : null; }

    /**
     * Returns null unless both the field and the order are stored; with both, it gives for example
     * "year descending".
     */
    public String getSort() {
        if (options.containsKey(PARAM_SORT_BY) && options.containsKey(PARAM_SORT_ORDER))
            return options.get(PARAM_SORT_BY) + " " + options.get(PARAM_SORT_ORDER);
        else
            return null;
    }

    /**
     * Returns the id as the decimal string written by Builder.dealerId.
     */
    public String getDealerId() { return options.containsKey(PARAM_DEALER_ID) ? options.get(PARAM_DEALER_ID) : null; }

    //======== End Get Methods

    public HashMap<String, Object> createSavedSearchParameters(String title, Boolean shouldEmail, String id) {
        // Builds the saved-search payload as nested maps: the title and email flag go in "search",
        // and the filters go in "terms". With a null id the result is {"search": search}; with an
        // id, the search map itself is returned with the id added.
        HashMap<String, Object> params = new HashMap<>();

        HashMap<String, Object> search = new HashMap<>();
        HashMap<String, Object> terms = new HashMap<>();
        search.put("title", title);
        search.put("shouldEmail", shouldEmail);

        // Class, category and master-class ids go in as the query's own lists, not copies, and
        // only when they are non-empty.
        if (getClasses() != null && !getClasses().isEmpty()) {
            terms.put("classId", getClasses());
        }

        if (getCategories() != null && !getCategories().isEmpty()) {
            terms.put("categoryId", getCategories());
        }

        if (getMasterClasses() != null && !getMasterClasses().isEmpty()) {
            terms.put("masterClassId", getMasterClasses());
        }

        // Pairs each make id with the display name at the same index, so the comma-joined
        // makeNames must hold one name per id in the same order.
        if (getMakes() != null && !getMakes().isEmpty()) {
            List<MakeModel> makeModels = new ArrayList<>();
            String[] makeNames = getMakeNames().split(",");
            for (int i = 0; i < getMakes().size(); i++) {
                MakeModel makeModel = new MakeModel();
                makeModel.setId(getMakes().get(i));
                makeModel.setName(makeNames[i]);
                makeModels.add(makeModel);
            }
            terms.put("makes", makeModels);
        }

        if (getModels() != null && !getModels().isEmpty()) {
            List<ModelModel> modelModels = new ArrayList<>();
            // Models use "" for any id that has no matching name; the make and trim loops index
            // the names directly.
            String[] modelNames = getModelNames().split(",");
            for (int i = 0; i < getModels().size(); i++) {
                ModelModel modelModel = new ModelModel();
                modelModel.setId(getModels().get(i));
                modelModel.setName(i < modelNames.length ? modelNames[i] : "");
                modelModels.add(modelModel);
            }
            terms.put("models", modelModels);
        }

        if (getTrims() != null && !getTrims().isEmpty()) {
            List<TrimModel> trimModels = new ArrayList<>();
            String[] trimNames = getTrimNames().split(",");
            for (int i = 0; i < getTrims().size(); i++) {
                TrimModel trimModel = new TrimModel();
                trimModel.setId(getTrims().get(i));
                trimModel.setName(trimNames[i]);
                trimModels.add(trimModel);
            }
            terms.put("trims", trimModels);
        }

        // Leaves out the radius when it equals "250", which is also what an absent radius key
        // reads as.
        if (!getRadius().equals("250"))
            terms.put("radius", getRadius());

        if (getZipcode() != null)
            terms.put("zip", String.valueOf(getZipcode()));

        if (getMaxYear() != null)
            terms.put("maxYear", getMaxYear());

        if (getMinYear() != null)
            terms.put("minYear", getMinYear());

        if (getMaxPrice() != null)
            terms.put("maxPrice", getMaxPrice());

        if (getMinPrice() != null)
            terms.put("minPrice", getMinPrice());

        if (getMaxPercentReduction() != null)
            terms.put("maxPercentReduction", getMaxPercentReduction());

        if (getMinPercentReduction() != null)
            terms.put("minPercentReduction", getMinPercentReduction());

        if (getKeywords() != null)
            terms.put("keywords", getKeywords());

        if (getCondition() != null)
            terms.put("condition", getCondition());

        if (getFuelType() != null)
            terms.put("fuelType", getFuelType());

        if (getEngineSize() != null)
            terms.put("engineSize", getEngineSize());

        // Presence is checked on the option key, but the value sent is the matching display text
        // split on ", " into a list.
        if (getEngineType() != null)
            terms.put("engineType", Arrays.asList(getEngineTypeName().split(", ")));

        if (getDriveTrainName() != null)
            terms.put("driveTrain", Arrays.asList(getDriveTrainName().split(", ")));

        if (getTransmissionType() != null)
            terms.put("transmissionType", Arrays.asList(getTransmissionTypeName().split(", ")));

        if (getTransmissionSpeed() != null)
            terms.put("transmissionSpeed", Arrays.asList(getTransmissionSpeedName().split(", ")));

        if (getMovementType() != null)
            terms.put("movementType", Arrays.asList(getMovementTypeName().split(", ")));

        if (getSize() != null)
            terms.put("size", getSize());

        // The tagline is sent as a one-element list holding the stored string.
        if (getTagLine() != null) {
            List<String> tagLine = new ArrayList<>();
            tagLine.add(getTagLine());
            terms.put("tagLine", tagLine);
        }

        if (getUpfitMakeName() != null)
            terms.put("upfitMakeName", Arrays.asList(getUpfitMakeName().split(", ")));

        if (getUpfitCategoryName() != null)
            terms.put("upfitCategoryName", Arrays.asList(getUpfitCategoryName().split(", ")));

        if (getCabType() != null)
            terms.put("cabType", Arrays.asList(getCabTypeName().split(", ")));

        if (getRentalType() != null)
            terms.put("rentalType", getRentalType());

        // Sends "Y" as long as the flag is present, whatever value is stored.
        if (getForLease() != null)
            terms.put("rentalFlag", "Y");

        if (getLatitude() != null)
            terms.put("latitude", getLatitude());

        if (getLongitude() != null)
            terms.put("longitude", getLongitude());

        if (getCity() != null)
            terms.put("city", getCity());

        if (getState() != null)
            terms.put("state", getState());

        if (getSellerType() != null)
            terms.put("sellerType", getSellerType());

        if (getMaxMileage() != null)
            terms.put("maxMileage", getMaxMileage());

        if (getMinMileage() != null)
            terms.put("minMileage", getMinMileage());

        if (getMaxHours() != null)
            terms.put("maxHours", getMaxHours());

        if (getMinHours() != null)
            terms.put("minHours", getMinHours());

        if (getMaxEngineSize() != null)
            terms.put("maxEngineSize", getMaxEngineSize());

        if (getMinEngineSize() != null)
            terms.put("minEngineSize", getMinEngineSize());

        if (getMaxLength() != null)
            terms.put("maxLength", getMaxLength());

        if (getMinLength() != null)
            terms.put("minLength", getMinLength());

        if (getMaxGrossVehicleWeight() != null)
            terms.put("maxGrossVehicleWeight", getMaxGrossVehicleWeight());

        if (getMinGrossVehicleWeight() != null)
            terms.put("minGrossVehicleWeight", getMinGrossVehicleWeight());

        if (getMaxSleepingCapacity() != null)
            terms.put("maxSleepingCapacity", getMaxSleepingCapacity());

        if (getMinSleepingCapacity() != null)
            terms.put("minSleepingCapacity", getMinSleepingCapacity());

        if (getHasFloorplan() != null)
            terms.put("hasFloorplan", getHasFloorplan());

        if (getIsBunkhouse() != null)
            terms.put("isBunkhouse", getIsBunkhouse());

        if (getMaxSlideouts() != null)
            terms.put("maxSlideouts", getMaxSlideouts());

        if (getMinSlideouts() != null)
            terms.put("minSlideouts", getMinSlideouts());

        if (getMaxWeight() != null)
            terms.put("maxWeight", getMaxWeight());

        if (getMinWeight() != null)
            terms.put("minWeight", getMinWeight());

        // Terms are attached after every filter has been added, so an empty query still sends an
        // empty "terms" map.
        search.put("terms", terms);

        // With an id, the id goes inside the search map and the outer params map stays unused;
        // without one, the search map is wrapped under "search".
        if (id != null) {
            search.put("id", id);
        } else {
            params.put("search", search);
        }

        return (id != null ? search : params);
    }

    /**
     * Collects options and ids before build(); each method writes into its own collections and
     * returns the same builder, so calls can be chained.
     */
    public static class Builder {

        /**
         * Every collection starts empty; the no-argument constructor then adds the default options
         * and ad types.
         */
        private Map<String, String> options = new HashMap<>();
        private List<String> adTypes = new ArrayList<>();
        private List<String> makes = new ArrayList<>();
        private List<String> models = new ArrayList<>();
        private List<String> trims = new ArrayList<>();
        private List<String> categories = new ArrayList<>();
        private List<String> classes = new ArrayList<>();
        private List<String> masterClasses = new ArrayList<>();
        private List<String> features = new ArrayList<>();
        private Map<String, String> currentParameterValues = new HashMap<>();

        /**
         * Seeds the options map with the full view, filter counts turned on and a filter-count
         * limit of "100000".
         */
        public Builder() {
            options.put(PARAM_VIEW, DEFAULT_VIEW);
            options.put(PARAM_INCLUDE_FILTER_COUNTS, DEFAULT_INCLUDE_FILTER_COUNTS);
            options.put(PARAM_FILTER_COUNT_LIMIT, DEFAULT_FILTER_LIMIT);
            // Splits on commas with any whitespace around them, so "a , b" gives [a, b], and wraps
            // the result in an ArrayList so adTypes() can append to it.
            adTypes = new ArrayList<>(Arrays.asList(DEFAULT_AD_TYPE.split("\\s*,\\s*")));
        }

        /**
         * Adopts the existing query's collections by reference, so any change made through this
         * builder also changes that query, and build() returns a new query that shares them.
         */
        public Builder(VehicleSearchQuery existing) {
            options = existing.options;
            adTypes = existing.adTypes;
            makes = existing.makes;
            models = existing.models;
            trims = existing.trims;
            categories = existing.categories;
            classes = existing.classes;
            masterClasses = existing.masterClasses;
            features = existing.features;
            currentParameterValues = existing.currentParameterValues;
        }

        public Builder keywords(String keywords) {
            options.put(PARAM_KEYWORDS, keywords);
            return this;
        }

        public Builder state(String state) {
            options.put(PARAM_STATE, state);
            return this;
        }

        public Builder city(String city) {
            options.put(PARAM_CITY, city);
            return this;
        }

        /**
         * Appends to the current list, so with the no-argument constructor the given types follow
         * the default ones.
         */
        public Builder adTypes(List<String> adTypes) {
            this.adTypes.addAll(adTypes);
            return this;
        }

        /**
         * Appends one id, so repeated calls build up a list, and the same id can appear twice.
         */
        public Builder make(String makeId) {
            makes.add(makeId);
            return this;
        }

        public Builder makes(List<String> makes) {
            this.makes.addAll(makes);
            return this;
        }

        public Builder model(String modelId) {
            models.add(modelId);
            return this;
        }

        public Builder models(List<String> models) {
            this.models.addAll(models);
            return this;
        }

        public Builder trim(String trimId) {
            trims.add(trimId);
            return this;
        }

        public Builder trims(List<String> trims) {
            this.trims.addAll(trims);
            return this;
        }

        public Builder category(String categoryId) {
            categories.add(categoryId);
            return this;
        }

        public Builder categories(List<String> categories) {
            this.categories.addAll(categories);
            return this;
        }

        /**
         * Replaces the whole class list with a new one holding just this id; a null id leaves the
         * list unchanged.
         */
        public Builder classId(String classId) {
            if (classId != null) {
                classes = new ArrayList<>();
                classes.add(classId);
            }
            return this;
        }

        /**
         * Also replaces the list rather than appending; a null list leaves it unchanged.
         */
        public Builder classes(List<String> classes) {
            if(classes != null) {
                this.classes = new ArrayList<>();
                this.classes.addAll(classes);
            }
            return this;
        }

        public Builder masterClass(String classId) {
            masterClasses.add(classId);
            return this;
        }

        public Builder masterClasses(List<String> classes) {
            this.masterClasses.addAll(classes);
            return this;
        }

        public Builder feature(String featureId) {
            features.add(featureId);
            return this;
        }

        public Builder features(List<String> features) {
            this.features.addAll(features);
            return this;
        }

        /**
         * Only positive bounds are stored, so yearRange(0, 2020) writes just maxYear "2020"; the
         * range methods below follow the same rule.
         */
        public Builder yearRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_YEAR_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_YEAR_MAX, String.valueOf(max));
            }
            return this;
        }

        public Builder priceRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_PRICE_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_PRICE_MAX, String.valueOf(max));
            }
            return this;
        }

        public Builder percentReductionRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_PERCENTREDUCTION_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_PERCENTREDUCTION_MAX, String.valueOf(max));
            }
            return this;
        }

        public Builder mileageRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_MILEAGE_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_MILEAGE_MAX, String.valueOf(max));
            }
            return this;
        }

        public Builder hoursRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_HOURS_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_HOURS_MAX, String.valueOf(max));
            }
            return this;
        }

        public Builder engineSizeRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_ENGINESIZE_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_ENGINESIZE_MAX, String.valueOf(max));
            }
            return this;
        }

        /**
         * A single engine size, stored separately from the min and max engine size keys.
         */
        public Builder engineSize(String engineSize) {
            options.put(PARAM_ENGINE_SIZE, engineSize);
            return this;
        }

        public Builder grossVehicleWeightRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_GROSSWEIGHT_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_GROSSWEIGHT_MAX, String.valueOf(max));
            }
            return this;
        }

        public Builder sleepingCapacityRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_SLEEPINGCAPACITY_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_SLEEPINGCAPACITY_MAX, String.valueOf(max));
            }
            return this;
        }

        /**
         * Stores the enum's string, so YES and TRUE both write "true".
         */
        public Builder hasFloorplan(HasFloorplan hasFloorplan) {
            options.put(PARAM_HAS_FLOORPLAN, hasFloorplan.getName());
            return this;
        }

        public Builder isBunkhouse(IsBunkhouse isBunkhouse) {
            options.put(PARAM_IS_BUNKHOUSE, isBunkhouse.getName());
            return this;
        }

        public Builder slideoutsRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_SLIDEOUTS_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_SLIDEOUTS_MAX, String.valueOf(max));
            }
            return this;
        }

        public Builder weightRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_WEIGHT_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_WEIGHT_MAX, String.valueOf(max));
            }
            return this;
        }

        public Builder lengthRange(int min, int max) {
            if (min > 0) {
                options.put(PARAM_LENGTH_MIN, String.valueOf(min));
            }
            if (max > 0) {
                options.put(PARAM_LENGTH_MAX, String.valueOf(max));
            }
            return this;
        }

        /**
         * Stores the lower-case name, for example "dealer".
         */
        public Builder sellerType(SellerType sellerType) {
            options.put(PARAM_SELLER_TYPE, sellerType.getName());
            return this;
        }

        /**
         * The page size and offset are stored as decimal strings.
         */
        public Builder limit(int limit) {
            options.put(PARAM_LIMIT, String.valueOf(limit));
            return this;
        }

        public Builder offset(int offset) {
            options.put(PARAM_OFFSET, String.valueOf(offset));
            return this;
        }

        /**
         * The radius is taken as a string and stored unchanged; copy() treats "0" as unset.
         */
        public Builder radius(String radius) {
            options.put(PARAM_RADIUS, radius);
            return this;
        }

        /**
         * Setting a zip removes any latitude and longitude, so only one location form is ever
         * active.
         */
        public Builder zipcode(String zipcode) {
            options.put(PARAM_ZIP, zipcode);
            options.remove(PARAM_LAT);
            options.remove(PARAM_LON);
            return this;
        }

        /**
         * Setting a geopoint removes any zip, the reverse of zipcode().
         */
        public Builder geopoint(double latitude, double longitude) {
            options.put(PARAM_LAT, String.valueOf(latitude));
            options.put(PARAM_LON, String.valueOf(longitude));
            options.remove(PARAM_ZIP);
            return this;
        }

        /**
         * Writes both sort keys together, so getSort sees them as a pair; a later orderBy call
         * replaces both.
         */
        public Builder orderByAscending(SortParam sortParam) {
            options.put(PARAM_SORT_ORDER, SORT_ASC);
            options.put(PARAM_SORT_BY, sortParam.getName());
            return this;
        }

        public Builder orderByDescending(SortParam sortParam) {
            options.put(PARAM_SORT_ORDER, SORT_DESC);
            options.put(PARAM_SORT_BY, sortParam.getName());
            return this;
        }

        /**
         * Stores the code, so NEW and N both write "N".
         */
        public Builder condition(Condition condition) {
            options.put(PARAM_CONDITION, condition.getName());
            return this;
        }

        public Builder fuelType(FuelType fuelType) {
            options.put(PARAM_FUEL_TYPE, fuelType.getName());
            return this;
        }

        public Builder engineType(String engineType) {
            options.put(PARAM_ENGINE_TYPE, engineType);
            return this;
        }

        public Builder transmissionType(String transmissionType) {
            options.put(PARAM_TRANSMISSION_TYPE, transmissionType);
            return this;
        }

        public Builder transmissionSpeed(String transmissionSpeed) {
            options.put(PARAM_TRANSMISSION_SPEED, transmissionSpeed);
            return this;
        }

        public Builder movementType(String movementType) {
            options.put(PARAM_MOVEMENT_TYPE, movementType);
            return this;
        }

        public Builder size(String size) {
            options.put(PARAM_SIZE, size);
            return this;
        }

        public Builder tagLine(String tagline) {
            options.put(PARAM_TAGLINE, tagline);
            return this;
        }

        public Builder cabType(String cabType) {
            options.put(PARAM_CABTYPE, cabType);
            return this;
        }

        public Builder rentalType(RentalType rentalType) {
            options.put(PARAM_RENTAL_TYPE, rentalType.getName());
            return this;
        }

        /**
         * Writes the fixed flag "Y"; there is no builder method that clears it.
         */
        public Builder forLease() {
            options.put(PARAM_RENTALS, "Y");
            return this;
        }

        /**
         * The id is stored as a decimal string, which getDealerId returns.
         */
        public Builder dealerId(long id) {
            options.put(PARAM_DEALER_ID, String.valueOf(id));
            return this;
        }

        public Builder customerId(long id) {
            options.put(PARAM_CUSTOMER_ID, String.valueOf(id));
            return this;
        }

        /**
         * Passes the builder's own collections to the constructor without copying them, so further
         * calls on this builder after build() also change the built query.
         */
        public VehicleSearchQuery build() {
            return new VehicleSearchQuery(adTypes, makes, models, trims, categories, classes, masterClasses, features,
                    options, currentParameterValues);
        }
    }
}
