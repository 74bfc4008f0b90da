/*
 * Builds analytics payloads for vehicle searches, listing details, dealer galleries and dealer
 * searches, and sends them as Adobe Mobile Core actions or states, with a few lead and save events
 * also sent to Firebase. The static builders return maps keyed by the VAR_ constants for callers
 * to send; searchEvent, vehicleDetailEvent and galleryEvent build their map and send it
 * themselves. The shared "&&products" value holds a dealer id or "private seller", a semicolon, a
 * listing or page id, then ";;;" and "|"-joined "eventN=1" entries. with or initialize creates the
 * single instance, which holds the application context. The instance methods and inner runnables
 * read that context, and several senders run on newly started threads.
 */
package com.OBRERIO.traderonline.data.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.util.AdUtils;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;
import com.adobe.marketing.mobile.MobileCore;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All payload builders are static. Only the trackAdobeState overloads, trackListingDetail and the
 * inner runnables depend on an instance and its stored context.
 */
public class DWSTracker {

    public static final String TAG = "DWSTracker";

    public static final String CAT_NAVIGATION = "navigation";

    //action tracking
    public static final String ACTION_CALL_INITIATED = "Call Initiated";
    /**
     * Sent only when an email lead is confirmed. An unconfirmed email lead is sent under
     * ACTION_DEALER_EMAIL_INITIATED.
     */
    public static final String ACTION_EMAIL_LEAD = "Email Confirmed";
    public static final String ACTION_DEALER_EMAIL_INITIATED = "Email Dealer Initiated";
    public static final String ACTION_TEXT_SELLER = "Text Seller from Listing (evnt63)";
    public static final String ACTION_SHIPPING_ESTIMATE = "shippingEstimate";
    public static final String ACTION_OPEN_DEALER_MAP = "Map Dealer Clicked";
    public static final String ACTION_OPEN_DEALER_WEBSITE = "Dealer Website Clicked";
    public static final String ACTION_SAVE_LISTING = "Save Listing";
    public static final String ACTION_GOOGLE_REVIEW_IMPRESSION = "Google Review Impression (evnt106)";
    public static final String ACTION_GOOGLE_REVIEW_CLICK = "Google Review Click (evnt107)";
    public static final String ACTION_DETAIL_PAGE_VIEW = "Vehicle Details Page Impression";
    public static final String ACTION_SEARCH_IMPRESSIONS = "Vehicle Search Impression";
    public static final String ACTION_DEAL_DESIGNATION_INFO_VIEW = "Deal Designation Info Click";
    public static final String ACTION_DEAL_DESIGNATION_DETAIL_VIEW = "Deal Designation Ad Detail Views";

    //Scope: product----------------------------------------------------------------------------
    public static final String VAR_PROD_TYPE = "prodtype";
    /**
     * Filled from the listing price by getVehicleParameters and ListingDetailState.
     */
    public static final String VAR_PROD_PRICE = "prodprice";
    //products
    public static final String VAR_PRODUCTS = "&&products";

    //Scope: extra-------------------------------------------------------------------------------
    public static final String VAR_DEVICE_TYPE = "devicetype";
    /**
     * Keys in this block name entries in the tracking maps. Depending on the builder, an unset
     * search filter is either filled with an "any..." placeholder or left out.
     */
    public static final String VAR_PAGE_NAME = "pagename";
    public static final String VAR_NUMRESULTS = "numresults";
    public static final String VAR_NUMONPAGE = "numberonpage";
    public static final String VAR_PAGE_NUMBER = "pagenumber";
    public static final String VAR_SORT_BY = "sortby";
    public static final String VAR_PROD_CAT = "prodcat";
    public static final String VAR_TRIM = "trim";
    public static final String VAR_MODEL = "model";
    public static final String VAR_MAKE = "make";
    public static final String VAR_DEALER_NAME = "dlr";
    public static final String VAR_DEALER_ID = "dlrid";
    public static final String VAR_KEYWORD = "keyword";
    public static final String VAR_RADIUS = "searchradius";
    public static final String VAR_ZIP = "zipcode";
    public static final String VAR_CITY = "city";
    public static final String VAR_STATE_NAME = "statename";
    public static final String VAR_STATE_CODE = "statecode";
    /**
     * The filter-prefixed location keys are written only by vehicleSearchActionData.
     * vehicleSearchData stores the same query fields under VAR_STATE_NAME, VAR_CITY, VAR_ZIP and
     * VAR_RADIUS.
     */
    public static final String VAR_FILTER_STATE_NAME = "filterstatename";
    public static final String VAR_FILTER_STATE_CODE = "filterstatecode";
    public static final String VAR_FILTER_CITY = "filtercity";
    public static final String VAR_FILTER_ZIPCODE = "filterzipcode";
    public static final String VAR_FILTER_SEARCH_RADIUS = "filtersearchradius";
    /**
     * Holds the listing id as a string. It is set both by getVehicleParameters and by
     * ListingDetailState.
     */
    public static final String VAR_AD_ID = "adid";
    public static final String VAR_CONDITION = "condition";
    public static final String VAR_MILEAGE = "mileage";
    public static final String VAR_AD_TIER = "adtier";
    public static final String VAR_YEAR = "year";
    public static final String VAR_PRICE = "price";
    public static final String VAR_PRICE_RANGE = "pricerange";
    public static final String VAR_YEAR_RANGE = "yearrange";
    public static final String VAR_CATEGORY = "category";
    public static final String VAR_SELLER_TYPE = "sellertype";
    public static final String VAR_ENGINE_TYPE = "enginetype";
    public static final String VAR_FUEL_TYPE = "fueltype";
    public static final String VAR_DRIVE_TRAIN = "drivetrain";
    public static final String VAR_TRANSMISSION_TYPE = "transmissiontype";
    public static final String VAR_TRANSMISSION_SPEED = "transmissionspeed";
    public static final String VAR_TAGLINE = "tagline";
    public static final String VAR_UPFIT_MAKE = "upfitMake";
    public static final String VAR_UPFIT_CATEGORY = "upfitCategory";
    public static final String VAR_LENGTH = "length";
    public static final String VAR_CHANNEL = "channel";
    public static final String VAR_TRACK_LISTING = "tracklisting";

