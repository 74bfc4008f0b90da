/*
 * Shows dealer search results in a Mosby load/content/error screen, with a sort panel, location
 * and make refine panels, and analytics tracking. createPresenter runs before the body of onCreate
 * uses presenter. It either takes the query from the launch intent or asks for the device
 * location, which later builds a query through setLocationParams. The presenter calls back
 * setLayout with the total count, which builds the adapter, layout manager, paging listener and
 * sort list. Items then arrive one at a time through addItem. Every refinement (sort, radius, zip,
 * make) edits or rebuilds the shared dealerSearchQuery and relaunches this activity with it
 * through getLaunchIntent.
 */
package com.OBRERIO.traderonline.ui.dealersearch;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSAnalytics;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.analytics.events.DealerSearchEvent;
import com.OBRERIO.traderonline.data.datasource.MakeDataSource;
import com.OBRERIO.traderonline.data.model.MakeListResult;
import com.OBRERIO.traderonline.data.model.MakeModel;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.data.model.dealersearch.RefineDealerSearch;
import com.OBRERIO.traderonline.data.model.dealersearch.RefineDealerSearchBase;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.EndlessRecyclerViewScrollListener;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.RefineSuboptionModel;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.VerticalRefineSuboptionsAdapter;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.VerticalRefineSuboptionsSectionLayout;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.VerticalRefineSuboptionsSectionPresenter;
import com.OBRERIO.traderonline.ui.components.sort_options.SortOptions;
import com.OBRERIO.traderonline.ui.components.sort_options.SortOptionsAdapter;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.DealerSearchAdapter;
import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.GridSearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.ListSearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.adobe.marketing.mobile.MobileCore;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.PermissionRequest;

