/*
 * Declares the REST endpoints as a Retrofit interface, where each method maps one HTTP verb and
 * relative path to an RxJava Single or Flowable, and Retrofit builds the implementation at
 * runtime. Paths have no leading slash, so they resolve against the base URL of whichever Retrofit
 * instance creates the service. Methods that return a bare body type report a non-2xx reply as an
 * error on the stream. Methods that wrap the body in Response emit every reply, so callers can
 * read the status code and error body themselves. Most request bodies are loose HashMaps that the
 * configured converter serializes.
 */
package com.OBRERIO.traderonline.data.nebulous;

import com.OBRERIO.traderonline.data.model.AdOptionListResult;
import com.OBRERIO.traderonline.data.model.AdPackageListResult;
import com.OBRERIO.traderonline.data.model.AutocompleteListResult;
import com.OBRERIO.traderonline.data.model.BadWordResult;
import com.OBRERIO.traderonline.data.model.CategoryListResult;
import com.OBRERIO.traderonline.data.model.CheckEmailResult;
import com.OBRERIO.traderonline.data.model.CoreAuthCheck;
import com.OBRERIO.traderonline.data.model.CustomerAccountResponse;
import com.OBRERIO.traderonline.data.model.CustomerStatusResponse;
import com.OBRERIO.traderonline.data.model.DealerNamesListResult;
import com.OBRERIO.traderonline.data.model.DealerStateListResult;
import com.OBRERIO.traderonline.data.model.EmailLeadsResult;
import com.OBRERIO.traderonline.data.model.ErrorResponse;
import com.OBRERIO.traderonline.data.model.FraudWordList;
import com.OBRERIO.traderonline.data.model.Installation;
import com.OBRERIO.traderonline.data.model.Lead;
import com.OBRERIO.traderonline.data.model.LeadRepliesResponse;
import com.OBRERIO.traderonline.data.model.LeadReplyInfo;
import com.OBRERIO.traderonline.data.model.LeadReplyResult;
import com.OBRERIO.traderonline.data.model.LeadResponse;
import com.OBRERIO.traderonline.data.model.ListingTokenResponse;
import com.OBRERIO.traderonline.data.model.LoginRequest;
import com.OBRERIO.traderonline.data.model.LoginResponse;
import com.OBRERIO.traderonline.data.model.MakeListResult;
import com.OBRERIO.traderonline.data.model.ModelListResult;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyListingResult;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.PaaValues;
import com.OBRERIO.traderonline.data.model.PhotoResult;
import com.OBRERIO.traderonline.data.model.PopularityStats;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.model.ResetPasswordResponse;
import com.OBRERIO.traderonline.data.model.SavedListing;
import com.OBRERIO.traderonline.data.model.SingleCustomerListingResult;
import com.OBRERIO.traderonline.data.model.StandardResponse;
import com.OBRERIO.traderonline.data.model.TopMakeListResult;
import com.OBRERIO.traderonline.data.model.TradeInMakesResponse;
import com.OBRERIO.traderonline.data.model.TradeInModelsResponse;
import com.OBRERIO.traderonline.data.model.TrimListResult;
import com.OBRERIO.traderonline.data.model.UpfitModelsResult;
import com.OBRERIO.traderonline.data.model.Video;
import com.OBRERIO.traderonline.data.model.VinCheckResult;
import com.OBRERIO.traderonline.data.model.listingOrderResponse;
import com.OBRERIO.traderonline.data.model.search.SavedSearch;
import com.OBRERIO.traderonline.data.model.search.SavedSearchResponse;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.RemoteVehicleSearchResult;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.VehicleSearchResult;
import com.OBRERIO.traderonline.ui.dealersearch.RemoteDealerSearchResult;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Describes the Nebulous API endpoints.
 */
