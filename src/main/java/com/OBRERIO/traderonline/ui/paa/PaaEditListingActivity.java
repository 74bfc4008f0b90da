/*
 * Loads one listing for editing and writes the edits back. onCreate binds the views, sets up
 * tablet or phone navigation and calls getAdToEdit. That method's io-thread request delivers the
 * listing on the main thread, where buildFormFields fills the inputs and starts a second request
 * for the option checkboxes. The loaded MyListing in currentAd is the shared state: the save
 * handler copies the inputs, the chosen tag line and the checked option names into it and sends
 * its parameters back, returning to the listings in MainActivity on success. Both requests sit in
 * one CompositeDisposable that onDestroy clears.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.datasource.AdOptionDataSource;
import com.OBRERIO.traderonline.data.model.AdOptionListResult;
import com.OBRERIO.traderonline.data.model.AdOptionModel;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.EnhancedTextEditor;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.OBRERIO.traderonline.util.forms.CustomAdapters;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import info.androidhive.fontawesome.FontDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Edits the details of a listing that is no longer a draft: price, tag line, description and
 * options. The vehicle itself (year, make, model, trim, class and category) is shown, not
 * changed, and every other value is sent back as loaded. The listing id comes from the launching
 * intent under MyListingsFragment.MY_LISTING_ID; photos and video are edited in
 * PaaEditPhotosActivity.
 */
public class PaaEditListingActivity extends BaseActivity implements NavigationListener {

    /**
     * Analytics channel. PAGE_NAME appends the page path, giving myt/listings/updatedetails, and
     * onCreate passes both to trackPageView.
     */
    public static final String CHANNEL = "myt";
    public static final String PAGE_NAME = CHANNEL + "/listings/updatedetails";

    @BindView(R.id.adTitle) TextView adTitle;
    @BindView(R.id.thumbnail) ImageView thumbnail;
    @BindView(R.id.typeText) TextView typeText;
    @BindView(R.id.price) EditText price;
    @BindView(R.id.tagline_spinner) Spinner taglineSpinner;
    @BindView(R.id.description) EditText description;
    @BindView(R.id.counter) TextView counter;
    @BindView(R.id.checkbox_options_view) LinearLayout checkboxOptionsView;
    @BindView(R.id.saveChanges) Button saveChanges;

    @BindView(R.id.navigation) BottomNavigationView navigationView;
    @BindView(R.id.tabletNavigationBar) Toolbar tabletNavigationBar;

