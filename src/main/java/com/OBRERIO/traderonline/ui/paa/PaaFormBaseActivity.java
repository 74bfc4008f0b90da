/*
 * Drives the create-an-ad form. Starting values come from one of three sources: a listing fetched
 * by ID, a draft stored as JSON in shared preferences, or a "FormFields" map in the intent. Server
 * values then fill cascading spinners for class or type, category, year, make, model, trim and
 * tagline, plus option checkboxes. Each spinner has a backing string list, an adapter and usually
 * a label-to-ID map, and its listener copies the choice into the matching selected* field. The
 * start-up calls run in a fixed order: onCreate, checkForDraftAd, populateFields, continueSetup,
 * getPaaValues, then buildFormFields. Next calls saveDraftAd, which validates those fields, saves
 * the draft locally, syncs it when logged in, then checks contact info before moving on.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.datasource.AdOptionDataSource;
import com.OBRERIO.traderonline.data.datasource.CategoryDataSource;
import com.OBRERIO.traderonline.data.datasource.ModelDataSource;
import com.OBRERIO.traderonline.data.datasource.TrimDataSource;
import com.OBRERIO.traderonline.data.model.AdOptionListResult;
import com.OBRERIO.traderonline.data.model.AdOptionModel;
import com.OBRERIO.traderonline.data.model.CategoryListResult;
import com.OBRERIO.traderonline.data.model.CategoryModel;
import com.OBRERIO.traderonline.data.model.CustomerAccount;
import com.OBRERIO.traderonline.data.model.CustomerAccountResponse;
import com.OBRERIO.traderonline.data.model.MakeModel;
import com.OBRERIO.traderonline.data.model.ModelListResult;
import com.OBRERIO.traderonline.data.model.ModelModel;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.PaaValues;
import com.OBRERIO.traderonline.data.model.TrimModel;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.EnhancedTextEditor;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.OBRERIO.traderonline.util.forms.CustomAdapters;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import info.androidhive.fontawesome.FontDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as a NavigationListener so taps on the bottom or tablet navigation come back here. The
 * three empty protected methods at the end are extension points that subclasses can override to
 * add their own fields.
 */
