/*
 * Shows the vehicle search results screen: a paged list of listings with sort, refine, save, share
 * and ad rows, plus a shimmer placeholder while data loads. The Mosby presenter fetches the
 * results and pushes them back through setSearchLayout, setFilterCounts, setPagination, setData,
 * addItem and addListing. The shared searchQuery field is replaced with a rebuilt copy whenever
 * the sort, location or refinement changes, and most changes start a fresh instance of this
 * activity with the new query. Tablet and phone layouts differ: tablets use a fixed grid and an
 * inline refine panel in landscape, while phones use a bottom navigation bar, a stored layout
 * choice and a separate refine activity. Each displayed search is also written to a capped
 * recent-search list in shared preferences, and page impressions are reported to the analytics
 * SDK.
 */
package com.OBRERIO.traderonline.ui.search;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.BreadcrumbList;
import com.OBRERIO.traderonline.data.model.FilterCount;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.RefineListOptionModel;
import com.OBRERIO.traderonline.data.model.search.DFPModel;
import com.OBRERIO.traderonline.data.model.search.RefineSearch;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.recents.RecentSearchModel;
import com.OBRERIO.traderonline.data.search.SharedVehicleSearch;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.EndlessRecyclerViewScrollListener;
import com.OBRERIO.traderonline.ui.components.sort_options.SortOptions;
import com.OBRERIO.traderonline.ui.components.sort_options.SortOptionsAdapter;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchActivity;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchMethods;
import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.VehicleSearchAdapter;
import com.OBRERIO.traderonline.ui.search.adapter.factory.CardSearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.GridSearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.ListSearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DFPViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.FirebaseConfig;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ShareLink;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.adobe.marketing.mobile.MobileCore;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceActivity;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import permissions.dispatcher.PermissionRequest;

/**
 * Acts as the LCE (loading, content, error) view for VehicleSearchPresenter, and also serves as
 * the sort-option, navigation and refine-search callback target.
 */
public class VehicleSearchActivity extends MvpLceActivity<FrameLayout, List<SearchResultsViewType>, VehicleSearchMvpView, VehicleSearchPresenter> implements VehicleSearchMvpView, SortOptions, NavigationListener, RefineSearchMethods {

    /**
     * CHANNEL and PAGE_NAME are the channel and page name passed to the analytics calls in
     * trackActionLastPage.
     */
    public static final String CHANNEL = "find";
    public static final String PAGE_NAME = "search/results";
    /**
     * Key in the "shared preferences" file that holds the phone layout choice: "card", "grid" or
     * anything else for list.
     */
    public static final String LAYOUT_TYPE = "LayoutType";
    /**
     * Request code passed with the location permission request; onRequestPermissionsResult does
     * not compare against it.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 5;
    /**
     * Intent extra that makes getSortType treat the current sort as "Nearest".
     */
    public static final String CHECK_FOR_NEAREST = "CheckForNearest";
    public static final String EXTRA_SEARCH_QUERY = "SearchQuery";
    public static final String EXTRA_PAGINATION = "Pagination";
    /**
     * EXTRA_FILTER_COUNTS and FILTER_COUNTS hold the same string; FILTER_COUNTS is used as a
     * shared preferences key in openRefineSearchActivity.
     */
    public static final String EXTRA_FILTER_COUNTS = "FilterCounts";
    public static final String FILTER_COUNTS = "FilterCounts";
    public static final String FRAGMENT_TO_LOAD = "FragmentToLoad";
    /**
     * Shared preferences key for the JSON array of recent searches that saveRecentSearch writes.
     */
    public static final String RECENT_SEARCHES = "RecentSearches";

    /**
     * An ad row is inserted whenever the adapter's item count modulo (AD_RESULT_INTERVAL + 1)
     * equals AD_START_POS, so ads go in before the rows at counts 7, 22, 37 and so on.
     */
    protected static final int AD_START_POS = 7;
    protected static final int AD_RESULT_INTERVAL = 14;

    /**
     * Current query, shared by every method here. It is replaced with new Builder copies rather
     * than changed in place, except for the listing and page-number bookkeeping.
     */
    private VehicleSearchQuery searchQuery;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    /**
     * Only created on the tablet layout; onRestart uses it only on that branch.
     */
    private TabletNavigation tabletNavigation;

    private SortOptionsAdapter sortOptionsAdapter;
    /**
     * Maps each sort display label to its "field-direction" value, in the order of the
     * sort_mapping resource. getSortType fills it, and createSortOptionsList and resetSort read it
     * after that.
     */
    private LinkedHashMap<String, String> sortOptionsChoices;

    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Top save and filter buttons used when remote config picks "filter_btn_top". Otherwise the
     * savelink text and the floating fab take their place.
     */
    @BindView(R.id.top_save_button)  FrameLayout fabSave;
    @BindView(R.id.top_filter_button)  FrameLayout fabFilter;

