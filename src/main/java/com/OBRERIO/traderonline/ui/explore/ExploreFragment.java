/*
 * Builds the home explore screen. Once the view exists it loads a browse-by-make strip from
 * top-make counts, a browse-by-type strip, a featured listings row and, when saved recent searches
 * exist, a recommendations row built from the first one. Network results arrive through RxJava
 * subscriptions held in one CompositeDisposable, which is cleared when the view is destroyed so
 * late callbacks do not reach unbound views. The featured row waits for the location flow: the
 * permission check, then the last known location, then launchFeaturedSearch with or without
 * coordinates. Where the layout includes them, a keyword field with autocomplete, make and radius
 * spinners and a zip field feed onSearchButtonClicked, which assembles a VehicleSearchQuery in
 * currentSearchQuery and opens the results screen; browse icon taps go through the presenter back
 * into openSearch or openActivity.
 */
package com.OBRERIO.traderonline.ui.explore;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.datasource.CategoryDataSource;
import com.OBRERIO.traderonline.data.datasource.MakeDataSource;
import com.OBRERIO.traderonline.data.datasource.TopMakeDataSource;
import com.OBRERIO.traderonline.data.keywordautocomplete.KeywordAutocompleteDataSource;
import com.OBRERIO.traderonline.data.model.CategoryListResult;
import com.OBRERIO.traderonline.data.model.CategoryModel;
import com.OBRERIO.traderonline.data.model.KeywordAutocompleteItemModel;
import com.OBRERIO.traderonline.data.model.MakeListResult;
import com.OBRERIO.traderonline.data.model.MakeModel;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.TopMake;
import com.OBRERIO.traderonline.data.model.TopMakeListResult;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.recents.RecentSearchModel;
import com.OBRERIO.traderonline.data.search.remote.VehicleQuerySearchDataSource;
import com.OBRERIO.traderonline.ui.components.browse_by_section.BrowseByMakeAdapter;
import com.OBRERIO.traderonline.ui.components.browse_by_section.BrowseByPresenter;
import com.OBRERIO.traderonline.ui.components.browse_by_section.BrowseByTypeAdapter;
import com.OBRERIO.traderonline.ui.components.browse_by_section.BrowseByViewModel;
import com.OBRERIO.traderonline.ui.components.browse_by_section.BrowseTypeListBuilder;
import com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section.HorizontalScrollingSectionGridLayout;
import com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section.HorizontalScrollingSectionLayout;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.HorizontalVehiclesLayout;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.HorizontalVehiclesPresenter;
import com.OBRERIO.traderonline.ui.deliverytrucks.DeliveryTruckActivity;
import com.OBRERIO.traderonline.ui.recentsearches.RecentSearchActivity;
import com.OBRERIO.traderonline.ui.recentsearches.adapter.AutoCompleteAdapter;
import com.OBRERIO.traderonline.ui.recentsearches.adapter.RecentSearchMenuAdapter;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.util.FirebaseConfig;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Acts as the Mosby MVP view for ExplorePresenter and as the listener for the horizontal vehicle
 * rows, whose switch callback lands in switchListingSet.
 */