    //Scope: globals------------------------------------------------------------------------------
    public static final String VAR_EVENTS = "&&events";
    /**
     * Each event constant already carries its "=1" suffix, so it is appended to a product entry
     * unchanged. vehicleDetailEvent and galleryEvent switch on these exact strings, so callers
     * must pass the constant and not a bare name such as "event3".
     */
    public static final String OM_EVENT_3 = "event3=1";
    public static final String OM_EVENT_4 = "event4=1";
    public static final String OM_EVENT_19 = "event19=1";
    public static final String OM_EVENT_21 = "event21=1";
    public static final String OM_EVENT_22 = "event22=1";
    public static final String OM_EVENT_54 = "event54=1";
    public static final String OM_EVENT_56 = "event56=1";
    public static final String OM_EVENT_60 = "event60=1";
    public static final String OM_EVENT_105 = "event105=1";
    public static final String OM_EVENT_106 = "event106=1";
    public static final String OM_EVENT_107 = "event107=1";
    public static final String OM_EVENT_108 = "event108=1";
    public static final String OM_EVENT_114 = "event114=1";
    public static final String OM_EVENT_115 = "event115=1";
    public static final String OM_EVENT_63 = "event63=1";
    public static final String OM_EVENT_122 = "event122=1";
    public static final String OM_EVENT_205 = "event205=1";

    /**
     * Page-name values. VAL_PAGE_DEALER_GALLERY is compared in vehicleSearchActionData to decide
     * on event115, and galleryEvent sends it as its page name.
     */
    public static final String VAL_PAGE_HOME = "home/index";
    public static final String VAL_PAGE_SEARCH_RESULTS = "search/results";
    public static final String VAL_PAGE_CREATE_LISTING = "sell/paa/create";
    public static final String VAL_PAGE_EDIT_LISTING = "myt/listings/updateform";
    public static final String VAL_PAGE_DEALER_GALLERY = "dealer/gallery";
    public static final String VAL_PAGE_DEALER_REFINE = "dealer/start";
    /**
     * Written into a product entry in place of the dealer id whenever a listing's dealer id is 0.
     */
    public static final String VAL_PRIVATE_SELLER = "private seller";
    public static final String VAL_PAGE_DELIVERY_TRUCKS = "deliverytrucks";

    public static final String VAL_ADTIER_FEATURED = "featsearch";
    public static final String VAL_ADTIER_PREMIUM = "premiumsearch";

    public static final String VAL_TRACKLISTING_FEATURED = "search-featured-listing-";
    public static final String VAL_TRACKLISTING_PREMIUM = "search-premium-listing-";

    public static final String VAR_YMM = "ymm";

    /**
     * Follows the listing id. This leaves the third and fourth semicolon-separated fields of the
     * product entry empty, so the event list lands in the fifth field, as in "9;55;;;event4=1".
     */
    public static final String OM_EVENTS_PREFIX = ";;;";
    /**
     * Separates events inside one product entry. pipe also uses it to join multi-valued search
     * filters.
     */
    public static final String OM_EVENTS_DELIMITER = "|";
    /**
     * Separates one listing's product entry from the next in the search products string.
     */
    public static final String OM_COMMA = ",";

    /**
     * Holds the application context rather than the caller's context, because the instance lives
     * in a static field. The inner runnables read it from their worker threads.
     */
    private Context mContext;

    /**
     * Created lazily by with or replaced by initialize. getInstance returns null until one of them
     * has run.
     */
    private static DWSTracker instance;

    /**
     * Only the application context is kept, so the instance does not hold on to the Activity or
     * Service that created it.
     */
    private DWSTracker(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Synchronized lazy creation. Once an instance exists, later calls ignore their context
     * argument and return the existing instance.
     */
    public static synchronized DWSTracker with(Context context) {
        if (instance == null) {
            instance = new DWSTracker(context);
        }
        return instance;
    }

    /**
     * Not synchronized. It returns whatever with or initialize last stored, or null before either
     * has run.
     */
    public static DWSTracker getInstance() {
        return instance;
    }

    /**
     * Always replaces any existing instance, without synchronization. Later calls to with and
     * getInstance return the replacement.
     */
    public static void initialize(Context context) {
        instance = new DWSTracker(context);
    }

    /**
     * Sends the screen as an Adobe state with null context data by delegating to the two-argument
     * overload.
     */
    @Deprecated
    public DWSTracker trackAdobeState(String screenName) {
        trackAdobeState(screenName, null);
        return this;
    }


    /**
     * Joins the elements' string forms with "|" and adds no leading or trailing delimiter. For
     * example, ["Ford","Isuzu"] gives "Ford|Isuzu" and an empty list gives "". Callers check the
     * list size first and lowercase the result.
     */
    private static String pipe(List list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                sb.append(OM_EVENTS_DELIMITER);
            }
            sb.append(list.get(i));
        }

