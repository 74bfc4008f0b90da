package com.OBRERIO.traderonline.data.model.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSAnalytics;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.analytics.events.RefineSearchEvent;
import com.OBRERIO.traderonline.data.datasource.CategoryDataSource;
import com.OBRERIO.traderonline.data.keywordautocomplete.KeywordAutocompleteDataSource;
import com.OBRERIO.traderonline.data.model.CategoryListResult;
import com.OBRERIO.traderonline.data.model.CategoryModel;
import com.OBRERIO.traderonline.data.model.FilterCount;
import com.OBRERIO.traderonline.data.model.KeywordAutocompleteItemModel;
import com.OBRERIO.traderonline.data.model.Pagination;
import com.OBRERIO.traderonline.data.model.RefineConfRangeModel;
import com.OBRERIO.traderonline.data.model.RefineListOptionModel;
import com.OBRERIO.traderonline.data.model.RefineListOptions;
import com.OBRERIO.traderonline.data.model.refine.CabType;
import com.OBRERIO.traderonline.data.model.refine.Category;
import com.OBRERIO.traderonline.data.model.refine.City;
import com.OBRERIO.traderonline.data.model.refine.Condition;
import com.OBRERIO.traderonline.data.model.refine.DriveTrain;
import com.OBRERIO.traderonline.data.model.refine.EngineSize;
import com.OBRERIO.traderonline.data.model.refine.EngineType;
import com.OBRERIO.traderonline.data.model.refine.FuelType;
import com.OBRERIO.traderonline.data.model.refine.GrossVehicleWeight;
import com.OBRERIO.traderonline.data.model.refine.HasFloorplan;
import com.OBRERIO.traderonline.data.model.refine.Hours;
import com.OBRERIO.traderonline.data.model.refine.IsBunkhouse;
import com.OBRERIO.traderonline.data.model.refine.Length;
import com.OBRERIO.traderonline.data.model.refine.Make;
import com.OBRERIO.traderonline.data.model.refine.MasterClass;
import com.OBRERIO.traderonline.data.model.refine.Mileage;
import com.OBRERIO.traderonline.data.model.refine.Model;
import com.OBRERIO.traderonline.data.model.refine.MovementType;
import com.OBRERIO.traderonline.data.model.refine.PercentReduction;
import com.OBRERIO.traderonline.data.model.refine.Price;
import com.OBRERIO.traderonline.data.model.refine.RentalType;
import com.OBRERIO.traderonline.data.model.refine.SellerType;
import com.OBRERIO.traderonline.data.model.refine.Size;
import com.OBRERIO.traderonline.data.model.refine.SleepingCapacity;
import com.OBRERIO.traderonline.data.model.refine.Slideouts;
import com.OBRERIO.traderonline.data.model.refine.State;
import com.OBRERIO.traderonline.data.model.refine.TagLine;
import com.OBRERIO.traderonline.data.model.refine.TransmissionSpeed;
import com.OBRERIO.traderonline.data.model.refine.TransmissionType;
import com.OBRERIO.traderonline.data.model.refine.Trim;
import com.OBRERIO.traderonline.data.model.refine.Type;
import com.OBRERIO.traderonline.data.model.refine.UpfitCategory;
import com.OBRERIO.traderonline.data.model.refine.UpfitMake;
import com.OBRERIO.traderonline.data.model.refine.Year;
import com.OBRERIO.traderonline.data.search.remote.VehicleQuerySearchDataSource;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.HorizontalRefineSuboptionsAdapter;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.HorizontalRefineSuboptionsSectionLayout;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.HorizontalRefineSuboptionsSectionPresenter;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.MultiRefineSuboptionsAdapter;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.MultiRefineSuboptionsSectionLayout;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.MultiRefineSuboptionsSectionPresenter;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.RefineSuboptionModel;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.VerticalRefineSuboptionsAdapter;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.VerticalRefineSuboptionsSectionLayout;
import com.OBRERIO.traderonline.ui.components.refine_suboptions_section.VerticalRefineSuboptionsSectionPresenter;
import com.OBRERIO.traderonline.ui.recentsearches.adapter.AutoCompleteAdapter;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchMethods;
import com.OBRERIO.traderonline.ui.refinesearch.adapter.RefineMenuAdapter;
import com.OBRERIO.traderonline.util.FirebaseConfig;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Owns no layout of its own: every view field is either found in the caller's search layout or in
 * the refine_search_suboptions layout inflated in the constructor. All shared state
 * (currentSearchQuery, filterCounts, selectedOptions, selectedSuboptions and the current* row
 * views) is changed from click handlers and from Rx callbacks observed on the main thread.
 */
public class RefineSearch {
    /**
     * Channel name passed with PAGE_NAME to DWSTracker.trackGenericEvent whenever one of the two
     * result-count views is tapped.
     */
    public static final String CHANNEL = "find";
    public static final String PAGE_NAME = "search/adv-search";
    /**
     * Suboptions chosen in the multi-select list, keyed by display name, so two suboptions with
     * the same name share one entry. It is filled by convertToAdapter for matching Make, Model and
     * Trim rows, rebuilt by setSelectedSuboptions and changed by multi-list taps.
     * onClickUpdateSearchButton reads its ids and names to build the query.
     */
    private HashMap<String, RefineSuboptionModel> selectedSuboptions = new HashMap<String, RefineSuboptionModel>();
    /**
     * Distance chosen on the location seek bar, kept as a string. initializeLocationSlider and the
     * seek bar listener write it, and onClickDoneButton reads it as the radius when the location
     * panel is confirmed.
     */
    private String currentLocationDistance;
    private final Context context;
    private final RelativeLayout refineSearchOptions;
    private final ListView refineList;
    /**
     * Maps a refine option key such as "refineMake" to the display text stored on the query, for
     * example "Ford, Ram". setSelectedOptions rebuilds it, RefineListOptions.build reads it to
     * label the menu rows, and setSelectedSuboptions splits it on commas.
     */
    private final HashMap<String, String> selectedOptions;
    private TextView numberRefineResults;
    private TextView numberRefineResultsButton;
    private View refineSearchSuboptions;
    private View refineSuboptions;
    private VerticalRefineSuboptionsSectionLayout verticalRefineSuboptionsRecycler;
    private MultiRefineSuboptionsSectionLayout multiRefineSuboptionsRecycler;
    private LinearLayout multiSuboptionsSubHeader;
    private LinearLayout updateSearchSection;
    private RelativeLayout refineOptionSliderSelector;
    private RelativeLayout locationSuboptionsSubHeader;
    private RelativeLayout verticalSuboptionsSubHeader;
    private LinearLayout suboptionsHeader;
    /**
     * Paging data from the last successful count response; only its total is used here, for the
     * result-count labels.
     */
    private Pagination pagination;
    private AutoCompleteTextView keywordInput;
    /**
     * Range configuration for the option whose custom-range spinners are open. displayCustomRange
     * replaces it each time it builds the spinner values.
     */
    private RefineConfRangeModel refineConfRangeModel;
    private ArrayAdapter spinnerOneAdapter;
    private ArrayAdapter spinnerTwoAdapter;
    /**
     * Every step value for the open custom range, including a leading and, when the stepping
     * reaches the maximum exactly, a trailing "Any". Both spinner lists are cut from it.
     */
    private ArrayList<String> spinnerRangeValues = new ArrayList<String>();
    /**
     * Minimum spinner values: spinnerRangeValues without its last entry, or after a maximum is
     * picked, the values below that maximum.
     */
    private ArrayList<String> spinnerOneRangeValues = new ArrayList<String>();
    /**
     * Maximum spinner values: spinnerRangeValues without its first entry, or after a minimum is
     * picked, the values above that minimum.
     */
    private ArrayList<String> spinnerTwoRangeValues = new ArrayList<String>();
    /**
     * Text currently picked in the minimum spinner. "Any" means no lower bound, and
     * onClickDoneButton compares it with "Any" to decide whether a range was set.
     */
    private String spinnerOneSelectedValue;
    private String spinnerTwoSelectedValue;
    private InputMethodManager imm;
    /**
     * Query being refined. Builder calls return a new instance that is assigned back here, while
     * remove and the set*Name setters change it in place.
     */
    private VehicleSearchQuery currentSearchQuery;
    /**
     * Counts from the last successful response. It is null before the first response and after any
     * failed count request, and openSelectorPanel and displayOptionsInVerticalListView return
     * early while it is null.
     */
    private FilterCount filterCounts;
    /**
     * Four-digit year cut from the keyword text by checkForYear, including the leading space when
     * it was matched at the end, for example " 2015". It is null when the text has no such year.
     * It prefixes the autocomplete labels and becomes a one-year range in doKeywordSearch.
     */
    private String keywordYear;
    /**
     * Holds the subscription of the latest request so cleanDisposable can dispose it before a new
     * one starts.
     */
    private Disposable disposable;
    private ArrayList<String> autoCompleteList;
    private AutoCompleteAdapter autoCompleteAdapter;
    /**
     * Autocomplete label to item for the latest suggestions, with category matches first. It is
     * null until the first autocomplete response, and doKeywordSearch looks the typed text up in
     * it.
     */
    private LinkedHashMap<String, KeywordAutocompleteItemModel> autoCompletMap;
    /**
     * Category suggestions from getCategories whose names contained the typed text when the
     * response arrived, keyed by category name.
     */
    private LinkedHashMap<String, KeywordAutocompleteItemModel> categoryList;
    /**
     * The refine option whose panel is open. openSelectorPanel sets it together with the four row
     * views below, and runRefineQuery, onClickDoneButton and the spinner listeners read its name.
     */
    private RefineListOptionModel currentSelectedOption;
    private View currentSelectedListItem;
    private TextView currentSelectedOptionValueView;
    private ImageView currentSelectedOptionIndicatorView;
    /**
     * Progress spinner in the tapped menu row. It is shown while a count request for that row
     * runs, and is swapped back for the value and indicator views when the response or error
     * arrives.
     */
    private ProgressBar currentSelectedOptionLoadingImage;
    private CheckBox verticalForLeaseOption;
    private Button displayCustomRangeSpinnersButton;
    private RelativeLayout rangeSpinners;
    private LinearLayout refineOptionsCustomRange;
    private HorizontalRefineSuboptionsSectionLayout refineOptionsBoxedList;
    private Spinner spinnerOne;
    private Spinner spinnerTwo;
    private EditText refineListZipcode;
    private RefineMenuAdapter refineMenuAdapter;
    private HorizontalRefineSuboptionsAdapter horizontalRefineSuboptionsAdapter;
    private VerticalRefineSuboptionsAdapter verticalRefineSuboptionsAdapter;
    private MultiRefineSuboptionsAdapter multiRefineSuboptionsAdapter;
    private LinearLayout refineOptionsLocationSlider;
    private LinearLayout zipSection;
    private TextView optionViewChanger;
    private TextView sliderOptionsTitle;
    private LinearLayout viewChangerSection;
    private CheckBox horizontalForLeaseOption;
    private EditText zipcodeField;
    private SeekBar locationSeekBar;
    private TextView refineLocationHeader;
    private TextView doneLink;
    private TextView rangeMin;
    private TextView rangeMax;
    private Button updateSearchButton;
    private TableLayout multiSelectedList;
    private TextView sliderOptionsListView;
    private TextView spinnerDone;

