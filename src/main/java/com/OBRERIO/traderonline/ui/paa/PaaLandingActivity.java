/*
 * Runs the sell landing screen: a year/make/model field with live keyword suggestions, an optional
 * starting price, bottom or tablet navigation, and a button to edit active listings. Each text
 * change strips a year with checkForYear, fetches suggestions off the main thread, and rebuilds
 * the adapter with the year put back in front of each key. A tap on the caret at the field's right
 * end calls assembleParameters, which looks the typed text up in autoCompletMap and opens
 * PaaFormActivity. keywordYear and autoCompletMap carry state from typing to submitting, and
 * onDestroy disposes both Rx subscriptions.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.datasource.AdPackagesDataSource;
import com.OBRERIO.traderonline.data.keywordautocomplete.KeywordAutocompleteDataSource;
import com.OBRERIO.traderonline.data.model.AdPackageListResult;
import com.OBRERIO.traderonline.data.model.AdPackageModel;
import com.OBRERIO.traderonline.data.model.KeywordAutocompleteItemModel;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.recentsearches.adapter.AutoCompleteAdapter;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import info.androidhive.fontawesome.FontDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaaLandingActivity extends BaseActivity implements NavigationListener
{

    @BindView(R.id.start_price)
    TextView startPrice;

    @BindView(R.id.year_make_model)
    AutoCompleteTextView yearMakeModel;

    @BindView(R.id.formLink)
    TextView formLink;

    /**
     * Suggestion keys without the year, mapped to their items; null until the first autocomplete
     * response, so assembleParameters checks it before the lookup.
     */
    private LinkedHashMap<String, KeywordAutocompleteItemModel> autoCompletMap;
    /**
     * Year split off the query by checkForYear, or null when there is none; it is prefixed to
     * suggestions and sent as the "year" form field.
     */
    private String keywordYear;
    /**
     * Used by the autocomplete requests. The ad package request has its own handle, so
     * cleanDisposable does not cancel a price request that is still pending.
     */
    private Disposable disposable;
    private Disposable packagesDisposable;
    private AutoCompleteAdapter autoCompleteAdapter;
    private ArrayList<String> autoCompleteList;

    public static final String FROM_PAA = "From PAA";
    public static final String CHANNEL = "sell";
    public static final String PAGE_NAME = "sell/paa/start";

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;

    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;

    /**
     * Handle view changing
     * @param itemId id of navigation menu selection
     * @return to change view or not
     */
    @Override
    public boolean onItemSelected(int itemId)
    {
        // Returning false leaves this screen in place when the sell tab is chosen again.
        if(itemId == R.id.navigation_sell)  //Already on sell
        {
            return false;
        }

        //Return to MainActivity with desired fragment
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives the chosen menu id as "FragmentToLoad" and picks the fragment to
        // show from it.
        intent.putExtra("FragmentToLoad", itemId);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paa_landing);
        ButterKnife.bind(this);

        // Only one of the two navigation views is used, matching the layout; the binding treats
        // both as optional, so the other may be null.
        if(OSUtilities.isOnTabletLayout())
        {
            TabletNavigation tabNavigation = new TabletNavigation(this, tabletNavigationBar);
            tabNavigation.highlightNavItem(CHANNEL);
        }
        else
        {
            // Phone layouts are locked to portrait; tablets keep rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            BottomNavigation navigation = new BottomNavigation(this, navigationView);
            navigationView.getMenu().findItem(R.id.navigation_sell).setChecked(true);
        }

        setSupportActionBar(findViewById(R.id.toolbar));

        // The price request runs only when the lookup finds a bool resource with this name, so the
        // resource's existence turns it on; its value is not read here.
        if(ResUtil.getInstance().getIdentifier("show_price_on_landing_page", "bool", ResUtil.getInstance().getPackageName()) != 0)
            getAdPackages();

        formLink.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        FontDrawable drawable = new FontDrawable(this, R.string.fa_icon_caret_right, true, false);
        drawable.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        drawable.setTextSize(38);
        yearMakeModel.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null);

        // Set before the touch listener is attached, because that listener and assembleParameters
        // both use imm.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        yearMakeModel.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(!OSUtilities.isOnTabletLayout())
                {
                    // On phones the price banner is hidden once the field is touched, leaving room
                    // for the keyboard and suggestions.
                    startPrice.setVisibility(View.GONE);
                }
                yearMakeModel.requestFocus();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Tap on the right-hand drawable submits the query
                    if(event.getRawX() >= (yearMakeModel.getRight() - yearMakeModel.getTotalPaddingRight()))
                    {
                        assembleParameters();
                        return true;
                    }
                    // A tap anywhere else on the field toggles the soft keyboard instead of
                    // submitting.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                return true;
            }
        });

        autoCompleteList = new ArrayList<>();
        autoCompleteAdapter = new AutoCompleteAdapter(this, new ArrayList<>());
        // A threshold of 1 lets suggestions show after a single typed character.
        yearMakeModel.setThreshold(1);
        yearMakeModel.setSingleLine(true);
        yearMakeModel.setAdapter(autoCompleteAdapter);

        yearMakeModel.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Choosing a suggestion also changes the text; skipping that change avoids a new
                // request for the text just picked.
                if(yearMakeModel.isPerformingCompletion())
                    return;

                String query = yearMakeModel.getText().toString();
                if(query.length() >= 1)
                {
                    String queryWithoutReplacedYear = checkForYear(query);

                    getKeywordAutocomplete(queryWithoutReplacedYear);
                }
                else
                    keywordYear = null;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Records the page view under the "sell" channel.
        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME,  null);
    }

    /**
     * Removes a leading four-digit year, or a trailing one with its space, and stores the year
     * alone in keywordYear. Example: "2015 Ford F150" returns " Ford F150" with keywordYear "2015";
     * "Ford F150 2015" returns "Ford F150" with keywordYear "2015".
     */
    private String checkForYear(String query)
    {
        Pattern pattern = Pattern.compile("^\\d{4}|\\s\\d{4}$");
        String queryWithoutReplacedYear = query;
        Matcher matcher = pattern.matcher(queryWithoutReplacedYear);
        if (matcher.find())
        {
            queryWithoutReplacedYear = queryWithoutReplacedYear.replace(matcher.group(), "");
            keywordYear = matcher.group().trim();
        }
        else
            keywordYear = null;
        return queryWithoutReplacedYear;
    }

    public void getKeywordAutocomplete(String query)
    {
        List<String> paaClasses = null;
        // A zero id means the app has no "paaClasses" array, and the data source is then given
        // null.
        int nameId = getResources().getIdentifier("paaClasses", "array", getPackageName());
        if(nameId != 0)
            paaClasses = Arrays.asList(getResources().getStringArray(nameId));

        KeywordAutocompleteDataSource keywordAutocompleteDataSource = new KeywordAutocompleteDataSource(TraderApp.get(this).getNebulousApiService(), query, paaClasses);

        // Disposes the previous request first, so only the newest query can update the list;
        // typing "F", "Fo", "For" quickly leaves just the "For" subscription active.
        cleanDisposable();

        disposable = keywordAutocompleteDataSource.getData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    autocompleteModel -> updateAutocompleteList(autocompleteModel.getSearchableList()),
                    Throwable::printStackTrace);
    }

    /**
     * Rebuilds the suggestion list from the response; keys become the entries shown and the map
     * keeps the items for submission.
     */
    private void updateAutocompleteList(LinkedHashMap<String, KeywordAutocompleteItemModel> searchableList)
    {
        autoCompletMap = new LinkedHashMap<>();

        for(String key : searchableList.keySet())
        {
            KeywordAutocompleteItemModel keywordItem = searchableList.get(key);
            searchableList.put(key, keywordItem);
        }

        autoCompletMap.putAll(searchableList);

        autoCompleteList.clear();

        String mapEntry;
        for(String key : autoCompletMap.keySet())
        {
            mapEntry = key;
            //Add year back to list
            if(keywordYear != null)
            {
                // With keywordYear "2015", the key "Ford F150" is shown as "2015 Ford F150",
                // matching what the user typed.
                mapEntry = keywordYear + " " + mapEntry;
            }

            autoCompleteList.add(mapEntry);
        }

        // A new adapter is built for each response and told the current text before it is set and
        // filtered, so the drop-down shows the new entries right away.
        autoCompleteAdapter = new AutoCompleteAdapter(this, autoCompleteList);
        yearMakeModel.setThreshold(1);
        autoCompleteAdapter.setKeywordText(yearMakeModel.getText().toString());
        yearMakeModel.setAdapter(autoCompleteAdapter);
        autoCompleteAdapter.getFilter().filter(yearMakeModel.getText(), null);
        autoCompleteAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves disposable null in every case, so a later call never touches a finished subscription.
     */
    private void cleanDisposable()
    {
        if(disposable == null)
        {
            return;
        }

        if (disposable.isDisposed())
        {
            disposable = null;
        }
        else {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        cleanDisposable();
        // The price request has its own handle and is disposed here, since cleanDisposable only
        // covers autocomplete.
        if(packagesDisposable != null)
        {
            packagesDisposable.dispose();
            packagesDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void selectItem(int layoutPosition)
    {
    }

    @OnClick(R.id.editActiveListings)
    public void onClickEditListingsButton()
    {
        Intent intent = new Intent(this, MainActivity.class);
        // Opens MainActivity on the profile tab with MY_LISTINGS set to true.
        intent.putExtra("FragmentToLoad", R.id.navigation_profile);
        intent.putExtra(MainActivity.MY_LISTINGS, true);
        startActivity(intent);
    }

    private InputMethodManager imm;

    /**
     * Builds the form fields from the typed text and opens PaaFormActivity with them under the
     * "FormFields" extra.
     */
    private void assembleParameters()
    {
        imm.hideSoftInputFromWindow(yearMakeModel.getWindowToken(), 0);

        String query = yearMakeModel.getText().toString();
        if(keywordYear != null)
        {
            // Removing the year and trimming turns "2015 Ford F150" into "Ford F150", the key
            // stored in autoCompletMap.
            query = query.replace(keywordYear, "");
            query = query.trim();
        }
        KeywordAutocompleteItemModel item = null;
        if(autoCompletMap != null)
        {
            item = autoCompletMap.get(query);
        }

        HashMap<String, String> formFields = new HashMap<>();

        // When no suggestion matches, formFields holds at most the year.
        if( keywordYear != null ) formFields.put("year", keywordYear );

        if(item != null)
        {
            // An item value is copied into the form only when it contains "|"; values without one
            // are left out.
            if (item.getMake() != null && item.getMake().contains("|"))
                formFields.put("make", item.getMake());

            if (item.getModel() != null && item.getModel().contains("|"))
                formFields.put("model", item.getModel());

            if (item.getTrim() != null && item.getTrim().contains("|"))
                formFields.put("trim", item.getTrim());

            if (item.getClazz() != null && item.getClazz().contains("|"))
                formFields.put("class", item.getClazz());

            if (item.getCategory() != null && item.getCategory().contains("|"))
                formFields.put("category", item.getCategory());
        }

        Intent intent = new Intent(this, PaaFormActivity.class);
        intent.putExtra("FormFields", formFields);
        startActivity(intent);
    }

    private void getAdPackages()
    {
        AdPackagesDataSource adPackagesDataSource = new AdPackagesDataSource(TraderApp.get(this).getNebulousApiService());

        packagesDisposable = adPackagesDataSource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        adPackageListResult -> setPackageStartPrice(adPackageListResult),
                        Throwable::printStackTrace);
    }

    /**
     * Shows the starting price of the package whose id equals package_one_id; a zero or negative
     * price leaves the banner unchanged, and if several packages match, the last one's price
     * stays.
     */
    private void setPackageStartPrice(AdPackageListResult adPackageListResult)
    {
        for(AdPackageModel adPackageModel : adPackageListResult.getResult())
        {
            if(adPackageModel.getPackageId().equals(getString(R.string.package_one_id)) && adPackageModel.getPrice() > 0)
            {
                // A price of 25, for example, shows "Post starting" above "at $25".
                String s = "Post starting\nat $" + adPackageModel.getPrice();
                startPrice.setText(s);
                startPrice.setVisibility(View.VISIBLE);
            }
        }
    }
}