public class DealerSearchActivity extends MvpLceActivity<FrameLayout, List<SearchResultsViewType>, DealerSearchMvpView, DealerSearchPresenter>
        implements DealerSearchMvpView, SortOptions, NavigationListener, RefineDealerSearchBase.RefineDealerMethods {

    /**
     * Request code passed to requestPermissions in getLocation; onRequestPermissionsResult acts on
     * the first grant result without checking the code.
     */
    private final static int REQUEST_LOCATION_PERMISSION = 5;
    /**
     * PAGE_NAME and CHANNEL are the page and channel values sent with every analytics call in
     * trackSearch and trackGenericEvent.
     */
    public static final String PAGE_NAME = "dealer/results";
    public static final String CHANNEL = "dealer";
    /**
     * Intent extra key for the parcelable query; getLaunchIntent writes it, and both onCreate and
     * createPresenter read it.
     */
    public static final String EXTRA_DEALERSEARCH_QUERY = "DealerSearchQuery";
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    ShimmerFrameLayout shimmerLayout;
    @BindView(R.id.numberOfResults)
    TextView numberOfResults;
    @BindView(R.id.currentSortSettings)
    TextView currentSortSettings;
    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;

    @BindView(R.id.refineListZipcode)
    EditText refineListZipcode;
    @BindView(R.id.locationSuboptionsSubHeader)
    View locationSuboptionsSubHeader;
    @BindView(R.id.verticalSuboptionsSubHeader)
    View verticalSuboptionsSubHeader;
    @BindView(R.id.refineSuboptions)
    View refineSuboptions;
    @BindView(R.id.suboptionsHeader)
    View suboptionsHeader;
    @BindView(R.id.refineDealerSearchOptions)
    RelativeLayout refineDealerSearchOptions;
    @BindView(R.id.verticalRefineSuboptionsRecycler)
    VerticalRefineSuboptionsSectionLayout verticalRefineSuboptionsRecycler;
    @BindView(R.id.refineLocationSliderSection)
    View refineLocationSliderSection;
    @BindView(R.id.locationSeekBar)
    SeekBar locationSeekBar;
    @BindView(R.id.refineLocationHeader)
    TextView refineLocationHeader;
    @BindView(R.id.zipcodeField)
    EditText zipcodeField;
    /**
     * Sort panel that displaySortOptions slides up and onClickCloseSortOptions slides down; its
     * list holds the labels built by createSortOptionsList.
     */
    @BindView(R.id.sort_options)
    View sortOptionsPanel;
    @BindView(R.id.sort_options_list)
    ListView sortOptionsList;

    /**
     * Maps each sort display label to its "sort-order" value, in resource order; getSortType fills
     * it, and createSortOptionsList and resetSort read it afterwards.
     */
    private LinkedHashMap<String, String> sortOptionsChoices;
    /**
     * Rebuilt on each setLayout call around the same layout manager the RecyclerView receives, so
     * it can read scroll positions to trigger paging.
     */
    private EndlessRecyclerViewScrollListener endlessScrollListener;
    private RecyclerView.LayoutManager layoutManager;
    private DealerSearchQuery dealerSearchQuery;
    /**
     * Make name to model, still null until the async getMakes call delivers; the make refine list
     * refuses to open while it is null.
     */
    private LinkedHashMap<String, MakeModel> makeList;
    private InputMethodManager imm;
    private SearchResultsTypeFactory typeFactory;
    private TabletNavigation tabletNavigation;
    private SortOptionsAdapter sortOptionsAdapter;
    private VerticalRefineSuboptionsAdapter verticalRefineSuboptionsAdapter;
    /**
     * Either "location" or "make", set when a suboption list opens and read when one of its rows
     * is clicked.
     */
    private String currentSelectedRefineOption;
    private DealerSearchAdapter adapter;
    private Disposable disposable;
    /**
     * Radius chosen on the slider, as a string; a value equal to the default distance stands for
     * nationwide and becomes "any" on close.
     */
    private String currentLocationDistance;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Last known device location, null when permission is missing or no fix was returned; it
     * decides between a zip query and a latitude/longitude query.
     */
    private Location mLastLocation;
    /**
     * Refine panel built only on tablets; disposed in onDestroy.
     */
    private RefineDealerSearchBase refineDealerSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_search);
        ButterKnife.bind(this);

        // Tablets get the toolbar navigation; phones are locked to portrait and use the bottom bar
        // with the dealers tab checked.
        if (OSUtilities.isOnTabletLayout()) {
            tabletNavigation = new TabletNavigation(this, tabletNavigationBar);
            tabletNavigation.highlightNavItem("dealers");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new BottomNavigation(this, navigationView);
            navigationView.getMenu().findItem(R.id.navigation_dealers).setChecked(true);
        }

        // Without the extra, no fetch starts here; the search begins from the location callback in
        // getLocation or from the permission result.
        if (this.getIntent().hasExtra(EXTRA_DEALERSEARCH_QUERY)) {
            dealerSearchQuery = this.getIntent().getParcelableExtra(EXTRA_DEALERSEARCH_QUERY);
            // The extra can exist yet hold null, in which case a name-ascending query is used so
            // the presenter always gets a non-null query.
            if (dealerSearchQuery == null) {
                final Map<String, String> params = new HashMap<>();
                params.put("sort", "name");
                params.put("sortOrder", "ascending");
                dealerSearchQuery = new DealerSearchQuery(params);
            }
            presenter.updateSearchQuery(dealerSearchQuery);
            presenter.getDealers(false);
        }
    }

    /**
     * Restarts the activity with the last used dealerSearchQuery instead of letting it be recreated.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The relaunch carries the current dealerSearchQuery, so sort and filters set on it
        // survive the change, and the zero transitions hide the swap.
        super.onConfigurationChanged(newConfig);
        final Intent intent = getLaunchIntent(this, dealerSearchQuery);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void setLayout(int totalResults) {
        // The count is stored on the query, so later relaunches and the analytics built from the
        // query carry it.
        dealerSearchQuery.setTotalResults(totalResults);
        // getSortType must run first because it fills sortOptionsChoices, which
        // createSortOptionsList iterates; swapping the two would hit a null map.
        final String sortType = getSortType();
        createSortOptionsList(sortType);
        final HashMap <String, String> refineOptions = getRefineSettings();

        if (OSUtilities.isOnTabletLayout()) {
            // Column count for the grid comes from resources, so it can differ per screen
            // configuration.
            final int relayouts = getResources().getInteger(R.integer.dealer_search_results_grid_columns);
            // For 42 results this reads "42 " plus the singular vehicle string plus " Dealers".
            final String text = totalResults + " " + getString(R.string.vehicle_singular) + " Dealers";
            numberOfResults.setText(text);
            currentSortSettings.setText(sortType);
            typeFactory = new GridSearchResultsTypeFactory();
            adapter = new DealerSearchAdapter((GridSearchResultsTypeFactory) typeFactory);
            layoutManager = typeFactory.createLayoutManagerWithSpanCount(this, relayouts);
        } else {
            // On phones the count, sort label and refine labels are shown inside the list as a
            // header row instead of separate views.
            final DealerSearchHeaderViewModel headerViewModel = new DealerSearchHeaderViewModel(totalResults, sortType, refineOptions);
            typeFactory = new ListSearchResultsTypeFactory();
            adapter = new DealerSearchAdapter((ListSearchResultsTypeFactory) typeFactory, headerViewModel);
            layoutManager = typeFactory.createLayoutManager(this);
            // The location slider only lives in the phone layout, so it is set up only on that
            // branch.
            initializeLocationSlider(getResources().getInteger(R.integer.defaultLocationDistance));
        }

        endlessScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {
                // The listener passes the last page loaded, so the next one is page + 1. The
                // query's own page number is bumped afterwards, so trackSearch reports it.
                presenter.loadMore(page + 1, totalItemsCount);
                dealerSearchQuery.setPageNumber(dealerSearchQuery.getPageNumber() + 1);
                trackSearch();
            }
        };

        // Starts the async make fetch; until it finishes, the make refine list cannot open.
        getMakes();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.setAdapter(adapter);

        // Data is loaded here on both layouts. Tablets also build the refine panel inline; phones
        // open refine options from the header instead.
        loadData();
        if (OSUtilities.isOnTabletLayout()) {
            refineDealerSearch = new RefineDealerSearch(this, dealerSearchQuery, refineDealerSearchOptions);
        }

        // Reports the first page view with the query as it now stands.
        trackSearch();
    }

    /**
     * Starts from the default label strings and swaps in the query's make and location filters
     * when they are set; the resulting map feeds the phone header view model under the keys
     * refineMake and refineLocation.
     */
    private HashMap<String, String> getRefineSettings() {
        String makeFilter = getResources().getString(R.string.delearSearchMakeFilterDefaultText);
        String locationFilter = getResources().getString(R.string.delearSearchLocationFilterDefaultText);

        if (dealerSearchQuery != null) {
            if (dealerSearchQuery.getMakeFilter() != null) {
                makeFilter = dealerSearchQuery.getMakeFilter();
            }

            if (dealerSearchQuery.getLocationFilter() != null) {
                locationFilter = dealerSearchQuery.getLocationFilter();
            }
        }

        final HashMap <String, String> refineOptions = new HashMap <>();
        refineOptions.put("refineMake", makeFilter);
        refineOptions.put("refineLocation", locationFilter);
        return refineOptions;
    }

    /**
     * Convenience overload that loads without pull-to-refresh.
     */
    public void loadData() {
        loadData(false);
    }

    /**
     * A denied permission still loads data, so the screen shows results without a location.
     */
    public void onPermissionDenied() {
        loadData(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            final Intent intent = getIntent();
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            final Map<String, String> params = new HashMap<>();
            params.put("sort", "name");
            params.put("sortOrder", "ascending");
            dealerSearchQuery = new DealerSearchQuery(params);
            presenter.updateSearchQuery(dealerSearchQuery);
            presenter.getDealers(false);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadData(pullToRefresh);
    }

    @Override
    public DealerSearchPresenter createPresenter() {
        // If we have a query use that, otherwise we need to pull location.
        if (this.getIntent().hasExtra(EXTRA_DEALERSEARCH_QUERY)) {
            dealerSearchQuery = this.getIntent().getParcelableExtra(EXTRA_DEALERSEARCH_QUERY);
        } else {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            getLocation();
        }

        return new DealerSearchPresenter(TraderApp.get(this).getNebulousApiService(), dealerSearchQuery);
    }

    @Override
    public void setData(List<SearchResultsViewType> data) {
    }

    @Override
    public void addItem(SearchResultsViewType data) {
        adapter.addItem(data);
    }

    /**
     * Reads the saved LayoutType preference; both a missing preferences object and a missing key
     * give "list".
     */
    private String getLayout() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        String layoutType = null;
        if (sharedPreferences != null) {
            layoutType = sharedPreferences.getString("LayoutType", null);
        }
        if (layoutType == null) {
            layoutType = "list";
        }
        return layoutType;
    }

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

    @Override
    public void showContent() {
        super.showContent();
        shimmerLayout.stopShimmer();
    }

    @Optional
    @OnClick(R.id.currentSortSettings)
    public void displaySortOptions() {
        if (!OSUtilities.isOnTabletLayout()) {
            navigationView.setVisibility(View.GONE);
        }
        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        sortOptionsPanel.startAnimation(bottomUp);
        sortOptionsPanel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.close_button)
    public void onClickCloseSortOptions() {
        Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        bottomDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sortOptionsPanel.setVisibility(View.GONE);
                if (!OSUtilities.isOnTabletLayout()) {
                    navigationView.setVisibility(View.VISIBLE);
                }
            }
        });

        sortOptionsPanel.startAnimation(bottomDown);
    }

    /**
     * Labels are taken in map order, so the panel lists sorts in the order of the resource array,
     * with the current label marked as selected.
     */
    private void createSortOptionsList(String currentSort) {
        final ArrayList<String> sortStrings = new ArrayList<>();
        for (String key : sortOptionsChoices.keySet()) {
            sortStrings.add(key);
        }

        sortOptionsAdapter = new SortOptionsAdapter(this, sortStrings, currentSort);
        sortOptionsList.setAdapter(sortOptionsAdapter);
    }

    /**
     * Reloads the label/value map, then returns the label whose value equals the query's current
     * sort, defaulting to "name-ascending" when there is no query. For example, an entry "By
     * Name|name-ascending" yields "By Name" for that sort. No match gives an empty string, and
     * when several match, the last one wins.
     */
    private String getSortType() {
        sortOptionsChoices = loadSortTypes(R.array.dealer_sort_mapping);
        final String currentSort;
        String displaySort = "";

        if (dealerSearchQuery != null) {
            currentSort = dealerSearchQuery.getCurrentSort();
        } else {
            currentSort = "name-ascending";
        }


        for (String key : sortOptionsChoices.keySet()) {
            final String value = sortOptionsChoices.get(key);
            if (value.equals(currentSort)) {
                displaySort = key;
            }
        }

        return displaySort;
    }

    /**
     * Each resource entry is split at the first pipe into label and value, so any later pipes stay
     * in the value. An entry with no pipe makes options[1] throw ArrayIndexOutOfBoundsException. A
     * repeated label keeps its first position but takes the later value.
     */
    private LinkedHashMap<String, String> loadSortTypes(final int sortValue) {
        final String[] sortValues = getResources().getStringArray(sortValue);
        final LinkedHashMap<String, String> sortOptions = new LinkedHashMap<>();

        for (String option : sortValues) {
            final String[] options;
            options = option.split("\\|", 2);
            sortOptions.put(options[0], options[1]);
        }

        return sortOptions;
    }

    @Override
    public void selectItem(int position) {
        // Noop
    }

    @Override
    public void resetSort(final String currentSort) {
        onClickCloseSortOptions();
        final String[] selectedSort = sortOptionsChoices.get(currentSort).split("-", 2);
        dealerSearchQuery.setSort(selectedSort[0]);
        dealerSearchQuery.setSortOrder(selectedSort[1]);
        DWSAnalytics.getInstance().trackEvent(new DealerSearchEvent().make(dealerSearchQuery.getMakeFilter()).loggedIn(MyTraderUser.getCurrentUser().isLoggedIn()).zip(dealerSearchQuery.getZip()));
        final Intent intent = getLaunchIntent(this, dealerSearchQuery);
        startActivity(intent);
    }

    @Override
    public boolean onItemSelected(final int id) {

        switch (id) {
            case R.id.navigation_dealers:
                return false;
            default:
                final Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("FragmentToLoad", id);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!OSUtilities.isOnTabletLayout()) {
            navigationView.getMenu().findItem(R.id.navigation_dealers).setChecked(true);
        }
    }

    /**
     * Builds the intent used for every relaunch; the cast requires DealerSearchQuery to implement
     * Parcelable, or it throws ClassCastException.
     */
    public static Intent getLaunchIntent(final Context context, final DealerSearchQuery dealerSearchQuery) {
        final Intent intent = new Intent(context, DealerSearchActivity.class);
        intent.putExtra(EXTRA_DEALERSEARCH_QUERY, (Parcelable) dealerSearchQuery);
        return intent;
    }

    /**
     * Prefills the slider panel's zip field from the query's "zip" parameter when one is set.
     */
    public void openRefineLocationSection() {
        navigationView.setVisibility(View.GONE);

        if (dealerSearchQuery.getParams().get("zip") != null) {
            zipcodeField.setText((CharSequence) dealerSearchQuery.getParams().get("zip"));
        }

        refineLocationSliderSection.setVisibility(View.VISIBLE);
    }

    /**
     * The slider's maximum is the default distance, which stands for nationwide. A null or "any"
     * radius puts the thumb there, and any other radius must parse as an integer or parseInt
     * throws. With radius "50" the thumb sits at 50 and the header shows the formatted distance;
     * otherwise it reads nationwide.
     */
    private void initializeLocationSlider(int defaultLocationDistance) {
        locationSeekBar.setMax(defaultLocationDistance);
        final int seekBarRadius;
        if (dealerSearchQuery.getRadius() != null && !dealerSearchQuery.getRadius().equals("any")) {
            seekBarRadius = Integer.parseInt(dealerSearchQuery.getRadius());
        }
        else {
            seekBarRadius = defaultLocationDistance;
        }

        locationSeekBar.setProgress(seekBarRadius);

        if (seekBarRadius != defaultLocationDistance) {
            final String headerText = getResources().getString(R.string.refineLocationHeader, String.valueOf(seekBarRadius));
            refineLocationHeader.setText(headerText);
        }
        else {
            refineLocationHeader.setText(R.string.nationwide);
        }

        // currentLocationDistance starts from the query's radius on each setup, so closing without
        // moving the thumb keeps the existing distance.
        currentLocationDistance = String.valueOf(seekBarRadius);

        // Snapping changes only the local progress used for the header and
        // currentLocationDistance; the thumb itself is not moved. The resource array is read as
        // ascending numbers whose last entry is the non-numeric choice, so the next-to-last entry
        // is the largest distance. With entries 10, 25, 50, 100 and then the nationwide entry:
        // progress 30 first falls below 50 and snaps down to 25. Progress 5 falls below the first
        // entry and rises to 10. Progress 25 snaps to 25, and progress 150 caps at 100. Progress
        // exactly at the default distance skips snapping and means nationwide.
        locationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snap the progress to one of the valid distances
                if (progress != defaultLocationDistance) {
                    String[] legalLocationDistances = getResources().getStringArray(R.array.LocationRefineOptions);
                    int legalDistanceLength = legalLocationDistances.length;
                    int secondLargest = Integer.parseInt(legalLocationDistances[legalDistanceLength - 2]);

                    // If we're below the largest numeric distance, determine valid distance
                    if (progress < secondLargest) {
                        for (int i = 0; i < legalDistanceLength - 1; i++) {
                            if (progress < Integer.parseInt(legalLocationDistances[i])) {

                                // If first entry, use the smallest valid value
                                if (i == 0) {
                                    progress = Integer.parseInt(legalLocationDistances[i]);
                                }
                                // Else snap down to the previous valid value
                                else {
                                    progress = Integer.parseInt(legalLocationDistances[i - 1]);
                                }
                                break;
                            }
                        }
                    }
                    // Otherwise, we're out of range, max to second largest
                    else {
                        progress = secondLargest;
                    }
                }

                if (progress != defaultLocationDistance) {
                    currentLocationDistance = String.valueOf(progress);
                    final String headerText = getResources().getString(R.string.refineLocationHeader, currentLocationDistance);
                    refineLocationHeader.setText(headerText);
                } else {
                    currentLocationDistance = String.valueOf(defaultLocationDistance);
                    refineLocationHeader.setText(R.string.nationwide);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

        });
    }

    @Optional
    @OnClick(R.id.refine_list_slider_close_button)
    public void onClickCloseLocationSliderSection() {
        // The keyboard is hidden first, since the zip field may still have focus when the panel
        // closes.
        imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(zipcodeField.getWindowToken(), 0);
        refineLocationSliderSection.setVisibility(View.GONE);
        final int defaultLocationDistance = getResources().getInteger(R.integer.defaultLocationDistance);

        final String radius;
        // A distance equal to the default, or no distance at all, becomes the radius "any".
        if (currentLocationDistance != null && !currentLocationDistance.equals(String.valueOf(defaultLocationDistance))) {
            radius = currentLocationDistance;
        } else {
            radius = "any";
        }

        // A typed zip keeps the existing query and sets radius and zip on it. With no zip but a
        // known location, a fresh query around that point is built, sorted by distance, which
        // drops any make filter. With neither, the zip is removed and the radius reset to "any".
        if (zipcodeField.getText().toString().length() > 0) {
            dealerSearchQuery.setRadius(radius);
            dealerSearchQuery.setZip(zipcodeField.getText().toString());
        } else {
            if (mLastLocation != null) {
                final Map<String, String> params = new HashMap<>();
                params.put("latitude", String.valueOf(mLastLocation.getLatitude()));
                params.put("longitude", String.valueOf(mLastLocation.getLongitude()));
                params.put("radius", radius);
                params.put("sort", "distance");
                params.put("sortOrder", "ascending");
                dealerSearchQuery = new DealerSearchQuery(params);
            } else {
                dealerSearchQuery.removeZip();
                dealerSearchQuery.setRadius("any");
            }
        }

        final Intent intent = getLaunchIntent(this, dealerSearchQuery);
        startActivity(intent);
    }

    /**
     * Opens the make list only while the location slider is hidden; if the slider is visible, the
     * same call opens the location list instead.
     */
    public void openRefineMakeSection() {
        onClickRefineOptionsListView();
    }

    /**
     * Replaces the query with a nearest-first search around the last location, or a name-ascending
     * search when there is none, then hands it to the presenter and fetches. It is called from the
     * location callback and from the OK button of the no-results dialog.
     */
    private void setLocationParams() {
        final Map<String, String> params = new HashMap<>();
        if (mLastLocation != null) {
            params.put("latitude", String.valueOf(mLastLocation.getLatitude()));
            params.put("longitude", String.valueOf(mLastLocation.getLongitude()));
            params.put("sort", "distance");
            params.put("sortOrder", "ascending");
        } else {
            params.put("sort", "name");
            params.put("sortOrder", "ascending");
        }
        dealerSearchQuery = new DealerSearchQuery(params);
        presenter.updateSearchQuery(dealerSearchQuery);
        presenter.getDealers(false);
    }

    @Optional
    @OnClick(R.id.refineOptionsListview)
    public void onClickRefineOptionsListView() {
        List<RefineSuboptionModel> refineListSuboptions = new ArrayList<>();
        String radius;
        if (refineLocationSliderSection.getVisibility() == View.VISIBLE) {
            currentSelectedRefineOption = "location";
            refineLocationSliderSection.setVisibility(View.GONE);
            String[] locationRefineOptionsArray = getResources().getStringArray(R.array.LocationRefineOptions);
            radius = dealerSearchQuery.getParams().get("radius");
            if (radius == null || radius.equals("any")) {
                radius = "Nationwide";
            }
            else if (dealerSearchQuery.getParams().get("zip") != null) {
                refineListZipcode.setText((CharSequence) dealerSearchQuery.getParams().get("zip"));
            }
            for (String value : locationRefineOptionsArray) {
                // Selection is tested before " miles" is appended, so radius "50" selects the raw
                // entry "50", which is then shown as "50 miles".
                boolean isSelected = value.equals(radius);
                if (TextUtils.isDigitsOnly(value)) {
                    value = value + " miles";
                }
                refineListSuboptions.add(new RefineSuboptionModel(null, value, null, -1, 0, null, isSelected, false));
            }
        } else {
            currentSelectedRefineOption = "make";
            if (makeList == null) {
                return;
            }
            // The first row has a null id, which the click handler treats as clearing the make
            // filter.
            refineListSuboptions.add(new RefineSuboptionModel(null, "All Manufacturers", null, -1, 0, null, false, false));
            for (Map.Entry<String, MakeModel> make : makeList.entrySet()) {
                refineListSuboptions.add(new RefineSuboptionModel(make.getValue().getId(), make.getKey(), null, -1, 0, null, false, false));
            }
        }
        // A new presenter and adapter are built on every open, so the list always reflects the
        // current query and make list.
        verticalRefineSuboptionsRecycler.setPresenter(new VerticalRefineSuboptionsSectionPresenter());
        verticalRefineSuboptionsAdapter = new VerticalRefineSuboptionsAdapter(refineListSuboptions);
        verticalRefineSuboptionsAdapter.setOnItemClickListener((view, position, refineSuboptionModel) -> {
            onVerticalRefineSuboptionClicked(view, refineSuboptionModel);
        });
        verticalRefineSuboptionsRecycler.setAdapter(verticalRefineSuboptionsAdapter);
        verticalRefineSuboptionsRecycler.setVisibility(View.VISIBLE);
        Animation slideFromRight = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
        refineSuboptions.startAnimation(slideFromRight);
        if (currentSelectedRefineOption.equals("location")) {
            verticalSuboptionsSubHeader.setVisibility(View.GONE);
            locationSuboptionsSubHeader.setVisibility(View.VISIBLE);
        } else {
            locationSuboptionsSubHeader.setVisibility(View.GONE);
            verticalSuboptionsSubHeader.setVisibility(View.VISIBLE);
        }
        suboptionsHeader.setVisibility(View.VISIBLE);
        refineSuboptions.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the clicked row into a query change and relaunches. For location, "Nationwide" becomes
     * "any" and other names keep only their digits: "50 miles" gives "50". The zip, location and
     * fallback cases then match onClickCloseLocationSliderSection. For make, a row with an id sets
     * both id and filter name, while the null-id row removes the make filter.
     */
    private void onVerticalRefineSuboptionClicked(View view, RefineSuboptionModel refineSuboptionModel) {
        if (this.currentSelectedRefineOption.equals("location")) {
            imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(refineListZipcode.getWindowToken(), 0);
        }

        if (this.currentSelectedRefineOption.equals("location")) {
            final String name = refineSuboptionModel.getName();
            final String radius;

            if (name.equals("Nationwide")) {
                radius = "any";
            } else {
                radius = name.replaceAll("[^0-9]", "");
            }

            if (refineListZipcode.getText().toString().length() > 0) {
                dealerSearchQuery.setRadius(radius);
                dealerSearchQuery.setZip(refineListZipcode.getText().toString());
            } else if (mLastLocation != null) {
                final Map<String, String> params = new HashMap<>();
                params.put("latitude", String.valueOf(mLastLocation.getLatitude()));
                params.put("longitude", String.valueOf(mLastLocation.getLongitude()));
                params.put("radius", radius);
                params.put("sort", "distance");
                params.put("sortOrder", "ascending");
                dealerSearchQuery = new DealerSearchQuery(params);
            } else {
                dealerSearchQuery.removeZip();
                dealerSearchQuery.setRadius("any");
            }
        } else {
            if (refineSuboptionModel.getId() != null) {
                dealerSearchQuery.setMakeId(refineSuboptionModel.getId());
                dealerSearchQuery.setMakeFilter(refineSuboptionModel.getName());
            } else {
                dealerSearchQuery.removeMakeFilter();
            }
        }
        final Intent intent = getLaunchIntent(this, this.dealerSearchQuery);
        startActivity(intent);
        overridePendingTransition(R.animator.left_slide_in, R.animator.left_slide_out);
    }

    @Optional
    @OnClick(R.id.vertical_refine_options_back_button)
    public void onClickBackToRefineMain() {
        Animation slideToRight = AnimationUtils.loadAnimation(this, R.anim.slide_to_right);
        slideToRight.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                verticalRefineSuboptionsRecycler.setVisibility(View.GONE);
                refineSuboptions.setVisibility(View.GONE);
                refineSuboptions.setClickable(false);
            }
        });

        refineSuboptions.startAnimation(slideToRight);
    }

    /**
     * Fetches makes on the IO scheduler and delivers them on the main thread. Errors are only
     * printed, which leaves makeList null. Each call replaces disposable, which onDestroy
     * disposes.
     */
    public void getMakes() {
        disposable = new MakeDataSource(TraderApp.get(this).getNebulousApiService()).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> setMakes(result),
                        Throwable::printStackTrace);
    }

    /**
     * Keyed by make name in result order; a duplicate name keeps its first position but holds the
     * later model.
     */
    private void setMakes(MakeListResult makeListResult) {
        makeList = new LinkedHashMap<>();
        for (MakeModel makeModel : makeListResult.getResult()) {
            makeList.put(makeModel.getName(), makeModel);
        }
    }

    /**
     * Builds and sends the page-state data on a background thread; it reads dealerSearchQuery when
     * the thread runs, not when trackSearch is called.
     */
    private void trackSearch() {
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> data = DWSTracker.dealerSearchData(DealerSearchActivity.this, PAGE_NAME, CHANNEL, dealerSearchQuery);
                MobileCore.trackState(PAGE_NAME, data);
                TraderApp.log(PAGE_NAME, data);
            }
        }).start();
    }

    @Override
    protected void onPause() {
        // Pause and start calls for the Adobe Mobile SDK lifecycle mirror this activity's pause
        // and resume, so its session timing follows the screen.
        super.onPause();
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
        if (refineDealerSearch != null) {
            refineDealerSearch.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Stop the loading shimmer.
        shimmerLayout.stopShimmer();
        OSUtilities.showSystemErrorMessage(e, this);
    }

    @Override
    public void displayBadSearchAlert() {
        // Stop the loading shimmer.
        shimmerLayout.stopShimmer();
        final String title = getString(R.string.no_results_found);
        final String text = getString(R.string.no_results_found_text);
        View view = getLayoutInflater().inflate(R.layout.popup_dialog_custom_notice, null);
        TextView popup_title = view.findViewById(R.id.popup_title);
        popup_title.setText(title);
        TextView popup_text = view.findViewById(R.id.popup_text);
        popup_text.setText(text);
        popup_text.setGravity(Gravity.CENTER_HORIZONTAL);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setLocationParams();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onItemSelected(R.id.navigation_explore);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                // The window background is cleared to transparent before the rounded drawable is
                // applied, so only the rounded shape shows.
                Window window = ((AlertDialog)dialogInterface).getWindow();
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
            }
        });
        dialog.show();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // We do the dialog so null out the traditional warning view.
        return null;
    }

    /**
     * Continues the permission request at once without showing any rationale.
     */
    public void showRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Without permission it requests it, and the answer arrives in onRequestPermissionsResult.
     * With permission it reads the last location asynchronously; mFusedLocationClient must already
     * be set, which createPresenter does.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(
                            this,
                            new OnCompleteListener<Location>() {
                                @Override
                                public void onComplete(Task<Location> task) {
                                    // A failed task or a null result leaves mLastLocation null,
                                    // and setLocationParams runs either way, so a search always
                                    // starts.
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        mLastLocation = task.getResult();
                                    } else {
                                        mLastLocation = null;
                                    }
                                    setLocationParams();
                                }
                            });
        }
    }

    public void onNeverAskAgain() {
    }

    @Override
    public void runSearch(DealerSearchQuery dealerSearchQuery) {
        final Intent intent = getLaunchIntent(this, dealerSearchQuery);
        startActivity(intent);
    }

    public void openRefineSearch() {
        // Logs the search-again link, then opens the separate refine screen without passing the
        // current query.
        final String dataTrack = "dealer search-dealer-results search-again-link";
        trackGenericEvent(dataTrack);
        Intent refineSearch = new Intent(this, RefineDealerSearchActivity.class);
        startActivity(refineSearch);
        overridePendingTransition(R.animator.left_slide_in, R.animator.left_slide_out);
    }

    public void trackGenericEvent(final String dataTrack) {
        // Tracking runs on its own thread so the analytics call does not run on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                DWSTracker.trackGenericEvent(DealerSearchActivity.this, CHANNEL, PAGE_NAME, dataTrack);
            }
        }).start();
    }

}