    /**
     * Looks up the result-count views in searchLayout and inflates refine_search_suboptions into
     * the refineSearchOptions container. It then finds every suboption view inside that inflated
     * layout, shows one of the two result-count views and wires all static click listeners.
     */
    public RefineSearch(Context context, VehicleSearchQuery vehicleSearchQuery, RelativeLayout searchLayout) {
        this.context = context;
        currentSearchQuery = vehicleSearchQuery;
        refineSearchOptions = searchLayout.findViewById(R.id.refineSearchOptions);
        refineList = searchLayout.findViewById(R.id.refineList);
        selectedOptions = new HashMap<String, String>();
        numberRefineResults = searchLayout.findViewById(R.id.numberRefineResults);
        numberRefineResultsButton = searchLayout.findViewById(R.id.numberRefineResultsButton);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without attaching it so the parent supplies its layout params,
        // then added explicitly so it becomes a child of refineSearchOptions.
        refineSearchSuboptions = inflater.inflate(R.layout.refine_search_suboptions, refineSearchOptions, false);
        refineSearchOptions.addView(refineSearchSuboptions);
        refineSuboptions = refineSearchSuboptions.findViewById(R.id.refineSuboptions);
        verticalRefineSuboptionsRecycler = refineSearchSuboptions.findViewById(R.id.verticalRefineSuboptionsRecycler);
        multiRefineSuboptionsRecycler = refineSearchSuboptions.findViewById(R.id.multiRefineSuboptionsRecycler);
        multiSuboptionsSubHeader = refineSearchSuboptions.findViewById(R.id.multiSuboptionsSubHeader);
        updateSearchSection = refineSearchSuboptions.findViewById(R.id.updateSearchSection);
        suboptionsHeader = refineSearchSuboptions.findViewById(R.id.suboptionsHeader);
        locationSuboptionsSubHeader = refineSearchSuboptions.findViewById(R.id.locationSuboptionsSubHeader);
        refineOptionSliderSelector = refineSearchSuboptions.findViewById(R.id.refineOptionSliderSelector);
        refineOptionsCustomRange = refineSearchSuboptions.findViewById(R.id.refineOptionsCustomRange);
        verticalSuboptionsSubHeader = refineSearchSuboptions.findViewById(R.id.verticalSuboptionsSubHeader);
        verticalForLeaseOption = refineSearchSuboptions.findViewById(R.id.verticalForLeaseOption);
        displayCustomRangeSpinnersButton = refineSearchSuboptions.findViewById(R.id.displayCustomRangeSpinnersButton);
        rangeSpinners = refineSearchSuboptions.findViewById(R.id.rangeSpinners);
        spinnerOne = refineSearchSuboptions.findViewById(R.id.spinner1);
        spinnerTwo = refineSearchSuboptions.findViewById(R.id.spinner2);
        refineListZipcode = refineSearchSuboptions.findViewById(R.id.refineListZipcode);
        refineOptionsBoxedList = refineSearchSuboptions.findViewById(R.id.refineOptionsBoxedList);
        refineOptionsLocationSlider = refineSearchSuboptions.findViewById(R.id.refineOptionsLocationSlider);
        zipSection = refineSearchSuboptions.findViewById(R.id.zipSection);
        optionViewChanger = refineSearchSuboptions.findViewById(R.id.optionViewChanger);
        sliderOptionsTitle = refineSearchSuboptions.findViewById(R.id.sliderOptionsTitle);
        viewChangerSection = refineSearchSuboptions.findViewById(R.id.viewChangerSection);
        horizontalForLeaseOption = refineSearchSuboptions.findViewById(R.id.horizontalForLeaseOption);
        zipcodeField = refineSearchSuboptions.findViewById(R.id.zipcodeField);
        locationSeekBar = refineSearchSuboptions.findViewById(R.id.locationSeekBar);
        refineLocationHeader = refineSearchSuboptions.findViewById(R.id.refineLocationHeader);
        doneLink = refineSearchSuboptions.findViewById(R.id.doneLink);
        rangeMin = refineSearchSuboptions.findViewById(R.id.rangeMin);
        rangeMax = refineSearchSuboptions.findViewById(R.id.rangeMax);
        updateSearchButton = refineSearchSuboptions.findViewById(R.id.updateSearchButton);
        multiSelectedList = refineSearchSuboptions.findViewById(R.id.multiSelectedList);
        sliderOptionsListView = refineSearchSuboptions.findViewById(R.id.sliderOptionsListView);
        spinnerDone = refineSearchSuboptions.findViewById(R.id.spinnerDone);

        FirebaseConfig firebaseConfig = new FirebaseConfig();
        // Exactly one of the two result views is made visible here, depending on whether
        // fetchSearchButtonTest returns "search-button-new"; the other keeps the visibility set in
        // the layout. setTotalResultsCount and setTotalNoResults update both anyway.
        if (firebaseConfig.fetchSearchButtonTest(context).equals("search-button-new")) {
            numberRefineResultsButton.setVisibility(View.VISIBLE);
        } else {
            numberRefineResults.setVisibility(View.VISIBLE);
        }
        // Must run after all the view fields above are assigned, because every listener is
        // attached to one of them.
        setButtonOnClicks();
    }

    /**
     * Clears selectedOptions and refills it from the query's display-name getters, one key per
     * refine option. A getter returning null leaves its key absent, so RefineListOptions shows
     * that option without a chosen value. getSearchCounts calls this after every successful
     * response so the menu always matches the query just sent.
     */
    public void setSelectedOptions() {
        selectedOptions.clear();
        if (currentSearchQuery.getClassNames() != null) {
            String type = currentSearchQuery.getClassNames();
            selectedOptions.put("refineType", type);
        }
        if (currentSearchQuery.getMakeNames() != null) {
            String make = currentSearchQuery.getMakeNames();
            selectedOptions.put("refineMake", make);
        }
        if (currentSearchQuery.getModelNames() != null) {
            String model = currentSearchQuery.getModelNames();
            selectedOptions.put("refineModel", model);
        }
        if (currentSearchQuery.getTrimNames() != null) {
            String trim = currentSearchQuery.getTrimNames();
            selectedOptions.put("refineTrim", trim);
        }
        if (currentSearchQuery.getCategoryNames() != null) {
            String category = currentSearchQuery.getCategoryNames();
            selectedOptions.put("refineCategory", category);
        }
        if (currentSearchQuery.getMasterClassNames() != null) {
            String masterClass = currentSearchQuery.getMasterClassNames();
            selectedOptions.put("refineMasterClass", masterClass);
        }
        if (currentSearchQuery.getYearName() != null) {
            selectedOptions.put("refineYear", currentSearchQuery.getYearName());
        }
        if (currentSearchQuery.getPriceName() != null) {
            selectedOptions.put("refinePrice", currentSearchQuery.getPriceName());
        }
        if (currentSearchQuery.getPercentReductionName() != null) {
            selectedOptions.put("refinePercentReduction", currentSearchQuery.getPercentReductionName());
        }
        if (currentSearchQuery.getMileageName() != null) {
            selectedOptions.put("refineMileage", currentSearchQuery.getMileageName());
        }
        if (currentSearchQuery.getHoursName() != null) {
            selectedOptions.put("refineHours", currentSearchQuery.getHoursName());
        }
        if (currentSearchQuery.getEngineSizeName() != null) {
            selectedOptions.put("refineEngineSize", currentSearchQuery.getEngineSizeName());
        }
        if (currentSearchQuery.getLengthName() != null) {
            selectedOptions.put("refineLength", currentSearchQuery.getLengthName());
        }
        if (currentSearchQuery.getFuelTypeName() != null) {
            selectedOptions.put("refineFuelType", currentSearchQuery.getFuelTypeName());
        }
        if (currentSearchQuery.getEngineTypeName() != null) {
            selectedOptions.put("refineEngineType", currentSearchQuery.getEngineTypeName());
        }
        if (currentSearchQuery.getDriveTrainName() != null) {
            selectedOptions.put("refineDriveTrain", currentSearchQuery.getDriveTrainName());
        }
        if (currentSearchQuery.getTransmissionTypeName() != null) {
            selectedOptions.put("refineTransmissionType", currentSearchQuery.getTransmissionTypeName());
        }
        if (currentSearchQuery.getTransmissionSpeedName() != null) {
            selectedOptions.put("refineTransmissionSpeed", currentSearchQuery.getTransmissionSpeedName());
        }
        if (currentSearchQuery.getMovementTypeName() != null) {
            selectedOptions.put("refineMovementType", currentSearchQuery.getMovementTypeName());
        }
        if (currentSearchQuery.getSizeName() != null) {
            selectedOptions.put("refineSize", currentSearchQuery.getSizeName());
        }
        if (currentSearchQuery.getTagLineName() != null) {
            selectedOptions.put("refineTagLine", currentSearchQuery.getTagLineName());
        }
        if (currentSearchQuery.getUpfitMakeName() != null) {
            selectedOptions.put("refineUpfitMake", currentSearchQuery.getUpfitMakeName());
        }
        if (currentSearchQuery.getUpfitCategoryName() != null) {
            selectedOptions.put("refineUpfitCategory", currentSearchQuery.getUpfitCategoryName());
        }
        if (currentSearchQuery.getCabTypeName() != null) {
            selectedOptions.put("refineCabType", currentSearchQuery.getCabTypeName());
        }
        if (currentSearchQuery.getRentalTypeName() != null) {
            selectedOptions.put("refineRentalType", currentSearchQuery.getRentalTypeName());
        }
        if (currentSearchQuery.getGrossVehicleWeightName() != null) {
            selectedOptions.put("refineGrossVehicleWeight", currentSearchQuery.getGrossVehicleWeightName());
        }
        if (currentSearchQuery.getSleepingCapacityName() != null) {
            selectedOptions.put("refineSleepingCapacity", currentSearchQuery.getSleepingCapacityName());
        }
        if (currentSearchQuery.getHasFloorplanName() != null) {
            selectedOptions.put("refineHasFloorplan", currentSearchQuery.getHasFloorplanName());
        }
        if (currentSearchQuery.getIsBunkhouseName() != null) {
            selectedOptions.put("refineIsBunkhouse", currentSearchQuery.getIsBunkhouseName());
        }
        if (currentSearchQuery.getSlideoutsName() != null) {
            selectedOptions.put("refineSlideouts", currentSearchQuery.getSlideoutsName());
        }
        if (currentSearchQuery.getConditionName() != null) {
            selectedOptions.put("refineCondition", currentSearchQuery.getConditionName());
        }
        if (currentSearchQuery.getStateName() != null) {
            selectedOptions.put("refineState", currentSearchQuery.getStateName());
        }
        if (currentSearchQuery.getCityName() != null) {
            selectedOptions.put("refineCity", currentSearchQuery.getCityName());
        }
        if (currentSearchQuery.getSellerTypeName() != null) {
            selectedOptions.put("refineSellerType", currentSearchQuery.getSellerTypeName());
        }
        if (currentSearchQuery.getLocationName() != null) {
            selectedOptions.put("refineLocation", currentSearchQuery.getLocationName());
        }
    }

    /**
     * Stores the counts, reads the option keys from the VehicleRefineOptions array in their order
     * and builds the menu models. It then attaches the adapter, header and optional footer to
     * refineList and makes the refine panel visible.
     */
    public void createListOfRefineOptions(FilterCount filterCounts) {
        this.filterCounts = filterCounts;
        String[] refineOptionsArray = context.getResources().getStringArray(R.array.VehicleRefineOptions);
        ArrayList<String> refineOptions = new ArrayList<String>(Arrays.asList(refineOptionsArray));

        RefineListOptions refineListOptionsBuilder = new RefineListOptions(context);
        refineListOptionsBuilder.build(refineOptions, selectedOptions, filterCounts);
        LinkedHashMap<String, RefineListOptionModel> refineListOptions = refineListOptionsBuilder.getResult();
        refineMenuAdapter = new RefineMenuAdapter(this.context, refineListOptions);

        refineList.setAdapter(refineMenuAdapter);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header layout holds keywordInput, so setupKeyword must run after it is added, since
        // it finds the field through refineSearchOptions.
        View headerView = inflater.inflate(R.layout.refine_search_keyword_header, null);
        refineList.addHeaderView(headerView);
        setupKeyword();
        // The layout footer with the grid, card and list buttons exists only on non-tablet
        // layouts. setupLayoutChanger and changeLayout look those buttons up, so they run only
        // when the footer was added.
        if( !OSUtilities.isOnTabletLayout() ) {
            View footerView = inflater.inflate(R.layout.refine_search_layout_options_footer, null);
            refineList.addFooterView(footerView);
            setupLayoutChanger();
            // Applies the saved layout, or "list" when none is saved, which also writes it back to
            // preferences.
            changeLayout(getLayout());
        }
        // The seek bar maximum is the defaultLocationDistance integer, and reaching it stands for
        // nationwide in initializeLocationSlider.
        initializeLocationSlider(context.getResources().getInteger(R.integer.defaultLocationDistance));
        refineSearchOptions.setVisibility(View.VISIBLE);
    }

