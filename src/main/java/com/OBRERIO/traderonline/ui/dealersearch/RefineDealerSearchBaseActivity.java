/*
 * Builds the dealer search form. On creation it fetches dealer names, makes and per-state dealer
 * counts off the main thread and uses them to fill an autocomplete name box, a make spinner and a
 * tappable list of states. The radius spinner is filled from a string resource. The spinner
 * listeners copy the current choices into fields. runDealerSearch then combines those fields with
 * the typed name and zip into a query map and opens DealerSearchActivity. A name that exactly
 * matches a loaded dealer opens that dealer's detail screen instead. Every subscription goes into
 * one CompositeDisposable, which is cleared in onDestroy.
 */
package com.OBRERIO.traderonline.ui.dealersearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.datasource.DealerNamesDataSource;
import com.OBRERIO.traderonline.data.datasource.DealerStatesDataSource;
import com.OBRERIO.traderonline.data.datasource.MakeDataSource;
import com.OBRERIO.traderonline.data.dealersearch.remote.DealerQuerySearchDataSource;
import com.OBRERIO.traderonline.data.model.DealerNamesListResult;
import com.OBRERIO.traderonline.data.model.DealerStateListResult;
import com.OBRERIO.traderonline.data.model.MakeListResult;
import com.OBRERIO.traderonline.data.model.MakeModel;
import com.OBRERIO.traderonline.data.model.dealersearch.DealerSearchQuery;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.recentsearches.adapter.AutoCompleteAdapter;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.StringUtils;
import com.OBRERIO.traderonline.util.forms.CustomAdapters;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefineDealerSearchBaseActivity extends BaseActivity implements NavigationListener {

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.class_spinner_frame)
    FrameLayout classSpinnerFrame;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.category_spinner_frame)
    FrameLayout categorySpinnerFrame;
    @BindView(R.id.category_spinner)
    Spinner categorySpinner;
    @BindView(R.id.make_spinner)
    Spinner makeSpinner;
    @BindView(R.id.radius_spinner)
    Spinner radiusSpinner;
    @BindView(R.id.dealerName)
    AutoCompleteTextView dealerName;
    @BindView(R.id.zip_code)
    EditText zipCode;
    @BindView(R.id.dealer_state_list)
    LinearLayout dealerStateList;
    /**
     * Maps dealer name to dealer id. It is null until the names request succeeds, and its keys are
     * the autocomplete suggestions.
     */
    private HashMap<String, String> dealers;
    /**
     * Maps a state's display name to the code sent as the "state" query parameter; filled in
     * createDealerByStateList.
     */
    private HashMap<String, String> stateAbbrs;

    protected String selectedClassName;
    protected String selectedClassId;
    protected String selectedCategoryName;
    protected String selectedCategoryId;
    /**
     * Spinner positions keyed "Make" and "Radius". The same map is handed to both custom adapters
     * in setUpAdapters.
     */
    protected HashMap<String, Integer> selectedPositions = new HashMap<>();
    /**
     * Maps the make text shown in the spinner to the make id. The header rows "All Makes" and "Top
     * Makes" are never keys, so selecting them yields a null id.
     */
    private HashMap<String, String> makeList;
    /**
     * Backing list of makeAdapter. It is cleared and refilled in place, so the adapter must be
     * notified after each change.
     */
    private ArrayList<String> makeSpinnerList = new ArrayList<>();
    private ArrayList<String> radiusSpinnerList = new ArrayList<>();

    private String selectedMakeId;
    private String selectedMakeName;
    private String selectedRadius;

    private ArrayAdapter<String> makeAdapter;
    private ArrayAdapter<String> radiusAdapter;
    private AutoCompleteAdapter autoCompleteAdapter;

    public static final String CHANNEL = "dealer";
    public static final String PAGE_NAME = "dealer/start";

    /**
     * Holds the most recent subscription only; each one is also added to disposables, which is
     * what gets cleaned up.
     */
    protected Disposable disposable;
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refine_dealer_search);
        ButterKnife.bind(this);
        new BottomNavigation(this, navigationView);
        navigationView.getMenu().findItem(R.id.navigation_dealers).setChecked(true);
        // Adapters must exist before setUpFields, because setRadiusOptions runs synchronously and
        // calls radiusAdapter, and setMakes later notifies makeAdapter.
        setUpListeners();
        setUpAdapters();
        setUpFields();
        getDealersByState();
        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }

    @Override
    public boolean onItemSelected(int fragmentToLoad){
        // The dealers tab is this screen, so it returns false without navigating. Any other tab
        // reopens MainActivity with the chosen id in the "FragmentToLoad" extra.
        if(fragmentToLoad == R.id.navigation_dealers){
            return false;
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("FragmentToLoad", fragmentToLoad);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
    }

    protected void setUpListeners(){
        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedPositions.put("Make", position);
                String selection = makeSpinner.getSelectedItem().toString();
                // Rows with no letters and the "Top Makes" header are not real makes, so the
                // spinner is bounced back to row 0 ("All Makes") before the id and name are read.
                if(!selection.matches(".*[A-Za-z].*")||selection.equals("Top Makes")){
                    makeSpinner.setSelection(0);
                }
                // The lookup uses the row text. For either "All Makes" row it returns null, so
                // runDealerSearch sends no makeId.
                selectedMakeId = makeList.get(makeSpinner.getSelectedItem());
                // After a reset to row 0 this is "All Makes", which is non-null, so
                // runDealerSearch still passes it to setMakeFilter.
                selectedMakeName = makeSpinner.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedPositions.put("Radius", position);
                // Stores the shown text, such as "25 miles" or "Nationwide"; runDealerSearch
                // parses it back.
                selectedRadius = radiusSpinner.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    protected void setUpAdapters(){
        makeAdapter = CustomAdapters.setCustomSpinnerAdapter(this,null, makeSpinnerList,selectedPositions,"Make");
        makeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        makeSpinner.setAdapter(makeAdapter);
        radiusAdapter = CustomAdapters.setCustomSpinnerAdapter(this,null, radiusSpinnerList,selectedPositions,"Radius");
        radiusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        radiusSpinner.setAdapter(radiusAdapter);
    }

    private void updateAutocompleteList(){
        // A threshold of 1 shows suggestions after the first typed character.
        dealerName.setThreshold(1);
        // Sets the keyword on the adapter, reattaches it and reruns its filter with the current
        // text, so suggestions follow every edit.
        autoCompleteAdapter.setKeywordText(dealerName.getText().toString());
        dealerName.setAdapter(autoCompleteAdapter);
        autoCompleteAdapter.getFilter().filter(dealerName.getText(), null);
        autoCompleteAdapter.notifyDataSetChanged();
    }

    protected void setUpFields(){
        getDealerNames();
        getMakes();
        getRadiusOptions();
    }

    private void getDealerNames(){
        DealerNamesDataSource dataSource = new DealerNamesDataSource(TraderApp.get(this).getNebulousApiService());
        // Runs the request on the io scheduler and delivers the result on the main thread, because
        // setDealerNames touches views.
        disposable = dataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setDealerNames, throwable -> {
                    throwable.printStackTrace();
                    OSUtilities.showSystemErrorMessage(throwable, RefineDealerSearchBaseActivity.this);
                });
        disposables.add(disposable);
    }

    private void setDealerNames(DealerNamesListResult dealerNames){
        dealers = dealerNames.getDealerNames();
        ArrayList<String> dealerNameKeys = new ArrayList<>(dealers.keySet());
        autoCompleteAdapter = new AutoCompleteAdapter(this,dealerNameKeys);
        dealerName.setThreshold(1);
        dealerName.setSingleLine(true);
        dealerName.setAdapter(autoCompleteAdapter);
        dealerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A text change caused by picking a suggestion is skipped, so the choice does not
                // trigger another filter pass.
                if (dealerName.isPerformingCompletion()) return;
                updateAutocompleteList();
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    protected void getMakes(){
        MakeDataSource dataSource = new MakeDataSource(TraderApp.get(this).getNebulousApiService());
        disposable = dataSource.getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setMakes, throwable -> {
                        throwable.printStackTrace();
                        OSUtilities.showSystemErrorMessage(throwable, RefineDealerSearchBaseActivity.this);
                    });
        disposables.add(disposable);
    }

    protected void setMakes(MakeListResult makes){
        // Cleared so a name from an earlier load is not reselected. It is rebuilt below only when
        // an incoming make id equals selectedMakeId.
        selectedMakeName = null;
        makeList = new HashMap<>();
        makeSpinnerList.clear();
        makeSpinnerList.add("All Makes");
        // With no class or category chosen, the list becomes "All Makes", "Top Makes", the top
        // makes, a second "All Makes", then the full list. For example, with top makes A and B:
        // [All Makes, Top Makes, A, B, All Makes, ...].
        if(selectedClassId==null && selectedCategoryId==null) {
            makeSpinnerList.add("Top Makes");
            for (MakeModel topMake : makes.getTopMakes()) {
                String makeName = topMake.getName();
                makeSpinnerList.add(topMake.getName());
                makeList.put(makeName, topMake.getId());
                if(selectedMakeId!=null){
                    if(selectedMakeId.equals(topMake.getId()))
                        selectedMakeName = makeName;
                }
            }
            makeSpinnerList.add("All Makes");
        }
        for (MakeModel make : makes.getResult()) {
            String makeName = make.getName();
            // isAllCaps is a Boolean. A null or true value keeps the name as sent; only false runs
            // it through capitalizeString.
            if (make.isAllCaps()!=null) {
                if (!make.isAllCaps()) {
                    makeName = StringUtils.capitalizeString(make.getName());
                }
            }
            // Ids already added as top makes are skipped, so each make id appears once. The check
            // uses the id because the displayed spelling may differ after capitalization.
            if(!makeList.containsValue(make.getId())) {
                makeSpinnerList.add(makeName);
                makeList.put(makeName, make.getId());
                if(selectedMakeId!=null) {
                    if (selectedMakeId.equals(make.getId()))
                        selectedMakeName = makeName;
                }
            }
        }
        // The adapter is notified before setSelection so the spinner knows the new rows. indexOf
        // picks the first row with the remembered name.
        makeAdapter.notifyDataSetChanged();
        if(selectedMakeName!=null){
            makeSpinner.setSelection(makeSpinnerList.indexOf(selectedMakeName));
        }else{
            makeSpinner.setSelection(0);
        }
    }

    private void getRadiusOptions(){
        String[] radiusOptions = getResources().getStringArray(R.array.LocationRefineOptions);
        ArrayList<String> radiusOptionList = new ArrayList<>(Arrays.asList(radiusOptions));
        setRadiusOptions(radiusOptionList);
    }

    private void setRadiusOptions(ArrayList<String> radiusOptions){
        radiusSpinnerList.clear();
        for (String radiusOption : radiusOptions) {
            // "Nationwide" is shown as is, and every other option gets a unit suffix. For example,
            // "25" becomes "25 miles", which runDealerSearch later cuts back to "25".
            radiusSpinnerList.add(radiusOption.equals("Nationwide")?radiusOption:radiusOption + " miles");
            if(selectedRadius!=null){
                if(selectedRadius.equals(radiusOption))
                    selectedRadius = radiusOption;
            }
        }
        radiusAdapter.notifyDataSetChanged();
        radiusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        radiusSpinner.setAdapter(radiusAdapter);
        if(selectedRadius!=null){
            radiusSpinner.setSelection(radiusSpinnerList.indexOf(selectedRadius));
        }else{
            // With no prior choice the spinner defaults to the "Nationwide" row.
            radiusSpinner.setSelection(radiusSpinnerList.indexOf("Nationwide"));
        }
    }

    public void getDealersByState(){
        DealerStatesDataSource dataSource = new DealerStatesDataSource(TraderApp.get(this).getNebulousApiService());
        disposable = dataSource.getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::createDealerByStateList, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void createDealerByStateList(DealerStateListResult dealerStateList){
        List<DealerStateListResult.DealerStateModel> dealerStates = dealerStateList.getStateData();
        ArrayList<String> displayItemNames = new ArrayList<>();
        stateAbbrs = new HashMap<>();
        for(DealerStateListResult.DealerStateModel dealerState : dealerStates){
            // The label has the form "Name (total)", for example "Ohio (12)". runStateSearch
            // depends on this format to recover the name.
            displayItemNames.add(dealerState.getName() + " ("+dealerState.getTotal()+")");
            stateAbbrs.put(dealerState.getName(),dealerState.getCode());
        }
        for(int i=0; i<displayItemNames.size(); i++) {
            // Each row is inflated without a parent and appended to the container. The container
            // is not cleared here, so another load would add more rows.
            View itemView = getLayoutInflater().inflate(R.layout.dealerstate_list_item, null);
            TextView tv = (TextView)itemView.findViewById(R.id.dealerStateData);
            tv.setText(displayItemNames.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's own label is passed on and parsed back into a state name.
                    runStateSearch(tv.getText().toString());
                }
            });
            this.dealerStateList.addView(itemView);
        }
    }

    private void runStateSearch(String dealerState){
        // Strip the trailing " (total)" to get back the state name
        int stringIndex = dealerState.lastIndexOf(" (");
        // lastIndexOf splits at the final " (". For example, "Ohio (12)" gives "Ohio", which
        // stateAbbrs maps to its code.
        String state = dealerState.substring(0, stringIndex);
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("state", stateAbbrs.get(state));
        queryParams.put("sort", "name");
        queryParams.put("sortOrder", "ascending");
        startActivity(DealerSearchActivity.getLaunchIntent(this, new DealerSearchQuery(queryParams)));
        overridePendingTransition(R.animator.right_slide_in, R.animator.right_slide_out);
    }

    @OnClick(R.id.search_button)
    public void runDealerSearch(){
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("sort", "name");
        queryParams.put("sortOrder", "ascending");
        // The name is used only once dealer names have loaded and the trimmed text is non-empty.
        // An exact key match diverts to runExactDealerSearch and returns; any other text becomes a
        // "nameContains" filter.
        if(dealers!=null && dealerName.getText().toString().trim().length()>0) {
            if(dealers.get(dealerName.getText().toString().trim())!=null){
                runExactDealerSearch();
                return;
            }else{
                queryParams.put("nameContains", dealerName.getText().toString().trim());
            }
        }
        if(selectedClassId!=null || selectedCategoryId!=null ||selectedMakeId!=null) {
            if(selectedClassId!=null)
                queryParams.put("classId", selectedClassId);
            if(selectedCategoryId!=null)
                queryParams.put("categoryId", selectedCategoryId);
            if(selectedMakeId!=null)
                queryParams.put("makeId", selectedMakeId);
        }
        // The zip is sent only when the trimmed text has exactly 5 characters.
        if(zipCode.getText().toString().trim().length()==5){
            queryParams.put("zip", zipCode.getText().toString().trim());
        }
        if(selectedRadius!=null) {
            // "Nationwide" maps to radius "any". A numeric radius is sent only with a 5-character
            // zip: "25 miles" is cut at the first space to "25", and sorting switches to distance.
            // Without a valid zip the radius is dropped.
            if(selectedRadius.equals("Nationwide")) {
                queryParams.put("radius", "any");
            }else{
                if(zipCode.getText().toString().trim().length()==5) {
                    int radiusIndex = selectedRadius.indexOf(' ');
                    queryParams.put("radius", selectedRadius.substring(0,radiusIndex));
                    queryParams.put("sort", "distance");
                    queryParams.put("sortOrder", "ascending");
                }
            }
        }
        DealerSearchQuery newQuery = new DealerSearchQuery(queryParams);
        // The make name travels separately from makeId as a filter set on the query object.
        if(selectedMakeName!=null)
            newQuery.setMakeFilter(selectedMakeName);
        startActivity(DealerSearchActivity.getLaunchIntent(this, newQuery));
        overridePendingTransition(R.animator.right_slide_in, R.animator.right_slide_out);
    }

    private void runExactDealerSearch(){
        Map<String, String> exactQueryParams = new HashMap<>();
        // The typed text is known to be a key of dealers here, because runDealerSearch checked it
        // first.
        exactQueryParams.put("dealerId", dealers.get(dealerName.getText().toString().trim()));
        exactQueryParams.put("sort", "name");
        exactQueryParams.put("sortOrder", "ascending");
        DealerSearchQuery exactQuery = new DealerSearchQuery( exactQueryParams);
        DealerQuerySearchDataSource dataSource = new DealerQuerySearchDataSource(TraderApp.get(this).getNebulousApiService(), exactQuery);
        disposable = dataSource.getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // An empty or null result falls back to the results list for the same query.
                    // Otherwise the first returned dealer opens in the detail screen.
                    if (result.getResult() == null || result.getResult().isEmpty()) {
                        startActivity(DealerSearchActivity.getLaunchIntent(this, exactQuery));
                        return;
                    }
                    startActivity(DealerDetailActivity.getLaunchIntent(this,
                        result.getResult().get(0)));
                }, throwable -> {
                    throwable.printStackTrace();
                    OSUtilities.showSystemErrorMessage(throwable, RefineDealerSearchBaseActivity.this);
                });
        disposables.add(disposable);
    }

    @Override
    public void selectItem(int position) {}

    @Override
    protected void onDestroy() {
        // clear disposes the pending requests so their callbacks cannot touch views of a destroyed
        // activity, while leaving the container reusable.
        disposables.clear();
        super.onDestroy();
    }

}
