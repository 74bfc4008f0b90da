/*
 * Collects and checks the seller's contact details for a new ad, saves them, then moves on to the
 * photo step. onCreate reads a CustomerAccount and a list of State objects from the launching
 * intent, fills the form from the account and builds the state spinner. The Next button copies
 * each valid field back into that same account object. Only when nothing is missing does
 * updateAccountInfo send the account's parameters through the shared NebulousApiService. On
 * success the draft ad id from the intent goes on to PaaPhotosActivity, and onDestroy disposes the
 * pending request.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.CustomerAccount;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.State;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.StringUtils;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.OBRERIO.traderonline.util.forms.CustomAdapters;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import info.androidhive.fontawesome.FontDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class PaaAccountInfoActivity extends BaseActivity implements
        NavigationListener {

    /**
     * Channel and page name sent with the page-view event; PAGE_NAME resolves to
     * "sell/paa/contact".
     */
    public static final String CHANNEL = "sell";
    public static final String PAGE_NAME =  CHANNEL + "/paa/contact";

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;
    /**
     * Static, so it is shared by every instance; updateAccountInfo reassigns it before each
     * request.
     */
    static NebulousApiService nebulousApiService;
    @BindView(R.id.signInLink)
    TextView signInLink;
    @BindView(R.id.paa_icon_form_check)
    ImageView paaIconFormCheck;
    @BindView(R.id.firstName)
    EditText firstName;
    @BindView(R.id.lastName)
    EditText lastName;
    @BindView(R.id.address1)
    EditText address1;
    @BindView(R.id.address2)
    EditText address2;
    @BindView(R.id.city)
    EditText city;
    @BindView(R.id.state_spinner)
    Spinner stateSpinner;
    @BindView(R.id.zip)
    EditText zip;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.showPhone)
    CheckBox showPhone;
    @BindView(R.id.signedInAs)
    TextView signedInAs;
    @BindView(R.id.next_button)
    Button nextButton;

    @BindColor(R.color.paa_type_buttons)
    int paaTypeButtonColor;

    /**
     * Account passed in through the "CustomerAccount" extra; the form reads from it on create and
     * writes trimmed values back into it on Next, so this is the object whose parameters get sent.
     */
    private CustomerAccount customerAccount;
    /**
     * Maps each displayed, capitalized state name to its state code; the placeholder label is
     * never put in, so looking it up yields null.
     */
    private HashMap<String, String> stateList;
    private ArrayAdapter<String> stateAdapter;
    /**
     * Backing list of the spinner adapter; setStates refills it in place so the adapter built in
     * initStateSpinner sees the new entries.
     */
    private ArrayList<String> stateSpinnerList = new ArrayList<>();
    /**
     * Code of the chosen state, seeded from the account and updated by the spinner listener; null
     * means no state chosen and makes Next report "state" as missing.
     */
    private String selectedStateId;
    /**
     * Selected positions keyed by "State", written by the spinner listener and handed to the
     * custom adapter.
     */
    private HashMap<String, Integer> selectedPositions = new HashMap<>();
    /**
     * Handle to the update request, kept so onDestroy can cancel it.
     */
    private Disposable updateDisposable;

    /**
     * Navigation callback. Picking the sell item, the section this form belongs to, returns false
     * and does nothing; any other id starts MainActivity with that id under "FragmentToLoad",
     * fades across and returns true.
     */
    @Override
    public boolean onItemSelected(int fragmentToLaunch) {
        boolean returnValue;

        if (fragmentToLaunch == R.id.navigation_sell) {
            returnValue = false;
        } else {
            Intent intent = new Intent(PaaAccountInfoActivity.this, MainActivity.class);
            intent.putExtra("FragmentToLoad", fragmentToLaunch);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            returnValue = true;
        }

        return returnValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paa_account_info);

        // Set up nav
        ButterKnife.bind(this);

        // Tablets highlight the sell channel in the tablet bar; phones are locked to portrait and
        // check the sell item in the bottom bar.
        if (OSUtilities.isOnTabletLayout()) {
            TabletNavigation tabletNavigation = new TabletNavigation(this, tabletNavigationBar);
            tabletNavigation.highlightNavItem(CHANNEL);
        } else {
            this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            BottomNavigation bottomNavigation = new BottomNavigation(this, navigationView);
            Menu menu = navigationView.getMenu();
            menu.findItem(R.id.navigation_sell).setChecked(true);
        }

        // Set up action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Color tag links
        signInLink.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        paaIconFormCheck.setVisibility(View.VISIBLE);
        paaIconFormCheck.bringToFront();

        // Set up signed in username
        signedInAs.setText(MyTraderUser.getCurrentUser().getUserName());

        // Set up fields with current customer account info
        customerAccount = (CustomerAccount) getIntent().getSerializableExtra("CustomerAccount");
        // The account extra must be present, since every field below is read from it; first and
        // last name fall back to an empty string when null.
        firstName.setText(customerAccount.getFirstName() != null ? customerAccount.getFirstName() : "");
        lastName.setText(customerAccount.getLastName() != null ? customerAccount.getLastName() : "");
        address1.setText(customerAccount.getAddress1());
        address2.setText(customerAccount.getAddress2());
        city.setText(customerAccount.getCity());
        selectedStateId = customerAccount.getStateCode();
        zip.setText(customerAccount.getZip());
        // An account that already has a phone shows it read-only and greyed out; onClickNextButton
        // then skips the phone check and keeps the stored value.
        if (customerAccount.getPhone() != null) {
            phone.setText(customerAccount.getPhone());
            phone.setInputType(InputType.TYPE_NULL);
            phone.setTextColor(ContextCompat.getColor(this, R.color.gray_50));
            phone.setEnabled(false);
        }
        // The checkbox is stored inverted: it is checked when isShowPhone is false, and Next
        // writes back the negation again, so an untouched box leaves the flag unchanged.
        showPhone.setChecked(!customerAccount.isShowPhone());

        // Set up state spinner
        ArrayList<State> availableStates = (ArrayList<State>) getIntent().getSerializableExtra("States");
        // Order matters: initStateSpinner creates stateAdapter, which setStates then refreshes;
        // swapping them would call notifyDataSetChanged on a null adapter.
        initStateSpinner();
        setStates(availableStates);

        // Set up button for going to next step
        setNextButton();

        // Tell the user that additional info is needed
        Toast info = Toast.makeText(this, getString(R.string.paa_additional_info_needed), Toast.LENGTH_SHORT);
        info.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, 0, 0);
        info.show();

        // track page view
        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }

    /**
     * Attaches the selection listener and the adapter. The listener turns the chosen label back
     * into a code through stateList, so choosing the "Select a State" placeholder at position 0
     * sets selectedStateId to null.
     */
    private void initStateSpinner() {
        stateSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int pos, long id) {
                        selectedPositions.put("State", pos);
                        selectedStateId = stateList.get(stateSpinner.getSelectedItem());
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });

        stateAdapter = CustomAdapters.setCustomSpinnerAdapter(this, R.layout.spinner_paa_form,
                stateSpinnerList, selectedPositions, "State" );
        stateAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);
    }

    /**
     * Rebuilds the spinner entries: index 0 is the placeholder, then one capitalized name per
     * state in the given order, each mapped to its code. The list must not be null, as it is
     * iterated directly. With states [Texas, Ohio] and the account holding Ohio's code, the
     * entries become [placeholder, Texas, Ohio] and the selection moves to index 2. If two states
     * capitalize to the same name, the map keeps the later code while indexOf picks the first row.
     */
    private void setStates(ArrayList<State> availableStates) {
        stateList = new HashMap<>();
        stateSpinnerList.clear();
        stateSpinnerList.add("Select a State");

        String adSaleState = null;

        for ( State state : availableStates ) {
            String stateName = StringUtils.capitalizeString(state.getName());
            stateSpinnerList.add( stateName );
            stateList.put( stateName, state.getCode() );

            if ( selectedStateId != null && selectedStateId.equals(state.getCode()) ) {
                adSaleState = stateName;
            }
        }
        stateAdapter.notifyDataSetChanged();

        // With no matching code the spinner stays on the placeholder.
        if ( adSaleState != null ) {
            stateSpinner.setSelection(stateSpinnerList.indexOf(adSaleState));
        }
    }

    /**
     * Puts a white right-chevron icon at the end of the Next button.
     */
    private void setNextButton() {
        FontDrawable drawable = new FontDrawable(this, R.string.fa_icon_chevron_right, true, false);
        drawable.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Checks the form top to bottom, writing each valid trimmed value into customerAccount as it
     * goes and appending a label for each missing one. Values accepted before a failure stay set
     * on the account even when no request is sent.
     */
    @OnClick(R.id.next_button)
    public void onClickNextButton() {
        String missingFields = "";

        // check first name
        if (firstName.getText().toString()
                .trim().length() != 0) {
            customerAccount.setFirstName(firstName.getText().toString().trim());
        } else {
            missingFields += "first name, ";
        }
        // check last name
        if (lastName.getText().toString()
                .trim().length() != 0) {
            customerAccount.setLastName(lastName.getText().toString().trim());
        } else {
            missingFields += "last name, ";
        }
        // check address1
        if (address1.getText().toString()
                .trim().length() != 0) {
            customerAccount.setAddress1(address1.getText().toString().trim());
        } else {
            missingFields += "address1, ";
        }
        // get address2
        if (address2.getText().toString()
                .trim().length() != 0) {
            customerAccount.setAddress2(address2.getText().toString().trim());
        } else {
            customerAccount.setAddress2(null);
        }
        // check city
        if (city.getText().toString()
                .trim().length() != 0) {
            customerAccount.setCity(city.getText().toString().trim());
        } else {
            missingFields += "city, ";
        }
        // make sure state was selected
        if ( selectedStateId != null ) {
            customerAccount.setStateCode(selectedStateId);
        } else {
            missingFields += "state, ";
        }
        // check zip
        if (zip.getText().toString()
                .trim().length() == 5) {
            customerAccount.setZip(zip.getText().toString().trim());
        } else {
            missingFields += "zip, ";
        }
        // check phone
        if (customerAccount.getPhone() == null) {
            if ( phone.getText().toString().trim().length() != 0 ) {
                customerAccount.setPhone(phone.getText().toString().trim());
            } else {
                missingFields += "phone, ";
            }
        }
        // get showPhone value
        customerAccount.setShowPhone(!showPhone.isChecked());

        // The regex strips the final ", "; for example "city, zip, " is shown as "Missing fields:
        // city, zip".
        if ( missingFields.length() > 0 ) {
            Toast missingFieldsAlert = Toast.makeText(this,
                    "Missing fields: " + missingFields.replaceAll(", $", ""), Toast.LENGTH_SHORT);
            missingFieldsAlert.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, 0, 0);
            missingFieldsAlert.show();
        } else {
            updateAccountInfo();
        }
    }

    /**
     * Sends the account parameters on the io scheduler and handles the result on the main thread.
     * On success it moves on to photos with the same draft ad id. On error it logs, shows a
     * message, and the user stays on this form.
     */
    private void updateAccountInfo() {

        nebulousApiService = TraderApp.get(this).getNebulousApiService(); // initialize the Nebulous API service

        // The request is made on the io scheduler and both callbacks run on the main thread.
        updateDisposable = nebulousApiService.updateCustomerAccountInfo(customerAccount.getParameters())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(

                        // onNext
                        response -> {
                            Toast.makeText(PaaAccountInfoActivity.this, "Account info has been updated.", Toast.LENGTH_SHORT).show();

                            // then get draft ad ID and launch photo screen
                            String draftAdId = getIntent().getStringExtra(MainActivity.DRAFT_AD_ID);
                            // The draft ad id is read from this activity's own intent and
                            // forwarded unchanged under the same key.
                            final Intent intent = new Intent(PaaAccountInfoActivity.this, PaaPhotosActivity.class);
                            intent.putExtra(MainActivity.DRAFT_AD_ID, draftAdId);

                            // The photos screen is started from a separate thread after a 2000 ms
                            // sleep, so the success toast appears first; if the sleep is
                            // interrupted, the trace is printed and the screen is not started.
                            Thread timer = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(2000);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            timer.start();
                        },

                        // onError
                        (Throwable error) -> {
                            // On failure the error is logged and the user stays on the form with
                            // the entered values kept, so Next can be pressed again.
                            DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                            Toast.makeText(PaaAccountInfoActivity.this, "Account info could not be updated. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                );
    }



    @Override
    protected void onDestroy() {
        // Cancels an update still in flight so its callbacks are no longer delivered to this
        // activity.
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Required by NavigationListener; this screen ignores it.
     */
    @Override
    public void selectItem(int id) {
        // intentionally empty
    }

}