public class PaaFormBaseActivity extends BaseActivity implements NavigationListener {
    public static final int PAA_SPINNER_LAYOUT = R.layout.spinner_paa_form;
    /**
     * Static, so it is shared by every instance. It is reassigned from TraderApp before most
     * calls. verifyContactInfo uses it without assigning it, so it relies on getPaaValues or
     * updateDraftAd having set it first.
     */
    static NebulousApiService nebulousApiService;
    public static final String CHANNEL = "sell";
    /**
     * Evaluates to "sell/paa/create" and is the page name sent to the page-view tracker.
     */
    public static final String PAGE_NAME = CHANNEL + "/paa/create";

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;

    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.category_spinner)
    Spinner categorySpinner;
    @BindView(R.id.year_spinner)
    Spinner yearSpinner;
    @BindView(R.id.make_spinner)
    Spinner makeSpinner;
    @BindView(R.id.model_spinner)
    Spinner modelSpinner;
    @BindView(R.id.trim_spinner)
    Spinner trimSpinner;
    @BindView(R.id.tagline_spinner)
    Spinner taglineSpinner;

    /**
     * Tapping anywhere on the price view explicitly moves input focus into it.
     */
    @OnClick(R.id.price)
    public void setFocusOnPrice() {
        price.requestFocus();
    }

    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.description)
    EditText description;

    @BindView(R.id.adTitle)
    TextView adTitle;

    @BindView(R.id.dollar_sign)
    TextView dollarSign;

    @BindView(R.id.checkbox_options_view)
    LinearLayout checkboxOptionsView;

    @BindView(R.id.next_button)
    Button nextButton;

    @BindView(R.id.counter)
    TextView counter;

    @BindView(R.id.formLink)
    TextView listLink;

    /**
     * Base text color for the unselected type radio buttons; setSelectedTypeButton paints the
     * chosen button white instead.
     */
    @BindColor(R.color.paa_type_buttons) int paaTypeButtonColor;

    /**
     * Picks between two modes: a class spinner (true) or the motorcycle/trailer radio buttons
     * (false). It is set in continueSetup before listeners and adapters are built, and both of
     * those branch on it.
     */
    private boolean allowClassSelection;

    @BindView(R.id.class_section)
    RelativeLayout classSection;

    @BindView(R.id.typeButtons)
    RadioGroup typeButtons;

    @BindView(R.id.classMotorcyclesButton)
    RadioButton classMotorcyclesButton;

    @BindView(R.id.classTrailersButton)
    RadioButton classTrailersButton;

    /**
     * Backing lists for the spinner adapters built in setUpAdapters. They are only cleared and
     * refilled, never reassigned, and each setter calls notifyDataSetChanged afterwards.
     */
    private ArrayList<String> classSpinnerList = new ArrayList<>();
    private ArrayList<String> yearSpinnerList = new ArrayList<>();
    private ArrayList<String> makeSpinnerList = new ArrayList<>();
    private ArrayList<String> modelSpinnerList = new ArrayList<>();
    private ArrayList<String> trimSpinnerList = new ArrayList<>();
    private ArrayList<String> taglineSpinnerList = new ArrayList<>();
    private ArrayList<String> categorySpinnerList = new ArrayList<>();

    private ArrayAdapter<String> classAdapter;
    private ArrayAdapter<String> yearAdapter;
    private ArrayAdapter<String> makeAdapter;
    private ArrayAdapter<String> modelAdapter;
    private ArrayAdapter<String> trimAdapter;
    private ArrayAdapter<String> taglineAdapter;
    private ArrayAdapter<String> categoryAdapter;

    /**
     * Each map goes from the label shown in a spinner to the value stored in the matching
     * selected* field. Placeholder labels such as "Select a Make" are never keys, so selecting one
     * yields null.
     */
    private HashMap<String, String> classList;
    private HashMap<String, String> makeList;
    private HashMap<String, String> modelList;
    private HashMap<String, String> trimList;
    private HashMap<String, String> categoryList;

    /**
     * Last picked position per spinner, keyed "Class", "Year", "Make", "Model", "Trim", "Tagline"
     * or "Category". It is written by each listener and handed to CustomAdapters under the same
     * key.
     */
    private HashMap<String, Integer> selectedPositions = new HashMap<>();

    /**
     * Holds option names, not IDs. setAdOptions restores checkboxes by matching names, and each
     * checkbox click adds or removes its own label.
     */
    private List<String> selectedOptions = new ArrayList<>();

    /**
     * The draft loaded at start-up. saveDraftAd replaces it with a fresh MyListing on every call,
     * so only fields set there survive.
     */
    protected MyListing currentDraftAd;
    /**
     * Server ID of the listing. It stays null until a listing is fetched or created, and
     * saveDraftAd uses it to choose between updating and creating.
     */
    private String selectedAdId;
    private String selectedCategoryId;
    private String selectedCategoryName;
    private String selectedClassId;
    private String selectedYear;
    private String selectedMakeId;
    private String selectedMakeName;
    private String selectedModelId;
    private String selectedModelName;
    private String selectedTrimId;
    private String selectedDescription;
    private String selectedTagline;
    private String selectedPrice;

    private Disposable disposable;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Raw map from the "FormFields" extra. Each value is a "label|id" string, except "year", which
     * is used as is.
     */
    private HashMap formFields;

    private PaaValues paaValues;

    private ArrayList<String> taglineList;

    /**
     * Set from the "From Login" extra. When true, populateFields runs without the draft choice
     * dialog, and buildFormFields presses Next automatically.
     */
    private Boolean fromLogin = false;

    /**
     * Insertion-ordered class data. Its orientation differs by mode: setTypes stores ID to name,
     * while setClasses stores the spinner label to the stored value.
     */
    private LinkedHashMap<String, String> realmClassData;

    @Override
    public boolean onItemSelected(int fragmentToLoad) {
        // The sell tab is this screen, so it reports the tap as unhandled. Any other tab restarts
        // MainActivity with that tab in the "FragmentToLoad" extra and a fade transition.
        if (fragmentToLoad == R.id.navigation_sell) {
            return false;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FragmentToLoad", fragmentToLoad);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paa_form);
        ButterKnife.bind(this);
        // On tablets the tablet toolbar highlights the sell channel. On phones the screen is
        // locked to portrait and the bottom bar's sell item is checked.
        if(OSUtilities.isOnTabletLayout()) {
            TabletNavigation tablet_navigation = new TabletNavigation(this, tabletNavigationBar);
            tablet_navigation.highlightNavItem(CHANNEL);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            BottomNavigation navigation = new BottomNavigation(this, navigationView);
            navigationView.getMenu().findItem(R.id.navigation_sell).setChecked(true);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listLink.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        // Only a true flag is copied, so fromLogin keeps its false default when the extra is
        // missing or false.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("From Login", false)) {
            fromLogin = getIntent().getExtras().getBoolean("From Login", false);
        }

        // The Next icon is set before draft loading, because draft loading may finish
        // asynchronously and then call onClickNextButton when fromLogin is set.
        setNextButton();
        checkForDraftAd();

        // A page view is sent once per activity creation, not on every resume.
        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }

    private void checkForDraftAd() {
        // Initial data comes from one of two places:
        // 1) There's an ad ID in the intent, and the ad is fetched
        //    from the server.
        // 2) There's a draft ad saved in shared preferences.

        if (getIntent().getExtras() != null && getIntent().getStringExtra(MainActivity.DRAFT_AD_ID) != null) {
            // Listing-by-ID path. The fetch runs on the io scheduler and its result is handled on
            // the main thread, because the callback touches views.
            selectedAdId = getIntent().getStringExtra(MainActivity.DRAFT_AD_ID);
            nebulousApiService = TraderApp.get(this).getNebulousApiService();
            disposables.add(nebulousApiService.getMyListing(selectedAdId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( myListingWrapper -> {
                                // A missing result is handled the same way as a network error, by
                                // refreshing the login, and the form is not built in that case.
                                if (myListingWrapper.getResult() != null) {
                                    currentDraftAd = myListingWrapper.getResult();
                                    // Coming from the resume-edit entry point or back from login
                                    // skips the question and builds the form straight from the
                                    // fetched listing.
                                    if (getIntent().getStringExtra(MyListingsFragment.RESUME_EDIT) != null || fromLogin) {
                                        populateFields();
                                    } else {
                                        // The dialog shows itself from its constructor. Its
                                        // buttons either discard the draft or call populateFields,
                                        // so the reference is not needed.
                                        OptionsDialog choiceDialog = new OptionsDialog(this);
                                    }
                                } else {
                                    MyTraderUser.refreshLogin(this);
                                }
                            }, error -> {
                                DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                                MyTraderUser.refreshLogin(this);
                            }
                    ));
        } else {
            // Mode 0 is Context.MODE_PRIVATE. saveDraftAd writes the same file and key.
            SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", 0);
            String currentDraftAdJson = sharedPreferences.getString("currentDraftAd", null);
            // Gson returns null for a null JSON string, so a missing key leaves currentDraftAd
            // null.
            currentDraftAd = new Gson().fromJson(currentDraftAdJson, MyListing.class);
            // With no stored draft there is nothing to choose between, so the form is built empty,
            // or from any FormFields extra.
            if (currentDraftAd == null || fromLogin) {
                populateFields();
            } else {
                OptionsDialog choiceDialog = new OptionsDialog(this);
            }
        }
    }

    private void populateFields() {
        if (currentDraftAd != null) {
            selectedAdId = currentDraftAd.getId();
            selectedCategoryId = currentDraftAd.getCategory() == null ? null : currentDraftAd.getCategory().getId();
            selectedCategoryName = currentDraftAd.getCategory() != null ? currentDraftAd.getCategory().getName() : null;
            // Every "5-" is removed from the class value, for example "5-12" becomes "12".
            // getClazz must not return null here.
            selectedClassId = currentDraftAd.getClazz().replace("5-", "");
            selectedYear = currentDraftAd.getYear();
            selectedMakeId = currentDraftAd.getMake();
            selectedModelId = currentDraftAd.getModel();
            // A null or empty trim becomes "0". setTrims shows "0" as the "None" entry.
            selectedTrimId = currentDraftAd.getTrim() != null && !currentDraftAd.getTrim().isEmpty() ? currentDraftAd.getTrim() : "0";
            selectedPrice = currentDraftAd.getPrice();
            selectedTagline = currentDraftAd.getTagLine();
            selectedDescription = currentDraftAd.getDescription();
            // A non-null list is guaranteed here, because the checkbox click handler adds to it
            // directly.
            selectedOptions = currentDraftAd.getOptions() != null ? currentDraftAd.getOptions() : new ArrayList<>();
            // Lets a subclass copy its extra draft fields before the form is built.
            setRealmSpecificParams();
        } else {
            // Each value except year is split on "|" and the second part is kept, so "Sport|42"
            // yields "42". A value without "|" has no second part and throws.
            formFields = (HashMap) getIntent().getSerializableExtra("FormFields");
            if (formFields != null) {
                if (formFields.containsKey("year")) {
                    selectedYear = (String) formFields.get("year");
                }
                if (formFields.containsKey("category")) {
                    selectedCategoryId = ((String) formFields.get("category")).split("\\|")[1];
                }
                if (formFields.containsKey("class")) {
                    selectedClassId = ((String) formFields.get("class")).split("\\|")[1];
                }
                if (formFields.containsKey("make")) {
                    selectedMakeId = ((String) formFields.get("make")).split("\\|")[1];
                }
                if (formFields.containsKey("model")) {
                    selectedModelId = ((String) formFields.get("model")).split("\\|")[1];
                }
                if (formFields.containsKey("trim")) {
                    selectedTrimId = ((String) formFields.get("trim")).split("\\|")[1];
                }
            }
        }
        // Both seeding branches converge here; the spinners are not touched until the server
        // values arrive.
        continueSetup();
    }

    private void continueSetup() {
        // True whenever a bool resource named "allowClassSelection" exists, because only the
        // identifier lookup result is compared with 0.
        allowClassSelection = ResUtil.getInstance().getIdentifier("allowClassSelection", "bool", getPackageName()) != 0;
        // Listeners and adapters must exist before getPaaValues. Its callback fills the spinners
        // through those adapters, and the spinners then fire the listeners.
        setUpListeners();
        setUpAdapters();
        getPaaValues();

        price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The dollar sign appears once any text is typed. selectedPrice keeps the raw
                // text, and it is only parsed to a number in saveDraftAd.
                dollarSign.setVisibility(View.VISIBLE);
                selectedPrice = s.toString();
            }
        });

        new EnhancedTextEditor(this, description);
    }

    /**
     * Builds the title from year, make, model and trim labels, skipping placeholders that contain
     * "Select" and a trim of "None". For example, year "2021", make "Alpha" and model "Beta" with
     * trim "None" give "2021 Alpha Beta".
     */
    private void updateTitle() {
        String adTitleText = "";
        if (!yearSpinner.getSelectedItem().toString().contains("Select")) {
            adTitleText += yearSpinner.getSelectedItem();
        }
        if(makeSpinner.getSelectedItem() != null && !makeSpinner.getSelectedItem().toString().contains("Select")) {
            adTitleText += " " + makeSpinner.getSelectedItem();
        }
        if(modelSpinner.getSelectedItem() != null && !modelSpinner.getSelectedItem().toString().contains("Select")) {
            adTitleText += " " + modelSpinner.getSelectedItem();
        }
        if(trimSpinner.getSelectedItem() != null && !trimSpinner.getSelectedItem().equals("None") && !trimSpinner.getSelectedItem().toString().contains("Select")) {
            adTitleText += " " + trimSpinner.getSelectedItem();
        }
        // When nothing real is selected, the previous title text is left unchanged rather than
        // cleared.
        if (adTitleText.trim().length() > 0) {
            adTitle.setText(adTitleText.trim());
        }
    }

    private void buildFormFields() {
        // Class-spinner mode needs both the "paaClasses" array resource and allowClassSelection.
        // Otherwise the two type buttons are used, and setTypes loads categories itself through
        // setSelectedTypeButton.
        int arrayId = getResources().getIdentifier("paaClasses", "array", getPackageName());
        if (arrayId != 0 && allowClassSelection) {
            setClasses(arrayId);
            getCategories();
        } else {
            setTypes();
        }
        getTaglines();
        // setMakes reads paaValues, which getPaaValues assigns just before calling this method.
        setYears();
        setMakes();
        getAdOptions();

        if (selectedPrice != null) {
            price.setText(selectedPrice);
            dollarSign.setVisibility(View.VISIBLE);
        }
        if (selectedDescription != null) {
            description.setText(StringUtils.convertHtmlToRichText(selectedDescription));
        }

        // The counter shows the length of the description after converting it to HTML and
        // consolidating it. That is the length of the markup form, not the visible character
        // count.
        Integer countPlaced = StringUtils.consolidateHtml(Html.toHtml(description.getText())).length();
        counter.setText(getString(R.string.character_counter_3000, String.valueOf(countPlaced)));

        // Extension point for a subclass to add its own fields once the common ones exist.
        setRealmSpecificFields();

        // The automatic Next runs before the category and option requests return. It therefore
        // validates the selected* values seeded by populateFields, not anything picked in the
        // spinners.
        if (fromLogin) {
            onClickNextButton();
        }
    }

    private void setTypes() {
        // Each resource entry is "name|id", split at the first "|" only, and stored as id to name.
        // For example "Motorcycle|7" stores key "7" with value "Motorcycle".
        String[] paaTypeOptions = getResources().getStringArray(R.array.paaTypeOptions);
        realmClassData = new LinkedHashMap<>();
        for(String typeOption: paaTypeOptions) {
            String[] row = typeOption.split("\\|", 2);
            realmClassData.put(row[1], row[0]);
        }
        // Both null and the literal string "null" count as no class, which defaults to the
        // motorcycle button.
        if (selectedClassId != null && !selectedClassId.equals("null")) {
            // Only the names "Motorcycle" and "Trailers" select a button. Any other name leaves
            // the buttons and selectedClassId untouched.
            switch(realmClassData.get(selectedClassId)) {
                case "Motorcycle":
                    setSelectedTypeButton(classMotorcyclesButton);
                    break;
                case "Trailers":
                    setSelectedTypeButton(classTrailersButton);
                    break;
            };
        } else {
            setSelectedTypeButton(classMotorcyclesButton);
        }
    }

    private void setSelectedTypeButton(RadioButton checkedButton) {
        // Both buttons are reset to the base color first, so exactly one shows as highlighted.
        classMotorcyclesButton.setTextColor(paaTypeButtonColor);
        classTrailersButton.setTextColor(paaTypeButtonColor);
        checkedButton.setTextColor(Color.WHITE);

        String typeSelected = checkedButton.getText().toString();

        // Reverse lookup from the button's text to its class ID. If several IDs share that name
        // the last one wins, and if none matches, selectedClassId keeps its old value.
        for (Map.Entry<String, String> entry: realmClassData.entrySet()) {
            if (entry.getValue().equals(typeSelected)) {
                selectedClassId = entry.getKey();
            }
        }
        // Categories depend on the class, so they are reloaded each time the type changes.
        getCategories();
    }

    private void setClasses(int arrayId) {
        String[] paaClasses = getResources().getStringArray(arrayId);
        realmClassData = new LinkedHashMap<>();
        for(String realmClass: paaClasses) {
            // Here the key is the first part and the value the second, the reverse of setTypes.
            // The first part is what the spinner shows, and the second becomes selectedClassId
            // through classList.
            String[] row = realmClass.split("\\|", 2);
            realmClassData.put(row[0], row[1]);
        }
        classSection.setVisibility(View.VISIBLE);

        String selectedClass = null;

        classList = new HashMap<>();
        classSpinnerList.clear();

        classSpinnerList.add("Select a Class");
        for (Map.Entry<String, String> entry:  realmClassData.entrySet()) {
            String paaClassId = entry.getKey();
            String paaClassName = entry.getValue();
            classSpinnerList.add(paaClassId);
            classList.put(paaClassId, paaClassName);
            // The preselect compares selectedClassId with the value side, because that is what the
            // class listener stores.
            if (selectedClassId != null && selectedClassId.equals(paaClassName)) {
                selectedClass = paaClassId;
            }
        }

        // The adapter is notified of the refilled list and then reattached, so the spinner redraws
        // with the new entries.
        classAdapter.notifyDataSetChanged();
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(classAdapter);
        if (selectedClass != null) {
            classSpinner.setSelection(classSpinnerList.indexOf(selectedClass));
        }
    }

    public void setYears()
    {
        // Offers years from two past the current one down to the paa_form_begin_year resource,
        // inclusive. If the current year is Y, the list is Y+2, Y+1 and so on down to the begin
        // year. If the begin year is above Y+2, only the placeholder is shown.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentYear += 2;  // Offer years up to two ahead of the current one
        int beginYear = getResources().getInteger(R.integer.paa_form_begin_year);
        yearSpinnerList.add("Select a Year");
        while (currentYear >= beginYear) {
            yearSpinnerList.add(String.valueOf(currentYear));
            currentYear--;
        }

        yearAdapter.notifyDataSetChanged();
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        if (selectedYear != null) {
            // A stored year outside the generated range is not in the list, so indexOf gives -1
            // for it.
            yearSpinner.setSelection(yearSpinnerList.indexOf(selectedYear));
        }
    }

    public void getTaglines() {
        // Taglines come from a local resource array, so unlike categories and makes they load
        // synchronously.
        taglineList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.paa_taglines)));
        setTaglines(taglineList);
    }

    private void setTaglines(ArrayList<String> taglineList) {
        taglineSpinnerList.clear();

        for (String tagline : taglineList) {
            taglineSpinnerList.add(tagline);
            if (selectedTagline != null && selectedTagline.equals(tagline)) {
                selectedTagline = tagline;
            }
        }

        taglineAdapter.notifyDataSetChanged();
        taglineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        taglineSpinner.setAdapter(taglineAdapter);
        // There is no placeholder entry, so with no saved tagline the spinner rests on the first
        // tagline, and its listener records that one.
        if (selectedTagline != null) {
            taglineSpinner.setSelection(taglineSpinnerList.indexOf(selectedTagline));
        }
    }

    public void getCategories() {
        CategoryDataSource categoryDataSource = new CategoryDataSource(TraderApp.get(this).getNebulousApiService());
        // Requests categories for whatever selectedClassId holds right now. On failure a short
        // toast is shown and the category spinner keeps its previous entries.
        disposables.add(categoryDataSource.getData(selectedClassId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::setCategories,
                        error -> {
                            error.printStackTrace();
                            Toast.makeText(this, "Unable to load categories", Toast.LENGTH_SHORT).show();
                        }
                ));
    }

    private void setCategories(CategoryListResult result) {
        categoryList = new HashMap<>();
        // The name is reset before the rebuild, so it is only set again if the current
        // selectedCategoryId exists in the new class's list.
        selectedCategoryName = null;
        categorySpinnerList.clear();
        categorySpinnerList.add("Select a Category");

        List<CategoryModel> categories = result.getResult();
        for (CategoryModel thisCategory : categories) {
            // Labels are capitalized and used as map keys. Two categories that capitalize to the
            // same label both appear in the spinner, but the map keeps only the last ID.
            String category = StringUtils.capitalizeString(thisCategory.getName());
            categorySpinnerList.add(category);
            categoryList.put(category, thisCategory.getId());
            if (selectedCategoryId != null && selectedCategoryId.equals(thisCategory.getId())) {
                selectedCategoryName = category;
            }
        }

        categoryAdapter.notifyDataSetChanged();
        // A previous category that is missing from the new list falls back to the placeholder at
        // index 0, whose label maps to no ID.
        if (selectedCategoryName != null) {
            categorySpinner.setSelection(categorySpinnerList.indexOf(selectedCategoryName));
        } else {
            categorySpinner.setSelection(0);
        }
    }

    private void setMakes() {
        selectedMakeName = null;
        makeList = new HashMap<>();
        makeSpinnerList.clear();

        // Index 0 is the placeholder and index 1 is a "Top Makes" heading. The make listener snaps
        // a pick of either one back to index 0.
        makeSpinnerList.add("Select a Make");
        makeSpinnerList.add("Top Makes");
        List<MakeModel> makes = paaValues.getMakes();

        for (MakeModel thisMake : makes) {
            String make;
            // isAllCaps is a Boolean that may be null. Only an explicit true keeps the name
            // exactly as given; otherwise it is capitalized.
            if (thisMake.isAllCaps() != null && thisMake.isAllCaps()) {
                make = thisMake.getName();
            } else {
                make = StringUtils.capitalizeString(thisMake.getName());
            }
            // Makes are de-duplicated by ID, so a repeated ID keeps the first label and position
            // it appeared with.
            if (!makeList.containsValue(thisMake.getId())) {
                makeSpinnerList.add(make);
                makeList.put(make, thisMake.getId());
                if (selectedMakeId != null && selectedMakeId.equals(thisMake.getId())) {
                    selectedMakeName = make;
                }
            }
        }

        makeAdapter.notifyDataSetChanged();
        if (selectedMakeName != null) {
            makeSpinner.setSelection(makeSpinnerList.indexOf(selectedMakeName));
        }
    }

    public void getModels() {
        ModelDataSource modelDataSource = new ModelDataSource(TraderApp.get(this).getNebulousApiService());
        // Models are loaded for the selected make. Errors are only printed, leaving the model
        // spinner with its old entries.
        disposables.add(modelDataSource.getData(selectedMakeId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::setModels,
                        error -> error.printStackTrace()
                ));
    }

    private void setModels(ModelListResult result) {
        String selectedModel = null;
        modelList = new HashMap<>();
        modelSpinnerList.clear();
        modelSpinnerList.add("Select a Model");

        List<ModelModel> models = result.getResult();
        for (ModelModel thisModel : models) {
            String model = StringUtils.capitalizeString(thisModel.getName());
            modelSpinnerList.add(model);
            modelList.put(model, thisModel.getId());
            if (selectedModelId != null && selectedModelId.equals(thisModel.getId())) {
                selectedModel = model;
            }
        }

        modelAdapter.notifyDataSetChanged();
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(modelAdapter);

        if (selectedModel != null) {
            // Restores the draft's model by label. Setting the selection fires the model listener,
            // which then loads trims.
            modelSpinner.setSelection(modelSpinnerList.indexOf(selectedModel));
        }
    }

    public void getTrims() {
        // Without a model there is nothing to request, so an empty trim list is applied, which
        // disables the trim spinner.
        if (selectedModelId != null) {
            TrimDataSource trimDataSource = new TrimDataSource(TraderApp.get(this).getNebulousApiService());
            disposables.add(trimDataSource.getData(selectedModelId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            listTrimsResult -> setTrims(listTrimsResult.getResult()),
                            error -> error.printStackTrace()
                    ));

        } else {
            setTrims(new ArrayList<>());
        }
    }

    private void setTrims(List<TrimModel> trimData) {
        String selectedTrim = null;
        // A trim ID of "0" means no trim, shown as the always-present "None" entry.
        if (selectedTrimId != null && selectedTrimId.equals("0")) {
            selectedTrim = "None";
        }

        trimList = new HashMap<>();
        trimSpinnerList.clear();
        trimSpinnerList.add("Select a Trim");
        // "None" is always index 1 and maps to "0". Picking it therefore stores "0", while the
        // placeholder at index 0 stores null.
        trimSpinnerList.add("None");
        trimList.put("None", "0");

        for (TrimModel thisTrim : trimData) {
            String trim = StringUtils.capitalizeString(thisTrim.getName());
            // Trims with blank names are left out of both the spinner and the map.
            if (trim.length() > 0) {
                trimSpinnerList.add(trim);
                trimList.put(trim, thisTrim.getId());
                if (selectedTrimId != null && selectedTrimId.equals(thisTrim.getId())) {
                    selectedTrim = trim;
                }
            }
        }
        // A model with no trims disables the spinner and forces "None". saveDraftAd only requires
        // a trim while the spinner is enabled.
        if (trimData.isEmpty()) {
            trimSpinner.setEnabled(false);
            selectedTrim = "None";
        } else {
            trimSpinner.setEnabled(true);
        }

        trimAdapter.notifyDataSetChanged();
        trimAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        trimSpinner.setAdapter(trimAdapter);

        if (selectedTrim != null) {
            trimSpinner.setSelection(trimSpinnerList.indexOf(selectedTrim));
        }
    }

    private void setUpListeners() {
        if (allowClassSelection) {
            classSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedPositions.put("Class", position);
                    // The chosen label is turned into the stored class value. The placeholder maps
                    // to null, so no category request is made for it.
                    selectedClassId = classList.get(classSpinner.getSelectedItem());
                    if (selectedClassId != null) {
                        getCategories();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        } else {
            typeButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A type change resets make, model and trim and rebuilds the make list from
                    // the paaValues already loaded.
                    RadioButton checkedButton = findViewById(checkedId);
                    setSelectedTypeButton(checkedButton);
                    resetMakeModelTrim();
                    setMakes();
                }
            });
        }

        yearSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPositions.put("Year", position);
                // The placeholder text can end up in selectedYear. saveDraftAd treats "Select a
                // Year" as missing.
                selectedYear = yearSpinnerList.get(position);
                updateTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        makeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPositions.put("Make", position);

                String make = makeSpinner.getSelectedItem().toString();
                // A label with no Latin letter, or the "Top Makes" heading, cannot be chosen; the
                // spinner jumps back to the placeholder.
                if (!(make.matches(".*[A-Za-z].*")) || make.equals("Top Makes")) {
                    makeSpinner.setSelection(0);
                }

                // After a jump back, the lookup uses the placeholder label, finds no ID, and so
                // skips the model request.
                selectedMakeId = makeList.get(makeSpinner.getSelectedItem());
                selectedMakeName = makeSpinner.getSelectedItem().toString();
                updateTitle();

                if (selectedMakeId != null) {
                    getModels();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        modelSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPositions.put("Model", position);
                String oldSelectedModelId = selectedModelId;
                selectedModelId = modelList.get(modelSpinner.getSelectedItem());
                selectedModelName = modelSpinner.getSelectedItem().toString();
                // The trim is cleared only when the model ID actually changes. Restoring a draft
                // therefore keeps its trim on the first selection, but a different model picked
                // later forces the trim to be chosen again.
                if ((oldSelectedModelId != null && !oldSelectedModelId.equals(selectedModelId)) || (oldSelectedModelId == null && selectedModelId != null)) {
                    selectedTrimId = null;
                }
                // Trims are reloaded on every model event. A null model ID gives an empty,
                // disabled trim spinner.
                getTrims();
                updateTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        trimSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPositions.put("Trim", position);
                // The trim map turns "None" into "0" and the placeholder into null.
                selectedTrimId = trimList.get(trimSpinner.getSelectedItem());
                updateTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        taglineSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPositions.put("Tagline", position);
                // The tagline label itself is stored. saveDraftAd treats "None" as no tagline.
                selectedTagline = taglineSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        categorySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPositions.put("Category", position);
                // The placeholder maps to a null ID, which saveDraftAd reports as a missing
                // category.
                selectedCategoryId = categoryList.get(categorySpinner.getSelectedItem());
                selectedCategoryName = categorySpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Clears the three dependent IDs and returns each spinner to its placeholder, so no make,
     * model or trim from the old type remains selected.
     */
    private void resetMakeModelTrim() {
        selectedMakeId = null;
        makeSpinner.setSelection(0);
        selectedModelId = null;
        modelSpinner.setSelection(0);
        selectedTrimId = null;
        trimSpinner.setSelection(0);
    }

    private void setUpAdapters() {
        if (allowClassSelection) {
            // The class adapter only exists in class-spinner mode. setClasses uses it and runs
            // only when allowClassSelection is true, so both sides depend on the same flag.
            classAdapter = CustomAdapters.setCustomSpinnerAdapter(this, PAA_SPINNER_LAYOUT, classSpinnerList, selectedPositions, "Class");
            classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            classSpinner.setAdapter(classAdapter);
        }

        // Each adapter receives its backing list, the shared selectedPositions map and the key
        // that its listener writes under.
        yearAdapter = CustomAdapters.setCustomSpinnerAdapter(this, PAA_SPINNER_LAYOUT, yearSpinnerList, selectedPositions, "Year");
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        makeAdapter = CustomAdapters.setCustomSpinnerAdapter(this, PAA_SPINNER_LAYOUT, makeSpinnerList, selectedPositions, "Make");
        makeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        makeSpinner.setAdapter(makeAdapter);

        modelAdapter = CustomAdapters.setCustomSpinnerAdapter(this, PAA_SPINNER_LAYOUT, modelSpinnerList, selectedPositions, "Model");
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(modelAdapter);

        trimAdapter = CustomAdapters.setCustomSpinnerAdapter(this, PAA_SPINNER_LAYOUT, trimSpinnerList, selectedPositions, "Trim");
        trimAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        trimSpinner.setAdapter(trimAdapter);

        taglineAdapter = CustomAdapters.setCustomSpinnerAdapter(this, PAA_SPINNER_LAYOUT, taglineSpinnerList, selectedPositions, "Tagline");
        taglineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        taglineSpinner.setAdapter(taglineAdapter);

        categoryAdapter = CustomAdapters.setCustomSpinnerAdapter(this, PAA_SPINNER_LAYOUT, categorySpinnerList, selectedPositions, "Category");
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
    }

    private void getAdOptions() {
        AdOptionDataSource adOptionDataSource = new AdOptionDataSource(TraderApp.get(this).getNebulousApiService());

        // Loads the available ad options once per form build. Errors are only printed, leaving no
        // checkboxes.
        disposables.add(adOptionDataSource.getData()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::setAdOptions,
                        src_error -> src_error.printStackTrace()
                ));
    }

    private void setAdOptions(AdOptionListResult result) {
        List<AdOptionModel> adOptions = result.getResult();

        for (AdOptionModel thisAdOption : adOptions) {
            String name = thisAdOption.getName();
            String id = thisAdOption.getId();

            final CheckBox optionCheckbox = new CheckBox(this);
            // The option ID becomes the checkbox's view ID, so it must parse as an int or
            // NumberFormatException is thrown.
            optionCheckbox.setId(Integer.parseInt(id));
            optionCheckbox.setText(name);
            optionCheckbox.setTextSize(18F);
            // Saved options are matched by display name, the same text that the click handler adds
            // and removes.
            if (selectedOptions != null && selectedOptions.contains(name)) {
                optionCheckbox.setChecked(true);
            }

            LinearLayout.LayoutParams optionCheckboxParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // The small negative left margin shifts each checkbox slightly left inside
            // checkboxOptionsView.
            optionCheckboxParams.setMargins(-5, 20,10,0);

            checkboxOptionsView.addView(optionCheckbox, optionCheckboxParams);

            // Keeps selectedOptions in step with the checkbox by its label text. Unchecking
            // removes one matching entry.
            optionCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionCheckbox.isChecked()) {
                        selectedOptions.add(String.valueOf(optionCheckbox.getText()));
                    } else {
                        selectedOptions.remove(String.valueOf(optionCheckbox.getText()));
                    }
                }
            });
        }
    }

    private void setNextButton() {
        // Adds a white chevron icon to the right side of the Next button.
        FontDrawable icon = new FontDrawable(this, R.string.fa_icon_chevron_right, true, false);
        icon.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    @OnClick(R.id.next_button)
    public void onClickNextButton() {
        // A price that cannot be parsed ends the save with only a printed stack trace; no
        // missing-fields toast is shown.
        try {
            saveDraftAd();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void saveDraftAd() throws ParseException {
        // A new listing is built from scratch on every call, with the realm ID always set and the
        // ad ID only when one is known.
        currentDraftAd = new MyListing();
        currentDraftAd.setRealmId(ResUtil.getInstance().getString(R.string.realmId));
        if (selectedAdId != null) {
            currentDraftAd.setId(selectedAdId);
        }
        // Collects the names of empty required fields, such as "year, price, ". Validation
        // continues past each gap so all of them are reported together.
        String fieldError = "";
        if (selectedClassId != null) {
            currentDraftAd.setClass(selectedClassId);
        } else {
            fieldError += "class, ";
        }
        if (selectedYear != null && !selectedYear.equals("Select a Year")) {
            currentDraftAd.setYear(selectedYear);
        } else {
            fieldError += "year, ";
        }
        if (selectedMakeId != null) {
            currentDraftAd.setMake(selectedMakeId);
            currentDraftAd.setMakeName(selectedMakeName);
        } else {
            fieldError += "make, ";
        }
        if (selectedModelId != null) {
            currentDraftAd.setModel(selectedModelId);
            currentDraftAd.setModelName(selectedModelName);
        } else {
            fieldError += "model, ";
        }
        if (selectedCategoryId != null) {
            currentDraftAd.setCategory(selectedCategoryId, selectedCategoryName);
        } else {
            fieldError += "category, ";
        }
        // The price is parsed with US number rules and truncated to an int. "12,500" gives 12500
        // and "12.9" gives 12, while text with no leading number throws ParseException to the
        // caller.
        if (selectedPrice != null && selectedPrice.length() > 0) {
            NumberFormat format = NumberFormat.getInstance(Locale.US);
            Number number = format.parse(selectedPrice);
            int priceInt = number.intValue();
            currentDraftAd.setPrice(priceInt);
        } else {
            fieldError += "price, ";
        }
        // The "None" tagline and no tagline both clear the tagline on the listing.
        if (selectedTagline != null && !selectedTagline.equals("None")) {
            currentDraftAd.setTagLine(selectedTagline);
        }
        else { currentDraftAd.setTagLine(null); }
        if (description.getText().length() > 0) {
            currentDraftAd.setDescription(description.getText());
        } else {
            fieldError += "description, ";
        }
        // A trim is only required while the trim spinner is enabled; a model without trims skips
        // this check.
        if (trimSpinner.isEnabled()) {
            if (selectedTrimId != null) {
                currentDraftAd.setTrim(selectedTrimId);
            } else {
                fieldError += "trim, ";
            }
        }
        currentDraftAd.setOptions(selectedOptions);
        // Lets a subclass write its extra fields onto the new listing before the validation result
        // is acted on.
        saveRealmSpecificFields();
        if (fieldError.length() > 0) {
            // Drops the trailing separator, so "year, price, " becomes "year, price".
            fieldError = fieldError.replaceAll(", $", "");
            Toast toast = Toast.makeText(this, "Missing fields: " + fieldError, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Blocks a second tap while the save is in flight. Error callbacks and onResume make
            // the button clickable again.
            nextButton.setClickable(false);
            // Save the draft ad to shared preferences
            SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", 0);
            String currentDraftAdJson = new Gson().toJson(currentDraftAd);
            // The draft is saved locally before any network call and whether or not the user is
            // logged in, so checkForDraftAd can offer it next time.
            sharedPreferences.edit().putString("currentDraftAd", currentDraftAdJson).apply();

            if (MyTraderUser.getCurrentUser().isLoggedIn()) {
                // A known ad ID is updated directly. Otherwise an empty listing is created with
                // "createNew" first, and its returned ID is used for the update.
                if (selectedAdId != null) {
                    updateDraftAd();
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("createNew", true);
                    nebulousApiService = TraderApp.get(this).getNebulousApiService();
                    disposables.add(nebulousApiService.saveDraftListing(params)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe( wrapper -> {
                                        selectedAdId = wrapper.getResult().getAdId();
                                        updateDraftAd();
                                    }, error -> {
                                        DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                                        nextButton.setClickable(true);
                                    }
                            ));

                }

            } else {
                // A logged-out user skips the server save. loadPhotosScreen then shows the login
                // prompt.
                loadPhotosScreen();
            }
        }
    }

    private void updateDraftAd() {
        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        // Sends the listing's parameters for the known ID, and moves on only after the server
        // accepts them.
        disposables.add(nebulousApiService.updateMyListing(selectedAdId, currentDraftAd.getParameters())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((myListingWrapper) -> {
                    loadPhotosScreen();
                }, error -> {
                    DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                    nextButton.setClickable(true);
                }));

    }

    private void loadPhotosScreen() {
        // Both login checks must pass before contact info is checked; otherwise a dialog offers to
        // go to login.
        if (MyTraderUser.isLoggedIntoFirebase() && MyTraderUser.getCurrentUser().isLoggedIn()) {
            verifyContactInfo();
        } else {
            OkDialog okDialog = new OkDialog(this);
        }
    }

    private void verifyContactInfo() {
        disposables.add(nebulousApiService.getCustomerAccountInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        customerAccountResponse -> {
                            // Any exception while reading the account response logs the user out
                            // locally and opens the profile tab.
                            try {
                                checkUserAccountInfo(customerAccountResponse);
                            } catch (Exception e) {
                                MyTraderUser.getCurrentUser().setLogin(false);
                                Intent intent = new Intent(this, MainActivity.class);
                                intent.putExtra("FragmentToLoad", R.id.navigation_profile);
                                startActivity(intent);
                            }
                        }, error -> {
                            DWSLog.e(SigninFragment.TAG, "Error: " + error);
                            nextButton.setClickable(true);
                        }
                ));
    }

    public void checkUserAccountInfo(CustomerAccountResponse customerAccountResponse) {
        CustomerAccount account = customerAccountResponse.getCustomerAccount();
        boolean acctIsMissingInfo = false;
        // Name, email, zip, address and city must be non-blank after trimming. State code and
        // phone are only checked for null.
        if (account.getFirstName() == null || account.getFirstName().trim().length() == 0) {
            acctIsMissingInfo = true;
        }
        if (account.getLastName() == null || account.getLastName().trim().length() == 0) {
            acctIsMissingInfo = true;
        }
        if (account.getEmail() == null || account.getEmail().trim().length() == 0) {
            acctIsMissingInfo = true;
        }
        if (account.getZip() == null || account.getZip().trim().length() == 0) {
            acctIsMissingInfo = true;
        }
        if (account.getAddress1() == null || account.getAddress1().trim().length() == 0) {
            acctIsMissingInfo = true;
        }
        if (account.getCity() == null || account.getCity().trim().length() == 0) {
            acctIsMissingInfo = true;
        }
        if (account.getStateCode() == null) {
            acctIsMissingInfo = true;
        }
        if (account.getPhone() == null) {
            acctIsMissingInfo = true;
        }
        // An incomplete account is sent to the account-info screen together with the ad ID and the
        // list of states.
        if (acctIsMissingInfo) {
            // Missing contact info has to be filled in before continuing
            Intent intent = new Intent(this, PaaAccountInfoActivity.class);
            intent.putExtra(MainActivity.DRAFT_AD_ID, selectedAdId);
            intent.putExtra("CustomerAccount", account);
            // The states list is cast to Serializable for the intent extra, so the runtime list
            // type must actually be serializable.
            intent.putExtra("States", (Serializable) customerAccountResponse.getStates());
            startActivity(intent);
            // This form is finished on this path. The photos path below leaves it on the back
            // stack.
            finish();
        } else {
            Intent intent = new Intent(PaaFormBaseActivity.this, PaaPhotosActivity.class);
            intent.putExtra(MainActivity.DRAFT_AD_ID, selectedAdId);
            startActivity(intent);
        }
    }

    /**
     * Builds and shows itself from its constructor. It tells the user that login is required, then
     * opens login when OK is pressed.
     */
    private class OkDialog extends Dialog {
        public OkDialog(@NonNull Context context) {
            super(context);
            LayoutInflater inflater = getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.dialog_ok, null);

            // The title feature has to be removed before setContentView, otherwise Android rejects
            // the request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_ok);

            TextView titleText = findViewById(R.id.title_text);
            titleText.setText(R.string.paa_login_title);

            TextView messageText = findViewById(R.id.message_text);
            messageText.setText(R.string.paa_login_message);

            TextView okButton = findViewById(R.id.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    loadLogin();
                }
            });

            // When the dialog shows, its window background is made transparent and then given the
            // rounded dialog drawable.
            this.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Dialog d = (Dialog) dialogInterface;

                    Window window = d.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
                }
            });

            show();
        }
    }

    private void loadLogin() {
        Intent intent = new Intent(this, MainActivity.class);
        // Opens MainActivity on the profile tab.
        intent.putExtra("FragmentToLoad", R.id.navigation_profile);
        // Lets the login screen know it was opened from the PAA form
        intent.putExtra("From PAA", true);
        startActivity(intent);
    }

    /**
     * Offered when a draft exists. It can start a new ad, which discards the stored draft, or edit
     * the draft through populateFields.
     */
    public class OptionsDialog extends Dialog {
        public OptionsDialog(@NonNull Context context) {
            super(context);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_two_options, null);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_two_options);

            TextView titleText = findViewById(R.id.title_text);
            titleText.setText(R.string.paa_draft_ad_found_title);

            TextView messageText = findViewById(R.id.message_text);
            messageText.setText(R.string.paa_draft_ad_found_message);

            TextView option1 = findViewById(R.id.option_one);
            option1.setText(getString(R.string.paa_ad_choice_new_ad_label));
            option1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", 0);
                    // Only the locally stored draft is removed; a listing that was fetched by ID
                    // stays on the server.
                    sharedPreferences.edit().remove("currentDraftAd").apply();
                    launchPaaLandingScreen();
                }
            });

            TextView option2 = findViewById(R.id.option_two);
            option2.setText(getString(R.string.paa_ad_choice_edit_ad_label));
            option2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Builds the form from currentDraftAd, which checkForDraftAd loaded before
                    // showing this dialog.
                    populateFields();
                }
            });

            this.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Dialog d = (Dialog) dialogInterface;

                    Window window = d.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
                }
            });

            // Tapping outside cannot close the dialog, so the user has to choose one of the two
            // options.
            setCanceledOnTouchOutside(false);

            show();
        }
    }

    private void launchPaaLandingScreen() {
        // Starts the landing screen without finishing this form.
        Intent intent = new Intent(this, PaaLandingActivity.class);
        startActivity(intent);
    }

    private void getPaaValues() {
        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        disposables.add(nebulousApiService.getPaaValues()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( paaValues -> {
                            // The values are stored before buildFormFields, because setMakes reads
                            // paaValues. On error the spinners stay empty and only a log line is
                            // written.
                            this.paaValues = paaValues;
                            buildFormFields();
                        }, error ->
                                DWSLog.e(SigninFragment.TAG, "Error: " + error)
                ));
    }

    /**
     * Required by NavigationListener; it does nothing here.
     */
    @Override
    public void selectItem(int id) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables Next when the user comes back, for example from the photos or login screen,
        // where it may have been left disabled.
        nextButton.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every pending request, so none of the callbacks touch views after the
        // activity is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Called at the end of buildFormFields, once the common fields have been filled.
     */
    protected void setRealmSpecificFields() {
    }

    /**
     * Called from populateFields when a draft exists, before the form is built.
     */
    protected void setRealmSpecificParams() {
    }

    /**
     * Called in saveDraftAd after the common fields are written to currentDraftAd and before the
     * missing-fields check is acted on.
     */
    protected void saveRealmSpecificFields() {
    }
}