public interface NebulousApiService {
    @GET("browse-type")
    Single<CategoryListResult> getCategories();
    @GET("allcategoriesbyclass")
    Single<CategoryListResult> getCategoriesByClasses(@Query("classId") List<String> classIds);
    /**
     * Same endpoint as the list overload, sending a single classId; Retrofit leaves out a query
     * parameter whose value is null.
     */
    @GET("allcategoriesbyclass")
    Single<CategoryListResult> getCategoriesByClass(@Query("classId") String classId);
    /**
     * The numeric adId is written into the query string as its decimal text.
     */
    @GET("popularity-stats")
    Single<PopularityStats> getPopularityStats(@Query("adId") long adId);
    @GET("paa-values")
    Single<PaaValues> getPaaValues();
    @GET("alltrimsbymodel")
    Single<TrimListResult> getTrims(@Query("modelId") String modelId);
    @GET("allmodelsbymake")
    Single<ModelListResult> getModels(@Query("makeId") String makeId);
    /**
     * The four makes overloads call one endpoint and differ only in which filters they send;
     * getMakes sends none.
     */
    @GET("makes")
    Single<MakeListResult> getMakesByCategory(@Query("categoryId") String categoryId);
    @GET("makes")
    Single<MakeListResult> getMakes();
    @GET("makes")
    Single<MakeListResult> getMakesByClasses(@Query("classId") List<String> classes);
    @GET("makes")
    Single<MakeListResult> getMakesByClassId(@Query("classId") String classId);
    /**
     * Combines repeated classId keys with one categoryId, e.g. classes ["a","b"] with category "c"
     * gives classId=a&classId=b&categoryId=c.
     */
    @GET("makes")
    Single<MakeListResult> getMakesByClassAndCategory(@Query("classId") List<String> classes, @Query("categoryId") String categoryId);
    @GET("upfit-models")
    Single<UpfitModelsResult> getUpfitModelsByMake(@Query("upfitMake") String upfitMake);
    /**
     * Each list becomes repeated query keys and a null list is skipped, so callers pass null for
     * unused filters. The QueryMap entries are added as single key=value pairs, and Retrofit
     * rejects a null key or value in that map.
     */
    @GET("searchresults")
    Single<RemoteVehicleSearchResult> getSearchResults(@Query("adType") List<String> adType
    												, @Query("make.id") List<String> make
    												, @Query("model.id") List<String> model
    												, @Query("trimId") List<String> trim
    												, @Query("categoryId") List<String> category
    												, @Query("classId") List<String> resultClass
    												, @Query("masterClassId") List<String> masterClass
    												, @Query("adFeatureId") List<String> streamLined
    												, @QueryMap Map<String, String> queryParams
    												, @Query("upfitMakeName") List<String> upfitLocation
    												, @Query("upfitCategoryName") List<String> upfitCategory
    												, @Query("driveTrain") List<String> driveTrain);
    /**
     * Overload that returns a Flowable of a different result type and takes every query parameter
     * from the map.
     */
    @GET("searchresults")
    Flowable<VehicleSearchResult> getSearchResults(@QueryMap Map<String, String> queryParams);
    /**
     * Requests search results with no query parameters at all.
     */
    @GET("searchresults")
    Flowable<VehicleSearchResult> getSearchResults();
    @GET("vin-decode")
    Single<VinCheckResult> getVinDecoding(@Query("vin") String vin);
    @GET("fraud-words")
    Single<FraudWordList> getFraudWords();
    @GET("ad-options")
    Single<AdOptionListResult> getAdOptions();
    @GET("dealer-names")
    Single<DealerNamesListResult> getDealerNames();
    @GET("dealersbystate")
    Single<DealerStateListResult> getDealersByState();
    /**
     * Dealer search takes all of its filters from the map, with the same null rules as the vehicle
     * search.
     */
    @GET("dealers")
    Single<RemoteDealerSearchResult> getDealerSearchResults(@QueryMap Map<String, String> queryParams);
    /**
     * The map is serialized as the request body, so the keys the server expects must be set by the
     * caller.
     */
    @POST("bad-word-check")
    Single<BadWordResult> checkForBadWords(@Body HashMap<String, Object> params);
    @GET("check-email")
    Single<CheckEmailResult> checkEmailForFraud(@Query("email") String mEmail);
    @GET("reply-info/{leadId}")
    Single<LeadReplyInfo> getLeadReplyInfo(@Path("leadId") String mLeadId);
    @GET("lead-replies/{leadId}")
    Single<LeadRepliesResponse> getLeadReplies(@Path("leadId") String mLeadId);
    @POST("payment-finalization")
    Single<ErrorResponse> finalizePayment(@Body HashMap<String, Object> params);
    /**
     * FormUrlEncoded sends the email as a customerEmail form field in a url-encoded body rather
     * than as a serialized object.
     */
    @FormUrlEncoded
    @POST("customer-forgot-password")
    Single<ResetPasswordResponse> resetPassword(@Field("customerEmail") String mTextInput);
    @GET("ad-detail")
    Single<RemoteVehicleModel> getVehicle(@Query("id") long id);
    @GET("browse-make")
    Single<TopMakeListResult> getTopMakes();
    @GET("customer-listings")
    Single<MyListing.MyListingsResult> getMyListings();
    /**
     * The relative path keeps its trailing slash, so the request goes to that exact path with the
     * id and domain added as query parameters.
     */
    @GET("customer-listing-order-tokens/")
    Single<ListingTokenResponse> getOrderToken(@Query("id") String userID, @Query("domain") String domain);
    @POST("customer-listing-orders")
    Single<ErrorResponse> postCustomerOrder(@Body HashMap<String, Object> params);
    /**
     * The email becomes a path segment, encoded by Retrofit, instead of being sent as a query
     * parameter.
     */
    @GET("customer-account-status/{email}")
    Single<CustomerStatusResponse> getCustomerAccountStatus(@Path("email") String email);
    @GET("token-identifier")
    Single<CoreAuthCheck> getCoreAuthStatus();
    @GET("customer-account")
    Single<CustomerAccountResponse> getCustomerAccountInfo();
    @POST("customer-account")
    Single<ErrorResponse> updateCustomerAccountInfo(@Body HashMap<String, Object> params);
    @GET("ad-packages")
    Single<AdPackageListResult> getAdPackages(@Query("adType") String adType);
    @POST("save-customer-ad-search")
    Single<MyTraderUser.SaveSingleSearchResult> saveSearch(@Body HashMap<String, Object> params);
    @POST("customer-listings")
    Single<MyListingResult> saveDraftListing(@Body HashMap<String, Object> params);
    /**
     * DELETE and PUT share one resource path keyed by the saved-search id; the update sends the
     * map as its body.
     */
    @DELETE("customer-ad-searches/{mytSearchId}")
    Single<SavedSearch> deleteSavedSearch(@Path("mytSearchId") String mSearchId);
    @PUT("customer-ad-searches/{mytSearchId}")
    Single<SavedSearch> updateSearch(@Path("mytSearchId") String mSearchId, @Body HashMap<String, Object> params);
    @GET("customer-ad-searches")
    Single<SavedSearchResponse> getSavedSearches();
    @GET("keyword-autocomplete")
    Single<AutocompleteListResult> getKeywordAutocomplete(@Query("keyword") String queryText, @Query("classes") String filterClass);
    @POST("customer-validations")
    Single<ErrorResponse> validateCustomerAccount(@Body HashMap<String, Object> params);
    /**
     * GET, DELETE and PUT on customer-listings/{adId} read, remove and update one listing, while
     * the POST to customer-listings creates a draft.
     */
    @GET("customer-listings/{adId}")
    Single<SingleCustomerListingResult> getMyListing(@Path("adId") String mAdId);
    @DELETE("customer-listings/{adId}")
    Single<MyListing> deleteMyListing(@Path("adId") String mAdId);
    @PUT("customer-listings/{adId}")
    Single<MyListing> updateMyListing(@Path("adId") String mAdId, @Body HashMap<String, Object> params);
    /**
     * Wrapped in Response, so a rejected lead still emits and the caller checks the code instead
     * of handling an error signal.
     */
    @POST("leads")
    Single<Response<LeadResponse>> submitLead(@Body Lead mLead);
    @POST("lead-replies")
    Single<LeadReplyResult> submitLeadReply(@Body HashMap<String, Object> params);
    @POST("save-listing")
    Single<MyTraderUser.SaveSingleListingResult> saveListing(@Body SavedListing savedListing);
    @GET("saved-listings")
    Single<SavedListing.SavedListingsResult> getSavedListings();
    /**
     * The saved-listing id is encoded into the path, and the reply reuses the save result type.
     */
    @DELETE("saved-listings/{mytListingId}")
    Single<MyTraderUser.SaveSingleListingResult> deleteSavedListing(@Path("mytListingId") String mListingId);
    @GET("leads")
    Single<EmailLeadsResult> getLeads(@Query("adId") String mAdId);
    @GET("tradein-makes")
    Single<TradeInMakesResponse> getTradeInMakes();
    @GET("tradein-models")
    Single<TradeInModelsResponse> getTradeInModels(@Query("makeId") String makeId);
    @HTTP(method = "DELETE", path = "customer-listing-photos/{adId}", hasBody = true)
    Single<PhotoResult> deletePhoto(@Path("adId") String mAdId, @Body HashMap<String, String> params);
    /**
     * Photo reordering and saving both post maps and share the PhotoResult reply type with
     * deletePhoto.
     */
    @POST("ad-photos-reorder")
    Single<PhotoResult> reorderPhotos(@Body HashMap<String, Object> params);
    @POST("customer-listing-photos")
    Single<PhotoResult> savePhoto(@Body HashMap<String, Object> params);
    @POST("ad-video")
    Single<Video> saveRemoveVideo(@Body HashMap<String, String> params);
    /**
     * Updates the order named in the path; its reply type differs from the ErrorResponse returned
     * when an order is posted.
     */
    @PUT("customer-listing-orders/{orderId}")
    Single<listingOrderResponse> updateCustomerOrder(@Path("orderId") String mOrderId, @Body HashMap<String, Object> params);
    /**
     * Signup, signin, installation and view calls return Response, so callers branch on the HTTP
     * status rather than catching errors.
     */
    @POST("create-customer")
    Single<Response<MyTraderUser>> signup(@Body JsonObject userObject);
    @POST("login")
    Single<Response<LoginResponse>> signin(@Body LoginRequest loginRequest);
    @POST("installations")
    Single<Response<Installation>> postDeviceInstallation(@Body Map<String, Object> body);
    /**
     * POST creates an installation record and PUT updates the one whose id is in the path, both
     * with a plain Map body.
     */
    @PUT("installations/{id}")
    Single<Response<Installation>> putDeviceInstallation(@Path("id") String id, @Body Map<String, Object> body);
    @POST("vdp-view")
    Single<Response<StandardResponse>> submitVdpView(@Body HashMap<String, Object> body);
}