        return sb.toString();
    }

    /**
     * Obtains the Firebase instance on every call. It logs the named event with one parameter,
     * "logged_in", set to "Yes" or "No" from the current user's login state.
     */
    public static void trackFirebaseEvent(Context context, String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle parmas = new Bundle();
        parmas.putString("logged_in", MyTraderUser.getCurrentUser().isLoggedIn() ? "Yes" : "No");
        firebaseAnalytics.logEvent(eventName, parmas);
    }

    /**
     * Builds the string-valued map for a search action. Most filter keys are always present, with
     * an "any..." placeholder when the query leaves them unset. It also builds a product entry per
     * listing and a summary events list. The query's sort, radius, category, make, model, trim and
     * listings lists are dereferenced without null checks, so they must be non-null.
     */
    public static Map<String, String> vehicleSearchActionData(Context context, String pageName, String channel, VehicleSearchQuery searchObject) {
        Map<String, String> params = new HashMap<>();

        params.put(DWSTracker.VAR_PAGE_NAME, pageName);
        params.put(DWSTracker.VAR_CHANNEL, channel);
        params.put(DWSTracker.VAR_DEVICE_TYPE, context.getString(R.string.deviceType));
        // The sort value is lowercased here but, unlike in vehicleSearchData, is not passed
        // through undoUnderscores.
        params.put(DWSTracker.VAR_SORT_BY, searchObject.getSort().toLowerCase());
        params.put(DWSTracker.VAR_NUMRESULTS, String.valueOf(searchObject.getTotalResults()));
        params.put(DWSTracker.VAR_NUMONPAGE, String.valueOf(searchObject.getListings().size()));
        params.put(DWSTracker.VAR_PAGE_NUMBER, String.valueOf(searchObject.getPageNumber()));

        // Location filters go under the filter-prefixed keys in this builder, and each falls back
        // to an "any..." placeholder.
        if (searchObject.getState() != null)
        {
            params.put(VAR_FILTER_STATE_NAME, searchObject.getState().toLowerCase());
        } else {
            params.put(VAR_FILTER_STATE_NAME, "anystatename");
        }

        if (searchObject.getCity() != null)
        {
            params.put(VAR_FILTER_CITY, searchObject.getCity().toLowerCase());
        } else {
            params.put(VAR_FILTER_CITY, "anycity");
        }

        if (searchObject.getZipcode() != null) {
            params.put(VAR_FILTER_ZIPCODE, searchObject.getZipcode());
        } else {
            params.put(VAR_FILTER_ZIPCODE, "anyzipcode");
        }

        // A radius of exactly the string "0" is treated as no radius and reported as "nationwide".
        // Any other value is copied as-is.
        if (!searchObject.getRadius().equals("0")) {
            params.put(VAR_FILTER_SEARCH_RADIUS, searchObject.getRadius());
        } else {
            params.put(VAR_FILTER_SEARCH_RADIUS, "nationwide");
        }

        // Keywords get no placeholder, so the key is simply absent when the query has none.
        if(searchObject.getKeywords()!= null){
            params.put(DWSTracker.VAR_KEYWORD, searchObject.getKeywords());
        }

        // The product type here comes from the plural vehicle string resource. vehicleSearchData
        // uses the query's class names instead.
        params.put(DWSTracker.VAR_PROD_TYPE, ResUtil.getInstance().getString(R.string.formal_vehicle_plural).toLowerCase());

        // Multi-valued filters are piped and then lowercased, so makes ["Ford","Isuzu"] become
        // "ford|isuzu". An empty list falls back to the "any..." value.
        if (searchObject.getCategories().size() > 0) {
            params.put(DWSTracker.VAR_PROD_CAT, pipe(searchObject.getCategories()).toLowerCase());
        } else {
            params.put(DWSTracker.VAR_PROD_CAT, "anyproductcategory");
        }

        if (searchObject.getMakes().size() > 0) {
            params.put(VAR_MAKE, pipe(searchObject.getMakes()).toLowerCase());
        } else {
            params.put(VAR_MAKE, "anymake");
        }

        if (searchObject.getModels().size() > 0) {
            params.put(VAR_MODEL, pipe(searchObject.getModels()).toLowerCase());
        } else {
            params.put(VAR_MODEL, "anymodel");
        }

        if (searchObject.getTrims().size() > 0) {
            params.put(VAR_TRIM, pipe(searchObject.getTrims()).toLowerCase());
        } else {
            params.put(VAR_TRIM, "anytrim");
        }
        // Dealer id and seller type are added only when present and have no placeholder.
        if (searchObject.getDealerId() != null) {
            params.put(VAR_DEALER_ID, searchObject.getDealerId());
        }

        if(searchObject.getCondition() != null) {
            params.put(VAR_CONDITION, searchObject.getCondition().toLowerCase()); // new, used (lowercase)
        } else {
            params.put(VAR_CONDITION, "anycondition");
        }

        if(searchObject.getSellerType() != null) {
            params.put(VAR_SELLER_TYPE, searchObject.getSellerType().toLowerCase());
        }

        // The placeholder is used only when both ends of the range are null. If only one end is
        // set, string concatenation prints the other as "null": min 10000 with max unset gives
        // "10000:null".
        if (searchObject.getMinMileage() == null && searchObject.getMaxMileage() == null) {
            params.put(VAR_MILEAGE, "anymileagerange");
        } else {
            params.put(VAR_MILEAGE, searchObject.getMinMileage() + ":" + searchObject.getMaxMileage());
        }


        if (searchObject.getMaxYear() == null && searchObject.getMinYear() == null) {
            params.put(VAR_YEAR_RANGE, "anyyearrange");
        } else {
            params.put(VAR_YEAR_RANGE, searchObject.getMinYear() + ":" + searchObject.getMaxYear()); //yearrange
        }

        if (searchObject.getMinPrice() == null && searchObject.getMaxPrice() == null) {
            params.put(VAR_PRICE_RANGE, "anypricerange");
        } else {
            params.put(VAR_PRICE_RANGE, searchObject.getMinPrice() + ":" + searchObject.getMaxPrice()); //pricerange
        }

        // From here on, the attribute names are copied without lowercasing, unlike make, model and
        // trim.
        if (searchObject.getFuelType() != null) {
            params.put(DWSTracker.VAR_FUEL_TYPE, searchObject.getFuelType());
        } else {
            params.put(DWSTracker.VAR_FUEL_TYPE, "anyfueltype");
        }

        if (searchObject.getEngineType() != null) {
            params.put(DWSTracker.VAR_ENGINE_TYPE, searchObject.getEngineType());
        } else {
            params.put(DWSTracker.VAR_ENGINE_TYPE, "anyenginetype");
        }

        if(searchObject.getDriveTrainName() != null) {
            params.put(VAR_DRIVE_TRAIN, searchObject.getDriveTrainName());
        } else {
            params.put(VAR_DRIVE_TRAIN, "anydrivetrain");
        }

        if(searchObject.getTransmissionTypeName() != null) {
            params.put(VAR_TRANSMISSION_TYPE, searchObject.getTransmissionTypeName());
        } else {
            params.put(VAR_TRANSMISSION_TYPE, "anytransmissiontype");
        }

        if(searchObject.getTransmissionSpeedName() != null) {
            params.put(VAR_TRANSMISSION_SPEED, searchObject.getTransmissionSpeedName());
        } else {
            params.put(VAR_TRANSMISSION_SPEED, "anytransmissionspeed");
        }

        if(searchObject.getTagLineName() != null) {
            params.put(VAR_TAGLINE, searchObject.getTagLineName());
        } else {
            params.put(VAR_TAGLINE, "anytagline");
        }

        if(searchObject.getUpfitMakeName() != null) {
            params.put(VAR_UPFIT_MAKE, searchObject.getUpfitMakeName());
        } else {
            params.put(VAR_UPFIT_MAKE, "anyupfitmake");
        }

        if(searchObject.getUpfitCategoryName() != null) {
            params.put(VAR_UPFIT_CATEGORY, searchObject.getUpfitCategoryName());
        } else {
            params.put(VAR_UPFIT_CATEGORY, "anyupfitcategory");
        }

        //build listings product string and events--------------------------------------

        StringBuilder prodString = new StringBuilder();
        // Builds one product entry per listing. Every entry carries event4 and event114. event115
        // is added on the dealer gallery page, event22 for premium listings and event122 when a
        // deal designation exists, and a trailing "|" follows the last event. Example: premium
        // listing 55 from dealer 9 on the results page gives
        // "9;55;;;event4=1|event114=1|event22=1|".
        for (int i = 0; i < searchObject.getListings().size(); i++) {
            VehicleModel modelData = searchObject.getListings().get(i);
            // A null listing adds no entry and no comma of its own.
            if (modelData == null) {
                continue;
            }

            // A dealer id of 0 marks a private-seller listing.
            if (modelData.getDealerId() != 0) {
                prodString.append(modelData.getDealerId());
            } else {
                prodString.append(VAL_PRIVATE_SELLER);
            }
            prodString.append(";");
            prodString.append(modelData.getId());
            prodString.append(OM_EVENTS_PREFIX);

            //event4
            prodString.append(OM_EVENT_4);
            prodString.append(OM_EVENTS_DELIMITER);

            //event114 impression
            prodString.append(OM_EVENT_114);

            //event115 on the dealer gallery page
            if(pageName.equals(VAL_PAGE_DEALER_GALLERY)) {
                prodString.append(OM_EVENTS_DELIMITER);
                prodString.append(OM_EVENT_115);
            }


            if (modelData.isPremium()) {
                prodString.append(OM_EVENTS_DELIMITER);
                prodString.append(OM_EVENT_22);
            }

            if (modelData.getDealDesignation() != null) {
                prodString.append(OM_EVENTS_DELIMITER);
                prodString.append(OM_EVENT_122);
            }

            prodString.append(OM_EVENTS_DELIMITER);

            // The comma is decided by index against the full list size, so it separates entries
            // and does not follow the last one.
            if (i < searchObject.getListings().size() - 1) {
                prodString.append(OM_COMMA);
            }
        }

        params.put(VAR_PRODUCTS, prodString.toString());
        // The summary events list does not depend on the listings. event115 is added under the
        // same page-name test used for each listing.
        String events = "event114,event22,event122";
        if(pageName.equals(VAL_PAGE_DEALER_GALLERY)) {
            events += ",event115";
        }
        params.put(VAR_EVENTS, events);

        // Logs the whole map before returning it.
        DWSLog.i(TAG, params.toString());
        return params;
    }

    /**
     * Builds the results-page map for a single listing, whose product entry ends with the given
     * event. The map is sent as ACTION_SAVE_LISTING only when the event is OM_EVENT_56; for any
     * other event nothing is sent.
     */
    public static void searchEvent(Context context, VehicleModel modelData, String event) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_DEVICE_TYPE, context.getString(R.string.deviceType));
        params.put(VAR_CHANNEL, "find");
        params.put(DWSTracker.VAR_PAGE_NAME, VAL_PAGE_SEARCH_RESULTS);
        // getVehicleParameters sets none of the device, channel or page keys, so merging it here
        // overwrites nothing already put.
        params.putAll(getVehicleParameters(modelData));

        StringBuilder prodString = new StringBuilder();
        if (modelData.getDealerId() != 0) {
            prodString.append(modelData.getDealerId());
        } else {
            prodString.append(VAL_PRIVATE_SELLER);
        }
        prodString.append(";");
        prodString.append(modelData.getId());
        prodString.append(OM_EVENTS_PREFIX);
        prodString.append(event);

        params.put(VAR_PRODUCTS, prodString.toString());

        if (OM_EVENT_56.equals(event)) {
            MobileCore.trackAction(ACTION_SAVE_LISTING, params);
        }
    }

    /**
     * Builds the object-valued map for a search-results state. Counts are stored without
     * conversion to strings. Unset filters are left out, except the three ranges, which still get
     * "any..." placeholders. No products or events entries are built.
     */
    public static Map<String, Object> vehicleSearchData(Context context, String pageName, String channel, VehicleSearchQuery searchObject) {
        Map<String, Object> params = new HashMap<>();

        params.put(DWSTracker.VAR_PAGE_NAME, pageName);
        params.put(DWSTracker.VAR_CHANNEL, channel);
        params.put(DWSTracker.VAR_DEVICE_TYPE, context.getString(R.string.deviceType));

        // The sort value is lowercased first and then passed through StringUtils.undoUnderscores.
        params.put(DWSTracker.VAR_SORT_BY, StringUtils.undoUnderscores(searchObject.getSort().toLowerCase()));

        params.put(DWSTracker.VAR_NUMRESULTS, searchObject.getTotalResults());
        params.put(DWSTracker.VAR_NUMONPAGE, searchObject.getListings().size());
        params.put(DWSTracker.VAR_PAGE_NUMBER, searchObject.getPageNumber());


        // Location fields go under the plain state, city, zip and radius keys, and only when set.
        // As in the action builder, a radius of "0" is skipped.
        if (searchObject.getState() != null)
        {
            params.put(VAR_STATE_NAME, searchObject.getState().toLowerCase());
        }

        if (searchObject.getCity() != null)
        {
            params.put(VAR_CITY, searchObject.getCity().toLowerCase());
        }

        if (searchObject.getZipcode() != null) {
            params.put(VAR_ZIP, searchObject.getZipcode());
        }

        if (!searchObject.getRadius().equals("0")) {
            params.put(VAR_RADIUS, searchObject.getRadius());
        }

        if(searchObject.getKeywords() != null) {
            params.put(DWSTracker.VAR_KEYWORD, searchObject.getKeywords());
        }

        // Product type comes from the query's class names, lowercased, and is added only when
        // those names are present.
        if (searchObject.getClassNames() != null) {
            params.put(DWSTracker.VAR_PROD_TYPE, searchObject.getClassNames().toLowerCase());
        }

        // Categories go under VAR_CATEGORY here instead of VAR_PROD_CAT, piped and lowercased.
        if (searchObject.getCategories().size() > 0) {
            params.put(VAR_CATEGORY, pipe(searchObject.getCategories()).toLowerCase());
        }

        if (searchObject.getMakes().size() > 0) {
            params.put(VAR_MAKE, pipe(searchObject.getMakes()).toLowerCase());
        }

        if (searchObject.getModels().size() > 0) {
            params.put(VAR_MODEL, pipe(searchObject.getModels()).toLowerCase());
        }

        if (searchObject.getTrims().size() > 0) {
            params.put(VAR_TRIM, pipe(searchObject.getTrims()).toLowerCase());
        }

        if (searchObject.getDealerId() != null) {
            params.put(VAR_DEALER_ID, searchObject.getDealerId());
        }

        if(searchObject.getCondition() != null) {
            params.put(VAR_CONDITION, searchObject.getCondition().toLowerCase()); // new, used (lowercase)
        }

        if(searchObject.getSellerType() != null) {
            params.put(VAR_SELLER_TYPE, searchObject.getSellerType().toLowerCase());
        }

        // The ranges follow the same rule as in vehicleSearchActionData: a placeholder only when
        // both ends are null.
        if (searchObject.getMinMileage() == null && searchObject.getMaxMileage() == null) {
            params.put(VAR_MILEAGE, "anymileagerange");
        } else {
            params.put(VAR_MILEAGE, searchObject.getMinMileage() + ":" + searchObject.getMaxMileage());
        }


        if (searchObject.getMaxYear() == null && searchObject.getMinYear() == null) {
            params.put(VAR_YEAR_RANGE, "anyyearrange");
        } else {
            params.put(VAR_YEAR_RANGE, searchObject.getMinYear() + ":" + searchObject.getMaxYear()); //yearrange
        }

        if (searchObject.getMinPrice() == null && searchObject.getMaxPrice() == null) {
            params.put(VAR_PRICE_RANGE, "anypricerange");
        } else {
            params.put(VAR_PRICE_RANGE, searchObject.getMinPrice() + ":" + searchObject.getMaxPrice()); //pricerange
        }

        if (searchObject.getFuelType() != null) {
            params.put(DWSTracker.VAR_FUEL_TYPE, searchObject.getFuelType());
        }

        if (searchObject.getEngineType() != null) {
            params.put(DWSTracker.VAR_ENGINE_TYPE, searchObject.getEngineType());
        }

        if(searchObject.getDriveTrainName() != null) {
            params.put(VAR_DRIVE_TRAIN, searchObject.getDriveTrainName());
        }

        if(searchObject.getTransmissionTypeName() != null) {
            params.put(VAR_TRANSMISSION_TYPE, searchObject.getTransmissionTypeName());
        }

        if(searchObject.getTransmissionSpeedName() != null) {
            params.put(VAR_TRANSMISSION_SPEED, searchObject.getTransmissionSpeedName());
        }

        if(searchObject.getTagLineName() != null) {
            params.put(VAR_TAGLINE, searchObject.getTagLineName());
        }

        if(searchObject.getUpfitMakeName() != null) {
            params.put(VAR_UPFIT_MAKE, searchObject.getUpfitMakeName());
        }

        if(searchObject.getUpfitCategoryName() != null) {
            params.put(VAR_UPFIT_CATEGORY, searchObject.getUpfitCategoryName());
        }

        // Length is reported only by this builder.
        if(searchObject.getLengthName() != null) {
            params.put(VAR_LENGTH, searchObject.getLengthName());
        }

        return params;
    }

    /**
     * Builds a listing's detail map: device type, the listing fields and a product entry with no
     * events. Dealer 0 with listing 77 gives "private seller;77".
     */
    public static Map<String, String> vehicleDetailData(Context context, VehicleModel modelData) {
        Map<String, String> params = new HashMap<>();
        params.put(DWSTracker.VAR_DEVICE_TYPE, context.getString(R.string.deviceType));

        params.putAll(getVehicleParameters(modelData));

        StringBuilder prodString = new StringBuilder();
        if (modelData.getDealerId() != 0) {
            prodString.append(modelData.getDealerId());
        } else {
            prodString.append(VAL_PRIVATE_SELLER);
        }
        prodString.append(";");
        prodString.append(modelData.getId());

        params.put(VAR_PRODUCTS, prodString.toString());

        return params;
    }

    /**
     * Collects listing fields into a string map. Text fields are lowercased and skipped when null.
     * Condition, ad tier and zip are copied as-is, possibly as null values, which HashMap accepts.
     * Numeric fields are converted with String.valueOf.
     */
    private static Map<String, String> getVehicleParameters(VehicleModel modelData) {
        Map<String, String> params = new HashMap<>();

        if (modelData.getClassName() != null) {
            params.put(DWSTracker.VAR_PROD_TYPE, modelData.getClassName().toLowerCase());
        }

        if (modelData.getCategoryName() != null) {
            params.put(VAR_CATEGORY, modelData.getCategoryName().toLowerCase());
        }

        if (modelData.getMake() != null) {
            params.put(VAR_MAKE, modelData.getMake().toLowerCase());
        }

        if (modelData.getModel() != null) {
            params.put(VAR_MODEL, modelData.getModel().toLowerCase());
        }

        if (modelData.getTrim() != null) {
            params.put(VAR_TRIM, modelData.getTrim().toLowerCase());
        }

        // Unlike the other text fields, condition is neither lowercased nor null-checked.
        params.put(VAR_CONDITION, modelData.getCondition());

        params.put(VAR_AD_ID, String.valueOf(modelData.getId()));
        params.put(VAR_DEALER_ID, String.valueOf(modelData.getDealerId()));
        params.put(VAR_MILEAGE, String.valueOf(modelData.getMileage()));
        params.put(VAR_AD_TIER, modelData.getAdTier());

        if (modelData.getState() != null) {
            // The state abbreviation is expanded to a full name by StringUtils before lowercasing.
            params.put(VAR_STATE_NAME, StringUtils.getStateNameFromAbbreviation(modelData.getState()).toLowerCase());
        }

        if (modelData.getCity() != null) {
            params.put(VAR_CITY, modelData.getCity().toLowerCase());
        }

        params.put(VAR_ZIP, modelData.getZip());

        params.put(VAR_PROD_PRICE, String.valueOf(modelData.getPrice()));
        params.put(VAR_YEAR, String.valueOf(modelData.getYear()));

        // Uses the same dealer-id-0 test as the product strings to pick the seller type.
        if(modelData.getDealerId() == 0) {
            params.put(VAR_SELLER_TYPE, "private seller");
        }
        else{
            params.put(VAR_SELLER_TYPE, "dealer");
        }

        return params;
    }

    /**
     * Builds the detail-page map, with channel "find" and page "detail", plus listing fields, a
     * product entry, deal data and a Google review value. It then sends the action chosen by the
     * event. A null leadConfirmed counts as false. event must be non-null because it is compared
     * with equals. An event not covered by the switch builds the map but sends nothing.
     */
    public static void vehicleDetailEvent(Context context, VehicleModel modelData, String event, Boolean leadConfirmed, String optionType, Map<String, Object> params) {
        if(leadConfirmed == null) {
            leadConfirmed = false;
        }
        Map<String, String> _params = new HashMap<>();
        _params.put(VAR_DEVICE_TYPE, context.getString(R.string.deviceType));
        _params.put(VAR_CHANNEL, "find");
        _params.put(DWSTracker.VAR_PAGE_NAME, "detail");
        _params.putAll(getVehicleParameters(modelData));

        StringBuilder prodString = new StringBuilder();
        if (modelData.getDealerId() != 0) {
            prodString.append(modelData.getDealerId());
        } else {
            prodString.append(VAL_PRIVATE_SELLER);
        }
        prodString.append(";");
        prodString.append(modelData.getId());
        // The event is appended unless it is an unconfirmed email lead. For dealer 12 and listing
        // 345, unconfirmed event3 gives "12;345", confirmed event3 gives "12;345;;;event3=1", and
        // event19 is always appended.
        if(!event.equals(OM_EVENT_3) || leadConfirmed) {
            prodString.append(OM_EVENTS_PREFIX);
            prodString.append(event);
        }

        _params.put(VAR_PRODUCTS, prodString.toString());

        // Deal data comes from AdUtils, using the listing's designation and distance. The deal-ad
        // view event records both type and radius; every other event records only the type, under
        // "dealleadtype".
        if(modelData.getDealDesignation() != null) {
            Map<String, String> dealDesignationData = AdUtils.getDealDesignationTrackingInfo(modelData.getDealDesignation(), modelData.getDistance());
            if(event.equals(OM_EVENT_205)){ // Deal Ad view event
                _params.put("dealtype", dealDesignationData.get("dealtype"));
                _params.put("dealradius", dealDesignationData.get("dealradius"));
            } else {
                _params.put("dealleadtype", dealDesignationData.get("dealtype"));
            }
        }

        // The key is set only when a params map is passed. A missing "googlereview" entry becomes
        // "none", and a present one is cast to String, so it must be a String.
        if(params != null) {
            _params.put("googlereview", params.get("googlereview") != null ? (String) params.get("googlereview") : "none");
        }

        switch (event) {
            case OM_EVENT_19: // call
                _params.put("leadtype", "phone lead");
                _params.put("leadcat", "phone tap");
                _params.put("leadstatus", "initiated");
                MobileCore.trackAction(ACTION_CALL_INITIATED, _params);
                // Firebase receives only the call, the unconfirmed email and the save events from
                // this method.
                trackFirebaseEvent(context, "call_listing");
                break;
            // A null optionType defaults to "email dealer". A confirmed lead adds "datatrack" only
            // for the option strings "video chat request" and "make an offer". Only the initiated
            // path also logs to Firebase.
            case OM_EVENT_3: // email lead
                _params.put("leadtype", "email lead");
                if (optionType == null) {
                    optionType = "email dealer";
                }
                _params.put("leadcat", optionType);
                if (leadConfirmed) {
                    _params.put("leadstatus", "confirmed");
                    if (optionType.equals("video chat request")) {
                        _params.put("datatrack", "videochatDetail");
                    }
                    if (optionType.equals("make an offer")) {
                        _params.put("datatrack", "Detail - Make an Offer Button");
                    }
                    MobileCore.trackAction(ACTION_EMAIL_LEAD, _params);
                } else {
                    _params.put("leadstatus", "initiated");
                    MobileCore.trackAction(ACTION_DEALER_EMAIL_INITIATED, _params);
                    trackFirebaseEvent(context, "email_listing");
                }
                break;
            case OM_EVENT_60: //offsite website
                _params.put("leadtype", "website click");
                _params.put("leadcat", "website from gallery");
                _params.put("leadstatus", "confirmed");
                MobileCore.trackAction(ACTION_OPEN_DEALER_WEBSITE, _params);
                break;
            case OM_EVENT_54: //offsite map
                _params.put("leadtype", "map click");
                _params.put("leadcat", "map from gallery");
                _params.put("leadstatus", "confirmed");
                MobileCore.trackAction(ACTION_OPEN_DEALER_MAP, _params);
                break;
            case OM_EVENT_105: // vdp
                MobileCore.trackAction(ACTION_DETAIL_PAGE_VIEW, _params);
                break;
            case OM_EVENT_107: // Google Review Click
                MobileCore.trackAction(ACTION_GOOGLE_REVIEW_CLICK, _params);
                break;
            case OM_EVENT_106: // Google Review Impression
                MobileCore.trackAction(ACTION_GOOGLE_REVIEW_IMPRESSION, _params);
                break;
            case OM_EVENT_56: // save listing
                MobileCore.trackAction(ACTION_SAVE_LISTING, _params);
                trackFirebaseEvent(context, "save_listing");
                break;
            case OM_EVENT_108: //Deal Designation Info Click
                MobileCore.trackAction(ACTION_DEAL_DESIGNATION_INFO_VIEW, _params);
                break;
            case OM_EVENT_63: //Text Seller
                MobileCore.trackAction(ACTION_TEXT_SELLER, _params);
                break;
            case OM_EVENT_205: //Ad detail page views of deal designated ads
                MobileCore.trackAction(ACTION_DEAL_DESIGNATION_DETAIL_VIEW, _params);
                break;
        }

    }

    /**
     * Gallery counterpart of vehicleDetailEvent, with channel "dealer" and the dealer gallery
     * page. The product id is the fixed "galleryview". params is dereferenced without a null
     * check, so it must be non-null. No Firebase events are sent, and the switch covers fewer
     * events.
     */
    public static void galleryEvent(Context context, RemoteDealerModel dealerModel, String event, Boolean leadConfirmed, String optionType, Map<String, Object> params) {
        if (leadConfirmed == null) {
            leadConfirmed = false;
        }
        Map<String, String> _params = new HashMap<>();
        _params.put(VAR_DEVICE_TYPE, context.getString(R.string.deviceType));
        _params.put(VAR_CHANNEL, "dealer");
        _params.put(DWSTracker.VAR_PAGE_NAME, VAL_PAGE_DEALER_GALLERY);

        StringBuilder prodString = new StringBuilder();
        prodString.append(dealerModel.getId());
        prodString.append(";");
        prodString.append("galleryview");
        // Applies the same rule as the detail event. Dealer 42 with event60 gives
        // "42;galleryview;;;event60=1", and an unconfirmed event3 gives "42;galleryview".
        if (!event.equals(OM_EVENT_3) || leadConfirmed) {
            prodString.append(OM_EVENTS_PREFIX);
            prodString.append(event);
        }

        _params.put(VAR_PRODUCTS, prodString.toString());
        _params.put("googlereview", params.get("googlereview") != null ? (String)params.get("googlereview"):"none");

        switch (event) {
            case OM_EVENT_19: // call
                _params.put("leadtype", "phone lead");
                _params.put("leadcat", "phone tap");
                _params.put("leadstatus", "initiated");
                MobileCore.trackAction(ACTION_CALL_INITIATED, _params);
                break;
            case OM_EVENT_3: // email lead
                _params.put("leadtype", "email lead");
                if(optionType == null) {
                    optionType = "email dealer";
                }
                _params.put("leadcat", optionType);
                if (leadConfirmed) {
                    _params.put("leadstatus", "confirmed");
                    MobileCore.trackAction(ACTION_EMAIL_LEAD, _params);
                } else {
                    _params.put("leadstatus", "initiated");
                    MobileCore.trackAction(ACTION_DEALER_EMAIL_INITIATED, _params);
                }
                break;
            case OM_EVENT_60: //offsite website
                _params.put("leadtype", "website click");
                _params.put("leadcat", "website from gallery");
                _params.put("leadstatus", "confirmed");
                MobileCore.trackAction(ACTION_OPEN_DEALER_WEBSITE, _params);
                break;
            case OM_EVENT_54: //offsite map
                _params.put("leadtype", "map click");
                _params.put("leadcat", "map from gallery");
                _params.put("leadstatus", "confirmed");
                MobileCore.trackAction(ACTION_OPEN_DEALER_MAP, _params);
                break;
            case OM_EVENT_106: // Google Review Impression
                MobileCore.trackAction(ACTION_GOOGLE_REVIEW_IMPRESSION, _params);
                break;
            case OM_EVENT_107: // Google Review Click
                MobileCore.trackAction(ACTION_GOOGLE_REVIEW_CLICK, _params);
                break;
        }

    }

    /**
     * Result count, page number and sort are always put, and the sort is not lowercased. Zip,
     * radius and make filter are added only when non-null.
     */
    public static Map<String, String> dealerSearchData(Context context, String pageName, String channel, DealerSearchQuery searchObject) {
        Map<String, String> params = new HashMap<>();
        params.put(DWSTracker.VAR_PAGE_NAME, pageName);
        params.put(DWSTracker.VAR_CHANNEL, channel);
        params.put(DWSTracker.VAR_DEVICE_TYPE, context.getString(R.string.deviceType));

        // these are always set
        params.put(DWSTracker.VAR_NUMRESULTS, String.valueOf(searchObject.getTotalResults())); // total dealers
        params.put(DWSTracker.VAR_PAGE_NUMBER, String.valueOf(searchObject.getPageNumber())); // current page
        params.put(DWSTracker.VAR_SORT_BY, searchObject.getCurrentSort());

        if(searchObject.getZip() != null) {
            params.put(DWSTracker.VAR_ZIP, searchObject.getZip()); // search zipcode
        }
        if(searchObject.getRadius() != null) {
            params.put(DWSTracker.VAR_RADIUS, searchObject.getRadius()); //search radius
        }

        if (searchObject.getMakeFilter() != null) {
            params.put(VAR_MAKE, searchObject.getMakeFilter());
        }

        return params;
    }

    /**
     * Base map of page name, channel and device type. trackPageView merges any extra data into it.
     */
    public static Map<String, String> pageViewData(Context context, String pageName, String channel) {
        Map<String, String> params = new HashMap<>();
        params.put(DWSTracker.VAR_PAGE_NAME, pageName);
        params.put(DWSTracker.VAR_CHANNEL, channel);
        params.put(DWSTracker.VAR_DEVICE_TYPE, context.getString(R.string.deviceType));

        return params;
    }

    /**
     * Sends the state synchronously on the caller's thread and returns the instance for chaining.
     */
    public DWSTracker trackAdobeState(String screenName, Map<String, String> params) {
        MobileCore.trackState(screenName, params);
        return this;
    }

    public static void indexListing(Activity activity, final VehicleModel vehicle, GoogleApiClient googleApiClient) {
        if (vehicle == null) {
            return;
        }

        if (!googleApiClient.isConnected()) {
        }
    }

    public static void endIndexListing(Activity activity, final VehicleModel vehicle, GoogleApiClient googleApiClient) {
    }

    /**
     * Does nothing for a null vehicle. Otherwise it starts a new thread running ListingDetailState
     * and returns at once, so the state is sent asynchronously. It needs an instance because the
     * runnable reads the stored context.
     */
    public DWSTracker trackListingDetail(final VehicleSearchQuery searchObject, final VehicleModel vehicle) {
        if (vehicle == null) {
            return this;
        }
        Thread trackState = new Thread(new ListingDetailState(searchObject, vehicle));
        trackState.start();
        return this;
    }


    /**
     * Builds an object map of listing id, user tracking id, site domain and device details, and
     * submits it through the application's API service. The call runs on the RxJava io scheduler
     * and is observed on the main thread. Both callbacks are empty, so the response and any error
     * are not used.
     */
    public static void trackVdpView(Context context, String listingId){
        HashMap<String, Object> params = new HashMap<String, Object>();

        // listing and user
        params.put("adId", listingId);
        params.put("userId", MyTraderUser.getCurrentUser().getUserTrackingId());

        // these get the domain from the resource
        params.put("domain", ResUtil.getInstance().getString(R.string.websiteDomainName));

        // these get info from the device
        params.put("ipAddress", getIPAddress(true));
        params.put("deviceName", Build.MODEL);
        params.put("deviceOS", System.getProperty("os.version"));
        params.put("deviceOSVersion", Build.VERSION.RELEASE);
        params.put("deviceType", ResUtil.getInstance().getString(R.string.deviceType));

        TraderApp.get(context).getNebulousApiService().submitVdpView(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response)-> {
                },(error)->{
                });
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address of the requested family. IPv6 results have any zone suffix removed and
     * are uppercased: "fe80::1%wlan0" becomes "FE80::1". It returns "" when nothing matches or
     * when any exception is thrown.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addrs = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress address : addrs) {
                    if (!address.isLoopbackAddress()) {
                        String sAddress = address.getHostAddress();
                        // The family is judged from the text alone: an address containing ':' is
                        // treated as IPv6.
                        boolean isIPv4 = sAddress.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddress;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddress.indexOf('%'); // drop IPv6 zone suffix
                                return delim<0 ? sAddress.toUpperCase() : sAddress.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) { } // eat exceptions
        return "";
    }

    /**
     * Sends a "DataTrack" action from a newly started named thread. The context is used on that
     * thread to read the device-type string. The data key here is "dataTrack", whereas
     * vehicleDetailEvent uses "datatrack".
     */
    public static void trackGenericEvent(final Context context, final String channel, final String pageName, final String dataTrack) {
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> data = new HashMap<>();
                data.put(DWSTracker.VAR_DEVICE_TYPE, context.getString(R.string.deviceType));
                data.put(DWSTracker.VAR_CHANNEL, channel);
                data.put(DWSTracker.VAR_PAGE_NAME, pageName);
                data.put("dataTrack", dataTrack);

                MobileCore.trackAction("DataTrack", data);
            }
        }, "Track Generic Event").start();
    }

    /**
     * Runs on a newly started named thread. Extra data is merged after the base keys, so it can
     * replace page name, channel or device type. The state is still named by the pageName
     * argument, and the same data is passed to the application's log.
     */
    public static void trackPageView(final Context context, final String channel, final String pageName, final Map<String, String> extraData) {
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> data = pageViewData(context, pageName, channel);
                if(extraData != null) {
                    data.putAll(extraData);
                }

                MobileCore.trackState(pageName, data);
                TraderApp.log(pageName, data);
            }
        }, "Track Page View").start();
    }

    /**
     * Inner runnable that builds the map through vehicleSearchActionData, using the enclosing
     * instance's context, and sends it as the "action_search" action. Being non-static, it can
     * only be created from a DWSTracker instance.
     */
    private class VehicleSearchAction implements Runnable {

        private VehicleSearchQuery search;
        private Map<String, VehicleModel> listings;

        private String pageName;
        private String channel;

        public VehicleSearchAction(String pageName, String channel, VehicleSearchQuery searchObject, Map<String, VehicleModel> listings)
        {
            this.pageName = pageName;
            this.channel = channel;
            this.search = searchObject;
            this.listings = listings;
        }

        @Override
        public void run() {
            Map<String, String> searchData = constructData();
            MobileCore.trackAction("action_search", searchData);
        }

        /**
         * Builds the action tracking params for this search.
         *
         * @return Map of params for action tracking.
         */
        private Map<String, String> constructData() {

            return vehicleSearchActionData(mContext, pageName, channel, search);
        }
    }

    /**
     * Builds the detail-page state directly instead of through getVehicleParameters. Values here
     * are not lowercased, the state keeps its raw form without expansion, category goes under
     * VAR_PROD_CAT, and null fields are stored as null values.
     */
    private class ListingDetailState implements Runnable
    {

        private VehicleModel vehicle;
        private VehicleSearchQuery search;

        public ListingDetailState(final VehicleSearchQuery searchObject, final VehicleModel vehicle)
        {
            this.search = searchObject;
            this.vehicle = vehicle;
        }

        @Override
        public void run() {
            Map<String, String> params = new HashMap<>();
            params.put(DWSTracker.VAR_DEVICE_TYPE, mContext.getString(R.string.deviceType));
            params.put(DWSTracker.VAR_CHANNEL, "find");
            params.put(DWSTracker.VAR_PAGE_NAME, "detail");
            // search may be null. Product type is added only when a search with class names is
            // present.
            if(search != null && search.getClassNames() != null) {
                params.put(DWSTracker.VAR_PROD_TYPE, search.getClassNames().toLowerCase());
            }
            params.put(DWSTracker.VAR_PROD_CAT, vehicle.getCategoryName());

            params.put(VAR_MAKE, vehicle.getMake());
            params.put(VAR_MODEL, vehicle.getModel());
            params.put(VAR_TRIM,vehicle.getTrim());
            params.put(VAR_CONDITION, vehicle.getCondition());

            params.put(VAR_AD_ID, String.valueOf(vehicle.getId()));
            params.put(VAR_DEALER_ID, String.valueOf(vehicle.getDealerId()));
            params.put(VAR_MILEAGE, String.valueOf(vehicle.getMileage()));
            params.put(VAR_AD_TIER, vehicle.getAdTier());

            params.put(VAR_STATE_NAME, vehicle.getState());
            params.put(VAR_CITY, vehicle.getCity());
            params.put(VAR_ZIP, vehicle.getZip());

            params.put(VAR_PROD_PRICE, String.valueOf(vehicle.getPrice()));
            params.put(VAR_YEAR, String.valueOf(vehicle.getYear()));

            if(vehicle.getDealerId() == 0) {
                params.put(VAR_SELLER_TYPE, "private seller");
            }
            else{
                params.put(VAR_SELLER_TYPE, "dealer");
            }

            // Logs the map and then sends the state "detail" from the worker thread started by
            // trackListingDetail.
            DWSLog.i(TAG, params.toString());
            MobileCore.trackState("detail", params);
        }
    }
}