    /**
     * Shimmer placeholder that is shown instead of Mosby's loading view; the animate overrides
     * below swap it in and out.
     */
    @BindView(R.id.loadingView)
    ShimmerFrameLayout shimmerLayout;

    /* Recycler View */
    private VehicleSearchAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Asks the presenter for further pages as the list scrolls; created in setSearchLayout.
     */
    private EndlessRecyclerViewScrollListener endlessScrollListener;

    /**
     * In-memory copy of the persisted recent searches, filled by loadRecentSearches.
     */
    private ArrayList<RecentSearchModel> recentSearches;

    @BindView(R.id.save_search) View saveSearchPanel;
    @BindView(R.id.editSearchTitle) EditText editSearchTitle;
    @BindView(R.id.notify) CheckBox notify;
    private InputMethodManager imm;

    /* Refine Search Panel */
    private SearchResultsTypeFactory typeFactory;
    /**
     * Last known device location, or null when permission is missing or no fix was available. It
     * lets "Nearest" sorting work without a zip code.
     */
    private Location mLastLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Inline refine panel used on tablets. It is built lazily and stays null until setFilterCounts
     * runs in tablet landscape or openRefineSearchPanel is first called.
     */
    private RefineSearch refineSearch;

    @BindView(R.id.refineSearchOptions) RelativeLayout refineSearchOptions;

    /**
     * Set by the presenter. While it is null the filter buttons stay hidden, and
     * openRefineSearchActivity calls toString on it.
     */
    private FilterCount filterCounts;
    /**
     * Total and offset of the current result set. onLoadMore, addListing and trackActionLastPage
     * read it, so setPagination has to run before any of them.
     */
    private Pagination pagination;

    /* Summary line at top of vehicle search */
    @BindView(R.id.numberOfResults) TextView numberOfResults;

    /* Sort options panel */
    @BindView(R.id.sort_options) View sortOptionsPanel;
    @BindView(R.id.sort_options_list) ListView sortOptionsList;
    @BindView(R.id.currentSort) TextView currentSort;

    @BindView(R.id.savelink) TextView savelink;
    @BindView(R.id.search_buttons) LinearLayout searchButtons;

    private FirebaseConfig mFirebaseRemoteConfig;

