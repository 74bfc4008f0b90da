/*
 * Shows one dealer's profile and that dealer's vehicle listings in a paged list, built on a Mosby
 * loading/content/error activity. createPresenter reads the dealer and an optional query from the
 * launch intent. When no query was passed, it builds a default newest-first query for that dealer.
 * onCreate asks the presenter for search counts, and results come back through the overridden view
 * methods such as setLayout, setData, addItem, setPagination and addListing. The sort choices come
 * from a resource array of "label|param-order" entries, and picking one rebuilds the query and
 * relaunches this screen with it. Listings collected on the shared searchQuery are sent as
 * impressions once a page fills and again in onDestroy, and each tracking call runs on a new
 * thread.
 */
package com.OBRERIO.traderonline.ui.dealerdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.PlaceResults;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;
import com.OBRERIO.traderonline.data.saveddealers.local.LocalSavedDealersDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.EndlessRecyclerViewScrollListener;
import com.OBRERIO.traderonline.ui.components.reviews.ReviewsAdapter;
import com.OBRERIO.traderonline.ui.components.sort_options.SortOptions;
import com.OBRERIO.traderonline.ui.components.sort_options.SortOptionsAdapter;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.ui.emailseller.EmailSellerActivity;
import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.VehicleSearchAdapter;
import com.OBRERIO.traderonline.ui.search.adapter.factory.GridSearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.ListSearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.RegularSearchViewModel;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.DealerWebsiteLink;
import com.OBRERIO.traderonline.util.GoogleMapPreview;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.adobe.marketing.mobile.MobileCore;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The content view is a FrameLayout and the model is the list of result rows. The overridden
 * animate methods swap in shimmerLayout as the visible loading state.
 */
