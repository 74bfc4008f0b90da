/*
 * Shows the refine-search screen: it settles on a vehicle search query, gets filter counts and
 * pagination for it, then hands them to RefineSearch to build the option list. onCreate picks the
 * query from one of three sources. A cleared restart runs a default search; normal launch extras
 * carry the query and pagination, with counts cached in preferences, so no fetch is needed; a
 * launch without extras reuses the first stored recent search or falls back to the default.
 * getSearchCounts fetches off the main thread and calls setupScreen on success, and until then the
 * shimmer stays up and refineSearch is null. RefineSearch calls back through RefineSearchMethods
 * to open selectors or run the search.
 */
package com.OBRERIO.traderonline.ui.refinesearch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.FilterCount;
import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.RefineListOptionModel;
import com.OBRERIO.traderonline.data.model.search.RefineSearch;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.recents.RecentSearchModel;
import com.OBRERIO.traderonline.data.search.remote.VehicleQuerySearchDataSource;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.adobe.marketing.mobile.MobileCore;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RefineSearchActivity  extends
        MvpLceActivity<View, Object, RefineSearchMvpView,
                RefineSearchPresenter> implements  RefineSearchMvpView, RefineSearchMethods {

    /**
     * CHANNEL and PAGE_NAME identify this screen in the page view that setupScreen sends.
     */
    public static final String CHANNEL = "find";
    public static final String PAGE_NAME = "search/adv-search";
    /**
     * Intent extra whose presence as any non-null string makes onCreate start over with a default
     * search.
     */
    private static final String EXTRA_CLEAR_SEARCH = "ClearSearch";

    /**
     * Built in setupScreen and null before then, so openSelectorPanel must not be reached earlier.
     */
    private RefineSearch refineSearch;

    @BindView(R.id.loadingView)
    ShimmerFrameLayout shimmerLayout;

    @BindView(R.id.refineSearchOptions)
    RelativeLayout refineSearchOptions;

    @BindView(R.id.clearSearch)
    TextView clearSearch;

    /**
     * Holds the latest count request so that onDestroy can dispose it and a late result cannot
     * touch a finished activity.
     */
    private Disposable disposable;

    private FilterCount filterCounts;

    private Pagination pagination;

    private ArrayList<RecentSearchModel> recentSearches;

    private VehicleSearchQuery currentSearchQuery;

    /**
     * Left empty because data arrives through getSearchCounts rather than the base class's load
     * cycle.
     */
    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Swaps in the shimmer placeholder for the base loading view, toggling visibility directly
     * with no animation.
     */
    @Override
    protected void animateLoadingViewIn() {
        shimmerLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void animateContentViewIn() {
        contentView.setVisibility(View.VISIBLE);
        shimmerLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public void showLoading(boolean pullToRefresh) {

        super.showLoading(pullToRefresh);
        // The shimmer animates only while loading; showContent stops it.
        shimmerLayout.startShimmer();
    }

    @Override
    public void showContent() {
        super.showContent();
        shimmerLayout.stopShimmer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refine_search);
        ButterKnife.bind(this);

        // The shimmer shows until setupScreen calls showContent, and a failed fetch leaves it
        // showing.
        showLoading(false);

        presenter = createPresenter();

        Intent intent = getIntent();
        if(getIntent().getExtras() != null) {

            // Only non-null is checked, so any value triggers the reset; refreshView sets it to
            // "yes".
            if (intent.getStringExtra(EXTRA_CLEAR_SEARCH) != null) {
                runLocationBasedSearch();
            }
            else {

                SharedPreferences preferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
                Gson gson = new Gson();
                // Counts come from shared preferences under "FilterCounts" rather than from the
                // intent; a missing key gives null JSON, which Gson turns into a null
                // filterCounts.
                String json = preferences.getString("FilterCounts", null);

                filterCounts = new Gson().fromJson(json, FilterCount.class);
                json = intent.getStringExtra("Pagination");
                pagination = (new Gson()).fromJson(json, Pagination.class);
                currentSearchQuery = getIntent().getParcelableExtra("SearchQuery");

                setupScreen();
            }
        }
        else {
            loadRecentSearches();
            // loadRecentSearches never leaves the list null, so isEmpty cannot fail here.
            if (!recentSearches.isEmpty()) {

                currentSearchQuery = recentSearches.get(0).getQuery();
                getSearchCounts(currentSearchQuery);
            }
            else
                runLocationBasedSearch();

        }
    }

    private void setupScreen() {
        // Order matters: the selected options are set from the query first, then the option list
        // is built from the counts, then the total is taken from pagination.
        refineSearch = new RefineSearch(this, currentSearchQuery, refineSearchOptions);
        refineSearch.setSelectedOptions();

        refineSearch.createListOfRefineOptions(filterCounts);
        refineSearch.setTotalResultsCount(pagination);

        showContent();

        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }

    private void loadRecentSearches() {
        SharedPreferences preferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("RecentSearches", null);
        Type type = new TypeToken<ArrayList<RecentSearchModel>>() {}.getType();

        // Unparseable JSON is caught and treated like a missing key, so the screen falls back to
        // an empty list instead of crashing.
        try {
            recentSearches = gson.fromJson(json, type);
        }
        catch(Exception ex) {
            recentSearches = null;
        }

        if(recentSearches == null) {
            recentSearches = new ArrayList<RecentSearchModel>();
        }
    }

    private void runLocationBasedSearch() {
        // Because && binds tighter than ||, this reads: no query, or no zip code while latitude or
        // longitude is missing; only then is the nationwide default used, otherwise a radius
        // search.
        if (currentSearchQuery == null || (currentSearchQuery.getLatitude() == null || currentSearchQuery.getLongitude() == null) && currentSearchQuery.getZipcode() == null) {
            runNationWideSearch();
        } else {
            runUserLocationBasedSearch();
        }

        // Counts are fetched for whichever query the chosen branch just built.
        getSearchCounts(currentSearchQuery);
    }

    void runUserLocationBasedSearch(){
        // Replaces the query with a new one carrying only the default radius and a newest-first
        // sort; nothing from the previous query is carried over.
        currentSearchQuery = (new VehicleSearchQuery.Builder())
                .radius(Integer.toString(getResources().getInteger(R.integer.defaultLocationDistance)))
                .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
                .build();
    }

    void runNationWideSearch(){
        // The name lookup returns 0 when the resource is absent. Its value must hold class names
        // and a class id separated by "|", or defaultTypes[1] throws; for example, "A|B" gives
        // class names "A" and class id "B".
        int resId = getResources().getIdentifier("default_type", "string", this.getPackageName());
        if (resId != 0) {
            String typeResString = ResUtil.getInstance().getString(resId);
            String[] defaultTypes = typeResString.split("\\|");

            currentSearchQuery = new VehicleSearchQuery.Builder()
                    .classId(defaultTypes[1])
                    .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build();

            currentSearchQuery.setClassNames(defaultTypes[0]);
        }
        else {
            currentSearchQuery = new VehicleSearchQuery.Builder()
                    .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build();
        }
    }

    private void refreshView() {


        Intent intent = getIntent();
        // Adds the clear flag to the current intent and restarts with it, so the new instance
        // takes the reset branch in onCreate.
        intent.putExtra(EXTRA_CLEAR_SEARCH, "yes");
        finish();
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.closeActivity)
    public void onCloseClicked() {
        // Hides the keyboard before closing so that it does not linger over the previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        finish();
        overridePendingTransition(R.animator.right_slide_in, R.animator.right_slide_out);
    }

    @OnClick(R.id.clearSearch)
    public void onClearClicked() {
        // Disabled until the restart so that a repeated tap cannot queue a second restart.
        clearSearch.setClickable(false);
        refreshView();
    }

    @Override
    public RefineSearchPresenter createPresenter(){
        return new RefineSearchPresenter();
    }

    public void getSearchCounts(VehicleSearchQuery searchQuery) {
        VehicleQuerySearchDataSource dataSource = new VehicleQuerySearchDataSource(TraderApp.get(this).getNebulousApiService(), searchQuery);

        // Network work runs on the io scheduler and the result is delivered on the main thread,
        // where setupScreen can touch views.
        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    filterCounts = result.getFilterCounts();
                    pagination = result.getPagination();

                    setupScreen();

                }, error -> {
                    error.printStackTrace();
                    OSUtilities.showSystemErrorMessage(error, this);
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and restarts Adobe Mobile SDK lifecycle tracking in step with the activity.
        MobileCore.lifecyclePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileCore.lifecycleStart(null);
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void openSelectorPanel(View view, RefineListOptionModel options, TextView currentSelectedValue, ImageView indicatorIcon, ProgressBar loadingImage){
        // Delegates to refineSearch, whose option views call back here through
        // RefineSearchMethods.
        refineSearch.openSelectorPanel(view, options, currentSelectedValue, indicatorIcon, loadingImage);
    }

    @Override
    public void runSearch(VehicleSearchQuery vehicleSearchQuery) {
        // Finishes before launching, so the search screen takes this one's place in the back
        // stack.
        this.finish();
        startActivity(VehicleSearchActivity.getLaunchIntent(this, vehicleSearchQuery));
        overridePendingTransition(R.animator.right_slide_in, R.animator.right_slide_out);
    }
}