    /**
     * Handles bottom or tablet navigation taps, and returning true marks the item as selected.
     * Both branches start a new activity without finishing this one, so this screen stays on the
     * back stack.
     */
    @Override
    public boolean onItemSelected(int destination) {

        // dealer search has its own activity; other destinations are fragments of MainActivity
        if (destination == R.id.navigation_dealers) {
            Intent intent = new Intent(this, DealerSearchActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(FRAGMENT_TO_LOAD, destination);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return true;
    }

    /**
     * Binds views, picks the tablet or phone chrome and prepares the location client; on phones
     * the orientation is locked to portrait and the shimmer placeholder is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_search);

        ButterKnife.bind(this);

        // Only phones use the toolbar as the action bar. Its up arrow is handled in
        // onOptionsItemSelected as a back press.
        if (!OSUtilities.isOnTabletLayout()) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        mFirebaseRemoteConfig = new FirebaseConfig();

        // get the current location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The location lookup and the first count request only run if a query is already set at
        // this point.
        if (searchQuery != null) {
            getLocation();
        }

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (OSUtilities.isOnTabletLayout()){
            tabletNavigation = new TabletNavigation(this, tabletNavigationBar);
            tabletNavigation.highlightNavItem("search");
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new BottomNavigation(this, navigationView);
            setLoadingView();
        }
    }

    /**
     * The activity restarts itself with the current query instead of adapting its views, so the
     * layout and refine panel for the new orientation are built from scratch. The zero-duration
     * transition keeps the restart from being visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        startActivity(getLaunchIntent(this,searchQuery));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The loading view is shown while fetching search data. It is a multi-viewtype list that creates a
     * generic (not search specific) layout.
     */
    private void setLoadingView() {
        int layoutID;
        String layoutType = getLayout();
        switch (layoutType){
            case "card":
                layoutID = R.layout.loading_vehicle_search_card;
                break;
            case "grid":
                layoutID = R.layout.loading_vehicle_search_grid;
                break;
            default:
                layoutID = R.layout.loading_vehicle_search_list;
                break;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.loading_stub);
        stub.setLayoutResource (layoutID);
        stub.inflate();
    }

    /**
     * Get the search criteria for the query.
     * @param searchQuery Instance of VehicleSearchQuery
     */
    @Override
    public void setSearchQuery(VehicleSearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * Set the layout that will be used for the vehicle search results. Also creates a list of sort
     * types and gets the current sort criteria.
     */
    @Override
    public void setSearchLayout(int recordCount) {
        String sortType;

        String layoutType = getLayout();
        switch (layoutType){
            case "card":
                typeFactory = new CardSearchResultsTypeFactory();
                break;
            case "grid":
                typeFactory = new GridSearchResultsTypeFactory();
                break;
            default:
                typeFactory = new ListSearchResultsTypeFactory();
        }

        // getSortType may also rebuild searchQuery, for example falling back to newest first, so
        // it runs before the adapter header reads the query.
        sortType = getSortType();
        createSortOptionsList(sortType);

        // On tablets the count and sort are shown in fixed views above the list. On phones they
        // travel as a header row inside the adapter together with the breadcrumbs.
        if (OSUtilities.isOnTabletLayout()) {
            adapter = new VehicleSearchAdapter(typeFactory);
            String searchName = searchQuery.getSearchName();
            NumberFormat numberFormat = NumberFormat.getInstance();

            String resultCountText = numberFormat.format(recordCount) + " " + searchQuery.getSearchName();
            numberOfResults.setText(resultCountText);
            currentSort.setText(sortType);
        }
        else {
            ArrayList breadcrumbList = buildBreadcrumbList();
            VehicleSearchHeaderViewModel header = new VehicleSearchHeaderViewModel(
                    recordCount, sortType, breadcrumbList);

            adapter = new VehicleSearchAdapter(typeFactory, header);
        }

        // Use the factory to create the appropriate layout manager (variable columns) for the layout requested
        layoutManager = typeFactory.createLayoutManager(this);

        // load more vehicles as user scrolls
        endlessScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int pageSize = getResources().getInteger(R.integer.VehicleSearchPageSize);
                int totalRecords = pagination.getTotal();
                if (totalRecords > ((page + 1) * pageSize)) {
                    presenter.loadMore(page + 1, totalItemsCount);
                }
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.setAdapter(adapter);

        // span the header if we're using the grid layout
        // On a tablet, the header is a separate view.
        if (!OSUtilities.isOnTabletLayout() && getLayout().equals("grid")) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.isPositionHeader(position) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
        loadData();
        saveRecentSearch();
    }

    /**
     * Show the save and filter controls, either as buttons at the top or as a link and a
     * floating button, depending on the remote config.
     */
    private void displayLayoutControls() {
        String filterButton = mFirebaseRemoteConfig.fetchSearchRefineDefault(this);

        if (filterButton.equals("filter_btn_top")){
            searchButtons.setVisibility(View.VISIBLE);
            if (searchQuery.isSaved())
                fabSave.setVisibility(View.GONE);
            else
                fabSave.setVisibility(View.VISIBLE);

            // The top filter button is hidden in landscape, where tablets show the inline refine
            // panel instead.
            if (getResources().getConfiguration().orientation !=  Configuration.ORIENTATION_LANDSCAPE &&
                    filterCounts != null) {
                fabFilter.setVisibility(View.VISIBLE);
            }
            else {
                fabFilter.setVisibility(View.GONE);
            }
        }
        else {
            if (searchQuery.isSaved())
                savelink.setVisibility(View.GONE);
            else
                savelink.setVisibility(View.VISIBLE);

            if (filterCounts != null)
                fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Create a list of the sort method/directions allowed. Then compare the sort options to current search
     * query and return the last entry to match.
     * @return the display name of the current sort option
     */
    private String getSortType() {

        String sortType = "";
        String sortValue;

        // create a list of sort options
        sortOptionsChoices = loadSortTypes(R.array.sort_mapping);

        // The presenter may not have set the query yet, so the launch intent's query is used.
        if (searchQuery == null) {
            searchQuery = getIntent().getParcelableExtra(EXTRA_SEARCH_QUERY);
        }

        // compare the choice options to current sort. The last match becomes the currently selected.
        Map searchOptions = searchQuery.getOptions();
        // A query sorted by price ascending, for example, gives sortValue "price-ascending", which
        // is looked up among the mapping values. If nothing matches, sortType stays "".
        String sort = (String) searchOptions.get("sort");
        String sortOrder = (String) searchOptions.get("sortOrder");

        sortValue = sort + "-" + sortOrder;
        for (String key : sortOptionsChoices.keySet()) {
            if (sortOptionsChoices.get(key).equals(sortValue)) {
                sortType = key;
            }
        }

        // check if sorting by nearest
        if (getIntent().getBooleanExtra(CHECK_FOR_NEAREST, false)) {
            sortType = "Nearest";
        }

        if ((sortType.equals("Nearest")) && (searchQuery.getZipcode() == null)) {
            if (mLastLocation != null) {
                String radiusStr = searchQuery.getRadius();

                searchQuery = new VehicleSearchQuery.Builder(searchQuery)
                    .geopoint(mLastLocation.getLatitude(), mLastLocation.getLongitude())
                    .radius(radiusStr)
                    .orderByAscending(VehicleSearchQuery.SortParam.DISTANCE).build();
            }
            else {
                // Nearest isn't possible without latitude/longitude or a zipcode so set it to
                // to Newly Listed
                searchQuery = new VehicleSearchQuery.Builder(searchQuery)
                        .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build();
                sortType = "Newly Listed";
            }
        }
        return sortType;
    }

    /**
     * Loads a list of strings from the passed string array. THe string contains both the display and select
     * values. These are stored in a key-value pair.
     *
     * @param arrayId The resource ID of the string array
     * @return a list of the strings.
     */
    private LinkedHashMap<String, String> loadSortTypes(int arrayId) {

        LinkedHashMap<String, String> choices = new LinkedHashMap<String, String>();
        String[] sortChoices = getResources().getStringArray(arrayId);
        for (String choice : sortChoices) {
            String[] parts = choice.split("\\|", 2);
            choices.put(parts[0], parts[1]);
        }
        return choices;
    }

    /**
     * Save the search criteria that is currently being displayed to a recent search cache
     * (stored as a Shared Preferences).
     */
    private void saveRecentSearch() {
        // If the list is empty, create a list
        loadRecentSearches();

        // create a date string in the format MMMM dd, yyyy
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        String strDate = formatter.format(date);

        // save the current search criteria
        if (searchQuery == null) {
            searchQuery = getIntent().getParcelableExtra(EXTRA_SEARCH_QUERY);
        }
        RecentSearchModel recentSearchItem = new RecentSearchModel(searchQuery, strDate);

        // remove duplicate searches
        if (!recentSearches.isEmpty()) {
            // Iterates backwards so that removing an entry does not shift the indices still to be
            // checked.
            for (int i = recentSearches.size() - 1; i >= 0; i--) {
                RecentSearchModel existingSearch = recentSearches.get(i);
                if (existingSearch.getTitle().equals(recentSearchItem.getTitle())) {
                    recentSearches.remove(recentSearches.get(i));
                }
            }
        }

        // add latest search to beginning of list
        recentSearches.add(0, recentSearchItem);

        // trim search list to max entries
        if (recentSearches.size() > 25) {
            recentSearches.remove(recentSearches.size() - 1);
        }

        // Mode 0 is Context.MODE_PRIVATE, and "shared preferences" is the same file name used for
        // the layout type and filter counts.
        SharedPreferences pref = getSharedPreferences("shared preferences", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(RECENT_SEARCHES, new Gson().toJson(recentSearches));
        editor.apply();
    }

    /**
     * Get the first instance of the search item in the list
     *
     * @param search    The recent search that will be found
     * @return the index in the list of the recent search
     */
    private int getCategoryPos(String search) {
        // get the first element that matches the category and return the elements position
        return recentSearches.indexOf(search);
    }


    /**
     * Load the current list of recent searches.
     */
    private void loadRecentSearches() {
        SharedPreferences pref;
        try {
            pref = getSharedPreferences("shared preferences", 0);
            Gson gson = new Gson();
            String json = pref.getString(RECENT_SEARCHES, null);
            if (json != null) {
                Type listType = new TypeToken<ArrayList<RecentSearchModel>>() {
                }.getType();
                recentSearches = gson.fromJson(json, listType);
            }
        }
        catch (Exception e) {

        }

        if (recentSearches == null) {
            // recent search is empty
            recentSearches = new ArrayList<>();
        }
    }

    /**
     * Get the layout type (grid, list, card) that should be used for search results.
     * @return The layout type
     */
    private String getLayout() {
        String layout = "grid";

        if (!OSUtilities.isOnTabletLayout()) {
            SharedPreferences pref = getSharedPreferences("shared preferences", 0);
            layout = pref.getString(LAYOUT_TYPE, null);
            if (layout == null) {
                layout = "list";
            }
        }

        return layout;
    }

    /**
     * Replaces Mosby's animated transition with immediate visibility changes so the shimmer
     * placeholder shows instead of the loading view.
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
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        shimmerLayout.startShimmer();
    }

    /**
     * Once content is shown, the save and filter controls are laid out from the now-known saved
     * state and filter counts.
     */
    @Override
    public void showContent() {
        super.showContent();
        shimmerLayout.stopShimmer();

        displayLayoutControls();
    }

    /**
     * The user-facing message comes from OSUtilities, and getErrorMessage below returns null for
     * the error view text.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        shimmerLayout.stopShimmer();
        OSUtilities.showSystemErrorMessage(e, this);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }
    
    /**
     * In tablet landscape the inline refine panel is built straight away. This must come before
     * setPagination, which on that branch calls refineSearch without a null check.
     */
    @Override
    public void setFilterCounts(FilterCount filterCounts) {
        this.filterCounts = filterCounts;
        int orientation = getResources().getConfiguration().orientation;

        if (OSUtilities.isOnTabletLayout() && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            refineSearch = new RefineSearch(this, searchQuery, refineSearchOptions);
            refineSearch.setSelectedOptions();
            refineSearch.createListOfRefineOptions(filterCounts);
        }
    }

    @Override
    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
        int orientation = getResources().getConfiguration().orientation;

        if (OSUtilities.isOnTabletLayout() && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            refineSearch.setTotalResultsCount(pagination);
        }
    }

    public void loadData() {
        loadData(false);
    }

    /**
     * Takes a PermissionsDispatcher request and proceeds with it straight away, without showing
     * any rationale.
     */
    public void showRationale(final PermissionRequest request) {
        // NOTE: Show a rationale to explain why the permission is needed, e.g. with a dialog.
        request.proceed();
    }

    public void onNeverAskAgain() {

    }

    public void onPermissionDenied() {
        // Permission denied, so load the results without the current location
        loadData(false);
    }

    /**
     * Any grant restarts the search with the nearest flag and finishes this instance, so the new
     * instance can read the location and sort by distance.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(getLaunchIntent(this, searchQuery, true));
            this.finish();
        }
    }

    @Override
    public void selectItem(int fragmentToLoad) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A deep link (VIEW action, or an action string equal to the BROWSABLE category) starts from a
     * newest-first query and overlays the criteria decoded from the shared URL. If decoding fails
     * the error is logged and the default query is kept; otherwise the query comes from the launch
     * extra.
     */
    @Override
    public VehicleSearchPresenter createPresenter() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) ||
                Intent.CATEGORY_BROWSABLE.equals(getIntent().getAction())) {
            searchQuery = new VehicleSearchQuery.Builder()
                    .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE).build();

            // If launched from shared link, rebuild the search criteria
            try {
                Uri uri = getIntent().getData();
                searchQuery = SharedVehicleSearch.buildQueryFromShareUrl(searchQuery, uri);
            }
            catch (Exception e) {
                OSUtilities.logFirebaseNonfatalError("Problem with decoding shared search url", e);
            }
        } else {
            searchQuery = getIntent().getParcelableExtra(EXTRA_SEARCH_QUERY);
        }
        return new VehicleSearchPresenter(TraderApp.get(this).getNebulousApiService(), searchQuery);
    }

    @Override
    public void setData(List<SearchResultsViewType> data) {
        adapter.setItems(data);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadData(pullToRefresh);
    }

    /**
     * Called for each result row. When the resource "allow_advertising" is true an ad row may be
     * inserted first: with 7 items, 7 % 15 == 7 and 7 is odd, so "liner2" is used; with 22 items
     * the remainder is again 7 and 22 is even, so "liner1" is used.
     */
    @Override
    public void addItem(SearchResultsViewType viewType) {

        int resID = this.getResources().getIdentifier("allow_advertising", "bool", this.getPackageName());
        if (this.getResources().getBoolean(resID)) {
            int itemCount = adapter.getItemCount();
            if (itemCount % (AD_RESULT_INTERVAL + 1) == AD_START_POS) {
                if (itemCount % 2 == 0) {
                    adapter.addItem(new DFPViewModel(new DFPModel(searchQuery, "liner1")));

                } else {
                    adapter.addItem(new DFPViewModel(new DFPModel(searchQuery, "liner2")));
                }
            }
        }
        adapter.addItem(viewType);
    }

    /**
     * Standard way to open this screen; the query is passed as a parcelable extra.
     */
    public static Intent getLaunchIntent(Context context, VehicleSearchQuery searchQuery) {
        Intent intent = new Intent(context, VehicleSearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_QUERY, searchQuery);
        return intent;
    }

    /**
     * Adds the nearest flag that getSortType and the permission result path depend on.
     */
    public static Intent getLaunchIntent(Context context, VehicleSearchQuery searchQuery,
                                         Boolean checkNearest) {
        Intent intent = new Intent(context, VehicleSearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_QUERY, searchQuery);
        intent.putExtra(CHECK_FOR_NEAREST, true);
        return intent;
    }

    @Optional
    @OnClick({R.id.fab, R.id.top_filter_button})
    public void onClickFilterButton(){
        DWSTracker.trackFirebaseEvent(this, "sr_filter_click");

        if (OSUtilities.isOnTabletLayout()) {
            FrameLayout refinePanel = (FrameLayout) findViewById(R.id.refine);
            if (refinePanel.getVisibility() == View.GONE) {
                openRefineSearchPanel();
            } else {
                retractRefineSearchPanel();
            }
        }
        else {
            // open the refine search activity
            openRefineSearchActivity();
        }
    }

    @Optional
    @OnClick({R.id.savelink, R.id.top_save_button})
    public void onClickSaveSearchButton(){
        DWSTracker.trackFirebaseEvent(this, "sr_save_search_click");
        displaySaveSearchPanel();
    }

    /* Open sort options */
    @Optional
    @OnClick(R.id.btnSort)
    public void displaySortOptions() {
        DWSTracker.trackFirebaseEvent(this, "sr_sort_click");

        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        sortOptionsPanel.startAnimation(slideUp);
        sortOptionsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the slide-down animation and hides the sort panel at once; the animation still runs on
     * the now-hidden view.
     */
    @OnClick(R.id.backButton)
    public void onClickCloseSortOptions() {

        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        sortOptionsPanel.startAnimation(slideDown);
        sortOptionsPanel.setVisibility(View.GONE);
    }

    /**
     * Lists the labels in resource order and passes the current one so the adapter can mark it.
     */
    private void createSortOptionsList(String sortCategory) {

        ArrayList<String> sortChoices= new ArrayList<>();
        for (String key : sortOptionsChoices.keySet()) {
            sortChoices.add(key);
        }

        sortOptionsAdapter = new SortOptionsAdapter(this, sortChoices, sortCategory);
        sortOptionsList.setAdapter(sortOptionsAdapter);
    }
    /**
     * On smaller devices, open a new activity for refine search options
     */
    @Override
    public void openRefineSearchActivity() {
        Intent refineSearchIntent = new Intent(this, RefineSearchActivity.class);
        SharedPreferences pref = getSharedPreferences("shared preferences", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FILTER_COUNTS, filterCounts.toString());
        editor.apply();
        refineSearchIntent.putExtra(EXTRA_PAGINATION, new Gson().toJson(pagination));
        refineSearchIntent.putExtra(EXTRA_SEARCH_QUERY, searchQuery);
        startActivity(refineSearchIntent);

        overridePendingTransition(R.animator.left_slide_in, R.animator.left_slide_out);
    }

    /**
     * Displays the left-panel that allows user to refine his search. Called from landscape orientation on tablets
     * devices.
     */
    public void openRefineSearchPanel() {
        if (refineSearch == null) {
            refineSearch = new RefineSearch(this, searchQuery, refineSearchOptions);
            refineSearch.setSelectedOptions();
            refineSearch.createListOfRefineOptions(filterCounts);
            refineSearch.setTotalResultsCount(pagination);
        }

        // display & animate the refine panel
        FrameLayout refinePanel = (FrameLayout) findViewById(R.id.refine);
        LinearLayout refinePanelOverlay = (LinearLayout) findViewById(R.id.refinePanelOverlay);

        refinePanelOverlay.setVisibility(View.VISIBLE);
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        refinePanel.startAnimation(slideIn);
        refinePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Retract the refine panel that appears when using a tablet in landscape.
     */
    public void retractRefineSearchPanel() {
        final FrameLayout refinePanel = (FrameLayout) findViewById(R.id.refine);
        final LinearLayout refinePanelOverlay = (LinearLayout) findViewById(R.id.refinePanelOverlay);

        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_to_left);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refinePanel.setVisibility(View.GONE);
                refinePanelOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        refinePanel.startAnimation(slideOut);
    }

    /**
     * User has clicked on a sort option so reload the vehicle search activity using the new
     * sort criteria.
     *
     * @param sortOptionSelected The option selected from the list that will be used to sort the
     *                           returned vehicles.
     */
    @Override
    public void resetSort(String sortOptionSelected) {
        onClickCloseSortOptions();
        String sortOptionValue = sortOptionsChoices.get(sortOptionSelected);
        String[] sortValues = sortOptionValue.split("-", 2);
        String sortBy = sortValues[0];
        String order = sortValues[1];


        VehicleSearchQuery.SortParam param = VehicleSearchQuery.SortParam.CREATE_DATE;

        switch (sortBy) {
            case "featured":
                param = VehicleSearchQuery.SortParam.FEATURED;
                break;
            case "distance":
                // Distance sorting needs a reference point: the zip code if the query has one,
                // otherwise the device location added as a geopoint. With neither, it falls back
                // to newest first.
                if (searchQuery.getZipcode() != null) {
                    // Sort by distance when using a zip code and a single pin location is returned
                    param = VehicleSearchQuery.SortParam.DISTANCE;
                } else {
                    if (mLastLocation != null) {
                        param = VehicleSearchQuery.SortParam.DISTANCE;
                        searchQuery = new VehicleSearchQuery.Builder(searchQuery)
                                .geopoint(mLastLocation.getLatitude(), mLastLocation.getLongitude()).build();
                    } else {
                        // Nearest not supported because latitude or zipcode info is missing so sort my newest
                        param = VehicleSearchQuery.SortParam.CREATE_DATE;
                        order = "descending";
                    }
                }
                break;
            case "year":
                param = VehicleSearchQuery.SortParam.YEAR;
                break;
            case "price":
                param = VehicleSearchQuery.SortParam.PRICE;
                break;
        }

        if (order.equals("ascending")) {
            searchQuery = new VehicleSearchQuery.Builder(searchQuery)
                    .orderByAscending(param).offset(0).build();
        } else {
            searchQuery = new VehicleSearchQuery.Builder(searchQuery)
                    .orderByDescending(param).offset(0).build();
        }

        startActivity(getLaunchIntent(this, searchQuery));
    }

    private ArrayList buildBreadcrumbList() {
        return new BreadcrumbList().build(searchQuery);
    }

    /**
     * Show a panel on the bottom of the screen that will be used to save a search criteria.
     * If the user is logged in a "Notify me" checkbox is provided.
     */
    public void displaySaveSearchPanel() {

        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        saveSearchPanel.startAnimation(slideUp);
        editSearchTitle.setText(searchQuery.getSearchName());
        if(MyTraderUser.getCurrentUser().isLoggedIn()) {
            notify.setChecked(true);
            notify.setEnabled(true);
        }
        else {
            notify.setChecked(false);
            notify.setEnabled(false);
        }
        saveSearchPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the frame around the panel hides the keyboard first, then slides the panel away.
     */
    @OnClick(R.id.saveSearchFrame)
    public void onClickCloseSaveSearch() {
        imm.hideSoftInputFromWindow(editSearchTitle.getWindowToken(), 0);

        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        saveSearchPanel.startAnimation(slideDown);
        saveSearchPanel.setVisibility(View.GONE);
    }

    /**
     * Save the search criteria to user's list of saved searches.
     */
    @OnClick(R.id.doSave)
    public void onClickSaveSearch() {
        String name = editSearchTitle.getText().toString();

        if (name.trim().length() == 0) {
            return;
        }
        MyTraderUser.saveSearch(getApplicationContext(), searchQuery, name, notify.isChecked());
        searchQuery.setSaved(true);
        String message = editSearchTitle.getText().toString() + " has been saved";

        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        TextView view = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        view.setMaxLines(3);  // show longer names
        snack.show();
        // hide the save control now that the search is saved
        if(savelink != null && savelink.getVisibility() == View.VISIBLE)
        {
            savelink.setVisibility(View.GONE);
        }
        else
        {
            fabSave.setVisibility(View.GONE);
        }
        onClickCloseSaveSearch();
    }

    /**
     * Collects each shown vehicle on the query until a batch is full. For example, with a page
     * size of 20 and 12 total results, the batch closes at 12 listings; the page number then goes
     * up and the impression is tracked, which clears the batch.
     */
    @Override
    public void addListing(RegularSearchViewModel listing) {
        searchQuery.addListing(listing.getSearchResultModel().getVehicleObject());

        int pageSize = getResources().getInteger(R.integer.VehicleSearchPageSize);
        int numberOfListings = searchQuery.getListings().size();

        if (numberOfListings == pageSize || numberOfListings == pagination.getTotal()) {
            // send list of vehicles and then clear the array
            searchQuery.setPageNumber(searchQuery.getPageNumber() + 1);
            trackActionLastPage();
        }
    }

    public void trackActionLastPage() {

        int pageSize = getResources().getInteger(R.integer.VehicleSearchPageSize);

        // Tracking only happens while the list is on screen, since the last visible position is
        // needed.
        if (recyclerView != null && adapter != null && recyclerView.getVisibility() == View.VISIBLE) {
            int lastPosition;
            // The layout manager type follows getLayout, so the cast has to match the factory that
            // created it.
            if (getLayout().equals("grid")) {
                lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else {
                lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            int startPageNumber = pagination.getOffset();

            // With a page size of 20 and offset 0, newOffset is 19 or 20, so the first page is
            // always tracked. With offset 40 it becomes 59 once the last visible position
            // reaches 60 or more. Before that it is 60, so later pages are tracked as well.
            int newOffset = lastPosition - startPageNumber >= pageSize ? pageSize + startPageNumber - 1 : pageSize + startPageNumber;
            if (startPageNumber < newOffset) {

                // The impression data is gathered and the listings cleared on the main thread,
                // so the next batch gathered by addListing starts from zero.
                final Map<String, String> contextData = DWSTracker.vehicleSearchActionData(VehicleSearchActivity.this, PAGE_NAME, CHANNEL, searchQuery);
                searchQuery.clearListings();

                // The analytics calls run on a background thread, working on the map that was
                // built on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                          MobileCore.trackAction("Vehicle Search Impression", contextData);

                        // These keys carry listing-level impression data. They are removed after
                        // the action is sent so the page state call gets only the page-level
                        // values.
                        contextData.remove("numberonpage");
                        contextData.remove("&&products");
                        contextData.remove("&&events");
                        MobileCore.trackState(PAGE_NAME, contextData);
                    }
                }).start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list when the activity is destroyed.
        recyclerView.setAdapter(null);
    }

    private void getLocation() {

        // Without permission, the location is requested; the answer arrives in
        // onRequestPermissionsResult. The filter counts are asked for the query as it is.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            presenter.getSearchCounts(false);
        } else {
            mFusedLocationClient.getLastLocation().addOnCompleteListener(this, new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        mLastLocation = task.getResult();
                    }
                    else {
                        mLastLocation = null;
                    }
                    // Re-runs the sort logic so a "Nearest" query picks up the geopoint just
                    // found, or falls back to newest first when there is none.
                    getSortType();
                    // The counts are asked once the location has set the query, so the count and
                    // the rows shown are of the same search.
                    presenter.getSearchCounts(false);
                }
            });
        }
    }