@SuppressWarnings({"ConstantConditions", "unchecked"})
public class ExploreFragment extends MvpFragment<ExploreMvpView, ExplorePresenter>
        implements ExploreMvpView, HorizontalVehiclesLayout.EventListener {

    // Strip of top makes, used only when the browse radio buttons are absent from the layout; it
    // is then shown together with the type strip.
    @BindView(R.id.browseByMakeSection)
    HorizontalScrollingSectionLayout browseByMakeSection;
    // Grid of top makes, used instead of browseByMakeSection whenever browseMakesButton is bound,
    // and toggled against the type strip.
    @BindView(R.id.browseByMakeSectionGrid)
    HorizontalScrollingSectionGridLayout browseByMakeSectionGrid;
    @BindView(R.id.browseByTypeSection)
    HorizontalScrollingSectionLayout browseByTypeSection;
    // The two radio buttons are @Nullable because a layout may omit them; whether they are bound
    // decides between the toggled grid and the two stacked strips.
    @BindView(R.id.browseMakesButton) @Nullable
    RadioButton browseMakesButton;
    @BindView(R.id.browseTypesButton) @Nullable
    RadioButton browseTypesButton;
    @BindView(R.id.featuredRecycler)
    HorizontalVehiclesLayout featuredRecycler;
    @BindView(R.id.recentAdsRecycler)
    HorizontalVehiclesLayout recentAdsRecycler;
    // Keyword, filter, recent-search, spinner and zip views are also @Nullable; keyword
    // autocomplete and the recent list are set up only when keywordInput is bound.
    @BindView(R.id.keywordInput) @Nullable
    AutoCompleteTextView keywordInput;
    @BindView(R.id.filterTrigger) @Nullable
    TextView filterTrigger;
    @BindView(R.id.advancedSearchTrigger) @Nullable
    TextView advancedSearchTrigger;
    @BindView(R.id.recent_search_section) @Nullable
    RelativeLayout recentSearcheSection;
    @BindView(R.id.recentList) @Nullable
    ListView recentList;
    @BindView(R.id.make_spinner) @Nullable
    Spinner makeSpinner;
    @BindView(R.id.radius_spinner) @Nullable
    Spinner radiusSpinner;
    @BindView(R.id.zip_code) @Nullable
    EditText zipCode;
    @BindColor(R.color.colorAccent)
    int colorAccent;


    // Request code matched in onRequestPermissionsResult to recognize the answer to the location
    // prompt.
    private static final int REQUEST_LOCATION_PERMISSION = 5;
    private InputMethodManager imm;
    // Browse-by-make entries built in setBrowseMakes; null until the top-makes request succeeds,
    // which is also when both browse adapters are created.
    private List<BrowseByViewModel> topMakeList;
    private BrowseByMakeAdapter browseByMakeAdapter;
    private BrowseByTypeAdapter browseByTypeAdapter;
    private AutoCompleteAdapter autoCompleteAdapter;
    private ArrayList<String> autoCompleteList;
    private RecentSearchMenuAdapter recentSearchAdapter;
    private ArrayList<RecentSearchModel> recentSearches;
    // Query under construction for the search form; onSearchButtonClicked replaces it with a fresh
    // one before doKeywordSearch edits it, and doKeywordSearch needs it non-null.
    private VehicleSearchQuery currentSearchQuery;
    // Suggestions from the last autocomplete response, keyed by displayed text without any year;
    // values carry fields such as make or category in name|id form. Null until the first response.
    private LinkedHashMap<String, KeywordAutocompleteItemModel> autoCompletMap;
    // Categories from the category request whose names matched the keyword text when it arrived,
    // each wrapped as an item whose category is name|id.
    private LinkedHashMap<String, KeywordAutocompleteItemModel> categoryList;
    // Holds the most recent subscription of whichever request started last; every subscription is
    // also added to disposables, which is what releases them.
    private Disposable disposable;
    private final CompositeDisposable disposables = new CompositeDisposable();
    // The current autocomplete request, kept so the next keystroke can cancel it.
    private Disposable autocompleteDisposable;
    // Four-digit year taken out of the typed text by checkForYear, possibly including its leading
    // space; null when none was found.
    private String keywordYear;
    private boolean enableSwitchIcon = false;
    // Which search last filled a listing row, "recent" or "featured"; set at the end of the
    // matching launch method and read by switchListingSet.
    private String currentListingSet;

    // Source of the remote-config defaults read in onViewCreated and setBrowseSection.
    private FirebaseConfig mFirebaseRemoteConfig;

    // Make Spinner Data
    private ArrayList<String> makeSpinnerList = new ArrayList<>();
    private ArrayAdapter<String> makeAdapter;
    // Make name to model, filled by setMakes and used to turn the spinner's chosen name into a
    // make id. "All Makes" is in the spinner list but never in this map.
    private LinkedHashMap<String, MakeModel> makeList;
    // Last label picked in the make spinner, "All Makes" included.
    private String selectedMakeName;
    private String selectedMakeId;

    // Radius Spinner Data
    private ArrayList<String> radiusSpinnerList = new ArrayList<>();
    private ArrayAdapter<String> radiusAdapter;
    // Label of the picked radius option, such as "150 mi." or "Nationwide"; it is converted to a
    // query value only at search time.
    private String selectedRadius;

    // Root view from onViewCreated, used as the context for the spinner adapters.
    private View view;

    private FusedLocationProviderClient mFusedLocationClient;

    // Last known device location, or null when permission was refused, no fix was cached or the
    // lookup failed; it decides between distance-sorted and national queries.
    public Location mLastLocation;

    // @Inject lets the dependency graph create the fragment, and the public no-argument form also
    // lets the system recreate it.
    @Inject
    public ExploreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is looked up by name at run time, then read; when it is true and the user has
        // not yet seen the popup, the dialog appears and the user's flag is cleared so it shows
        // only once.
        int whatsNewPopupId = ResUtil.getInstance().getIdentifier("show_whats_new_popup", "bool",
                ResUtil.getInstance().getPackageName());
        if (getResources().getBoolean(whatsNewPopupId) &&
                MyTraderUser.getCurrentUser().shouldShowWhatsNewPopup()) {
            // The dialog shows itself from its constructor, so no reference is kept.
            new WhatsNewDialog(getContext());

            MyTraderUser.getCurrentUser().disableShowWhatsNewPopup();
        }
        mFirebaseRemoteConfig = new FirebaseConfig();
    }

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explore, container, false);
    }

    @Override
    public ExplorePresenter createPresenter() {
        return new ExplorePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every @BindView field used below is null until it runs.
        ButterKnife.bind(this, view);
        this.view = view;
        // Only need this data for the tablet interface
        if (OSUtilities.isOnTabletLayout()) {
            getRadiusOptions();
            getMakes();
        }
        // Asynchronous; the browse sections are built only when this response arrives, in
        // setBrowseMakes.
        getTopMakes();
        // Recent searches are stored as a JSON list under "RecentSearches". A missing key leaves
        // recentSearches null, and a parse failure is swallowed with the same result.
        try {
            SharedPreferences prefs = getContext().getSharedPreferences("shared preferences", 0);
            Gson gson = new Gson();
            String json = prefs.getString("RecentSearches", null);
            if (json != null) {
                Type type = new TypeToken<ArrayList<RecentSearchModel>>() {}.getType();
                recentSearches = gson.fromJson(json, type);
            }
        } catch (Exception ignored) {
        }

        // The client must exist before getLocation, whose granted path reads the location through
        // it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Starts the permission and location flow that ends by filling the featured row.
        getLocation();
        // The recommendations row is filled only when there is at least one saved search, since
        // launchRecentSearch reads element 0.
        if (recentSearches != null && !recentSearches.isEmpty()) {
            launchRecentSearch(recentAdsRecycler);
        }

        // The remote-config value "advanced_search" swaps the filter trigger for the
        // advanced-search trigger; both open the same refine screen.
        if (advancedSearchTrigger != null && mFirebaseRemoteConfig.fetchSearchFilterDefault(getContext()).equals("advanced_search")) {
            if (filterTrigger != null) {
                filterTrigger.setVisibility(View.GONE);
            }
            advancedSearchTrigger.setVisibility(View.VISIBLE);
        }

        if (keywordInput != null) {
            setupKeyordSearch();
            if (recentSearches != null && !recentSearches.isEmpty()) {
                loadRecentSearches();
            }
        }
    }

    // Runs after topMakeList is filled. With the radio buttons bound, only one of the make grid
    // and the type strip is visible, starting from the remote-config default, where "Make" picks
    // makes and any other value picks types. Without them, both strips get adapters and are shown
    // together. Taps in either adapter go to the presenter with the tapped item's view model.
    private void setBrowseSection(){
        browseByMakeAdapter = new BrowseByMakeAdapter(topMakeList);

        browseByTypeSection.setPresenter(new BrowseByPresenter());
        if (browseMakesButton != null) {
            browseByMakeSectionGrid.setPresenter(new BrowseByPresenter());
        } else {
            browseByMakeSection.setPresenter(new BrowseByPresenter());
        }

        List<BrowseByViewModel> typeList = BrowseTypeListBuilder.buildBrowseTypeList(getContext());

        browseByTypeAdapter = new BrowseByTypeAdapter(typeList);

        browseByTypeAdapter.setOnItemClickListener((view, position, viewModel) ->
                presenter.onBrowseIconClicked(view, viewModel));

        browseByMakeAdapter.setOnItemClickListener((view, position, viewModel) ->
                presenter.onBrowseIconClicked(view, viewModel));

        if (browseMakesButton != null) {
            if (mFirebaseRemoteConfig.fetchMakeCategoryDefault(getContext()).equals("Make")) {
                setBrowseToMakes();
                browseMakesButton.setChecked(true);
            } else {
                setBrowseToTypes();
                browseTypesButton.setChecked(true);
            }
        } else {
            browseByMakeSection.setAdapter(browseByMakeAdapter);
            browseByTypeSection.setAdapter(browseByTypeAdapter);

            browseByMakeSection.setVisibility(View.VISIBLE);
            browseByTypeSection.setVisibility(View.VISIBLE);
        }
    }

    // Fetches make counts on the io scheduler and delivers them on the main thread. Errors are
    // only printed, which leaves the browse sections unbuilt.
    private void getTopMakes() {
        disposable = new TopMakeDataSource(
                TraderApp.get(getContext()).getNebulousApiService()).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        topMakes -> setBrowseMakes(topMakes),
                        err -> { err.printStackTrace(); }
                );
        disposables.add(disposable);
    }

    private void setBrowseMakes(TopMakeListResult topMakes) {
        ArrayList<TopMake> topMakeModels = new ArrayList<>(topMakes.getResult());
        // Highest count first, so the cap below keeps the makes with the most listings.
        Collections.sort(topMakeModels, new MakesByCountComparator());

        int browseLimit = ResUtil.getInstance().getInteger(R.integer.browse_make_limit);
        // Capped at browse_make_limit: 25 makes with a limit of 12 keep 12, while 5 makes keep all
        // 5.
        int indexLimit = Math.min(topMakeModels.size(), browseLimit);

        topMakeModels = new ArrayList<TopMake>(topMakeModels.subList(0,indexLimit));

        topMakeList = new ArrayList<>();
        for (TopMake topMake : topMakeModels) {
            // "Other" is dropped after the cap is applied, so the strip can hold one make fewer
            // than the limit.
            if (!topMake.getName().equals("Other")) {
                // Turns the name into a drawable name: " Land Rover " becomes "land_rover" and
                // then "make_land_rover", and "Mercedes-Benz" gives "make_mercedes_benz". A
                // missing drawable gives id 0.
                String makeName = topMake.getName().trim().toLowerCase();
                makeName = makeName.replaceAll("[ -]", "_");
                // Each tile's query filters on the make id, newest listings first, with any realm
                // class restriction applied.
                VehicleSearchQuery searchQuery =
                        checkTypeRestrictions(new VehicleSearchQuery.Builder().
                                make(topMake.getId()).orderByDescending(
                                        VehicleSearchQuery.SortParam.CREATE_DATE).build());
                searchQuery.setMakeNames(topMake.getName());
                String makeImgString = "make_" + makeName;
                int resId = ResUtil.getInstance().getIdentifier(makeImgString, "drawable", ResUtil.getInstance().getPackageName());
                topMakeList.add(new BrowseByViewModel(searchQuery, topMake.getName(), resId));
            }
        }

        // A final "All Makes" tile searches every make and has no drawable (id 0).
        VehicleSearchQuery allsearchQuery =
                checkTypeRestrictions(new VehicleSearchQuery.Builder().orderByDescending(
                        VehicleSearchQuery.SortParam.CREATE_DATE).build());
        topMakeList.add(new BrowseByViewModel(allsearchQuery, "All Makes", 0));

        setBrowseSection();
    }

    private VehicleSearchQuery checkTypeRestrictions(VehicleSearchQuery searchQuery){
        // Only the existence of the use_realm_specific_types resource is checked: getIdentifier
        // returns 0 when it is absent, and its boolean value is not read.
        int restrictTypes = ResUtil.getInstance().getIdentifier("use_realm_specific_types","bool",
                ResUtil.getInstance().getPackageName());

        if(restrictTypes != 0){
            // Each entry is split on '|' and its second part kept as a class id, so "Trucks|7"
            // adds "7". Every entry needs at least one '|'.
            String[] realmCategories =  ResUtil.getInstance().getStringArray(R.array.realmClasses);
            List<String> classList = new ArrayList<String>();
            for(String classWithName : realmCategories){
                String[] delimitedString = classWithName.split("\\|");
                classList.add(delimitedString[1]);
            }
            searchQuery = new VehicleSearchQuery.Builder(searchQuery).classes(classList).build();
            // Labels the restricted query as covering all types.
            searchQuery.setClassNames("All Types");
        }
        return searchQuery;
    }

    // Toggles between featured listings and recommendations. When featured is current, the first
    // saved search is loaded into featuredRecycler itself; otherwise launchFeaturedSearch refills
    // featuredRecycler.
    @Override
    public void switchListingSet() {
        if (currentListingSet.equals("featured")) {
            launchRecentSearch(featuredRecycler);
        } else {
            launchFeaturedSearch();
        }
    }

    // Fills the given row from the first saved search, which must exist. The presenter gets both a
    // data source for that query and an intent that opens its full results.
    private void launchRecentSearch(HorizontalVehiclesLayout target){
        RecentSearchModel latestQuery  = recentSearches.get(0);
        Intent listingLaunchIntent =
                VehicleSearchActivity.getLaunchIntent(getContext(), latestQuery.getQuery());

        target.setPresenter(new HorizontalVehiclesPresenter(new VehicleQuerySearchDataSource(
                TraderApp.get(getContext()).getNebulousApiService(), latestQuery.getQuery()),
                listingLaunchIntent));
        target.setTitle(getString(R.string.title_recommendations));
        target.loadData(false);
        target.setSwitchIcon(enableSwitchIcon);
        target.setListener(this);
        currentListingSet = "recent";
    }

    private void launchFeaturedSearch() {
        String[] featuredIds = getResources().getStringArray(R.array.featured_ids);
        ArrayList<String> featuredList = new ArrayList<>(featuredIds.length);
        Collections.addAll(featuredList, featuredIds);
        // Starts from the configured featured ids.
        VehicleSearchQuery initialFeaturedQuery = new VehicleSearchQuery.Builder().features(featuredList).build();
        VehicleSearchQuery featuredQuery;
        // As with the realm flag, only whether this bool resource exists matters here.
        final int useNational = ResUtil.getInstance().getIdentifier("use_national_for_featured", "bool", ResUtil.getInstance().getPackageName());
        // Without a location, featured listings are newest first. With a location and no national
        // resource, they are limited to 500 miles and sorted by distance; with the national
        // resource they are sorted by distance with no radius.
        if (mLastLocation == null) {
            featuredQuery = new VehicleSearchQuery.Builder(initialFeaturedQuery).orderByDescending(
                    VehicleSearchQuery.SortParam.CREATE_DATE).build();
        } else if (useNational == 0) {
            featuredQuery = new VehicleSearchQuery.Builder(initialFeaturedQuery).geopoint(
                    mLastLocation.getLatitude(), mLastLocation.getLongitude()).radius("500").orderByAscending(
                            VehicleSearchQuery.SortParam.DISTANCE).build();
        } else {
            featuredQuery = new VehicleSearchQuery.Builder(initialFeaturedQuery).geopoint(
                    mLastLocation.getLatitude(), mLastLocation.getLongitude()).orderByAscending(
                            VehicleSearchQuery.SortParam.DISTANCE).build();
        }

        // Optional comma-separated list of class ids; whitespace around the commas is dropped, so
        // "3, 5 ,8" gives 3, 5 and 8.
        int classIdResource = getResources().getIdentifier("featured_query_class_ids","string", ResUtil.getInstance().getPackageName());
        if(classIdResource != 0 ){
            String classIdResourceString = ResUtil.getInstance().getString(classIdResource);
            List<String> classIdList = Arrays.asList(classIdResourceString.split("\\s*,\\s*"));
            featuredQuery = new VehicleSearchQuery.Builder(featuredQuery).classes(classIdList).build();
        }

        Intent listingLaunchIntent =
                VehicleSearchActivity.getLaunchIntent(getContext(), featuredQuery);

        featuredRecycler.setPresenter(new HorizontalVehiclesPresenter(new VehicleQuerySearchDataSource(
                TraderApp.get(getContext()).getNebulousApiService(), featuredQuery),
                listingLaunchIntent));
        featuredRecycler.setTitle(getString(R.string.title_featured));
        featuredRecycler.loadData(false);
        featuredRecycler.setSwitchIcon(enableSwitchIcon);
        featuredRecycler.setListener(this);
        currentListingSet = "featured";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    // clear disposes every pending request but keeps the container usable, so a recreated view can
    // add new subscriptions.
    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Optional
    @OnClick(R.id.keywordInput)
    public void onClickKeywordTrigger() {
        // The event name records which home variant was on screen: the filter trigger stays
        // visible unless the advanced-search default hid it or the layout lacks it.
        if(filterTrigger != null && filterTrigger.getVisibility() == View.VISIBLE) {
            trackHomePageGenericEvent("AB-home-SearchField");
        }else {
            trackHomePageGenericEvent("AB-home-KeywordField");
        }
        DWSTracker.trackFirebaseEvent(getContext(), "keyword_search");

        // Launch Keyword Input Activity
        openRecentSearches();
    }

    @Optional
    @OnClick(R.id.filterTrigger)
    public void onClickFilterTrigger() {
        trackHomePageGenericEvent("AB-home-FilterClick");
        DWSTracker.trackFirebaseEvent(getContext(), "filter_home_search");

        // Launch Filter Settings Activity
        openRefineSearch();
    }

    @Optional
    @OnClick(R.id.advancedSearchTrigger)
    public void onClickAdvanceSearchTrigger() {
        // Logs the same Firebase event and opens the same screen as the filter trigger; only the
        // generic event name differs.
        trackHomePageGenericEvent("AB-home-AdvanceClick");
        DWSTracker.trackFirebaseEvent(getContext(), "filter_home_search");

        // Launch Filter Settings Activity
        openRefineSearch();
    }

    @Optional
    @OnClick(R.id.browseTypesButton)
    public void onClickBrowseTypesButton() {
        setBrowseToTypes();
    }

    @Optional
    @OnClick(R.id.browseMakesButton)
    public void onClickBrowseMakesButton() {
        setBrowseToMakes();
    }

    @Override
    public void openSearch(VehicleSearchQuery searchQuery) {
        startActivity(VehicleSearchActivity.getLaunchIntent(getContext(), searchQuery, true));
    }

    @Override
    public void openActivity(Class activityToOpen) {
        // Only the delivery-truck destination is tracked.
        if(activityToOpen.equals(DeliveryTruckActivity.class)) {
            trackHomePageGenericEvent("Homepage - Popular Category Types - Delivery Trucks");
        }
        startActivity(new Intent(getContext(), activityToOpen));
    }

    @Override
    public void openRecentSearches() {
        startActivity(new Intent(getContext(), RecentSearchActivity.class));
    }

    @Override
    public void openRefineSearch() {
        startActivity(new Intent(getContext(), RefineSearchActivity.class));
        // Must follow startActivity so that it replaces the transition of that launch.
        getActivity().overridePendingTransition(R.animator.left_slide_in, R.animator.left_slide_out);
    }

    @Override
    public String getResourceFromId(int resId) {
        return getString(resId);
    }

    // Shows the type strip and hides the make grid. The selected button's text turns white and the
    // other takes the accent color. Both radio buttons must be bound.
    private void setBrowseToTypes() {
        browseMakesButton.setTextColor(colorAccent);
        browseTypesButton.setTextColor(Color.WHITE);
        browseByTypeSection.setAdapter(browseByTypeAdapter);
        browseByMakeSectionGrid.setVisibility(View.GONE);
        browseByTypeSection.setVisibility(View.VISIBLE);
    }

    // Mirror of setBrowseToTypes for the make grid.
    private void setBrowseToMakes() {
        browseTypesButton.setTextColor(colorAccent);
        browseMakesButton.setTextColor(Color.WHITE);
        browseByMakeSectionGrid.setAdapter(browseByMakeAdapter);
        browseByTypeSection.setVisibility(View.GONE);
        browseByMakeSectionGrid.setVisibility(View.VISIBLE);
    }

    // Without fine location permission, asks for it and continues in onRequestPermissionsResult;
    // otherwise reads the location right away.
    private void getLocation(){
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        } else {
            setLocation();
        }
    }

    // Reads the cached last location. The listener is tied to the activity, so it is dropped if
    // the activity stops first. A failed task or a null result clears mLastLocation, and the
    // featured row is loaded either way.
    private void setLocation(){
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                        } else {
                            mLastLocation = null;
                        }

                        // The fragment may have detached before the task finished, and
                        // launchFeaturedSearch needs its resources and context.
                        if (isAdded()) {
                            launchFeaturedSearch();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION ) {
            // An empty result array, as from a canceled prompt, counts as a refusal; the featured
            // row is still loaded, without location.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setLocation();
            } else {
                launchFeaturedSearch();
            }
        }
    }

    // All home events share the "home" category and the "home/index" page.
    private void trackHomePageGenericEvent(String buttonName) {
        DWSTracker.trackGenericEvent(getActivity(), "home", "home/index", buttonName);
    }

    private void setupKeyordSearch() {
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        keywordInput.setSingleLine(true);

        // Categories are fetched once here and later mixed into each suggestion list; if a
        // suggestion response arrives first, that list has no categories.
        getCategories();

        // currentSearchQuery is null on first setup, so the field normally starts empty.
        if (currentSearchQuery != null && currentSearchQuery.getKeywords() != null) {
            keywordInput.setText(currentSearchQuery.getKeywords());
        }

        autoCompleteList = new ArrayList<>();
        autoCompleteAdapter = new AutoCompleteAdapter(getContext(), new ArrayList<>());
        // One typed character is enough to show the dropdown.
        keywordInput.setThreshold(1);
        keywordInput.setAdapter(autoCompleteAdapter);
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (keywordInput.isPerformingCompletion()) {
                    // An item has been selected from the ac list
                    return;
                }

                // Reads the whole field rather than the changed span. A year at the start or end
                // is removed before asking for suggestions, so "2015 ford" asks for " ford".
                String fullString = keywordInput.getText().toString();
                if (fullString.length() >=1) {
                    fullString = checkForYear(fullString);
                    getKeywordAutocomplete(fullString);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // Folds the keyword field into currentSearchQuery, which must already exist. An exact match in
    // the last suggestion map sets make, model, trim and category from its name|id values;
    // otherwise the text becomes a plain keyword.
    private void doKeywordSearch() {
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);

        String keywords = keywordInput.getText().toString();

        // Removes the year so the text can match a suggestion key: with keywordYear "2015", "2015
        // ford" becomes "ford".
        keywords = keywordYear != null ? keywords.replace(keywordYear, "").trim() : keywords;

        // Until the first autocomplete response arrives the map is null, and the typed text is
        // used as a free keyword search.
        {
            KeywordAutocompleteItemModel keywordItem = autoCompletMap != null ? autoCompletMap.get(keywords) : null;
            if (keywordItem != null) {
                // For a make of "ford|12", the name part passes through capitalizeString into the
                // make names and "12" becomes the make filter. Model, trim and category follow the
                // same pattern.
                if (keywordItem.getMake() != null && keywordItem.getMake().contains("|")) {
                    String[] spl = keywordItem.getMake().split("\\|");
                    currentSearchQuery.setMakeNames(StringUtils.capitalizeString(spl[0]));
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).make(spl[1]).build();
                }
                if (keywordItem.getModel() != null && keywordItem.getModel().contains("|")) {
                    String[] spl = keywordItem.getModel().split("\\|");
                    currentSearchQuery.setModelNames(StringUtils.capitalizeString(spl[0]));
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).model(spl[1]).build();
                }
                if (keywordItem.getTrim() != null && keywordItem.getTrim().contains("|")) {
                    String[] spl = keywordItem.getTrim().split("\\|");
                    currentSearchQuery.setTrimNames(StringUtils.capitalizeString(spl[0]));
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).trim(spl[1]).build();
                }
                if (keywordItem.getCategory() != null && keywordItem.getCategory().contains("|")) {
                    String[] spl = keywordItem.getCategory().split("\\|");
                    currentSearchQuery.setCategoryNames(StringUtils.capitalizeString(spl[0]));
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).category(spl[1]).build();
                }
            } else {
                // Plus signs and double quotes are stripped; if nothing remains, the field is
                // cleared too and an empty keyword is set.
                keywords = keywords.replaceAll("[+\"]", "");

                if (keywords.length() == 0) {
                    keywordInput.setText("");
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).keywords(keywords).build();
            }

            // Year
            if (keywordYear != null) {
                // keywordYear may carry a leading space, so it is trimmed before parsing; " 2015"
                // becomes a year range from 2015 to 2015.
                int year = Integer.parseInt(keywordYear.trim());
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).yearRange(year, year).build();
            }
        }
    }

    // Same io-to-main pattern as the other requests; on success the categories go to
    // setCategories.
    public void getCategories() {
        disposable = new CategoryDataSource(
                TraderApp.get(getContext()).getNebulousApiService()).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> setCategories(result),
                        err -> { err.printStackTrace(); }
                );
        disposables.add(disposable);
    }

    // Filters by the field text at the moment the response arrives. With an empty field, "" is
    // contained in every name, so all categories are kept.
    private void setCategories(CategoryListResult result) {
        categoryList = new LinkedHashMap<>();

        for (CategoryModel categoryItemModel: result.getResult()) {
            KeywordAutocompleteItemModel keywordItem = new KeywordAutocompleteItemModel();
            // Stored as name|id so doKeywordSearch can split it like the other suggestion fields.
            keywordItem.setCategory(categoryItemModel.getName() + "|" + categoryItemModel.getId());
            String keyword = keywordInput.getText().toString();

            if (categoryItemModel.getName().toLowerCase().contains(keyword.toLowerCase())) {
                categoryList.put(categoryItemModel.getName(), keywordItem);
            }
        }
    }

    // Finds four digits at the very start, or whitespace plus four digits at the very end. "2015
    // ford" gives year "2015" and text " ford"; "ford 2015" gives " 2015" and "ford". Every
    // occurrence of the matched text is removed, and with no match the previous year is cleared.
    private String checkForYear(String term) {
        Pattern r = Pattern.compile("^\\d{4}|\\s\\d{4}$");
        Matcher m = r.matcher(term);
        if (m.find()) {
            term = term.replace(m.group(), "");
            keywordYear = m.group();
        } else {
            keywordYear = null;
        }
        return term;
    }

    public void getKeywordAutocomplete(String keyword) {
        // remove disposes the previous request, so an older response cannot overwrite the list for
        // newer text.
        if (autocompleteDisposable != null) {
            disposables.remove(autocompleteDisposable);
        }
        disposable = new KeywordAutocompleteDataSource(
                TraderApp.get(getContext()).getNebulousApiService(), keyword).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> updateAutocompleteList(result.getSearchableList()),
                        err -> { err.printStackTrace(); }
                );
        autocompleteDisposable = disposable;
        disposables.add(disposable);
    }

    private void updateAutocompleteList(LinkedHashMap<String, KeywordAutocompleteItemModel> result) {
        autoCompletMap = new LinkedHashMap<>();
        for (String key: result.keySet()) {
            KeywordAutocompleteItemModel keywordItem = result.get(key);
            // Clears the category on server suggestions, so only entries from categoryList carry
            // one.
            keywordItem.setCategory(null);
            result.put(key, keywordItem);
        }

        // Categories matching the current text go in first and so lead the list. putAll then adds
        // the server suggestions after them; a suggestion with the same key as a category replaces
        // its value but keeps its position.
        String keyword = keywordInput.getText().toString();
        if (categoryList != null) {
            for (String key: categoryList.keySet())
            {
                if (key.toLowerCase().contains(keyword.toLowerCase())) {
                    autoCompletMap.put(key, categoryList.get(key));
                }
            }
        }

        autoCompletMap.putAll(result);

        autoCompleteList.clear();
        for (String key: autoCompletMap.keySet()) {
            // Displayed strings get the year put back in front: with keywordYear "2015", the key
            // "Ford" shows as "2015 Ford".
            if (keywordYear != null) {
                key = keywordYear + " " + key;
            }
            autoCompleteList.add(key);
        }

        try{
            // A new adapter is made for each response and filtered against the field text so the
            // dropdown refreshes. Failures are reported as non-fatal errors and do not crash the
            // screen.
            autoCompleteAdapter = new AutoCompleteAdapter(getContext(), autoCompleteList);
            keywordInput.setThreshold(1);
            autoCompleteAdapter.setKeywordText(keywordInput.getText().toString());
            keywordInput.setAdapter(autoCompleteAdapter);
            autoCompleteAdapter.getFilter().filter(keywordInput.getText(), null);
            autoCompleteAdapter.notifyDataSetChanged();
        } catch (Exception ex){
            OSUtilities.logFirebaseNonfatalError("Problem with autocomplete on home screen", ex);
        }
    }

    // Shows the saved searches in the recent list; it is called only when that list has entries.
    private void loadRecentSearches() {
        recentSearchAdapter = new RecentSearchMenuAdapter(getActivity(), this.recentSearches);
        recentList.setAdapter(recentSearchAdapter);
        recentSearcheSection.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    private void getMakes() {
        disposable = new MakeDataSource(
                TraderApp.get(getContext()).getNebulousApiService()).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> setMakes(result),
                        Throwable::printStackTrace
                );
        disposables.add(disposable);
    }

    // Rebuilds the spinner with "All Makes" first, then the makes in response order, while
    // makeList maps each name to its model for the id lookup at search time. A duplicate name
    // keeps one map entry but appears twice in the spinner.
    private void setMakes(MakeListResult result) {
        makeSpinnerList.clear();
        makeSpinnerList.add("All Makes");
        makeList = new LinkedHashMap<>();
        for (MakeModel makeItem: result.getResult()) {
            makeList.put(makeItem.getName(), makeItem);
            makeSpinnerList.add(makeItem.getName());
        }

        makeAdapter = new ArrayAdapter<>(view.getContext(), R.layout.spinner_explore_form, makeSpinnerList);
        makeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.makeSpinner.setAdapter(makeAdapter);

        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stores the label, not the position. "All Makes" is stored too and has no effect
                // later because makeList lacks it.
                selectedMakeName = makeSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    private void getRadiusOptions() {
        // Radius choices come from the LocationRefineOptions array.
        String[] radiusOptions = getResources().getStringArray(R.array.LocationRefineOptions);
        setRadiusOptions(new ArrayList<String>(Arrays.asList(radiusOptions)));
    }

    private void setRadiusOptions(ArrayList<String> radiusOptions) {
        radiusSpinnerList.clear();
        for (String optionItem: radiusOptions) {
            // Adds a miles suffix to every option except "Nationwide", so "150" shows as "150
            // mi.".
            radiusSpinnerList.add(optionItem.equals("Nationwide") ? optionItem : optionItem + " mi.");
        }

        radiusAdapter = new ArrayAdapter<>(view.getContext(), R.layout.spinner_explore_form, radiusSpinnerList);
        radiusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.radiusSpinner.setAdapter(radiusAdapter);
        // Defaults to the 150-mile option.
        radiusSpinner.setSelection(radiusSpinnerList.indexOf("150 mi."));

        radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedRadius = radiusSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Optional
    @OnClick(R.id.action_search)
    public void onSearchButtonClicked() {
        // A fresh query ordered by featured each tap, so the search takes only the form's values
        // and doKeywordSearch has one to build on.
        currentSearchQuery = new VehicleSearchQuery.Builder().orderByAscending(
                VehicleSearchQuery.SortParam.FEATURED).build();

        // With a zip entered, the trimmed text is used as a plain keyword and the suggestion
        // lookup and year are skipped; without a zip, doKeywordSearch applies them.
        String keywords = keywordInput.getText().toString().trim();
        if (keywords.length() != 0) {
            if ((zipCode.getText() != null && zipCode.getText().length() > 0)) {
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).keywords(keywords).build();
            }
            else {
                doKeywordSearch();
            }
        }

        // A make picked in the spinner ("All Makes" is not in makeList) narrows the search.
        if (makeList != null && makeList.containsKey(selectedMakeName)) {
            currentSearchQuery.setMakeNames(selectedMakeName);
            currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).make(makeList.get(selectedMakeName).getId()).build();
        }

        String locationName = null;
        // Turns the spinner label back into a query value. "Nationwide" becomes "any", and "150
        // mi." becomes "150". A local copy, so the spinner's label stays for the next tap.
        String selectedRadius = this.selectedRadius;
        if (selectedRadius.equals("Nationwide")) {
            selectedRadius = "any";
        } else {
            selectedRadius = selectedRadius.replaceAll("[^0-9]", "");
        }

        // Use zip if defined
        if ((zipCode.getText() != null && zipCode.getText().length() > 0)) {
            // A zip search keeps the radius value, "any" included, and sorts by distance; for zip
            // 12345 at "150", the label reads "Within 150 mi of 12345".
            currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).zipcode(
                    zipCode.getText().toString()).radius(selectedRadius).orderByAscending(
                    VehicleSearchQuery.SortParam.DISTANCE).build();
            if (!selectedRadius.equals("any")) {
                locationName = "Within " + selectedRadius + " mi of " + zipCode.getText().toString();
            }
        }
        // If no zip, try geolocation
        else if (mLastLocation != null) {
            // Use the maximum radius for a nationwide selection
            selectedRadius = selectedRadius.equals("any") ? "500" : selectedRadius;
            // "any" has already become "500" here, so this branch always sets a label, for example
            // "Near Me Within 500 mi".
            currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).geopoint(
                    mLastLocation.getLatitude(), mLastLocation.getLongitude()).radius(selectedRadius)
                    .orderByAscending(VehicleSearchQuery.SortParam.DISTANCE).build();
            if (!selectedRadius.equals("any")) {
                locationName = "Near Me Within " + selectedRadius + " mi";
            }
        }
        // Else just search for national
        else {
            // With no zip and no location, listings are newest first nationwide, with no location
            // label.
            currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).orderByDescending(
                    VehicleSearchQuery.SortParam.CREATE_DATE).build();
        }

        if (locationName != null) {
            currentSearchQuery.setLocationName(locationName);
        }
        openSearch(currentSearchQuery);
    }

    // Builds a title-less dialog with the update text, hides the action button, wires the dismiss
    // button and shows itself from the constructor; requestWindowFeature has to run before
    // setContentView.
    public class WhatsNewDialog extends Dialog {
        public WhatsNewDialog(Context context) {
            super(context);

            getLayoutInflater().inflate(R.layout.dialog_whats_new, null);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_whats_new);

            TextView whatsNewText = findViewById(R.id.news_text);
            whatsNewText.setText(R.string.app_update_news_text);
            Button whatsNewActionButton = findViewById(R.id.action);
            whatsNewActionButton.setVisibility(View.GONE);
            Button whatsNewDismissButton = findViewById(R.id.dismiss);
            whatsNewDismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Once the dialog is shown, the window background is replaced with the rounded
            // drawable.
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Window dialogWindow = ((Dialog)dialog).getWindow();
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                    dialogWindow.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
                }
            });
            show();
        }
    }

    // Orders makes by count, highest first: counts 40 and 10 give 10 - 40 = -30, so the make with
    // 40 sorts ahead.
    class MakesByCountComparator implements Comparator<TopMake>{
        @Override
        public int compare(TopMake make1, TopMake make2){
            return (make2.getCount() - make1.getCount());
        }
    }

    // Same value as the category string passed with home tracking events.
    public static final String CHANNEL = "home";
}