    /**
     * Each footer button calls changeLayout with its own name, which restyles the three buttons
     * and saves the choice under "LayoutType".
     */
    private void setupLayoutChanger() {
        ImageButton gridButton = refineSearchOptions.findViewById(R.id.layoutGridButton);
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLayout("grid");
            }
        });

        ImageButton cardButton = refineSearchOptions.findViewById(R.id.layoutCardButton);
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLayout("card");
            }
        });

        ImageButton listButton = refineSearchOptions.findViewById(R.id.layoutListButton);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeLayout("list");
            }
        });
    }

    /**
     * Both back controls slide the suboption panel out to the left. The two result views log
     * different event labels before running the same search. doneLink, spinnerDone and the lease
     * checkboxes forward to the handlers that apply the open panel's choice.
     */
    private void setButtonOnClicks() {
        ImageView back = refineSearchSuboptions.findViewById(R.id.backArrow);
        TextView backToRefineMain = refineSearchSuboptions.findViewById(R.id.backToRefineMain);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideOutLeftToMainRefine();
            }
        });

        backToRefineMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideOutLeftToMainRefine();
            }
        });

        displayCustomRangeSpinnersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayCustomRange();
            }
        });

        numberRefineResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DWSTracker.trackGenericEvent(context, CHANNEL, PAGE_NAME, "advanced-search-txtlink");
                onResultsClicked();
            }
        });

        numberRefineResultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DWSTracker.trackGenericEvent(context, CHANNEL, PAGE_NAME, "advanced-search-btn");
                onResultsClicked();
            }
        });

        doneLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDoneButton();
            }
        });

        updateSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickUpdateSearchButton();
            }
        });

        sliderOptionsListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayOptionsInVerticalListView();
            }
        });

        spinnerDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickSpinnerDone();
            }
        });

        verticalForLeaseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickVerticalForLeaseOption();
            }
        });

        horizontalForLeaseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickHorizontalForLeaseOption();
            }
        });
    }

    /**
     * Starts a fresh query sorted by FEATURED, so every earlier refinement is dropped and only
     * keyword, year and autocomplete-derived filters remain. It then fetches counts for that
     * query. For "2015 Ford", keywordYear is "2015" and the text looked up is "Ford".
     */
    private void doKeywordSearch() {
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        keywordInput.dismissDropDown();
        String keywords = keywordInput.getText().toString();
        if (keywordYear != null) {
            keywords = keywords.replace(keywordYear, "").trim();
        }

        // Until the first autocomplete response arrives the map is null, and the typed text is
        // used as a free keyword search.
        {
            // Only an exact label match counts, so a suggestion must have been picked, or typed in
            // full, to get id-based filters instead of a free keyword search.
            KeywordAutocompleteItemModel item = autoCompletMap != null ? autoCompletMap.get(keywords) : null;
            currentSearchQuery = new VehicleSearchQuery.Builder()
                    .orderByAscending(VehicleSearchQuery.SortParam.FEATURED)
                    .build();

            if (item != null) {
                // Suggestion values have the form "name|id", as setCategories builds them. The
                // part before the bar becomes the capitalized display name, and the part after
                // goes to the builder. For "Pickup|17" the category name is "Pickup" and the id
                // "17".
                if (item.getMake() != null && item.getMake().contains("|")) {
                    String[] makeParts = item.getMake().split("\\|");
                    currentSearchQuery.setMakeNames(StringUtils.capitalizeString(makeParts[0]));
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                            .make(makeParts[1])
                            .build();
                }

                if (item.getModel() != null && item.getModel().contains("|")) {
                    String[] modelParts = item.getModel().split("\\|");
                    currentSearchQuery.setModelNames(StringUtils.capitalizeString(modelParts[0]));
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                            .model(modelParts[1])
                            .build();
                }

                if (item.getTrim() != null && item.getTrim().contains("|")) {
                    String[] trimParts = item.getTrim().split("\\|");
                    currentSearchQuery.setTrimNames(StringUtils.capitalizeString(trimParts[0]));
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                            .trim(trimParts[1])
                            .build();
                }

                if (item.getCategory() != null && item.getCategory().contains("|")) {
                    String[] categoryParts = item.getCategory().split("\\|");
                    currentSearchQuery.setCategoryNames(StringUtils.capitalizeString(categoryParts[0]));
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                            .category(categoryParts[1])
                            .build();
                }
            } else {
                // Free text has plus signs and double quotes removed. If nothing is left, the
                // field is cleared too, and the empty string is still passed as the keywords.
                keywords = keywords.replaceAll("[+\"]", "");
                if (keywords.length() == 0) {
                    keywordInput.setText("");
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                        .keywords(keywords)
                        .build();
            }

            if (keywordYear != null) {
                // keywordYear may carry a leading space, hence the trim before parsing. The same
                // year is both ends of the range, so " 2015" gives 2015 to 2015.
                int year = Integer.parseInt(keywordYear.trim());
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                        .yearRange(year, year)
                        .build();
            }

            // Only the counts and menu are refreshed here; the search itself runs when a
            // result-count view is tapped.
            getSearchCounts(currentSearchQuery);
        }
    }

    /**
     * Handles a tap on a menu row: it hides the keyboard, records the row and its views for the
     * async handlers, and either removes the option or opens the panel that matches the option's
     * default view. Nothing opens while filterCounts is null, that is before the first count
     * response or after a failed one.
     */
    public void openSelectorPanel(View view, RefineListOptionModel refineOption, TextView valueView, ImageView image, ProgressBar loadingImage) {
        keywordInput.clearFocus();
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        if (filterCounts == null) {
            return;
        }

        currentSelectedListItem = view;
        currentSelectedOption = refineOption;
        currentSelectedOptionValueView = valueView;
        currentSelectedOptionIndicatorView = image;
        currentSelectedOptionLoadingImage = loadingImage;

        // A row that already shows a value other than its default, on an option that uses the
        // trash icon, acts as a remove button instead of opening the panel.
        if (!valueView.getText().equals(refineOption.getDefaultValue()) && currentSelectedOption.useTrashIcon()) {
            removeSelectedOption(refineOption);
            return;
        }

        ArrayList<RefineSuboptionModel> listItems = new ArrayList<RefineSuboptionModel>();
        // The default view decides the panel: "slider" opens the boxed list, "location" the
        // distance seek bar, "multilist" fetches counts first, and "list" or any other value opens
        // the vertical list.
        switch (currentSelectedOption.getDefaultView()) {
            case "slider": {
                sliderOptionsTitle.setText(refineOption.getDisplayName());
                listItems = convertToAdapter(filterCounts, currentSelectedOption.getName());
                refineOptionsBoxedList.setPresenter(new HorizontalRefineSuboptionsSectionPresenter());
                horizontalRefineSuboptionsAdapter = new HorizontalRefineSuboptionsAdapter(listItems);
                horizontalRefineSuboptionsAdapter.setOnItemClickListener((v, position, data) -> {
                    onHorizontalRefineSuboptionClicked(data);
                });
                refineOptionsBoxedList.setAdapter(horizontalRefineSuboptionsAdapter);
                refineOptionsLocationSlider.setVisibility(View.GONE);
                zipSection.setVisibility(View.GONE);
                optionViewChanger.setText("Custom Range");

                // The custom-range switch shows only when the bool resource named after the option
                // plus "_UseCustomRange" is true.
                int useCustomRangeResId = ResUtil.getInstance().getIdentifier(currentSelectedOption.getName() + "_UseCustomRange", "bool", ResUtil.getInstance().getPackageName());
                if (ResUtil.getInstance().getBoolean(useCustomRangeResId)) {
                    viewChangerSection.setVisibility(View.VISIBLE);
                } else {
                    viewChangerSection.setVisibility(View.GONE);
                }

                // Only the existence of the display_lease_option resource is tested, not its
                // value, and the lease checkbox appears only for refinePrice. It starts checked
                // when the query already carries a lease filter.
                int resourceId = ResUtil.getInstance().getIdentifier("display_lease_option", "bool", ResUtil.getInstance().getPackageName());
                if (resourceId != 0 && currentSelectedOption.getName().equals("refinePrice")) {
                    horizontalForLeaseOption.setVisibility(View.VISIBLE);
                    if (currentSearchQuery.getForLease() != null) {
                        horizontalForLeaseOption.setChecked(true);
                    }
                } else {
                    horizontalForLeaseOption.setVisibility(View.GONE);
                }

                refineOptionsBoxedList.setVisibility(View.VISIBLE);
                sliderOptionsTitle.setVisibility(View.VISIBLE);
                refineOptionSliderSelector.setVisibility(View.VISIBLE);
                refineOptionsLocationSlider.setVisibility(View.GONE);
                Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                refineSuboptions.startAnimation(slideUp);
                refineSuboptions.setVisibility(View.VISIBLE);
                break;
            }
            case "location": {
                refineOptionsBoxedList.setVisibility(View.GONE);
                refineOptionsCustomRange.setVisibility(View.GONE);
                sliderOptionsTitle.setVisibility(View.GONE);
                viewChangerSection.setVisibility(View.GONE);
                horizontalForLeaseOption.setVisibility(View.GONE);
                zipSection.setVisibility(View.VISIBLE);
                refineOptionsLocationSlider.setVisibility(View.VISIBLE);
                refineOptionSliderSelector.setVisibility(View.VISIBLE);
                Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                refineSuboptions.startAnimation(slideUp);
                refineSuboptions.setVisibility(View.VISIBLE);

                // A numeric radius on the query positions the thumb and header text. A missing
                // radius or "any" puts the thumb at defaultLocationDistance, and the header keeps
                // its earlier text.
                if (currentSearchQuery.getOptions().get("radius") != null && !currentSearchQuery.getOptions().get("radius").equals("any")) {
                    locationSeekBar.setProgress(Integer.parseInt(currentSearchQuery.getOptions().get("radius")));
                    String locationHeader = ResUtil.getInstance().getString(R.string.refineLocationHeader, currentSearchQuery.getOptions().get("radius"));
                    refineLocationHeader.setText(locationHeader);

                } else if (currentSearchQuery.getOptions().get("radius") == null || currentSearchQuery.getOptions().get("radius").equals("any")) {
                    locationSeekBar.setProgress(ResUtil.getInstance().getInteger(R.integer.defaultLocationDistance));
                }

                if (currentSearchQuery.getOptions().get("zip") != null) {
                    zipcodeField.setText(currentSearchQuery.getOptions().get("zip"));
                }
                break;
            }
            case "list":
                displayOptionsInVerticalListView();
                break;
            case "multilist":
                // The row is made unclickable until getFilterCountsForMultiOptions returns, so
                // repeated taps cannot start several list requests. Both of that method's
                // callbacks restore it.
                currentSelectedListItem.setClickable(false);
                getFilterCountsForMultiOptionsListView();
                break;
            default: {
                displayOptionsInVerticalListView();
                break;
            }
        }
    }

    /**
     * A suboption whose id is "offsite" keeps the boxed selector open; any other choice closes it
     * before the query runs.
     */
    public void onHorizontalRefineSuboptionClicked(RefineSuboptionModel suboption) {
        if (suboption.getId() == null || !suboption.getId().equals("offsite")) {
            refineOptionSliderSelector.setVisibility(View.GONE);
        }
        runRefineQuery(suboption);
    }

    /**
     * Strips the "refine" prefix to get the query key, so "refineState" becomes "State". Removing
     * State also removes City, because a city choice belongs to a state. The query is rebuilt
     * through the builder before counts are fetched, and the row returns to its default text and
     * arrow icon.
     */
    private void removeSelectedOption(RefineListOptionModel refineOption) {
        String optionName = refineOption.getName().replace("refine", "");
        currentSearchQuery.remove(optionName);

        if (optionName.equals("State")) {
            currentSearchQuery.remove("City");
        }

        currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).build();
        getSearchCounts(currentSearchQuery);
        currentSelectedOptionValueView.setText(refineOption.getDefaultValue());

        int arrowId = ResUtil.getInstance().getIdentifier("ic_arrow_right_gray_128", "drawable", ResUtil.getInstance().getPackageName());
        currentSelectedOptionIndicatorView.setImageResource(arrowId);
    }

    /**
     * Disposes any earlier request, fetches on the io scheduler and handles the result on the main
     * thread. On success it stores counts and paging, updates both result labels and rebuilds
     * selectedOptions from the query before the menu, because updateRefineOptions reads
     * selectedOptions. On failure filterCounts becomes null, which blocks panels from opening, and
     * the tapped row's spinner is replaced by its value and indicator again.
     */
    public void getSearchCounts(VehicleSearchQuery vehicleSearchQuery) {
        TraderApp traderApp = TraderApp.get(context);
        VehicleQuerySearchDataSource dataSource = new VehicleQuerySearchDataSource(traderApp.getNebulousApiService(), vehicleSearchQuery);
        cleanDisposable();

        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    filterCounts = result.getFilterCounts();
                    pagination = result.getPagination();
                    setTotalResultsCount(pagination);
                    setSelectedOptions();
                    updateRefineOptions();
                }, throwable -> {
                    setErrorCondition();
                    // The row views exist only after a row has been opened, so they are touched
                    // only when a loading spinner has been recorded.
                    if (currentSelectedOptionLoadingImage != null) {
                        currentSelectedOptionLoadingImage.setVisibility(View.GONE);
                        currentSelectedOptionValueView.setVisibility(View.VISIBLE);
                        currentSelectedOptionIndicatorView.setVisibility(View.VISIBLE);
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * A positive total is grouped for the default locale, for example 12345 becomes "12,345" in US
     * English, and put into show_refine_total on both views, which become clickable. A total of
     * zero or less shows no_results_found and disables both.
     */
    public void setTotalResultsCount(Pagination pagination) {
        if (pagination.getTotal() > 0) {
            numberRefineResults.setText(String.format(context.getString(R.string.show_refine_total), NumberFormat.getInstance().format(pagination.getTotal())));
            numberRefineResults.setClickable(true);
            numberRefineResultsButton.setText(String.format(context.getString(R.string.show_refine_total), NumberFormat.getInstance().format(pagination.getTotal())));
            numberRefineResultsButton.setClickable(true);
        } else {
            setTotalNoResults();
        }
    }

    /**
     * Rebuilds the menu models from the latest selectedOptions and filterCounts and pushes them
     * into the existing adapter. createListOfRefineOptions must already have created that adapter.
     * The row spinner is then swapped back for its value and indicator.
     */
    private void updateRefineOptions() {
        String[] refineOptionsArray = ResUtil.getInstance().getStringArray(R.array.VehicleRefineOptions);
        ArrayList<String> refineOptions = new ArrayList<String>(Arrays.asList(refineOptionsArray));

        RefineListOptions refineListOptionsBuilder = new RefineListOptions(context);
        refineListOptionsBuilder.build(refineOptions, selectedOptions, filterCounts);
        LinkedHashMap<String, RefineListOptionModel> refineListOptions = refineListOptionsBuilder.getResult();

        refineMenuAdapter.updateRefineList(refineListOptions);

        if (currentSelectedOptionLoadingImage != null) {
            currentSelectedOptionLoadingImage.setVisibility(View.GONE);
            currentSelectedOptionValueView.setVisibility(View.VISIBLE);
            currentSelectedOptionIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for counts on a copy of the query with this option removed, so the list offers every
     * value rather than only the ones already chosen; currentSearchQuery itself is left unchanged.
     * Dropping Make also drops Model and Trim, and dropping Model drops Trim, since those lists
     * depend on the broader choice.
     */
    public void getFilterCountsForMultiOptionsListView() {
        String optionName = currentSelectedOption.getName().replace("refine", "");
        VehicleSearchQuery vehicleSearchQuery = currentSearchQuery.copy();
        vehicleSearchQuery.remove(optionName);
        if (optionName.equals("Make")) {
            vehicleSearchQuery.remove("Model");
            vehicleSearchQuery.remove("Trim");
        }
        if (optionName.equals("Model")) {
            vehicleSearchQuery.remove("Trim");
        }
        getFilterCountsForMultiOptions(vehicleSearchQuery);
    }

    /**
     * Finds the keyword field in the list header, fills it from the query and makes the keyboard's
     * search action run doKeywordSearch. It also starts the category load that feeds suggestions.
     * Typing asks for autocomplete suggestions, and leaving the field writes the text into the
     * query and refreshes counts.
     */
    private void setupKeyword() {
        keywordInput = refineSearchOptions.findViewById(R.id.keywordInput);
        if (currentSearchQuery.getKeywords() != null) {
            keywordInput.setText(currentSearchQuery.getKeywords());
        }
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordInput.setSingleLine(true);

        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doKeywordSearch();
                    return true;
                }
                return false;
            }
        });

        getCategories();
        autoCompleteList = new ArrayList<String>();
        autoCompleteAdapter = new AutoCompleteAdapter(context, new ArrayList<String>());
        // A threshold of one character lets the dropdown open as soon as anything is typed.
        keywordInput.setThreshold(1);
        keywordInput.setAdapter(autoCompleteAdapter);

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set by picking a suggestion is skipped, so choosing an item does not fire
                // another autocomplete request.
                if (keywordInput.isPerformingCompletion()) {
                    return;
                }
                String keywordText = keywordInput.getText().toString();
                if (keywordText.length() >= 1) {
                    // The year is cut off before the request, so "2015 Ford" asks for " Ford" and
                    // keywordYear becomes "2015".
                    keywordText = checkForYear(keywordText);
                    getKeywordAutocomplete(keywordText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss an empty field removes Keywords only when the query had some, to
                // avoid a needless request. Non-empty text is set as the keywords and counts are
                // fetched even when the text did not change.
                if (!hasFocus) {
                    String keywordText = keywordInput.getText().toString().trim();
                    if (keywordText.length() == 0) {
                        if (currentSearchQuery.getKeywords() != null) {
                            currentSearchQuery.remove("Keywords");
                            getSearchCounts(currentSearchQuery);
                        }
                    } else {
                        currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                                .keywords(keywordText)
                                .build();
                        getSearchCounts(currentSearchQuery);
                    }
                }
            }
        });
    }

    /**
     * Finds a year of four digits either at the very start or after a space at the very end, and
     * removes every occurrence of the matched text. "2015 Ford" returns " Ford" with keywordYear
     * "2015", and "Ford 2015" returns "Ford" with keywordYear " 2015". With no match keywordYear
     * is reset to null and the text is returned unchanged.
     */
    private String checkForYear(String keyword) {
        Pattern pattern = Pattern.compile("^\\d{4}|\\s\\d{4}$");
        Matcher matcher = pattern.matcher(keyword);
        if (matcher.find()) {
            keyword = keyword.replace(matcher.group(), "");
            keywordYear = matcher.group();
        } else {
            keywordYear = null;
        }
        return keyword;
    }

    /**
     * Loads the category list once, when the keyword field is set up; the result becomes the
     * category suggestions mixed into every autocomplete list.
     */
    public void getCategories() {
        TraderApp traderApp = TraderApp.get(context);
        CategoryDataSource dataSource = new CategoryDataSource(traderApp.getNebulousApiService());
        cleanDisposable();

        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> setCategories(result), Throwable::printStackTrace);
    }

    /**
     * Each category becomes a suggestion whose category value is "name|id", the form
     * doKeywordSearch splits on the bar. Only names containing the text typed at response time are
     * kept, compared case-insensitively, and an empty field keeps them all.
     */
    private void setCategories(CategoryListResult categoryListResult) {
        categoryList = new LinkedHashMap<>();
        for (CategoryModel category : categoryListResult.getResult()) {
            KeywordAutocompleteItemModel keywordItem = new KeywordAutocompleteItemModel();
            keywordItem.setCategory(category.getName() + "|" + category.getId());
            String typedText = keywordInput.getText().toString();
            if (category.getName().toLowerCase().contains(typedText.toLowerCase())) {
                categoryList.put(category.getName(), keywordItem);
            }
        }
    }

    public void getKeywordAutocomplete(String keyword) {
        TraderApp traderApp = TraderApp.get(context);
        KeywordAutocompleteDataSource dataSource = new KeywordAutocompleteDataSource(traderApp.getNebulousApiService(), keyword);
        cleanDisposable();

        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> updateAutocompleteList(result.getSearchableList()), Throwable::printStackTrace);
    }

    /**
     * Merges category matches and server suggestions into autoCompletMap, with category matches
     * first, then builds the dropdown labels and a new adapter and filters it by the current text.
     */
    private void updateAutocompleteList(LinkedHashMap<String, KeywordAutocompleteItemModel> searchableList) {
        autoCompletMap = new LinkedHashMap<>();

        for (String key : searchableList.keySet()) {
            KeywordAutocompleteItemModel item = searchableList.get(key);
            // Server items lose their category, so only entries from categoryList can take the
            // category branch in doKeywordSearch. Putting the same key back does not change the
            // map's structure, so iterating its key set stays valid.
            item.setCategory(null);
            searchableList.put(key, item);
        }

        String typedText = keywordInput.getText().toString();
        if (categoryList != null) {
            for (String key : categoryList.keySet()) {
                // Categories are filtered again against the text typed now, because categoryList
                // was filtered against whatever was typed when the category response arrived.
                if (key.toLowerCase().contains(typedText.toLowerCase())) {
                    autoCompletMap.put(key, categoryList.get(key));
                }
            }
        }

        // A server suggestion with the same label as a category replaces that entry's value, but
        // keeps the category's earlier position in the map.
        autoCompletMap.putAll(searchableList);
        autoCompleteList.clear();

        for (String key : autoCompletMap.keySet()) {
            if (keywordYear != null) {
                // Labels get the cut-off year back in front, so "Ford" with keywordYear "2015" is
                // shown as "2015 Ford".
                key = keywordYear + " " + key;
            }
            autoCompleteList.add(key);
        }
        autoCompleteAdapter = new AutoCompleteAdapter(context, autoCompleteList);
        keywordInput.setThreshold(1);
        autoCompleteAdapter.setKeywordText(keywordInput.getText().toString());
        keywordInput.setAdapter(autoCompleteAdapter);
        autoCompleteAdapter.getFilter().filter(keywordInput.getText(), null);
        autoCompleteAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches counts for the given query without touching filterCounts or the result labels, and
     * hands them to the multi-select list. The row disabled in openSelectorPanel is made clickable
     * again whether the request succeeds or fails.
     */
    public void getFilterCountsForMultiOptions(VehicleSearchQuery vehicleSearchQuery) {
        TraderApp traderApp = TraderApp.get(context);
        VehicleQuerySearchDataSource dataSource = new VehicleQuerySearchDataSource(traderApp.getNebulousApiService(), vehicleSearchQuery);

        disposable = dataSource.getData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    currentSelectedListItem.setClickable(true);
                    FilterCount filterCounts = result.getFilterCounts();
                    displayMultiOptionsListView(filterCounts);
                }, throwable -> {
                    currentSelectedListItem.setClickable(true);
                    throwable.printStackTrace();
                });
    }

    /**
     * Shows the chosen option's values as a vertical list built from filterCounts and slides the
     * panel in from the left. A "Location" display name gets the zip sub-header. Other options get
     * the lease checkbox for refinePrice and a custom-range button when that option's
     * "_UseCustomRange" bool is true. Nothing happens without counts or without a named open
     * option.
     */
    public void displayOptionsInVerticalListView() {
        if (filterCounts == null) {
            return;
        }
        if (currentSelectedOption == null || currentSelectedOption.getName() == null || currentSelectedOption.getName().trim().equals("")) {
            return;
        }

        TextView headerText = refineSearchSuboptions.findViewById(R.id.suboptionMenuName);
        refineOptionsCustomRange.setVisibility(View.GONE);
        ArrayList<RefineSuboptionModel> listItems = new ArrayList<RefineSuboptionModel>();

        listItems = convertToAdapter(filterCounts, currentSelectedOption.getName());
        verticalRefineSuboptionsRecycler.setPresenter(new VerticalRefineSuboptionsSectionPresenter());
        verticalRefineSuboptionsAdapter = new VerticalRefineSuboptionsAdapter(listItems);
        verticalRefineSuboptionsAdapter.setOnItemClickListener((v, position, data) -> {
            onVerticalRefineSuboptionClicked(v, data);
        });
        verticalRefineSuboptionsRecycler.setAdapter(verticalRefineSuboptionsAdapter);
        verticalRefineSuboptionsRecycler.setVisibility(View.VISIBLE);
        headerText.setText(currentSelectedOption.getDisplayName());
        refineOptionSliderSelector.setVisibility(View.GONE);
        multiSuboptionsSubHeader.setVisibility(View.GONE);
        Animation slideLeft = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
        refineSuboptions.startAnimation(slideLeft);

        if (currentSelectedOption.getDisplayName().equals("Location")) {
            verticalSuboptionsSubHeader.setVisibility(View.GONE);
            locationSuboptionsSubHeader.setVisibility(View.VISIBLE);
        } else {
            locationSuboptionsSubHeader.setVisibility(View.GONE);
            verticalSuboptionsSubHeader.setVisibility(View.VISIBLE);
            int resourceId = ResUtil.getInstance().getIdentifier("display_lease_option", "bool", ResUtil.getInstance().getPackageName());
            if (resourceId != 0 && currentSelectedOption.getName().equals("refinePrice")) {
                verticalForLeaseOption.setVisibility(View.VISIBLE);
                if (currentSearchQuery.getForLease() != null) {
                    verticalForLeaseOption.setChecked(true);
                }
            } else {
                verticalForLeaseOption.setVisibility(View.GONE);
            }
            int useCustomRangeResId = ResUtil.getInstance().getIdentifier(currentSelectedOption.getName() + "_UseCustomRange", "bool", ResUtil.getInstance().getPackageName());
            if (ResUtil.getInstance().getBoolean(useCustomRangeResId)) {
                displayCustomRangeSpinnersButton.setText("Set Custom Range");
                displayCustomRangeSpinnersButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                displayCustomRangeSpinnersButton.setVisibility(View.VISIBLE);
            } else {
                displayCustomRangeSpinnersButton.setVisibility(View.GONE);
            }
        }

        suboptionsHeader.setVisibility(View.VISIBLE);
        refineSuboptions.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the list from counts fetched without this option. Already chosen values move into the
     * multiSelectedList table at the top, and the rest stay in the recycler, where tapping moves
     * them up. The query changes only when the update button is pressed.
     */
    public void displayMultiOptionsListView(FilterCount filterCounts) {
        ArrayList<RefineSuboptionModel> listItems = new ArrayList<RefineSuboptionModel>();

        listItems = convertToAdapter(filterCounts, currentSelectedOption.getName());
        TextView headerText = refineSearchSuboptions.findViewById(R.id.multiSuboptionMenuName);
        // Looks up the same suboptionsHeader view the field refers to.
        View suboptionsHeader = refineSearchSuboptions.findViewById(R.id.suboptionsHeader);

        multiSelectedList.removeAllViews();
        // setSelectedSuboptions clears selectedSuboptions and fills it from selectedOptions,
        // replacing any entries convertToAdapter added for Make, Model or Trim.
        listItems = setSelectedSuboptions(listItems);
        for (Map.Entry<String, RefineSuboptionModel> entry : selectedSuboptions.entrySet()) {
            addItemToMultiSelectedList(entry.getValue());
        }

        multiRefineSuboptionsRecycler.setPresenter(new MultiRefineSuboptionsSectionPresenter());
        multiRefineSuboptionsAdapter = new MultiRefineSuboptionsAdapter(listItems);
        multiRefineSuboptionsAdapter.setOnItemClickListener((v, position, data) -> {
            onMultiRefineSuboptionClicked(v, position, data);
        });
        multiRefineSuboptionsRecycler.setAdapter(multiRefineSuboptionsAdapter);
        multiRefineSuboptionsRecycler.setVisibility(View.VISIBLE);
        headerText.setText(currentSelectedOption.getDisplayName());

        Animation slideLeft = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
        refineSuboptions.startAnimation(slideLeft);

        verticalSuboptionsSubHeader.setVisibility(View.GONE);
        locationSuboptionsSubHeader.setVisibility(View.GONE);
        multiSuboptionsSubHeader.setVisibility(View.VISIBLE);
        suboptionsHeader.setVisibility(View.VISIBLE);
        refineSuboptions.setVisibility(View.VISIBLE);
    }

    /**
     * Splits the option's stored display text on commas plus optional whitespace, so "Ford, Ram"
     * gives "Ford" and "Ram". Every list item whose name matches one of them, ignoring case, goes
     * into selectedSuboptions and is removed from the list passed in, which is also the list
     * returned. An option with no stored value leaves the list whole and selectedSuboptions empty.
     */
    private ArrayList setSelectedSuboptions(ArrayList<RefineSuboptionModel> listItems) {
        ArrayList<RefineSuboptionModel> filteredSuboptions = new ArrayList<RefineSuboptionModel>();
        selectedSuboptions.clear();

        if (selectedOptions.get(currentSelectedOption.getName()) != null) {
            String[] selectedOptionsList = selectedOptions.get(currentSelectedOption.getName()).split(",\\s*");
            List<String> selectedList = Arrays.asList(selectedOptionsList);
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.get(i).getName() != null) {
                    for (int j = 0; j < selectedList.size(); j++) {
                        if (listItems.get(i).getName() != null && selectedList.get(j).toUpperCase().equals(listItems.get(i).getName().toUpperCase())) {
                            selectedSuboptions.put(listItems.get(i).getName(), listItems.get(i));
                            filteredSuboptions.add(listItems.get(i));
                        }
                    }
                }
            }
            listItems.removeAll(filteredSuboptions);
        }
        return listItems;
    }

    /**
     * Highlights the tapped row and hides a keyboard left open by the location zip field. It
     * slides the panel out unless the id is "offsite", then applies the choice.
     */
    private void onVerticalRefineSuboptionClicked(View view, RefineSuboptionModel data) {
        view.setBackgroundColor(ResUtil.getInstance().getColor(R.color.touch_highlight));
        imm.hideSoftInputFromWindow(refineListZipcode.getWindowToken(), 0);
        if (data.getId() == null || !data.getId().equals("offsite")) {
            slideOutLeftToMainRefine();
        }
        runRefineQuery(data);
    }

    private void onMultiRefineSuboptionClicked(View v, int position, RefineSuboptionModel data) {
        // Header rows and null data are ignored, so only real values can be moved into the
        // selected table.
        if (data != null && !data.isHeader()) {
            showUpdateSearchButton();
            multiRefineSuboptionsAdapter.removeItem(position);
            multiRefineSuboptionsAdapter.notifyDataSetChanged();
            selectedSuboptions.put(data.getName(), data);
            addItemToMultiSelectedList(data);
        }
    }

    /**
     * Adds a row with the suboption name and its count grouped by "#,###,###", so 1234567 shows as
     * "(1,234,567)". Tapping that row hides it, removes the entry whose key equals the row's title
     * text, and hands the item back to the recycler as unselected. The key must therefore equal
     * the name shown.
     */
    private void addItemToMultiSelectedList(RefineSuboptionModel suboption) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View selectedSuboption = inflater.inflate(R.layout.refine_search_suboption_selected, null);
        TextView itemTitle = selectedSuboption.findViewById(R.id.itemTitle);
        itemTitle.setText(suboption.getName());
        TextView itemCount = selectedSuboption.findViewById(R.id.itemCount);
        itemCount.setText("(" + new DecimalFormat("#,###,###").format(suboption.getCount()) + ")");
        multiSelectedList.addView(selectedSuboption, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        selectedSuboption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView itemTitle = v.findViewById(R.id.itemTitle);
                v.setBackgroundColor(context.getResources().getColor(R.color.selected_option));
                v.setVisibility(View.GONE);
                RefineSuboptionModel item = selectedSuboptions.get(itemTitle.getText().toString());
                selectedSuboptions.remove(itemTitle.getText().toString());
                if(item != null) {
                    item.setSelected(false);
                    multiRefineSuboptionsAdapter.addItem(item);
                    multiRefineSuboptionsAdapter.notifyDataSetChanged();
                }
                showUpdateSearchButton();
            }
        });
    }

    private void showUpdateSearchButton() {
        // The slide-up plays only when the section is not already visible, so repeated taps do not
        // replay it.
        if (updateSearchSection.getVisibility() != View.VISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
            updateSearchSection.startAnimation(slideUp);
            updateSearchSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the spinners down and then applies the range; onClickDoneButton hides rangeSpinners
     * when it finishes.
     */
    private void OnClickSpinnerDone() {
        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        rangeSpinners.startAnimation(slideDown);
        onClickDoneButton();
    }

    /**
     * Maps the filter-count entries for one option, named with or without the "refine" prefix, to
     * suboption rows. Most cases keep only entries with a positive count, and ranged options carry
     * a min/max Range. Header rows, with null id and name and the last flag true, start each new
     * parent group. An option name with no case yields an empty list.
     */
    private ArrayList<RefineSuboptionModel> convertToAdapter(FilterCount filterCounts, String optionType) {
        ArrayList<RefineSuboptionModel> optionItems = new ArrayList<RefineSuboptionModel>();
        optionType = optionType.replace("refine", "");
        switch (optionType) {
            case "City":
                List<City> cities = filterCounts.getCities();
                for (int i = 0; i < cities.size(); i++) {
                    City item = cities.get(i);
                    String displayName = item.getName().trim();
                    String id = item.getId();
                    // City and State rows are skipped when the trimmed name is empty; cities are
                    // capitalized, states keep the server spelling and their id, which
                    // runRefineQuery sends.
                    if (displayName.length() > 0) {
                        int count = item.getCount();
                        String name = StringUtils.capitalizeString(displayName);
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, name, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            case "State":
                List<State> states = filterCounts.getStates();
                for (int i = 0; i < states.size(); i++) {
                    State item = states.get(i);
                    String displayName = item.getName().trim();
                    String id = item.getId();
                    if (displayName.length() > 0) {
                        int count = item.getCount();
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            case "Category": {
                List<Category> categoryList = filterCounts.getCategories();
                // Only the existence of the use_realm_specific_types resource is tested. When it
                // exists, a category is kept only if its parent name is the part before the bar in
                // one of the realmClasses entries.
                int multipleTypes = ResUtil.getInstance().getIdentifier("use_realm_specific_types", "bool", ResUtil.getInstance().getPackageName());
                String[] realmClassesArray = ResUtil.getInstance().getStringArray(R.array.realmClasses);
                List<String> realmLabels = new ArrayList();
                for (String realmClass : realmClassesArray) {
                    realmLabels.add(realmClass.split("\\|")[0]);
                }
                String previousParentName = null;
                for (int i = 0; i < categoryList.size(); i++) {
                    Category item = categoryList.get(i);
                    String displayName = item.getName().trim();
                    // "All" and "Default" never appear as categories, and empty names are skipped.
                    if (displayName.length() > 0 && !displayName.equals("All") && !displayName.equals("Default")) {
                        String parentName = item.getParentName().trim();
                        //Only add if realm categories are not enabled or if it's one of the ones in the realm list.
                        if ((multipleTypes == 0) || realmLabels.contains(parentName)) {
                            // A header is added whenever the parent name differs from the previous
                            // kept row's parent, so groups follow the order the server sends; a
                            // parent that reappears later gets a second header.
                            if (!parentName.equals(previousParentName)) {
                                if (parentName.length() > 0) {
                                    RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, null, item.getParentName(), 0, 0, null, false, true);
                                    optionItems.add(refineSuboption);
                                    previousParentName = parentName;
                                }
                            }
                            String id = item.getId();
                            int count = item.getCount();
                            RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, displayName, parentName, count, 0, null, false, false);
                            optionItems.add(refineSuboption);
                        }
                    }
                }
                break;
            }
            case "Mileage": {
                List<Mileage> mileage = filterCounts.getMileages();
                for (int i = 0; i < mileage.size(); i++) {
                    Mileage item = mileage.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    // Ranged options drop zero-count buckets, and the Range carries the bucket's
                    // bounds for runRefineQuery to send.
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinMileage(), item.getMaxMileage());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "Hours": {
                List<Hours> hours = filterCounts.getHoursList();
                for (int i = 0; i < hours.size(); i++) {
                    Hours item = hours.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinHours(), item.getMaxHours());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "Slideouts": {
                List<Slideouts> slideoutsList = filterCounts.getSlideoutList();
                for (int i = 0; i < slideoutsList.size(); i++) {
                    Slideouts item = slideoutsList.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinSlideouts(), item.getMaxSlideouts());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "GrossVehicleWeight": {
                List<GrossVehicleWeight> grossVehicleWeight = filterCounts.getGrossVehicleWeights();
                for (int i = 0; i < grossVehicleWeight.size(); i++) {
                    GrossVehicleWeight item = grossVehicleWeight.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinGrossVehicleWeight(), item.getMaxGrossVehicleWeight());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "SleepingCapacity": {
                List<SleepingCapacity> sleepingCapacity = filterCounts.getSleepingCapacitys();
                for (int i = 0; i < sleepingCapacity.size(); i++) {
                    SleepingCapacity item = sleepingCapacity.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinSleepingCapacity(), item.getMaxSleepingCapacity());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "PercentReduction": {
                List<PercentReduction> percentReduction = filterCounts.getPercentReductions();
                for (int i = 0; i < percentReduction.size(); i++) {
                    PercentReduction item = percentReduction.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinPercentReduction(), item.getMaxPercentReduction());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "HasFloorplan": {
                List<HasFloorplan> hasFloorplan = filterCounts.getHasFloorplanList();
                for (int i = 0; i < hasFloorplan.size(); i++) {
                    HasFloorplan item = hasFloorplan.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "IsBunkhouse": {
                List<IsBunkhouse> isBunkhouse = filterCounts.getIsBunkhouseList();
                for (int i = 0; i < isBunkhouse.size(); i++) {
                    IsBunkhouse item = isBunkhouse.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "Make": {
                List<Make> makes = filterCounts.getMakes();
                for (int i = 0; i < makes.size(); i++) {
                    Make item = makes.get(i);
                    String displayName = item.getName().trim();
                    String id = item.getId();
                    int count = item.getCount();

                    // A make is marked selected when its name equals, ignoring case, one of the
                    // query's make names split on commas, and it is also recorded in
                    // selectedSuboptions.
                    boolean isSelected = false;
                    if (currentSearchQuery.getMakeNames() != null) {
                        String[] selectedMakes = currentSearchQuery.getMakeNames().split(",");
                        for (String selectedMake : selectedMakes) {
                            if (selectedMake.toUpperCase().equals(displayName.toUpperCase())) {
                                isSelected = true;
                            }
                        }
                    }

                    RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, displayName, null, count, 0, null, isSelected, false);
                    if (isSelected) {
                        selectedSuboptions.put(displayName, refineSuboption);
                    }
                    optionItems.add(refineSuboption);
                }
                break;
            }
            case "Model": {
                List<Model> models = filterCounts.getModels();
                String previousParentName = null;
                for (int i = 0; i < models.size(); i++) {
                    Model item = models.get(i);
                    String displayName = item.getName().trim();
                    String parentName = item.getParentName().trim();
                    // Models and trims are grouped under their parent name, such as the make, with
                    // a header inserted when the parent changes.
                    if (!parentName.equals(previousParentName)) {
                        if (parentName.length() > 0) {
                            RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, null, item.getParentName(), 0, 0, null, false, true);
                            optionItems.add(refineSuboption);
                            previousParentName = parentName;
                        }
                    }
                    String id = item.getId();
                    int count = item.getCount();

                    boolean isSelected = false;
                    if (currentSearchQuery.getModelNames() != null) {
                        String[] selectedModels = currentSearchQuery.getModelNames().split(",");
                        for (String selectedModel : selectedModels) {
                            if (selectedModel.toUpperCase().equals(displayName.toUpperCase())) {
                                isSelected = true;
                            }
                        }
                    }

                    RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, displayName, parentName, count, 0, null, isSelected, false);
                    if (isSelected) {
                        selectedSuboptions.put(displayName, refineSuboption);
                    }
                    optionItems.add(refineSuboption);
                }
                break;
            }
            case "Trim": {
                List<Trim> trims = filterCounts.getTrims();
                String previousParentName = null;
                for (int i = 0; i < trims.size(); i++) {
                    Trim item = trims.get(i);
                    String displayName = item.getName().trim();
                    String parentName = item.getParentName().trim();
                    if (!parentName.equals(previousParentName)) {
                        if (parentName.length() > 0) {
                            RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, null, item.getParentName(), 0, 0, null, false, true);
                            optionItems.add(refineSuboption);
                            previousParentName = parentName;
                        }
                    }
                    String id = item.getId();
                    int count = item.getCount();

                    boolean isSelected = false;
                    if (currentSearchQuery.getTrimNames() != null) {
                        String[] selectedTrims = currentSearchQuery.getTrimNames().split(",");
                        for (String selectedTrim : selectedTrims) {
                            if (selectedTrim.toUpperCase().equals(displayName.toUpperCase())) {
                                isSelected = true;
                            }
                        }
                    }

                    RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, displayName, parentName, count, 0, null, isSelected, false);
                    if (isSelected) {
                        selectedSuboptions.put(displayName, refineSuboption);
                    }
                    optionItems.add(refineSuboption);
                }
                break;
            }
            case "MasterClass":
                List<MasterClass> masterClass = filterCounts.getMasterClasses();
                for (int i = 0; i < masterClass.size(); i++) {
                    MasterClass item = masterClass.get(i);
                    String displayName = item.getName().trim();
                    String id = item.getId();
                    if (displayName.length() > 0) {
                        int count = item.getCount();
                        String name = StringUtils.capitalizeString(displayName);
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, name, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            case "DriveTrain":
                List<DriveTrain> driveTrain = filterCounts.getDriveTrains();
                for (int i = 0; i < driveTrain.size(); i++) {
                    DriveTrain item = driveTrain.get(i);
                    // Drive-train names are used without trimming.
                    String displayName = item.getName();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            case "EngineType":
                List<EngineType> engineType = filterCounts.getEngineTypes();
                for (int i = 0; i < engineType.size(); i++) {
                    EngineType item = engineType.get(i);
                    // Engine types are shown in upper case, and that upper-case text is what
                    // runRefineQuery passes to the builder.
                    String displayName = item.getName().trim().toUpperCase();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            case "EngineSize": {
                List<EngineSize> engineSize = filterCounts.getEngineSizes();
                for (int i = 0; i < engineSize.size(); i++) {
                    EngineSize item = engineSize.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinEngineSize(), item.getMaxEngineSize());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "TransmissionType": {
                List<TransmissionType> transmissionType = filterCounts.getTransmissionTypes();
                for (int i = 0; i < transmissionType.size(); i++) {
                    TransmissionType item = transmissionType.get(i);
                    String displayName = StringUtils.capitalizeString(item.getName().trim());
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "TransmissionSpeed": {
                List<TransmissionSpeed> transmissionSpeed = filterCounts.getTransmissionSpeeds();
                for (int i = 0; i < transmissionSpeed.size(); i++) {
                    TransmissionSpeed item = transmissionSpeed.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "FuelType": {
                List<FuelType> fuelType = filterCounts.getFuelTypes();
                for (int i = 0; i < fuelType.size(); i++) {
                    FuelType item = fuelType.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "Size": {
                List<Size> size = filterCounts.getSizes();
                for (int i = 0; i < size.size(); i++) {
                    Size item = size.get(i);
                    String displayName = StringUtils.capitalizeString(item.getName().trim());
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "RentalType": {
                List<RentalType> rentalType = filterCounts.getRentalTypes();
                for (int i = 0; i < rentalType.size(); i++) {
                    RentalType item = rentalType.get(i);
                    String displayName = StringUtils.capitalizeString(item.getName().trim());
                    int count = item.getCount();
                    // These options drop both zero counts and names that are empty after trimming
                    // and capitalizing.
                    if (count > 0 && displayName.length() > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "CabType": {
                List<CabType> cabType = filterCounts.getCabTypes();
                for (int i = 0; i < cabType.size(); i++) {
                    CabType item = cabType.get(i);
                    String displayName = StringUtils.capitalizeString(item.getName().trim());
                    int count = item.getCount();
                    if (count > 0 && displayName.length() > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "UpfitCategory": {
                List<UpfitCategory> upfitCategory = filterCounts.getUpfitCategories();
                for (int i = 0; i < upfitCategory.size(); i++) {
                    UpfitCategory item = upfitCategory.get(i);
                    String displayName = StringUtils.capitalizeString(item.getName().trim());
                    int count = item.getCount();
                    if (count > 0 && displayName.length() > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "UpfitMake": {
                List<UpfitMake> upfitMake = filterCounts.getUpfitMakes();
                for (int i = 0; i < upfitMake.size(); i++) {
                    UpfitMake item = upfitMake.get(i);
                    String displayName = StringUtils.capitalizeString(item.getName().trim());
                    int count = item.getCount();
                    if (count > 0 && displayName.length() > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "Condition":
                List<Condition> condition = filterCounts.getConditions();
                for (int i = 0; i < condition.size(); i++) {
                    Condition item = condition.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    // Condition rows are added for every entry, including those with a zero count.
                    RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                    optionItems.add(refineSuboption);
                }
                break;
            case "SellerType":
                List<SellerType> sellerType = filterCounts.getSellerTypes();
                for (int i = 0; i < sellerType.size(); i++) {
                    SellerType item = sellerType.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            case "Price": {
                List<Price> price = filterCounts.getPrices();
                for (int i = 0; i < price.size(); i++) {
                    Price item = price.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinPrice(), item.getMaxPrice());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "Year": {
                List<Year> year = filterCounts.getYears();
                for (int i = 0; i < year.size(); i++) {
                    Year item = year.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinYear(), item.getMaxYear());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "Length": {
                List<Length> length = filterCounts.getLengths();
                for (int i = 0; i < length.size(); i++) {
                    Length item = length.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(item.getMinLength(), item.getMaxLength());
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, range, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            }
            case "TagLine":
                List<TagLine> tagLine = filterCounts.getTagLines();
                for (int i = 0; i < tagLine.size(); i++) {
                    TagLine item = tagLine.get(i);
                    String displayName = item.getName().trim();
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            case "MovementType":
                List<MovementType> movementType = filterCounts.getMovementTypes();
                for (int i = 0; i < movementType.size(); i++) {
                    MovementType item = movementType.get(i);
                    String displayName = StringUtils.capitalizeString(item.getName().trim());
                    int count = item.getCount();
                    if (count > 0) {
                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, displayName, null, count, 0, null, false, false);
                        optionItems.add(refineSuboption);
                    }
                }
                break;
            case "Type":
                // When a VehicleTypeRefineOptions array exists, the type list comes from resources
                // rather than from counts. For each entry, strings named entry plus "_Id",
                // "_Display" and "_Image" give the id, label and drawable name, and count -1 is
                // passed. A type is selected when its label equals the query's class names
                // exactly.
                int multipleTypes = ResUtil.getInstance().getIdentifier("VehicleTypeRefineOptions", "array", ResUtil.getInstance().getPackageName() );
                if( multipleTypes != 0 ) { //Multiple type options
                    String[] typeValues = ResUtil.getInstance().getStringArray( multipleTypes );
                    for( String type : typeValues ) {
                        int idResId = ResUtil.getInstance().getIdentifier(type+"_Id", "string", ResUtil.getInstance().getPackageName());
                        String id = ResUtil.getInstance().getString( idResId );
                        int nameResId = ResUtil.getInstance().getIdentifier(type+"_Display", "string", ResUtil.getInstance().getPackageName());
                        String displayName = ResUtil.getInstance().getString( nameResId );
                        boolean isSelected = false;
                        if(displayName.equals(currentSearchQuery.getClassNames())) {
                            isSelected = true;
                        }
                        int imageResId = ResUtil.getInstance().getIdentifier(type+"_Image", "string", ResUtil.getInstance().getPackageName());
                        String imageName = ResUtil.getInstance().getString( imageResId );
                        // The image string is itself a resource name, resolved to a drawable id in
                        // the app's package.
                        int imageDrawableId = ResUtil.getInstance().getIdentifier( imageName, "drawable", ResUtil.getInstance().getPackageName());

                        RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, displayName, null, -1, imageDrawableId, null, isSelected, false);
                        optionItems.add( refineSuboption );
                    }
                } else {
                    List<Type> type = filterCounts.getTypes();
                    for (int i = 0; i < type.size(); i++) {
                        Type item = type.get(i);
                        String displayName = item.getName().trim();
                        String id = item.getId();
                        if (displayName.length() > 0) {
                            int count = item.getCount();
                            String name = StringUtils.capitalizeString(displayName);
                            RefineSuboptionModel refineSuboption = new RefineSuboptionModel(id, name, null, count, 0, null, false, false);
                            optionItems.add(refineSuboption);
                        }
                    }
                }
                break;
            case "Location":
                String[] locations = ResUtil.getInstance().getStringArray(R.array.LocationRefineOptions);
                String name = currentSearchQuery.getLocationName();
                // The selected entry is the query radius, or the nationwide string when the radius
                // is missing or "any". As a side effect the list's zip field is filled from the
                // query's zip.
                String selectedLocation = ResUtil.getInstance().getString(R.string.nationwide);

                if (currentSearchQuery.getOptions().get("radius") != null && !currentSearchQuery.getOptions().get("radius").equals("any")) {
                    selectedLocation = currentSearchQuery.getOptions().get("radius");
                }
                if (currentSearchQuery.getOptions().get("zip") != null) {
                    refineListZipcode.setText(currentSearchQuery.getOptions().get("zip"));
                }
                for (String location : locations) {
                    boolean isSelected = false;
                    if (location.equals(selectedLocation)) {
                        isSelected = true;
                    }
                    // Entries made only of digits are distances, so "50" is shown as "50 miles";
                    // runRefineQuery later strips the non-digits back off.
                    if (TextUtils.isDigitsOnly(location)) {
                        location = location + " miles";
                    }
                    RefineSuboptionModel refineSuboption = new RefineSuboptionModel(null, location, null, -1, 0, null, isSelected, false);
                    optionItems.add(refineSuboption);
                }
                break;
        }
        return optionItems;
    }

    /**
     * Hides the spinners at once, then slides the panel to the left. The header, vertical list,
     * multi sub-header, update section and panel are hidden only when the animation ends, so they
     * stay visible while it plays.
     */
    private void slideOutLeftToMainRefine() {
        if (rangeSpinners.getVisibility() == View.VISIBLE) {
            rangeSpinners.setVisibility(View.GONE);
        }
        Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_to_left);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                suboptionsHeader.setVisibility(View.GONE);
                verticalRefineSuboptionsRecycler.setVisibility(View.GONE);
                multiSuboptionsSubHeader.setVisibility(View.GONE);
                updateSearchSection.setVisibility(View.GONE);
                refineSuboptions.setVisibility(View.GONE);
                refineSuboptions.setClickable(false);
            }
        });
        refineSuboptions.startAnimation(slideOut);
    }

    /**
     * Slides the panel down but hides only the boxed selector at the end; refineSuboptions keeps
     * its visibility.
     */
    private void slideOutBottomToMainRefine() {
        if (rangeSpinners.getVisibility() == View.VISIBLE) {
            rangeSpinners.setVisibility(View.GONE);
        }
        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                refineOptionSliderSelector.setVisibility(View.GONE);
            }
        });
        refineSuboptions.startAnimation(slideDown);
    }

    /**
     * Builds the spinner values for the open option from its RefineConfRangeModel and shows the
     * two range spinners. Both start at "Any", and each spinner narrows the other's choices. It
     * returns at once when the spinners are already showing, when no named option is open or when
     * the range model cannot be built, which is logged.
     */
    public void displayCustomRange() {
        if (rangeSpinners.getVisibility() == View.VISIBLE) {
            return;
        }
        if (currentSelectedOption == null || currentSelectedOption.getName() == null || currentSelectedOption.getName().trim().equals("")) {
            return;
        }

        try {
            refineConfRangeModel = new RefineConfRangeModel(currentSelectedOption.getName());
        } catch (Exception e) {
            OSUtilities.logFirebaseNonfatalError("Refine - currentSelectedOption: " + currentSelectedOption.getName(), e);
            return;
        }

        int maximum = refineConfRangeModel.getMaximum();
        int minimum = refineConfRangeModel.getMinimum();
        int interval = refineConfRangeModel.getInterval();
        int multiplier = refineConfRangeModel.getMultiplier();
        int adder = refineConfRangeModel.getAdder();
        String prefix = refineConfRangeModel.getPrefix();
        String suffix = refineConfRangeModel.getSuffix();
        String pattern = refineConfRangeModel.getDisplayPattern();

        spinnerRangeValues.clear();
        String value = "";
        int dbVal = 0;
        DecimalFormat formatter = new DecimalFormat(pattern);
        // The first step and a step landing exactly on maximum become "Any"; the others are
        // formatted values. With minimum 0, maximum 5, interval 1, adder 0, multiplier 1000,
        // pattern "#,###" and prefix "$", the list is Any, $1,000, $2,000, $3,000, $4,000, Any. If
        // the stepping skips past maximum, no closing "Any" is added.
        for (int i = minimum; i <= maximum; i += interval) {
            if (i == minimum || i == maximum) {
                value = "Any";
            } else {
                // Scaled ranges ignore the loop counter: each step adds getScaledMultiplier of the
                // current value. Once the value passes getMaxScaledValue, "Any" is appended and
                // the loop stops.
                if (refineConfRangeModel.hasScaledMultiplier()) {
                    dbVal = dbVal + refineConfRangeModel.getScaledMultiplier(dbVal);
                    if (dbVal > refineConfRangeModel.getMaxScaledValue()) {
                        spinnerRangeValues.add("Any");
                        break;
                    }
                } else {
                    dbVal = (i + adder) * multiplier;
                }
                value = prefix + formatter.format(dbVal) + suffix;
            }
            spinnerRangeValues.add(value);
        }
        // The minimum spinner drops the last value and the maximum spinner drops the first. In the
        // example above these give Any to $4,000 and $1,000 to Any.
        spinnerOneRangeValues = new ArrayList<String>(spinnerRangeValues);
        spinnerOneRangeValues.remove(spinnerOneRangeValues.size()-1);
        spinnerTwoRangeValues = new ArrayList<String>(spinnerRangeValues);
        spinnerTwoRangeValues.remove(0);

        spinnerOneSelectedValue = spinnerOneRangeValues.get(0);
        spinnerTwoSelectedValue = spinnerTwoRangeValues.get(spinnerTwoRangeValues.size()-1);
        displayCustomRangeSpinnersButton.setText("Any - Any");
        displayCustomRangeSpinnersButton.setTextColor(Color.BLACK);
        spinnerOne.setAdapter(resetSpinner(spinnerOneAdapter, spinnerOneRangeValues));
        spinnerOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the value already stored does nothing, which also covers the callback
                // fired when the adapter is set. Choosing "Any" at position 0 only records it,
                // without rebuilding the other spinner.
                if(!spinnerOneSelectedValue.equals(spinnerOneRangeValues.get(position))){
                    spinnerOneSelectedValue = spinnerOneRangeValues.get(position);
                    if(position != 0){
                        // The maximum spinner is rebuilt from the values after the chosen minimum,
                        // so $2,000 gives $3,000, $4,000, Any. refineYear also keeps the chosen
                        // value, so a single year can be both ends. The previous maximum is
                        // reselected when it is still listed.
                        spinnerTwoRangeValues = new ArrayList<String>();
                        boolean addOption = false;
                        for(int i=0; i<spinnerRangeValues.size(); i++){
                            if(currentSelectedOption.getName().equals("refineYear") && spinnerRangeValues.get(i).equals(spinnerOneRangeValues.get(position))) {
                                spinnerTwoRangeValues.add(spinnerRangeValues.get(i));
                            }
                            if(addOption) {
                                spinnerTwoRangeValues.add(spinnerRangeValues.get(i));
                            }
                            if(spinnerRangeValues.get(i).equals(spinnerOneRangeValues.get(position))) {
                                addOption = true;
                            }
                        }
                        spinnerTwo.setAdapter(resetSpinner(spinnerTwoAdapter, spinnerTwoRangeValues));
                        selectSpinnerValue(spinnerTwo, spinnerTwoSelectedValue);
                        String rangeValue = spinnerOneSelectedValue + " - " + spinnerTwoSelectedValue;
                        displayCustomRangeSpinnersButton.setText(rangeValue);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerTwo.setAdapter(resetSpinner(spinnerTwoAdapter, spinnerTwoRangeValues));
        spinnerTwo.setSelection(spinnerTwoRangeValues.size()-1);
        spinnerTwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the last value ("Any") only records it. Any other maximum rebuilds the
                // minimum spinner from the values before it, so $3,000 gives Any, $1,000, $2,000.
                // For refineYear nothing is cut and the whole list is offered.
                if(!spinnerTwoSelectedValue.equals(spinnerTwoRangeValues.get(position))) {
                    spinnerTwoSelectedValue = spinnerTwoRangeValues.get(position);
                    if (position != (spinnerTwoRangeValues.size() - 1)) {
                        spinnerOneRangeValues = new ArrayList<String>();
                        for (int i = 0; i < spinnerRangeValues.size(); i++) {
                            if (!currentSelectedOption.getName().equals("refineYear") && spinnerRangeValues.get(i).equals(spinnerTwoRangeValues.get(position))) {
                                break;
                            }
                            spinnerOneRangeValues.add(spinnerRangeValues.get(i));
                        }
                        spinnerOne.setAdapter(resetSpinner(spinnerOneAdapter, spinnerOneRangeValues));
                        selectSpinnerValue(spinnerOne, spinnerOneSelectedValue);
                        String rangeValue = spinnerOneSelectedValue + " - " + spinnerTwoSelectedValue;
                        displayCustomRangeSpinnersButton.setText(rangeValue);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        rangeSpinners.startAnimation(slideUp);
        rangeSpinners.setVisibility(View.VISIBLE);

    }

    /**
     * Returns a new ArrayAdapter over rangeValues with the platform's simple spinner layouts on
     * every call.
     */
    private ArrayAdapter resetSpinner(ArrayAdapter adapter, ArrayList rangeValues) {
        adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, rangeValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Selects the first item whose text equals the given value; when none matches, the spinner
     * keeps its current selection.
     */
    private void selectSpinnerValue(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Logs the tap, resets the offset to 0 so results start at the first page, and passes the
     * query to the hosting context. That context must implement RefineSearchMethods, or the cast
     * throws ClassCastException.
     */
    public void onResultsClicked() {
        DWSTracker.trackFirebaseEvent(context, "advanced_search_btn");
        DWSAnalytics.getInstance().trackEvent(new RefineSearchEvent().setSearch( currentSearchQuery));
        currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                .offset(0)
                .build();
        ((RefineSearchMethods) context).runSearch(currentSearchQuery);
    }

    /**
     * Writes one chosen suboption into the query for the open option. The builder sets the filter
     * and the matching set*Name call stores the label that setSelectedOptions later shows on the
     * menu row. The row then shows its spinner and a trash icon while new counts load.
     */
    public void runRefineQuery(RefineSuboptionModel suboption) {
        String optionName = currentSelectedOption.getName().replace("refine", "");

        // min and max come from the suboption's Range and are used only by the ranged cases.
        int min = suboption.getMin();
        int max = suboption.getMax();
        switch (optionName) {
            case "City":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).city(suboption.getName()).build();
                currentSearchQuery.setCityName(suboption.getName());
                break;
            case "State":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).state(suboption.getId()).build();
                currentSearchQuery.setStateName(suboption.getName());
                break;
            case "Mileage":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).mileageRange(min, max).build();
                currentSearchQuery.setMileageName(suboption.getName());
                break;
            case "Hours":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).hoursRange(min, max).build();
                currentSearchQuery.setHoursName(suboption.getName());
                break;
            case "Slideouts":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).slideoutsRange(min, max).build();
                currentSearchQuery.setSlideoutsName(suboption.getName());
                break;
            case "GrossVehicleWeight":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).grossVehicleWeightRange(min, max).build();
                currentSearchQuery.setGrossVehicleWeightName(suboption.getName());
                break;
            case "SleepingCapacity":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).sleepingCapacityRange(min, max).build();
                currentSearchQuery.setSleepingCapacityName(suboption.getName());
                break;
            case "HasFloorplan":
                VehicleSearchQuery.HasFloorplan hasFloorplan;
                try {
                    // Enum options take the upper-cased name with spaces removed, for example
                    // "Private Seller" becomes "PRIVATE" after "Seller" is cut. An unknown name
                    // falls back to NO, UNKNOWN or ANY depending on the option.
                    hasFloorplan = VehicleSearchQuery.HasFloorplan.valueOf(suboption.getName().toUpperCase().replace(" ", ""));
                } catch (Exception e) {
                    hasFloorplan = VehicleSearchQuery.HasFloorplan.NO;
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).hasFloorplan(hasFloorplan).build();
                currentSearchQuery.setHasFloorplanName(suboption.getName());
                break;
            case "IsBunkhouse":
                VehicleSearchQuery.IsBunkhouse isBunkhouse;
                try {
                    isBunkhouse = VehicleSearchQuery.IsBunkhouse.valueOf(suboption.getName().toUpperCase().replace(" ", ""));
                } catch (Exception e) {
                    isBunkhouse = VehicleSearchQuery.IsBunkhouse.UNKNOWN;
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).isBunkhouse(isBunkhouse).build();
                currentSearchQuery.setIsBunkhouseName(suboption.getName());
                break;
            case "Length":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).lengthRange(min, max).build();
                currentSearchQuery.setLengthName(suboption.getName());
                break;
            case "SellerType":
                String string = suboption.getName().replace("Seller", "").trim();
                VehicleSearchQuery.SellerType sellerType;
                try {
                    sellerType = VehicleSearchQuery.SellerType.valueOf(string.toUpperCase().replace(" ", ""));
                } catch (Exception e) {
                    sellerType = VehicleSearchQuery.SellerType.ANY;
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).sellerType(sellerType).build();
                currentSearchQuery.setSellerTypeName(suboption.getName());
                break;
            case "DriveTrain":
                // Drive train, upfit category and upfit make store only the display name here; no
                // builder filter is set for them.
                currentSearchQuery.setDriveTrainName(suboption.getName());
                break;
            case "EngineType":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).engineType(suboption.getName()).build();
                currentSearchQuery.setEngineTypeName(suboption.getName());
                break;
            case "EngineSize":
                // An engine size with both bounds non-zero is sent as a range; otherwise the label
                // itself is sent as the size.
                if (min != 0 && max != 0) {
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).engineSizeRange(min, max).build();
                } else {
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).engineSize(suboption.getName()).build();
                }
                currentSearchQuery.setEngineSizeName(suboption.getName());
                break;
            case "TransmissionType":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).transmissionType(suboption.getName()).build();
                currentSearchQuery.setTransmissionTypeName(suboption.getName());
                break;
            case "TransmissionSpeed":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).transmissionSpeed(suboption.getName()).build();
                currentSearchQuery.setTransmissionSpeedName(suboption.getName());
                break;
            case "FuelType":
                VehicleSearchQuery.FuelType fuelType;
                try {
                    fuelType = VehicleSearchQuery.FuelType.valueOf(suboption.getName().toUpperCase().replace(" ", ""));
                } catch (Exception e) {
                    fuelType = VehicleSearchQuery.FuelType.ANY;
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).fuelType(fuelType).build();
                currentSearchQuery.setFuelTypeName(suboption.getName());
                break;
            case "Price":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).priceRange(min, max).build();
                currentSearchQuery.setPriceName(suboption.getName());
                break;
            case "Year":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).yearRange(min, max).build();
                currentSearchQuery.setYearName(suboption.getName());
                break;
            case "CabType":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).cabType(suboption.getName()).build();
                currentSearchQuery.setCabTypeName(suboption.getName());
                break;
            case "RentalType":
                VehicleSearchQuery.RentalType rentalType;
                try {
                    rentalType = VehicleSearchQuery.RentalType.valueOf(suboption.getName().toUpperCase().replace(" ", ""));
                } catch (Exception e) {
                    // An unrecognised rental type leaves the query unchanged, but the row still
                    // shows the loading state and counts are fetched again.
                    break;
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).rentalType(rentalType).build();
                currentSearchQuery.setRentalTypeName(suboption.getName());
                break;
            case "UpfitCategory":
                currentSearchQuery.setUpfitCategoryName(suboption.getName());
                break;
            case "UpfitMake":
                currentSearchQuery.setUpfitMakeName(suboption.getName());
                break;
            case "PercentReduction":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).percentReductionRange(min, max).build();
                currentSearchQuery.setPercentReductionName(suboption.getName());
                break;
            case "Condition":
                VehicleSearchQuery.Condition condition;
                try {
                    condition = VehicleSearchQuery.Condition.valueOf(suboption.getName().toUpperCase().replace(" ", ""));
                } catch (Exception e) {
                    condition = VehicleSearchQuery.Condition.ANY;
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).condition(condition).build();
                currentSearchQuery.setConditionName(suboption.getName());
                break;
            case "Type":
                // An "All" choice selects every realm class, the ids after the bar in
                // realmClasses, when use_realm_specific_types exists; otherwise the type filter is
                // removed. Category is always cleared afterwards, since categories belong to a
                // type.
                if (suboption.getName().contains("All")) {
                    int multipleTypes = ResUtil.getInstance().getIdentifier("use_realm_specific_types", "bool", ResUtil.getInstance().getPackageName());
                    if( multipleTypes != 0 ) {
                        String[] realmClasses = ResUtil.getInstance().getStringArray(R.array.realmClasses);
                        List<String> realmLabels = new ArrayList();
                        for (String realmClass : realmClasses) {
                            realmLabels.add(realmClass.split("\\|")[1]);
                        }
                        currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).classes(realmLabels).build();
                    } else {
                        currentSearchQuery.remove("Type");
                    }
                } else {
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).classId(suboption.getId()).build();
                }
                currentSearchQuery.setClassNames(suboption.getName());
                currentSearchQuery.remove("Category");
                break;
            case "TagLine":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).tagLine(suboption.getName()).build();
                currentSearchQuery.setTagLineName(suboption.getName());
                break;
            case "MovementType":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).movementType(suboption.getName()).build();
                currentSearchQuery.setMovementTypeName(suboption.getName());
                break;
            case "Size":
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).size(suboption.getName()).build();
                currentSearchQuery.setSizeName(suboption.getName());
                break;
            case "Location":
                String locationName = suboption.getName();
                // The distance is the digits of the label, so "50 miles" gives "50", and
                // "Nationwide" gives "any".
                String distance = locationName.replaceAll("[^0-9]", "");
                if (locationName.equals("Nationwide")) {
                    distance = "any";
                }

                // With a zip typed, the label becomes "Within 50 mi of" plus the zip and both
                // radius and zip are set. Without one, Zip is removed and a known latitude and
                // longitude give "Near Me Within 50 mi". With no position the label is
                // "Nationwide" and the radius is left as it was.
                if (refineListZipcode.getText().toString().length() > 0) {
                    if (!locationName.equals("Nationwide")) {
                        locationName = "Within " + distance + " mi of " + refineListZipcode.getText().toString();
                    }
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                            .radius(distance)
                            .zipcode(refineListZipcode.getText().toString())
                            .build();
                } else {
                    currentSearchQuery.remove("Zip");
                    if (currentSearchQuery.getLatitude() != null && currentSearchQuery.getLongitude() != null) {
                        if (!distance.equals("any")) {
                            locationName = "Near Me Within " + distance + " mi";
                        } else {
                            locationName = ResUtil.getInstance().getString(R.string.nationwide);
                        }
                        currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                                .radius(distance)
                                .build();
                    } else {
                        locationName = "Nationwide";
                        currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).build();
                    }
                }
                currentSearchQuery.setLocationName(locationName);
                break;
            default:
                break;
        }

        currentSelectedOptionValueView.setVisibility(View.GONE);
        currentSelectedOptionIndicatorView.setVisibility(View.GONE);
        // The progress spinner is tinted with the accent colour before it replaces the row's value
        // and indicator.
        currentSelectedOptionLoadingImage.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        currentSelectedOptionLoadingImage.setVisibility(View.VISIBLE);
        getSearchCounts(currentSearchQuery);

        // The trash icon is set at once, although the indicator stays hidden until the count
        // response restores it, so the row can later act as a remove button.
        int trashId = ResUtil.getInstance().getIdentifier("trash_icon", "drawable", ResUtil.getInstance().getPackageName());
        currentSelectedOptionIndicatorView.setImageResource(trashId);
        currentSelectedOptionIndicatorView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Applies whatever the open panel holds. The location panel sets radius, zip and label. A
     * custom range from the boxed min/max texts or the spinners, unless both ends are "Any",
     * becomes a range suboption for runRefineQuery. Anything else just closes the bottom panel and
     * refreshes counts. The spinners are hidden in every case.
     */
    public void onClickDoneButton() {

        String optionName="";
        String label = "";

        if(currentSelectedOption != null && currentSelectedOption.getName().equals("refineLocation")) {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(zipcodeField.getWindowToken(), 0);
            // The label starts as the seek bar header text. A "Nationwide" header sends radius
            // "any", and a typed zip is appended with " of ". Without a zip, a known position
            // prefixes "Near Me " to the lower-cased label, and with no position the label becomes
            // the nationwide string.
            label = refineLocationHeader.getText().toString();
            String distance = currentLocationDistance;
            if (label.equals("Nationwide")) {
                distance = "any";
            }
            if (zipcodeField.getText().toString().length() > 0) {
                if (!label.equals("Nationwide")) {
                    label = label + " of " + zipcodeField.getText().toString();
                }
                currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                        .radius(distance)
                        .zipcode(zipcodeField.getText().toString())
                        .build();
            } else {
                currentSearchQuery.remove("Zip");
                if (currentSearchQuery.getLatitude() != null && currentSearchQuery.getLongitude() != null) {
                    if (!distance.equals("any")) {
                        label = "Near Me " + label.toLowerCase();
                    } else {
                        label = ResUtil.getInstance().getString(R.string.nationwide);
                    }
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery)
                            .radius(distance)
                            .build();
                } else {
                    label = ResUtil.getInstance().getString(R.string.nationwide);
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).build();
                }
            }
            currentSearchQuery.setLocationName(label);

            currentSelectedOptionValueView.setText(label);
            slideOutBottomToMainRefine();
            getSearchCounts(currentSearchQuery);

        } else if (refineOptionsCustomRange.getVisibility() == View.VISIBLE && (!(rangeMin.getText().equals("Any")) || !(rangeMax.getText().equals("Any"))) || (rangeSpinners.getVisibility() == View.VISIBLE && (!(spinnerOneSelectedValue.equals("Any")) || !(spinnerTwoSelectedValue.equals("Any"))))) {

            // label carries the minimum text and optionName the maximum text from either the boxed
            // range or the spinners. Closing the spinner case also slides the panel out.
            if (refineOptionsCustomRange.getVisibility() == View.VISIBLE) {
                label = rangeMin.getText().toString();
                optionName = rangeMax.getText().toString();
            } else {
                rangeSpinners.setVisibility(View.GONE);
                refineOptionSliderSelector.setVisibility(View.GONE);
                slideOutLeftToMainRefine();
                label = spinnerOneSelectedValue;
                optionName = spinnerTwoSelectedValue;
            }

            try {
                // The string named after the option plus "_rangeQualifiers" holds a min and a max
                // qualifier separated by a bar. A missing resource, a missing part or an
                // unparsable number ends in the catch, which only closes the panel.
                int rangeTextId = ResUtil.getInstance().getIdentifier(currentSelectedOption.getName() + "_rangeQualifiers", "string", ResUtil.getInstance().getPackageName());
                String rangeQualifierText = ResUtil.getInstance().getString(rangeTextId);

                String[] rangeQualifiers = rangeQualifierText.split("\\|");
                String minQualifier = rangeQualifiers[0];
                String maxQualifier = rangeQualifiers[1];
                int maxValue = 0;
                int minValue = 0;
                String minLabel = "";

                // Non-digits are stripped to get the bounds, so "$2,000" becomes 2000, and an
                // "Any" side stays 0. With qualifiers "X|Y", $2,000 to Any gives "$2,000 and Y",
                // and Any to $4,000 gives "$4,000 and X". Two numbers give "$2,000 - $4,000",
                // while equal ones such as a single year keep just the minimum text.
                if (!(label.equals("Any"))) {
                    minValue = Integer.parseInt(label.replaceAll("[^\\d]+", ""));
                    minLabel = label;
                }
                if (!(optionName.equals("Any"))) {
                    maxValue = Integer.parseInt(optionName.replaceAll("[^\\d]+", ""));
                    if (minLabel.length() > 0) {
                        if (!label.equals(optionName)) {
                            label = minLabel + " - " + optionName;
                        }
                    } else {
                        label = optionName + " and " + minQualifier;
                    }
                } else {
                    label = minLabel + " and " + maxQualifier;
                }

                RefineSuboptionModel.Range range = new RefineSuboptionModel.Range(minValue, maxValue);
                RefineSuboptionModel rangeSuboption = new RefineSuboptionModel(null, label, null, -1, 0, range, true, false);
                runRefineQuery(rangeSuboption);
            } catch (Exception e) {
                slideOutLeftToMainRefine();
            }
        } else {
            slideOutBottomToMainRefine();
            getSearchCounts(currentSearchQuery);
        }
        rangeSpinners.setVisibility(View.GONE);
    }

    /**
     * Sets the seek bar's maximum and positions the thumb from the query radius. A radius of "0",
     * "any" or a value that cannot be parsed falls back to the maximum, which shows the nationwide
     * label. The listener then maps every movement to a distance and header text.
     */
    private void initializeLocationSlider(int maxDistance) {
        locationSeekBar.setMax(maxDistance);
        int currentDistance = maxDistance;
        if (currentSearchQuery != null && !currentSearchQuery.getRadius().equals("0") && !currentSearchQuery.getRadius().equals("any")) {
            try {
                currentDistance = Integer.parseInt(currentSearchQuery.getRadius());
            } catch (Exception e) {
                currentDistance = maxDistance;
            }
        }
        locationSeekBar.setProgress(currentDistance);
        if (currentDistance != maxDistance) {
            currentLocationDistance = String.valueOf(currentDistance);
            String locationHeader = context.getResources().getString(R.string.refineLocationHeader, currentLocationDistance);
            refineLocationHeader.setText(locationHeader);
        } else {
            refineLocationHeader.setText(R.string.nationwide);
            currentLocationDistance = String.valueOf(maxDistance);
        }

        locationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Below the slider maximum, progress snaps to the LocationRefineOptions distances;
                // the last entry is never parsed and the one before it is taken as the largest.
                // For ascending entries 10, 25, 50, 100, progress 30 gives 25, progress 5 gives 10
                // and progress 150 gives 100.
                if (progress != maxDistance) {
                    String[] distances = context.getResources().getStringArray(R.array.LocationRefineOptions);
                    int distanceLength = distances.length;
                    int maxDistance = Integer.parseInt(distances[distanceLength - 2]);
                    if (progress < maxDistance) {
                        for (int i = 0; i < distanceLength - 1; i++) {
                            if (progress < Integer.parseInt(distances[i])) {
                                if (i == 0) {
                                    progress = Integer.parseInt(distances[i]);
                                } else {
                                    progress = Integer.parseInt(distances[i - 1]);
                                }
                                break;
                            }
                        }
                    } else {
                        progress = maxDistance;
                    }
                }
                // Outside the snapping block maxDistance is the slider maximum again, so only the
                // thumb at the very end reads as nationwide; a snapped 100 still shows a distance.
                // Only the header and currentLocationDistance use the snapped value, and the thumb
                // itself is not moved.
                if (progress != maxDistance) {
                    currentLocationDistance = String.valueOf(progress);
                    String locationHeader = context.getResources().getString(R.string.refineLocationHeader, currentLocationDistance);
                    refineLocationHeader.setText(locationHeader);
                } else {
                    currentLocationDistance = String.valueOf(maxDistance);
                    refineLocationHeader.setText(R.string.nationwide);
                }


            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Hides the update button and replaces the open option's filter with the values in
     * selectedSuboptions. Make also clears Model and Trim. Ids go to the builder for Make, Model,
     * Trim, MasterClass, Type and Category, while UpfitMake, UpfitCategory and DriveTrain store
     * only the joined names. An empty selection leaves the option removed.
     */
    public void onClickUpdateSearchButton() {
        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        updateSearchSection.startAnimation(slideDown);
        updateSearchSection.setVisibility(View.GONE);

        if (currentSelectedOption == null || currentSelectedOption.getName() == null || currentSelectedOption.getName().trim().equals("")) {
            return;
        }

        String queryName = currentSelectedOption.getName().replace("refine", "");
        List<String> selectedOptionsIds = new ArrayList<String>();
        List<String> selectedOptionsNames = new ArrayList<String>();
        currentSearchQuery.remove(queryName);
        if (queryName.equals("Make")) {
            currentSearchQuery.remove("Model");
            currentSearchQuery.remove("Trim");
        }
        currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).build();

        // Ids and names are collected in HashMap iteration order, so the joined names, such as
        // "Ford, Ram", may not follow the order of the taps. setSelectedSuboptions later splits
        // this text on commas.
        for (Map.Entry<String, RefineSuboptionModel> entry : selectedSuboptions.entrySet()) {
            String key = entry.getKey();
            RefineSuboptionModel option = entry.getValue();
            selectedOptionsIds.add(option.getId());
            selectedOptionsNames.add(option.getName());
        }
        String selectedOptionsNamesList = TextUtils.join(", ", selectedOptionsNames);
        // The id branch is taken only when the first collected id is non-null; options whose rows
        // carry no id use the name-only branch.
        if (!selectedOptionsIds.isEmpty() && selectedOptionsIds.get(0) != null) {
            switch (queryName) {
                case "Make":
                    currentSearchQuery.setMakeNames(selectedOptionsNamesList);
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).makes(selectedOptionsIds).build();
                    break;
                case "Model":
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).models(selectedOptionsIds).build();
                    currentSearchQuery.setModelNames(selectedOptionsNamesList);
                    break;
                case "Trim":
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).trims(selectedOptionsIds).build();
                    currentSearchQuery.setTrimNames(selectedOptionsNamesList);
                    break;
                case "MasterClass":
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).masterClasses(selectedOptionsIds).build();
                    currentSearchQuery.setMasterClassNames(selectedOptionsNamesList);
                    break;
                case "Type":
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).classes(selectedOptionsIds).build();
                    currentSearchQuery.setClassNames(selectedOptionsNamesList);
                    break;
                case "Category":
                    currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).categories(selectedOptionsIds).build();
                    currentSearchQuery.setCategoryNames(selectedOptionsNamesList);
                    break;
            }
        } else {
            if (queryName.equals("UpfitMake")) {
                currentSearchQuery.setUpfitMakeName(selectedOptionsNamesList);
            } else if (queryName.equals("UpfitCategory")) {
                currentSearchQuery.setUpfitCategoryName(selectedOptionsNamesList);
            } else if (queryName.equals("DriveTrain")) {
                currentSearchQuery.setDriveTrainName(selectedOptionsNamesList);
            } else {
                currentSearchQuery.remove(queryName);
            }
        }

        currentSelectedOptionValueView.setVisibility(View.GONE);
        currentSelectedOptionIndicatorView.setVisibility(View.GONE);
        currentSelectedOptionLoadingImage.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        currentSelectedOptionLoadingImage.setVisibility(View.VISIBLE);
        slideOutLeftToMainRefine();
        getSearchCounts(currentSearchQuery);
    }

    /**
     * Reads "LayoutType" from the "shared preferences" file and falls back to "list" when nothing
     * is stored.
     */
    private String getLayout() {
        SharedPreferences sharedPref = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        String layout = sharedPref.getString("LayoutType", null);
        if (layout == null) {
            layout = "list";
        }
        return layout;
    }

    /**
     * Restyles the three footer buttons so the chosen one looks selected, with any unknown value
     * styled as "list". The value is then saved exactly as given, and getLayout returns it on the
     * next launch.
     */
    private void changeLayout(String layout) {
        ImageButton gridButton = refineSearchOptions.findViewById(R.id.layoutGridButton);
        ImageButton cardButton = refineSearchOptions.findViewById(R.id.layoutCardButton);
        ImageButton listButton = refineSearchOptions.findViewById(R.id.layoutListButton);

        switch (layout) {
            case "list":
                listButton.setBackgroundResource(R.drawable.layoutbutton_selected_right);
                listButton.setImageResource(R.drawable.ic_layout_list_white);
                gridButton.setBackgroundResource(R.drawable.layoutbutton_unselected_left);
                gridButton.setImageResource(R.drawable.ic_layout_grid_gray);
                cardButton.setBackgroundResource(R.drawable.layoutbutton_unselected_middle);
                cardButton.setImageResource(R.drawable.ic_layout_card_gray);
                break;
            case "card":
                cardButton.setBackgroundResource(R.drawable.layoutbutton_selected_middle);
                cardButton.setImageResource(R.drawable.ic_layout_card_white);
                gridButton.setBackgroundResource(R.drawable.layoutbutton_unselected_left);
                gridButton.setImageResource(R.drawable.ic_layout_grid_gray);
                listButton.setBackgroundResource(R.drawable.layoutbutton_unselected_right);
                listButton.setImageResource(R.drawable.ic_layout_list_gray);
                break;
            case "grid":
                gridButton.setBackgroundResource(R.drawable.layoutbutton_selected_left);
                gridButton.setImageResource(R.drawable.ic_layout_grid_white);
                cardButton.setBackgroundResource(R.drawable.layoutbutton_unselected_middle);
                cardButton.setImageResource(R.drawable.ic_layout_card_gray);
                listButton.setBackgroundResource(R.drawable.layoutbutton_unselected_right);
                listButton.setImageResource(R.drawable.ic_layout_list_gray);
                break;
            default:
                listButton.setBackgroundResource(R.drawable.layoutbutton_selected_right);
                listButton.setImageResource(R.drawable.ic_layout_list_white);
                gridButton.setBackgroundResource(R.drawable.layoutbutton_unselected_left);
                gridButton.setImageResource(R.drawable.ic_layout_grid_gray);
                cardButton.setBackgroundResource(R.drawable.layoutbutton_unselected_middle);
                cardButton.setImageResource(R.drawable.ic_layout_card_gray);
        }

        SharedPreferences sharedPref = context.getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LayoutType", layout);
        editor.apply();
    }

    /**
     * Adds or removes the lease filter from the vertical list's checkbox, closes that panel to the
     * left and refreshes counts.
     */
    public void OnClickVerticalForLeaseOption() {
        if (verticalForLeaseOption.isChecked()) {
            currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).forLease().build();
            currentSearchQuery.setForLeaseName();
        } else {
            currentSearchQuery.remove("ForLease");
        }
        slideOutLeftToMainRefine();
        getSearchCounts(currentSearchQuery);
    }

    /**
     * Same lease toggle for the boxed slider panel, which only hides the selector instead of
     * sliding the whole panel out.
     */
    public void OnClickHorizontalForLeaseOption() {
        if (horizontalForLeaseOption.isChecked()) {
            currentSearchQuery = new VehicleSearchQuery.Builder(currentSearchQuery).forLease().build();
            currentSearchQuery.setForLeaseName();
        } else {
            currentSearchQuery.remove("ForLease");
        }
        refineOptionSliderSelector.setVisibility(View.GONE);
        getSearchCounts(currentSearchQuery);
    }

    /**
     * Clearing filterCounts keeps openSelectorPanel and displayOptionsInVerticalListView from
     * opening panels until a later request succeeds.
     */
    private void setErrorCondition() {
        filterCounts = null;
        setTotalNoResults();
    }

    /**
     * Both result views show no_results_found and stop responding to taps, so no search can start
     * from an empty or failed count.
     */
    private void setTotalNoResults() {
        numberRefineResults.setText(R.string.no_results_found);
        numberRefineResults.setClickable(false);
        numberRefineResultsButton.setText(R.string.no_results_found);
        numberRefineResultsButton.setClickable(false);
    }

    /**
     * Disposes the held request when it is still active and clears the field in every case; a null
     * or already disposed subscription needs no call.
     */
    private void cleanDisposable() {
        if (disposable == null) {
            return;
        } else if (disposable.isDisposed()) {
            disposable = null;
            return;
        }
        disposable.dispose();
        disposable = null;
    }
}