    /**
     * The listing as loaded. It is null until getAdToEdit's result arrives, and the same object is
     * edited in place and sent back on save.
     */
    private MyListing currentAd;
    /**
     * The id from the intent, reused for the update call and handed on to the photo editor.
     */
    private String selectedAdId;
    private final ArrayList<String> taglineSpinnerList = new ArrayList<>();
    /**
     * Spinner positions keyed by field name. This screen writes only the Tagline key, which is
     * also handed to the spinner adapter.
     */
    private final HashMap<String, Integer> selectedPositions = new HashMap<>();
    /**
     * Names of the checked options. On load it is replaced by a copy of the listing's options, and
     * each checkbox listener then changes it.
     */
    private List<String> selectedOptions = new ArrayList<>();
    /**
     * Holds both network subscriptions so that onDestroy can cancel them before the views go away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public boolean onItemSelected(int fragmentToLoad) {
        // This screen belongs to the profile tab, so selecting that tab does nothing.
        if (fragmentToLoad == R.id.navigation_profile) {
            return false;
        }
        // Any other tab reopens MainActivity with the tab id as FragmentToLoad, using a fade
        // transition.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FragmentToLoad", fragmentToLoad);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void selectItem(int id) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind runs after setContentView so the fields point at this layout's views;
        // everything below relies on them.
        setContentView(R.layout.activity_paa_edit_listing);
        ButterKnife.bind(this);

        // Tablets highlight the profile item in the toolbar. Phones are locked to portrait and
        // have the profile item checked in the bottom bar.
        if (OSUtilities.isOnTabletLayout()) {
            new TabletNavigation(this, tabletNavigationBar).highlightNavItem("profile");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new BottomNavigation(this, navigationView);
            navigationView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
        }

        FontDrawable drawable = new FontDrawable(this, R.string.fa_icon_chevron_right, true, false);
        drawable.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        saveChanges.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Loading starts after binding because its callbacks write into the bound views.
        getAdToEdit();

        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }

    @Override
    protected void onDestroy() {
        // clear disposes both requests, so a late response cannot touch the views of a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    private void getAdToEdit() {
        selectedAdId = getIntent().getStringExtra(MyListingsFragment.MY_LISTING_ID);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where buildFormFields may touch views. A failed request is only logged, which leaves the
        // form empty and currentAd null, so save taps stay ignored.
        disposables.add(TraderApp.get(this).getNebulousApiService().getMyListing(selectedAdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A result that cannot be shown means the session is gone, so, as in
                    // PaaEditPhotosActivity, the user is logged out and sent to the profile tab.
                    try {
                        currentAd = result.getResult();
                        buildFormFields();
                    } catch (Exception exception) {
                        MyTraderUser.refreshLogin(this);
                    }
                }, error -> DWSLog.e(MyTraderUser.TAG, "Error: " + error)));
    }

    private void buildFormFields() {
        adTitle.setText(currentAd.getYearMakeModel());
        // Title and type are display-only. The type shows the class name when the
        // refineType_Display string is Class, otherwise the category name, and it stays unset when
        // there is no category.
        if (getString(R.string.refineType_Display).equals("Class")) {
            typeText.setText(currentAd.getClassName());
        } else if (currentAd.getCategory() != null) {
            typeText.setText(currentAd.getCategory().getName());
        }
        // With no photo URL, the placeholder drawable is looked up by resource name at run time.
        if (currentAd.getPhotoUrl() != null) {
            ImageLoader.with(this).load(thumbnail, currentAd.getPhotoUrl());
        } else {
            thumbnail.setImageResource(getResources().getIdentifier("imagecomingsoon", "drawable", getPackageName()));
        }

        // Price and description are filled only when present. A missing value leaves its input
        // empty, and save then rejects it.
        if (currentAd.getPrice() != null) {
            price.setText(currentAd.getPrice());
        }
        if (currentAd.getDescription() != null) {
            description.setText(StringUtils.convertHtmlToRichText(currentAd.getDescription()));
        }
        new EnhancedTextEditor(this, description);

        setTaglines();

        if (currentAd.getOptions() != null) {
            // A copy: setOptions clears the listing's own list before taking this one.
            selectedOptions = new ArrayList<>(currentAd.getOptions());
        }
        // The options request starts only after selectedOptions has been set above, because
        // setAdOptions checks each box against that list. A failure is only printed and leaves the
        // options area empty.
        disposables.add(new AdOptionDataSource(TraderApp.get(this).getNebulousApiService()).getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setAdOptions, Throwable::printStackTrace));
    }

    private void setTaglines() {
        // Runs once per load. A second call would append the array again and double the spinner
        // entries.
        taglineSpinnerList.addAll(Arrays.asList(getResources().getStringArray(R.array.paa_taglines)));
        // The adapter gets selectedPositions and the Tagline key, the same key the listener
        // writes, so both refer to one entry.
        ArrayAdapter<String> taglineAdapter = CustomAdapters.setCustomSpinnerAdapter(this,
                PaaFormBaseActivity.PAA_SPINNER_LAYOUT, taglineSpinnerList, selectedPositions, "Tagline");
        taglineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        taglineSpinner.setAdapter(taglineAdapter);
        taglineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; the save handler reads the spinner's selected item
                // itself.
                selectedPositions.put("Tagline", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A listing without a tag line shows the list's "None" entry, as the form stores it.
        String tagline = currentAd.getTagLine() != null ? currentAd.getTagLine() : "None";
        // A stored tag line that is not in the array leaves the spinner where the adapter put it,
        // and save then sends whatever that entry is.
        if (taglineSpinnerList.contains(tagline)) {
            taglineSpinner.setSelection(taglineSpinnerList.indexOf(tagline));
        }
    }

    /**
     * One checkbox per option, checked when the listing already has it; options are stored by
     * name, as in the ad form.
     */
    private void setAdOptions(AdOptionListResult result) {
        // Each option becomes a checkbox, appended to checkboxOptionsView in the order the result
        // lists them.
        for (AdOptionModel adOption : result.getResult()) {
            CheckBox optionCheckbox = new CheckBox(this);
            // The option id becomes the view id. parseInt throws on a non-numeric id, which ends
            // this loop with the later options not added.
            optionCheckbox.setId(Integer.parseInt(adOption.getId()));
            optionCheckbox.setText(adOption.getName());
            optionCheckbox.setTextSize(18F);
            optionCheckbox.setChecked(selectedOptions.contains(adOption.getName()));
            // The listener reads the state after the click has toggled it. It adds the name when
            // the box is checked and removes one copy when it is not.
            optionCheckbox.setOnClickListener(v -> {
                if (optionCheckbox.isChecked()) {
                    selectedOptions.add(adOption.getName());
                } else {
                    selectedOptions.remove(adOption.getName());
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: -5 pulls each box slightly left, 20 spaces it from the one
            // above and 10 keeps it off the right edge.
            params.setMargins(-5, 20, 10, 0);
            checkboxOptionsView.addView(optionCheckbox, params);
        }
    }

    @OnClick(R.id.saveChanges)
    public void onClickSaveChangesButton() {
        // Ignores taps until the listing has loaded.
        if (currentAd == null) return;

        // Price and description are required, as on the ad form; the price is read with US
        // grouping and its fraction dropped.
        String priceText = price.getText().toString();
        int priceInt;
        try {
            // parse reads the longest leading number with US grouping, so 12,500.75 gives 12500
            // after intValue and 12abc gives 12. An empty or non-numeric start throws and becomes
            // -1.
            priceInt = NumberFormat.getInstance(Locale.US).parse(priceText).intValue();
        } catch (ParseException e) {
            priceInt = -1;
        }
        // A negative price also counts as missing. Price is checked first, so when both fields are
        // empty the toast names only price.
        if (priceInt < 0 || description.getText().length() == 0) {
            Toast toast = Toast.makeText(this, priceInt < 0 ? "Missing fields: price" : "Missing fields: description", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // A listing loaded without a realm id gets this app's realm id from resources before it is
        // sent.
        if (currentAd.getRealmId() == null) {
            currentAd.setRealmId(ResUtil.getInstance().getString(R.string.realmId));
        }
        currentAd.setPrice(priceInt);
        String tagline = taglineSpinner.getSelectedItem() != null ? taglineSpinner.getSelectedItem().toString() : null;
        // The None label is sent as null, the reverse of the default chosen in setTaglines.
        currentAd.setTagLine(tagline == null || tagline.equals("None") ? null : tagline);
        currentAd.setDescription(description.getText());
        currentAd.setOptions(selectedOptions);

        // The button is disabled while the update runs, so repeat taps send nothing more. Only the
        // error path enables it again, since success leaves the screen.
        saveChanges.setEnabled(false);
        disposables.add(TraderApp.get(this).getNebulousApiService().updateMyListing(selectedAdId, currentAd.getParameters())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> {
                    Toast toast = Toast.makeText(this, "Ad Updated", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    returnToListings();
                }, error -> {
                    saveChanges.setEnabled(true);
                    DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                    Toast.makeText(this, "Unable to update the ad. Please try again.", Toast.LENGTH_SHORT).show();
                }));
    }

    @OnClick(R.id.edit_photos_link)
    public void editPhotos() {
        Intent intent = new Intent(this, PaaEditPhotosActivity.class);
        // The photo editor gets the same id under the same extra key that opened this screen.
        intent.putExtra(MyListingsFragment.MY_LISTING_ID, selectedAdId);
        startActivity(intent);
    }

    private void returnToListings() {
        // MainActivity is reopened on the profile tab with the MY_LISTINGS flag set, and finish
        // removes this screen so that Back does not return to the saved form.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FragmentToLoad", R.id.navigation_profile);
        intent.putExtra(MainActivity.MY_LISTINGS, true);
        startActivity(intent);
        finish();
    }
}