public class DealerDetailActivity extends MvpLceActivity<FrameLayout, List<SearchResultsViewType>, DealerDetailMvpView, DealerDetailPresenter>
        implements DealerDetailMvpView, SortOptions, NavigationListener {
    /**
     * PAGE_NAME and CHANNEL are passed to the impression and generic-event tracking calls. The
     * gallery event calls don't use them.
     */
    public static final String PAGE_NAME = "dealer/gallery";
    public static final String CHANNEL = "dealer";

    /**
     * Intent key for the parcelable dealer. The query travels under the literal "SearchQuery" key,
     * which both launch builders and createPresenter use.
     */
    private static final String EXTRA_DEALER_INFO = "DEALER_INFO";

    /**
     * Set in createPresenter and read by most methods afterwards. setLayout and setLeftPanelInfo
     * dereference it directly, while onCreate only requests counts when it is non-null.
     */
    private RemoteDealerModel dealerInfo;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    ShimmerFrameLayout shimmerLayout;
    @BindView(R.id.dealershipName)
    TextView dealershipName;
    @BindView(R.id.numberOfAds)
    TextView numberOfAds;
    @BindView(R.id.business_hours)
    View businessHoursView;
    @BindView(R.id.business_reviews)
    View businessReviewsView;
    @BindView(R.id.loading_background)
    ImageView loadingBg;
    @BindView(R.id.dealer_detail_toolbar)
    Toolbar dealerDetailToolbar;
    /**
     * Only the tablet layout uses saveIcon; the phone layout uses savelink instead, as chosen in
     * showDealerSaved.
     */
    @BindView(R.id.saveIcon)
    TextView saveIcon;
    @BindView(R.id.savelink)
    ImageView savelink;
    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    /**
     * Wrapped in TabletNavigation only when the tablet layout is active.
     */
    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;


    @BindView(R.id.sort_options)
    View sortOptionsPanel;
    /**
     * Rebuilt for each sort list, and the list always shows the labels in the order of
     * sortOptionsChoices.
     */
    private SortOptionsAdapter sortOptionsAdapter;
    /**
     * Maps each display label to a "param-order" value, and LinkedHashMap keeps the resource
     * order. getSortType fills it, and createSortOptionsList and resetSort read it, so getSortType
     * must run first.
     */
    private LinkedHashMap<String, String> sortOptionsChoices;
    @BindView(R.id.sort_options_list)
    ListView sortOptionsList;

    /**
     * Rebuilt on every setLayout call and set to null in onDestroy only after the final
     * trackActionLastPage.
     */
    private VehicleSearchAdapter adapter;
    /**
     * Shared by the presenter (through setSearchQuery), the sort relaunch and the tracking code.
     * It also collects the loaded listings until trackActionLastPage clears them.
     */
    private VehicleSearchQuery searchQuery;
    private SearchResultsTypeFactory typeFactory;
    /**
     * trackActionLastPage casts this to LinearLayoutManager, so whatever the type factory returns
     * must be one or a subclass.
     */
    private RecyclerView.LayoutManager layoutManager;
    private ReviewsAdapter reviewsAdapter;
    /**
     * Stays null until the first displayBusinessHours call, so the hours list is built once and
     * reused.
     */
    private ArrayAdapter hoursAdapter;
    /**
     * Boxed, so it stays null until setReviewRating is called. trackGalleryEvent sends "none" for
     * null, and setBusinessReviews unboxes it, so it must be set first.
     */
    private Float reviewRating;

    @BindView(R.id.reviewRatingBar)
    RatingBar reviewRatingBar;
    @BindView(R.id.ratingText)
    TextView ratingText;

    /**
     * Supplied through setPagination. onLoadMore, addListing and trackActionLastPage read it
     * without a null check, so it must arrive before any of them runs.
     */
    private Pagination pagination;
    private EndlessRecyclerViewScrollListener endlessScrollListener;



    private TabletNavigation tabletNavigation;

    /**
     * Carries only the dealer, so createPresenter builds the default query.
     */
    public static Intent getLaunchIntent(Context context, RemoteDealerModel dealerInfo) {
        Intent intent = new Intent(context, DealerDetailActivity.class);
        intent.putExtra(EXTRA_DEALER_INFO, dealerInfo);
        return intent;
    }

    /**
     * Also carries the query, so its filters and sort survive the relaunches in
     * onConfigurationChanged and resetSort.
     */
    public static Intent getLaunchIntent(Context context, RemoteDealerModel dealerInfo, VehicleSearchQuery query) {
        Intent intent = new Intent(context, DealerDetailActivity.class);
        intent.putExtra(EXTRA_DEALER_INFO, dealerInfo);
        intent.putExtra("SearchQuery", query);
        return intent;
    }

    /**
     * Runs from the base activity's onCreate, which builds the presenter. It also fills dealerInfo
     * and searchQuery from the intent, so onCreate can check dealerInfo afterwards.
     */
    @Override
    public DealerDetailPresenter createPresenter() {
        dealerInfo = getIntent().getParcelableExtra(EXTRA_DEALER_INFO);

        searchQuery = getIntent().getParcelableExtra("SearchQuery");
        // Default query: this dealer's id, ordered by create date, newest first.
        if (searchQuery == null) {
            searchQuery = new VehicleSearchQuery.Builder()
                    .dealerId(dealerInfo.getId())
                    .orderByDescending(VehicleSearchQuery.SortParam.CREATE_DATE)
                    .build();
            // getIdentifier returns 0 only when no bool resource by that name exists. So the class
            // filter is added whenever the resource is defined, whatever its value.
            int bool = ResUtil.getInstance().getIdentifier("use_realm_specific_types", "bool", ResUtil.getInstance().getPackageName());
            if (bool != 0) {
                String[] realmClassesString = ResUtil.getInstance().getStringArray(R.array.realmClasses);
                List<String> realmClasses = new ArrayList<>();
                for (String typeMapping : realmClassesString) {
                    // Each entry keeps the text after its first "|" (for example "A|B" yields
                    // "B"). An entry without a bar throws ArrayIndexOutOfBoundsException.
                    String[] mapping = typeMapping.split("\\|");
                    realmClasses.add(mapping[1]);
                }
                searchQuery = new VehicleSearchQuery.Builder(searchQuery).classes(realmClasses).build();
            }
        }

        // The saved-dealer state is kept in a local store opened with the app's Realm
        // configuration.
        SavedDealersRepo repo = new SavedDealersRepo(new LocalSavedDealersDataSource(TraderApp.get(this).getRealmConfiguration()));

        return new DealerDetailPresenter(dealerInfo, TraderApp.get(this).getNebulousApiService(), searchQuery, repo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_detail);
        ButterKnife.bind(this);

        // Tablet: the top bar highlights "dealers". Phone: the screen is locked to portrait and
        // the bottom navigation shows the dealers item as checked.
        if (OSUtilities.isOnTabletLayout()) {
            tabletNavigation = new TabletNavigation(this, tabletNavigationBar);
            tabletNavigation.highlightNavItem("dealers");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new BottomNavigation(this, navigationView);
            navigationView.getMenu().findItem(R.id.navigation_dealers).setChecked(true);
        }

        // Counts are requested only when the dealer extra was present.
        if (dealerInfo != null) {
            presenter.getSearchCounts(false);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Restart the activity so the layout for the new configuration is used
        super.onConfigurationChanged(newConfig);

        // The relaunch intent carries the dealer and the current query, so the chosen sort is kept.
        startActivity(getLaunchIntent(this, dealerInfo, searchQuery));
        // finish() removes this instance, so only the relaunched one remains on the back stack.
        finish();

        // No transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    public void setSearchQuery(VehicleSearchQuery searchQuery) {
        // Lets the presenter replace the query. Sorting and tracking then use the replacement.
        this.searchQuery = searchQuery;
    }

    /**
     * Sets up the sort list, the adapter and the layout manager for the current form factor. It
     * then attaches endless scrolling and starts loading. totalResults feeds only the phone
     * header; with zero results, showContent is called here directly.
     */
    @Override
    public void setLayout(int totalResults) {
        // Must run before createSortOptionsList, because it fills sortOptionsChoices.
        String sortChoice = getSortType();
        createSortOptionsList(sortChoice);
        if (OSUtilities.isOnTabletLayout()) {
            GridSearchResultsTypeFactory gridTypeFactory = new GridSearchResultsTypeFactory();
            typeFactory = gridTypeFactory;
            adapter = new VehicleSearchAdapter(gridTypeFactory);
            // The tablet adapter gets no header view model; the dealer details appear in
            // numberOfAds and the left panel instead.
            int spanCount = getResources().getInteger(R.integer.dealer_search_results_grid_columns);
            layoutManager = typeFactory.createLayoutManagerWithSpanCount(this, spanCount);
        } else {
            typeFactory = new ListSearchResultsTypeFactory();
            DealerDetailHeaderViewModel headerViewModel = new DealerDetailHeaderViewModel(dealerInfo, totalResults, sortChoice);
            adapter = new VehicleSearchAdapter(typeFactory, headerViewModel);

            layoutManager = typeFactory.createLayoutManager(this);
        }

        endlessScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Check whether the query should be loaded.
                int pageSize = getResources().getInteger(R.integer.VehicleSearchPageSize);
                int totalResults = pagination.getTotal();
                // Example with pageSize 20 and total 45. At page 1, 45 > 40, so page 2 is loaded.
                // At page 2, 45 > 60 is false and loading stops.
                if (totalResults > pageSize * (page + 1)) {
                    presenter.loadMore(page + 1, totalItemsCount);
                }
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.setAdapter(adapter);
        // Runs only after the layout manager, scroll listener and adapter are attached, so the
        // rows have an adapter to land in.
        loadData(false);

        dealershipName.setText(dealerInfo.getName());
        if (OSUtilities.isOnTabletLayout()) {
            // For example, an active ad count of 12 gives "12 " followed by the plural vehicle
            // string.
            String numAds = dealerInfo.getActiveAdCount() + " " + getString(R.string.vehicle_plural);
            numberOfAds.setText(numAds);

            setLeftPanelInfo();
        }

        // The toolbar appears only once the layout has been built.
        dealerDetailToolbar.setVisibility(View.VISIBLE);
        if (totalResults == 0) {
            showContent();
        }
    }

    /**
     * Used only on the tablet layout. It fills the dealer panel views, looked up by id, from
     * dealerInfo.
     */
    private void setLeftPanelInfo() {

        TextView visitWebsite = (TextView) findViewById(R.id.visitWebsite);
        // The website link shows only when the trimmed website is non-empty, and it is hidden
        // again below for hibernating dealers.
        if (dealerInfo.getWebsite().trim().length() != 0) {
            visitWebsite.setVisibility(View.VISIBLE);
        }

        ImageView dealerLogo = (ImageView) findViewById(R.id.dealerLogo);
        if (dealerInfo.getLogoUrl() != null && dealerInfo.getLogoUrl().trim().length() > 0) {
            ImageLoader.with(this)
                    .load(dealerLogo, dealerInfo.getLogoUrl());
        }

        TextView dealerAddress = (TextView) findViewById(R.id.dealerAddress);
        TextView cityStateZip = (TextView) findViewById(R.id.cityStateZip);
        TextView dealerDistance = (TextView) findViewById(R.id.dealerDistance);
        TextView phoneNumber = (TextView) findViewById(R.id.phoneNumber);

        FrameLayout mapPreviewFrame = (FrameLayout) findViewById(R.id.mapPreviewFrame);

        // Dealers not hibernating get a map preview at their coordinates. Hibernating dealers have
        // their address, city line, phone, map and website hidden, though the text below is still
        // set.
        if (!dealerInfo.isHibernate()) {
            LatLng latLng = new LatLng(dealerInfo.getLatitude(), dealerInfo.getLongitude());
            GoogleMapPreview googleMapPreview = new GoogleMapPreview(this, mapPreviewFrame, latLng);
        } else {
            dealerAddress.setVisibility(View.GONE);
            cityStateZip.setVisibility(View.GONE);
            phoneNumber.setVisibility(View.GONE);
            mapPreviewFrame.setVisibility(View.GONE);
            visitWebsite.setVisibility(View.GONE);
        }


        // Trimming removes the separator left by an empty part, for example "12 Main St" + " " +
        // "" gives "12 Main St".
        String streetAddress = dealerInfo.getAddress1() + " " + dealerInfo.getAddress2();
        dealerAddress.setText(
                streetAddress.trim());

        // Produces "City, ST 12345". trim only strips the outer whitespace, so empty parts still
        // leave the ", ".
        String cityState = dealerInfo.getCity() + ", " + dealerInfo.getState() + " " + dealerInfo.getZip();
        cityStateZip.setText(
                cityState.trim());

        // A distance of 0 leaves the field blank. Any other value shows, for example, "12.5 miles
        // away".
        if (dealerInfo.getDistance() != 0) {
            String distance = (dealerInfo.getDistance() + " miles away");
            dealerDistance.setText(distance);
        } else {
            dealerDistance.setText("");
        }
        // A null phone leaves the view's text as it is; otherwise the trimmed number is formatted
        // first.
        String phoneNumberDisplay = dealerInfo.getPhone() == null ? null : StringUtils.FormatStringAsPhoneNumber(dealerInfo.getPhone().trim());
        if (phoneNumberDisplay != null) {
            phoneNumber.setText(phoneNumberDisplay);
        }
    }

    /**
     * Swaps visibility instantly instead of running the base class's animation. The shimmer stands
     * in for the loading view.
     */
    @Override
    protected void animateLoadingViewIn() {
        shimmerLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void animateContentViewIn() {
        // Mirror of animateLoadingViewIn: the content is shown and the shimmer and error view are
        // hidden.
        contentView.setVisibility(View.VISIBLE);

        shimmerLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void setData(List<SearchResultsViewType> data) {
        // Replaces all rows, whereas addItem appends one row.
        adapter.setItems(data);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadData(pullToRefresh);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // The shimmer starts only after the base class enters the loading state.
        shimmerLayout.startShimmer();
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stopped on both content and error so the shimmer never keeps running behind another
        // state.
        shimmerLayout.stopShimmer();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        shimmerLayout.stopShimmer();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Gives the base class no message text for errors.
        return null;
    }

    @Override
    public void addItem(SearchResultsViewType item) {
        adapter.addItem(item);
    }

    @Override
    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Example with pageSize 20: the 20th collected listing advances the page number and sends
     * impressions. If the whole result has 8 listings, the 8th one matches the total and does the
     * same.
     */
    @Override
    public void addListing(RegularSearchViewModel item) {
        // Collect the loaded listings on the search query for tracking.
        searchQuery.addListing(item.getSearchResultModel().getVehicleObject());

        int pageSize = getResources().getInteger(R.integer.VehicleSearchPageSize);
        // A full page or the last result has been loaded.
        int count = searchQuery.getListings().size();
        if (count == pageSize || count == pagination.getTotal()) {
            searchQuery.setPageNumber(searchQuery.getPageNumber() + 1);

            // Log this point to mark progress on last page.
            trackActionLastPage();
        }
    }

    /**
     * Closes this screen and plays the slide-left transition.
     */
    @OnClick(R.id.back_arrow)
    public void OnClickBackArrow() {
        finish();
        overridePendingTransition(R.animator.left_slide_in, R.animator.left_slide_out);
    }

    /**
     * Returns the label whose value matches the query's "sort-sortOrder" options; "price" and
     * "ascending" give "price-ascending". If no value matches, including when both options are
     * missing ("null-null"), it returns "". When several labels match, the last one wins.
     */
    private String getSortType() {
        sortOptionsChoices = loadSortTypes(R.array.sort_mapping);
        // The "Nearest" entry is dropped, so it is never offered or matched on this screen.
        sortOptionsChoices.remove("Nearest");

        String sortingChoice;
        if (searchQuery != null) {

            Map searchOptions = searchQuery.getOptions();
            String sortParam = (String) searchOptions.get("sort");
            String sortOrder = (String) searchOptions.get("sortOrder");

            sortingChoice = sortParam + "-" + sortOrder;
        } else {
            sortingChoice = "createDate-descending";
        }

        String selectedSort = "";
        for (String choice : sortOptionsChoices.keySet()) {
            if (sortOptionsChoices.get(choice).equals(sortingChoice)) {
                selectedSort = choice;
            }
        }
        return selectedSort;
    }

    /**
     * Builds the label-to-value map from a string array of "label|value" entries.
     */
    private LinkedHashMap<String, String> loadSortTypes(int appropriateMapping) {
        String[] sortMap = getResources().getStringArray(appropriateMapping);
        LinkedHashMap<String, String> sortChoices = new LinkedHashMap<>();
        for (String s : sortMap) {
            // The split stops at the first bar, so the value may itself contain bars. A duplicate
            // label overwrites the earlier value but keeps its original position.
            String[] sortTypes = s.split("\\|", 2);
            sortChoices.put(sortTypes[0], sortTypes[1]);
        }
        return sortChoices;
    }

    /**
     * Lists the labels in map order and passes the current choice to the adapter.
     */
    private void createSortOptionsList(String sortChoice) {
        ArrayList<String> sortOptionsListData = new ArrayList<>();
        for (String choice : sortOptionsChoices.keySet()) {
            sortOptionsListData.add(choice);
        }
        sortOptionsAdapter = new SortOptionsAdapter(this, sortOptionsListData, sortChoice);
        sortOptionsList.setAdapter(sortOptionsAdapter);
    }

    /**
     * The panel is made visible right after the slide-up starts, so it shows during the animation.
     */
    public void displaySortOptions() {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        sortOptionsPanel.startAnimation(slideUp);
        sortOptionsPanel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.closeSortOptions)
    public void onClickCloseSortOptions() {
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        sortOptionsPanel.startAnimation(slideDown);
        // The panel is set to GONE right after the slide-down starts.
        sortOptionsPanel.setVisibility(View.GONE);
    }

    /**
     * Intentionally empty: choices arrive through resetSort instead.
     */
    @Override
    public void selectItem(int position) {
    }

    /**
     * Turns a label into sort settings and relaunches with the new query. For example,
     * "price-ascending" gives PRICE in ascending order. An unrecognized param falls back to
     * FEATURED.
     */
    @Override
    public void resetSort(String choice) {
        onClickCloseSortOptions();
        String itemSelected = sortOptionsChoices.get(choice);
        // The split stops at the first "-". A value without "-" throws when index 1 is read below.
        String[] parsedItemSelected = itemSelected.split("-", 2);

        VehicleSearchQuery.SortParam sortParam = VehicleSearchQuery.SortParam.FEATURED;
        switch (parsedItemSelected[0]) {
            case "distance":
                sortParam = VehicleSearchQuery.SortParam.DISTANCE;
                break;
            case "year":
                sortParam = VehicleSearchQuery.SortParam.YEAR;
                break;
            case "price":
                sortParam = VehicleSearchQuery.SortParam.PRICE;
                break;
            case "createDate":
                sortParam = VehicleSearchQuery.SortParam.CREATE_DATE;
                break;
        }

        // Any order other than "ascending" sorts descending.
        if (parsedItemSelected[1].equals("ascending")) {
            searchQuery = new VehicleSearchQuery.Builder(searchQuery).orderByAscending(sortParam).build();
        } else {
            searchQuery = new VehicleSearchQuery.Builder(searchQuery).orderByDescending(sortParam).build();
        }

        // This instance is not finished, so it stays below the relaunched one.
        startActivity(getLaunchIntent(this, dealerInfo, searchQuery));
    }

    /**
     * Tracks the call event, then starts a phone-call intent for the dealer's number.
     */
    public void callDealer() {
        trackGalleryEvent("event19=1");
        try {
            startActivity(IntentHelper.createPhoneCallIntent(dealerInfo.getPhone()));
        } catch (Throwable t) {
            // On any Throwable, such as ActivityNotFoundException when nothing handles the call,
            // the number is offered as shared text instead.
            startActivity(IntentHelper.createShareTextIntent(dealerInfo.getPhone()));
        }
    }

    @Optional
    @OnClick(R.id.getDirections)
    public void getDirections() {
        // The destination is sent as "address1+city state" in the daddr query parameter.
        // Spaces and commas stay as they are; characters that would end or split the query are encoded.
        String daddrParam = Uri.encode(dealerInfo.getAddress1(), " ,") + "+" + Uri.encode(dealerInfo.getCity() + " " + dealerInfo.getState(), " ,");
        // Example: "12 Main St", city "Austin" and state "TX" give daddr=12 Main St+Austin TX.
        Intent googleMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + daddrParam));
        trackGalleryEvent("event54=1");
        startActivity(googleMapIntent);
    }

    /**
     * The event is tracked before the browser intent is started with the link built from the
     * stored website.
     */
    public void openDealerWebsite() {
        String websiteToOpen = DealerWebsiteLink.buildLink(dealerInfo.getWebsite());
        trackGalleryEvent("event60=1");
        startActivity(IntentHelper.createWebsiteIntent(websiteToOpen));
    }

    /**
     * Passes the dealer, its id and the possibly null rating to the email screen, which opens
     * full-screen.
     */
    public void emailDealer() {
        trackGalleryEvent("event3=1");
        Intent intent = new Intent(this, EmailSellerActivity.class);
        intent.putExtra("emailType", "Email Dealer");
        intent.putExtra("id", dealerInfo.getId());
        intent.putExtra("dealerInfo", dealerInfo);
        intent.putExtra("googlereview", reviewRating);
        intent.putExtra("useFullScreen", true);
        startActivity(intent);
    }

    /**
     * The presenter decides what saving means and reports the resulting state through
     * showDealerSaved.
     */
    @Optional
    @OnClick({R.id.savelink, 2131363153})
    public void onClickSaveLink() {
        presenter.onSaveButtonClicked();
    }

    @Override
    public void showDealerSaved() {
        showDealerSaved(true);
    }

    /**
     * Tablet: the icon-font style is set to solid when saved and regular otherwise. Phone: the
     * heart drawable is red when saved and the outline version otherwise.
     */
    @Override
    public void showDealerSaved(boolean savedDealer) {
        if (OSUtilities.isOnTabletLayout()) {
            if (savedDealer) {
                StringUtils.setFontAwesome(this, saveIcon, "solid");
            } else {
                StringUtils.setFontAwesome(this, saveIcon, "regular");
            }
        } else {
            if (savedDealer) {
                savelink.setImageResource(R.drawable.ic_favorite_red_24dp);
            } else {
                savelink.setImageResource(R.drawable.ic_favorite_24dp);
            }
        }
    }

    @Optional
    @OnClick(R.id.visitDealerWebsite)
    public void visitDealerWebsite() {
        openDealerWebsite();
    }

    @Optional
    @OnClick(R.id.emailDealer)
    public void clickEmailDealer() {
        emailDealer();
    }

    /**
     * message is a string resource id.
     */
    @Override
    public void showErrorMessage(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the collected listings as one impression unless the list isn't ready or isn't visible.
     */
    public void trackActionLastPage() {
        int numberResultsPerPage = getResources().getInteger(R.integer.VehicleSearchPageSize);

        if (recyclerView == null || adapter == null ||
                recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Throws ClassCastException unless the layout manager is a LinearLayoutManager or a
        // subclass of it.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastListingPosition = linearLayoutManager.findLastVisibleItemPosition();
        int offset = pagination.getOffset();
        int threshold;
        // Example with pageSize 20 and offset 40. If the last visible row is 65, then 25 ≥ 20 and
        // threshold is 59; if it is 50, threshold is 60. In both cases 40 is below the threshold,
        // so tracking goes on.
        if (lastListingPosition - offset >= numberResultsPerPage) {
            threshold = numberResultsPerPage + offset - 1;
        } else {
            threshold = numberResultsPerPage + offset;
        }

        if (offset >= threshold) {
            return;
        }

        if (searchQuery != null) {
            // The impression data is built and the listings cleared on the calling thread. Only
            // the sends run on a worker thread.
            final Map<String, String> data = DWSTracker.vehicleSearchActionData(DealerDetailActivity.this, PAGE_NAME, CHANNEL, searchQuery);
            searchQuery.clearListings();
            // The map is built and the listings cleared before the thread starts, so the worker
            // only reads the snapshot.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MobileCore.trackAction("Vehicle Search Impression", data);

                    // The state call is sent without the numberonpage, products and events entries
                    // that the action call carried.
                    data.remove("numberonpage");
                    data.remove("&&products");
                    data.remove("&&events");
                    MobileCore.trackState(PAGE_NAME, data);
                }
            }).start();
        }
    }

    /**
     * Builds the parameters on the calling thread and sends the event on a new one. Callers pass
     * codes such as "event19=1".
     */
    public void trackGalleryEvent(final String eventCode) {

        final Map<String, Object> params = new HashMap<>();
        // reviewRating is read now, not when the worker runs.
        params.put("googlereview", reviewRating != null ? Float.toString(reviewRating) : "none");

        new Thread(new Runnable() {
            @Override
            public void run() {
                DWSTracker.galleryEvent(DealerDetailActivity.this, dealerInfo, eventCode, false, null, params);
            }
        }).start();
    }

    /**
     * Must be called before setBusinessReviews, which unboxes the field.
     */
    public void setReviewRating(float reviewRating) {
        this.reviewRating = reviewRating;
    }

    /**
     * Each hours string becomes one single-line row.
     */
    public void setBusinessHours(List<String> hours) {
        hoursAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hours);
        ListView listView = (ListView) findViewById(R.id.hours_list);
        listView.setAdapter(hoursAdapter);
    }

    /**
     * Shows the rating, for example 4.5 gives "4.5 of 5 customer rating". It then lists the
     * reviews from the caller's list.
     */
    public void setBusinessReviews(List<PlaceResults.Place.Review> googleReviews) {
        reviewRatingBar.setRating(reviewRating);
        String rating = reviewRating + " of 5 customer rating";
        ratingText.setText(rating);

        Iterator<PlaceResults.Place.Review> iter = googleReviews.iterator();
        // Only reviews rated 3 or higher are displayed
        while (iter.hasNext()) {
            PlaceResults.Place.Review iterReview = iter.next();
            // Removes reviews from the caller's list in place, so the list must support removal
            // and the caller sees the filtered result.
            if (iterReview.getRating() < 3) {
                iter.remove();
            }
        }
        reviewsAdapter = new ReviewsAdapter(this, googleReviews);
        ListView listView = (ListView) findViewById(R.id.reviews_list);
        listView.setAdapter(reviewsAdapter);
    }

    /**
     * The list is built only on the first call, and later calls keep the first hours even if new
     * ones are passed. The click is tracked before the panel slides up.
     */
    public void displayBusinessHours(List<String> hours) {
        if (hoursAdapter == null) {
            setBusinessHours(hours);
        }
        trackGenericEvent("gallery_hours_click");
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        businessHoursView.startAnimation(slideUp);
        businessHoursView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.closeBusinessHours)
    public void onClickCloseBusinessHours() {
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        businessHoursView.startAnimation(slideDown);
        businessHoursView.setVisibility(View.GONE);
    }

    /**
     * Like displayBusinessHours: the reviews are built once and the open event is tracked each
     * time.
     */
    public void displayBusinessReviews(List<PlaceResults.Place.Review> reviews) {
        if (reviewsAdapter == null) {
            setBusinessReviews(reviews);
        }
        trackGalleryEvent("event107=1");
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        businessReviewsView.startAnimation(slideUp);
        businessReviewsView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.closeBusinessReviews)
    public void onClickCloseBusinessReviews() {
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        businessReviewsView.startAnimation(slideDown);
        businessReviewsView.setVisibility(View.GONE);
    }

    /**
     * Sends the event with this page's channel and name on a new thread.
     */
    public void trackGenericEvent(final String dataTrack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DWSTracker.trackGenericEvent(DealerDetailActivity.this, CHANNEL, PAGE_NAME, dataTrack);
            }
        }).start();
    }

    /**
     * The dealers item opens dealer search; any other id opens MainActivity with that id as
     * "FragmentToLoad". Both fade, and the method always reports the item as handled.
     */
    @Override
    public boolean onItemSelected(int itemId) {
        if (itemId == R.id.navigation_dealers) {
            startActivity(new Intent(this, DealerSearchActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Intent mainActivityIntent = new Intent(this, MainActivity.class);
            mainActivityIntent.putExtra("FragmentToLoad", itemId);
            startActivity(mainActivityIntent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return true;
    }

    /**
     * Flushes any collected listings before the base class tears down, then sets adapter to null.
     */
    @Override
    protected void onDestroy() {
        trackActionLastPage();
        super.onDestroy();
        adapter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the analytics lifecycle session along with the activity.
        MobileCore.lifecyclePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts or resumes the analytics lifecycle session with no extra context data.
        MobileCore.lifecycleStart(null);
    }

    @Override
    public void onRestart() {
        // On the phone layout, coming back to this screen re-checks the dealers item.
        super.onRestart();

        if(!OSUtilities.isOnTabletLayout()) {
            // Reset what item is shown as selected.
            navigationView.getMenu().findItem(R.id.navigation_dealers).setChecked(true);
        }
    }
}