    /**
     * Does nothing without a query. Otherwise the generated link is handed to a share-text intent,
     * and a failure is only recorded to Crashlytics.
     */
    @OnClick(R.id.top_share_button)
    public void shareSearch() {
        if (searchQuery == null) {
            return;
        }

        ShareLink.generate(this, searchQuery)
                .subscribe(shareUri -> handleShareLink(shareUri),
                            e -> FirebaseCrashlytics.getInstance().recordException(e));
    }

    private void handleShareLink(Uri shareUri) {
        Intent intent = IntentHelper.createShareTextIntent(shareUri.toString());
        startActivity(intent);
    }

    /**
     * The dialog builds and shows itself in its constructor, so no reference needs to be kept.
     */
    @Override
    public void showZeroResultsPopup() {
        ZeroResultsDialog dialog = new ZeroResultsDialog(this);
    }

    /**
     * Offers two ways out of an empty result: the action button opens the refine activity, and
     * cancel dismisses the dialog and goes to the explore destination.
     */
    public class ZeroResultsDialog extends Dialog
    {
        public ZeroResultsDialog(Context context) {
            super(context);

            View layout = getLayoutInflater().inflate(R.layout.zero_results_dialog, null);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.zero_results_dialog);

            Button refine = (Button) findViewById(R.id.action);
            refine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRefineSearchActivity();
                }
            });

            Button exit = (Button) findViewById(R.id.cancel);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onItemSelected(R.id.navigation_explore);
                }
            });

            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // transparent window with a rounded background
                    Window window = ((Dialog) dialog).getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
                }
            });

            this.show();
        }
    }

    /**
     * Delegates to the inline tablet refine panel, which must already be built.
     */
    @Override
    public void openSelectorPanel(View radioButtons, RefineListOptionModel option, TextView optionTitle,
                                  ImageView downArrow, ProgressBar loading) {
        refineSearch.openSelectorPanel(radioButtons, option, optionTitle, downArrow, loading);
    }

    /**
     * A refined query opens as a new search screen with a fade, and this instance is left on the
     * back stack.
     */
    @Override
    public void runSearch(VehicleSearchQuery refinedQuery) {
        startActivity(VehicleSearchActivity.getLaunchIntent(this, refinedQuery));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pause tracking behavior data
        MobileCore.lifecyclePause();
    }

    /**
     * Rebinds all rows when returning to this screen and resumes analytics lifecycle tracking,
     * paired with the pause in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // resume tracking behavior data
        MobileCore.lifecycleStart(null);
    }

    /**
     * Navigation taps leave this activity on the back stack, so on return the search item is
     * selected again in the tablet bar or the bottom navigation.
     */
    @Override
    public void onRestart() {
        super.onRestart();

        if (OSUtilities.isOnTabletLayout()){
            tabletNavigation.highlightNavItem("search");
        }
        else {
            MenuItem searchMenuItem = navigationView.getMenu().findItem(R.id.navigation_explore);
            searchMenuItem.setChecked(true);
        }
    }
}
