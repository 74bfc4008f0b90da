/*
 * Lets the user type a vehicle search keyword, suggests completions, and turns the final text into
 * a VehicleSearchQuery. onCreate loads saved recent searches into the list, starts a category
 * load, and wires the input so each edit strips a leading or trailing four-digit year through
 * checkForYear and requests autocomplete results for the rest. Replies are merged with the loaded
 * categories in updateAutocompleteList into autoCompletMap, which doKeywordSearch later looks up
 * by the exact typed text. The most recently stripped year is kept in keywordYear and shared by
 * all three steps, so the query can get a single-year range.
 */
package com.OBRERIO.traderonline.ui.recentsearches;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.datasource.CategoryDataSource;
import com.OBRERIO.traderonline.data.keywordautocomplete.KeywordAutocompleteDataSource;
import com.OBRERIO.traderonline.data.model.CategoryListResult;
import com.OBRERIO.traderonline.data.model.CategoryModel;
import com.OBRERIO.traderonline.data.model.KeywordAutocompleteItemModel;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.recents.RecentSearchModel;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.recentsearches.adapter.AutoCompleteAdapter;
import com.OBRERIO.traderonline.ui.recentsearches.adapter.RecentSearchMenuAdapter;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchActivity;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecentSearchActivity extends BaseActivity {


    @BindView(R.id.keywordInput)
    AutoCompleteTextView keywordInput;
    @BindView(R.id.recentList)
    ListView recentList;


    private InputMethodManager imm;
    private AutoCompleteAdapter autoCompleteAdapter;
    private RecentSearchMenuAdapter adapter;
    private ArrayList<String> autoCompleteList;
    /**
     * Maps suggestion text, without any year, to its model. Only updateAutocompleteList fills it,
     * and doKeywordSearch reads it for an exact-match lookup. It stays null until the first
     * autocomplete reply arrives.
     */
    private LinkedHashMap<String, KeywordAutocompleteItemModel> autoCompletMap;
    /**
     * Holds categories from the category load whose name matched the input when the reply came,
     * keyed by name, with the category value set to "name|id".
     */
    private LinkedHashMap<String, KeywordAutocompleteItemModel> categoryList;
    private ArrayList<RecentSearchModel> recentSearches;
    private VehicleSearchQuery searchQuery;
    private Disposable disposable;
    /**
     * Kept apart from disposable so that starting an autocomplete request does not cancel the
     * category load.
     */
    private Disposable categoryDisposable;


    /**
     * Holds the year text cut from the input by checkForYear, or null. When it is taken from the
     * end it carries a leading space, so readers trim or replace it as a whole.
     */
    private String keywordYear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_search);
        ButterKnife.bind(this);
        // Must run before the adapter is built below, because it guarantees that recentSearches is
        // a non-null list.
        loadRecentSearches();
        getCategories();
        adapter = new RecentSearchMenuAdapter(this, recentSearches);
        recentList.setAdapter(adapter);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordInput.setSingleLine(true);
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doKeywordSearch();
                    return true;
                }
                return false;
            }

        });

        autoCompleteList = new ArrayList<>();
        autoCompleteAdapter = new AutoCompleteAdapter(this, new ArrayList<String>());
        // A threshold of 1 lets the dropdown show after the first typed character, which matches
        // the length check in onTextChanged.
        keywordInput.setThreshold(1);
        keywordInput.setAdapter(autoCompleteAdapter);
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Picking a suggestion rewrites the text. Returning here avoids firing a new
                // autocomplete request for the chosen entry.
                if (keywordInput.isPerformingCompletion()) {
                    return;
                }
                String keywordText = keywordInput.getText().toString();
                if (keywordText.length() >= 1) {
                    String trimmedText = checkForYear(keywordText);
                    getKeywordAutocomplete(trimmedText);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Removes a four-digit year at the start, or one preceded by whitespace at the end, and
     * records it in keywordYear. For "2015 Ford" the match is "2015" and " Ford" is returned with
     * a leading space. For "Ford 2015" the match is " 2015" and "Ford" is returned. String.replace
     * removes every occurrence of the matched text, not only the matched position.
     */
    private String checkForYear(String keywordText) {

        //We want to  create a pattern that matches a year at the beginning or
        //end of a string
        String yearPattern = "^\\d{4}|\\s\\d{4}$";
        Pattern r = Pattern.compile(yearPattern);
        Matcher m = r.matcher(keywordText);
        if (m.find()) {
            keywordText = keywordText.replace(m.group(), "");
            keywordYear = m.group();
        } else {
            keywordYear = null;
        }
        return keywordText;
    }


    /**
     * Builds the query from the current input, closes this screen and opens VehicleSearchActivity
     * with it. If the year-stripped, trimmed text exactly matches a suggestion key, that entry's
     * make, model, trim and category drive structured filters. Otherwise the text becomes a free
     * keyword.
     */
    private void doKeywordSearch() {

        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        String finalKeyword = keywordInput.getText().toString();
        KeywordAutocompleteItemModel completeItemModel = null;
        if (keywordYear != null) {
            finalKeyword = finalKeyword.replace(keywordYear, "").trim();
        }
        if (autoCompletMap != null) {
            completeItemModel = autoCompletMap.get(finalKeyword);
        }
        // Every search starts from a featured-first ordering, and each later Builder call copies
        // the query forward.
        searchQuery = new VehicleSearchQuery.Builder().orderByAscending(VehicleSearchQuery.SortParam.FEATURED).build();

        if (completeItemModel != null) {
            if (completeItemModel.getMake() != null) {
                // Values have the form "display|id": the first part goes through capitalizeString
                // as the shown name, and the second is the id given to the builder. For example,
                // "ford|12" passes "ford" and make "12". Values without a pipe add no filter.
                if (completeItemModel.getMake().contains("|")) {
                    String[] makeArray = completeItemModel.getMake().split("\\|");
                    searchQuery.setMakeNames(StringUtils.capitalizeString(makeArray[0]));
                    searchQuery = new VehicleSearchQuery.Builder(searchQuery).make(makeArray[1]).build();
                }
            }
            if (completeItemModel.getModel() != null) {
                if (completeItemModel.getModel().contains("|")) {
                    String[] makeArray = completeItemModel.getModel().split("\\|");
                    searchQuery.setModelNames(StringUtils.capitalizeString(makeArray[0]));
                    searchQuery = new VehicleSearchQuery.Builder(searchQuery).model(makeArray[1]).build();
                }
            }
            if (completeItemModel.getTrim() != null) {
                if (completeItemModel.getTrim().contains("|")) {
                    String[] makeArray = completeItemModel.getTrim().split("\\|");
                    searchQuery.setTrimNames(StringUtils.capitalizeString(makeArray[0]));
                    searchQuery = new VehicleSearchQuery.Builder(searchQuery).trim(makeArray[1]).build();
                }
            }
            if (completeItemModel.getCategory() != null) {
                if (completeItemModel.getCategory().contains("|")) {
                    String[] makeArray = completeItemModel.getCategory().split("\\|");
                    searchQuery.setCategoryNames(StringUtils.capitalizeString(makeArray[0]));
                    searchQuery = new VehicleSearchQuery.Builder(searchQuery).category(makeArray[1]).build();
                }
            }
        } else {
            // Plus signs and double quotes are stripped from free keywords. If nothing remains,
            // the input box is cleared, but the empty keyword is still sent.
            finalKeyword = finalKeyword.replaceAll("[+\"]", "");
            if (finalKeyword.length() == 0) {
                keywordInput.setText("");
            }
            searchQuery = new VehicleSearchQuery.Builder(searchQuery).keywords(finalKeyword).build();
        }
        if (keywordYear != null) {
            // keywordYear may carry a leading space, so it is trimmed before parsing. The range
            // covers one year, for example 2015 to 2015.
            int year = Integer.parseInt(keywordYear.trim());
            searchQuery = new VehicleSearchQuery.Builder(searchQuery).yearRange(year, year).build();
        }
        finish();
        startActivity(VehicleSearchActivity.getLaunchIntent(this, searchQuery));

    }

    @OnClick(R.id.cancelKeyword)
    public void onCancelClicked() {
        keywordInput.setText("");
        return;
    }

    @OnClick(R.id.goToFilter)
    public void onFilterClicked() {

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
            }
        }
        finish();
        startActivity(new Intent(this, RefineSearchActivity.class));
        overridePendingTransition(R.animator.left_slide_in, R.animator.left_slide_out);
        return;
    }

    @OnClick(R.id.closeActivity)
    public void onCloseClicked() {
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        finish();
    }


    /**
     * Reads a JSON array of RecentSearchModel stored under "RecentSearches". A missing value (Gson
     * returns null for null input) or any parse error leaves an empty list.
     */
    private void loadRecentSearches() {
        SharedPreferences settings = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString("RecentSearches", null);
        Type type = new TypeToken<ArrayList<RecentSearchModel>>() {
        }.getType();
        try {
            recentSearches = gson.fromJson(json, type);
        } catch (Exception ex) {
            recentSearches = null;
        }
        if (recentSearches == null) {
            recentSearches = new ArrayList<>();
        }
    }



    /**
     * Cancels the pending autocomplete request, if any, and always leaves disposable null. It
     * never touches categoryDisposable.
     */
    private void cleanDisposable() {
        if (disposable == null) {
            return;
        }

        if (disposable.isDisposed()) {
            disposable = null;
        } else {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are disposed so that late replies are not delivered to views after
        // the activity is destroyed.
        cleanDisposable();
        if (categoryDisposable != null) {
            categoryDisposable.dispose();
            categoryDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Only one autocomplete request is tracked. Starting this one disposes any autocomplete request
     * still pending; the category load is tracked separately.
     */
    public void getKeywordAutocomplete(String data) {
        KeywordAutocompleteDataSource dataSoource = new KeywordAutocompleteDataSource(
                TraderApp.get(this).getNebulousApiService(), data);

        cleanDisposable();


        disposable = dataSoource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> updateAutocompleteList(result.getSearchableList()), e -> e.printStackTrace());


    }

    /**
     * Rebuilds autoCompletMap with matching categories first and API suggestions after, then swaps
     * in a new adapter. LinkedHashMap keeps that order. When an API key equals a category name,
     * putAll replaces the category's value, but the key keeps its earlier position.
     */
    private void updateAutocompleteList(LinkedHashMap<String, KeywordAutocompleteItemModel> list) {
        autoCompletMap = new LinkedHashMap<>();
        for (String key : list.keySet()) {
            KeywordAutocompleteItemModel item = list.get(key);

            // Clearing the category on API suggestions means only entries that come from
            // categoryList can lead doKeywordSearch to a category filter.
            item.setCategory(null);
            list.put(key, item);
        }

        String keywordValue = keywordInput.getText().toString();
        // Uses a case-insensitive substring test against the full input, including any year.
        for (String key : categoryList.keySet()) {
            if (key.toLowerCase().contains(keywordValue.toLowerCase())) {
                autoCompletMap.put(key, categoryList.get(key));
            }
        }

        autoCompletMap.putAll(list);
        autoCompleteList.clear();
        for (String key : autoCompletMap.keySet()) {
            // Shown suggestions get the stripped year back in front. For example, "2015" and
            // "Ford" show as "2015 Ford", while the lookup map keeps the bare key "Ford".
            if (keywordYear != null) {
                key = keywordYear + " " + key;
            }
            autoCompleteList.add(key);
        }

        // A fresh adapter is created each time, given the current text, and filtered at once so
        // that the dropdown reflects the new list.
        autoCompleteAdapter = new AutoCompleteAdapter(this, autoCompleteList);
        keywordInput.setThreshold(1);
        autoCompleteAdapter.setKeywordText(keywordInput.getText().toString());
        keywordInput.setAdapter(autoCompleteAdapter);
        autoCompleteAdapter.getFilter().filter(keywordInput.getText(), null);
        autoCompleteAdapter.notifyDataSetChanged();

    }

    /**
     * Called once from onCreate; it starts the category load into a new, empty categoryList. The
     * cleanDisposable call cancels any pending autocomplete request, while the category request
     * keeps its own handle.
     */
    public void getCategories() {
        categoryList = new LinkedHashMap<>();
        CategoryDataSource dataSoource = new CategoryDataSource(TraderApp.get(this).getNebulousApiService());

        cleanDisposable();

        categoryDisposable = dataSoource.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> setCategories(result), e -> e.printStackTrace());

    }

    /**
     * Keeps only categories whose name contains the input text at the moment the reply arrives.
     * Each is stored under its name with "name|id" for doKeywordSearch to split.
     */
    private void setCategories(CategoryListResult list) {
        for (CategoryModel category : list.getResult()) {
            KeywordAutocompleteItemModel itemModel = new KeywordAutocompleteItemModel();
            itemModel.setCategory(category.getName() + "|" + category.getId());
            String keywordValue = keywordInput.getText().toString();
            if (category.getName().toLowerCase().contains(keywordValue.toLowerCase())) {
                categoryList.put(category.getName(), itemModel);
            }
        }
    }

}
