/*
 * Runs the screen that shows a vehicle's shipping estimate. Vehicle details arrive as Intent
 * extras and are copied into one shared JSONObject, and the presenter is asked for an estimate
 * whenever the destination zip field holds five or more characters. The presenter answers through
 * the MvpView methods, which put loading text, a formatted price or an error into the estimate
 * view. The presenter is created in onCreate, attached in onResume and detached in onStop, so its
 * view calls are skipped while the screen is stopped. A link opens an external referral URL built
 * from the same extras and the typed zip, and IntentBuilder packs the extras this screen reads.
 */
package com.OBRERIO.traderonline.ui.shippingestimate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.uship.UshipRequestBody;
import com.OBRERIO.traderonline.ui.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingCalculatorActivity extends BaseActivity implements ShippingEstimateMvpView {

    /**
     * Appended as the r parameter of the referral link built in getReferralLink.
     */
    private static final String USHIP_REFERRAL_ID = "YOUR_USHIP_REFERRAL_ID";
    /**
     * Extra keys: IntentBuilder.build writes each one and onCreate, initShipFrom and
     * getReferralLink read them back, so writer and readers must agree on every key.
     */
    public static String EXTRA_VEHICLE = "vehicle";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_YEAR = "year";
    public static String EXTRA_MAKE = "make";
    public static String EXTRA_MODEL = "model";
    public static String EXTRA_FROM_ZIPCODE = "fromZipCode";
    public static String EXTRA_LOCATION = "location";
    public static String EXTRA_CLASS = "classId";


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.yearMakeModel)
    TextView yearMakeModelView;
    @BindView(R.id.shipFrom)
    EditText shipFromView;
    @BindView(R.id.zipcode)
    EditText zipcode;
    @BindView(R.id.shippingEstimateButton)
    TextView shippingEstimateButton;

    private ShippingEstimatePresenter presenter;
    /**
     * Request fields shared by initShipFrom, the zip watcher and getReferralLink; the same object
     * is reused and its keys are overwritten in place, so each new toZip replaces the previous
     * one.
     */
    private JSONObject shippingDetails = new JSONObject();
    private VehicleModel vehicleObject;
    /**
     * Channel and page name passed to the page-view tracking call at the end of onCreate.
     */
    public static final String CHANNEL = "find";
    public static final String PAGE_NAME = "detail/shipping";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_calculator);
        // Must run before the toolbar and the other bound fields are used, since they stay null
        // until bound.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener((view) -> {
            onBackPressed();
        });

        yearMakeModelView.setText(getIntent().getStringExtra(EXTRA_TITLE));

        // Fills shippingDetails before the zip watcher can send it, so origin and vehicle fields
        // are already present in the first request.
        initShipFrom();

        // Created before the watcher is added, because the watcher calls the presenter.
        presenter = createPresenter();

        zipcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Request an estimate once a full zip code has been entered
                if (s.length() >= 5) {

                    try {
                        // Stored as text, so a leading zero is kept: "02134" is sent as 02134.
                        shippingDetails.put("toZip", s.toString());
                    } catch (JSONException e) {
                    }
                    // Fires on every edit while the text has five or more characters: typing a
                    // sixth digit, or deleting back to five, sends another request with the whole
                    // current text.
                    presenter.onNewShippingZipcode(shippingDetails);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vehicleObject = getIntent().getParcelableExtra(EXTRA_VEHICLE);
        Map<String, String> data = DWSTracker.vehicleDetailData(this, vehicleObject);
        // Adds a status entry to the vehicle detail map before the page view is sent.
        data.put("status", "initiated");
        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, data);
    }

    @OnClick(R.id.ushipLink)
    public void onUshipButtonClicked() {
        // Hands the referral URI to whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, getReferralLink()));
    }

    /**
     * Builds the query string by hand in a fixed order: base URL, r, the fixed c, s and country
     * parameters, z1, z2 and then the vehicle fields; e.g. origin "02134", typed "10001", year
     * "2015", make "Land Rover" and model "Range Rover" give
     * ...&z1=02134&z2=10001&a_year=2015&a_make=Land+Rover&a_model=Range+Rover&t=2015+Land+Rover+Range+Rover.
     */
    private Uri getReferralLink() {
        StringBuilder builder = new StringBuilder(getString(R.string.uship_estimate_url));
        builder.append("?r=");
        builder.append(USHIP_REFERRAL_ID);
        builder.append("&c=146");
        builder.append("&s=80");
        builder.append("&country1ID=1&country2ID=2");
        builder.append("&z1=");
        String fromZipcode = getIntent().getStringExtra(EXTRA_FROM_ZIPCODE);
        // A missing origin extra is sent as "0".
        builder.append(fromZipcode != null ? fromZipcode : "0");
        builder.append("&z2=");
        // Uses whatever is typed, even if it is empty or shorter than five characters.
        builder.append(zipcode.getText());

        if (shippingDetails == null) {
            return Uri.parse(builder.toString());
        }

        String year = getIntent().getStringExtra(EXTRA_YEAR);
        // Spaces in make and model become '+'; a missing make or model becomes an empty value.
        String make = getIntent().getStringExtra(EXTRA_MAKE) != null ? getIntent().getStringExtra(EXTRA_MAKE).replaceAll(" ", "+") : "";
        String model = getIntent().getStringExtra(EXTRA_MODEL) != null ? getIntent().getStringExtra(EXTRA_MODEL).replaceAll(" ", "+") : "";
        builder.append("&a_year=");
        builder.append(year);
        builder.append("&a_make=");
        builder.append(make);
        builder.append("&a_model=");
        builder.append(model);
        builder.append("&t=");
        // The t value joins year, make and model with '+'.
        builder.append(String.format("%s+%s+%s", year, make, model));

        return Uri.parse(builder.toString());
    }

    private ShippingEstimatePresenter createPresenter() {
        // The activity is passed as the Context the presenter uses for token storage and toasts.
        return new ShippingEstimatePresenter(new UshipRequestBody.Builder(this), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching here lets the presenter's ifViewAttached calls reach this screen again after
        // it resumes.
        presenter.attachView(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // After this, results that come back are not passed to the view.
        presenter.detachView(false);
    }

    /**
     * Copies the extras into shippingDetails and fills the ship-from label. fromZip is kept as a
     * String and read back as one, so "02134" keeps its leading zero.
     */
    private void initShipFrom() {
        String location = getIntent().getStringExtra(EXTRA_LOCATION);
        String fromZipcode = getIntent().getStringExtra(EXTRA_FROM_ZIPCODE);

        try {
            // JSONObject.put with a null value removes the key, so a missing extra leaves fromZip
            // absent and the presenter's has("fromZip") check is false; other missing extras later
            // read back as "" through optString.
            shippingDetails.put("fromZip", fromZipcode);
            shippingDetails.put("year", getIntent().getStringExtra(EXTRA_YEAR));
            shippingDetails.put("makeName", getIntent().getStringExtra(EXTRA_MAKE));
            shippingDetails.put("modelName", getIntent().getStringExtra(EXTRA_MODEL));
            shippingDetails.put("classId", getIntent().getStringExtra(EXTRA_CLASS));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Prefer the location name, fall back to the zip code
        if (location != null && !location.equals("")) {
            shipFromView.setText(location);
            return;
        }

        // Used only when the location is null or empty; if both are empty, the field keeps its
        // layout content.
        if (fromZipcode != null && !fromZipcode.equals("")) {
            shipFromView.setText(fromZipcode);
        }
    }

    @Override
    public void showEstimate(double estimate) {
        // Formats in the default locale's currency, e.g. 1234.5 becomes "$1,234.50" in a US
        // locale.
        shippingEstimateButton.setText(NumberFormat.getCurrencyInstance().format(estimate));
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // Hides the keyboard once a price arrives, using the zip field's window token.
        inputManager.hideSoftInputFromWindow(zipcode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void showErrorMessage(String error) {
        shippingEstimateButton.setText(error);
    }

    @Override
    public void showError(Throwable throwable) {
        // Shows the throwable's localized message briefly and clears the estimate text.
        Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        shippingEstimateButton.setText("");
    }

    @Override
    public void showLoading() {
        // Placeholder that a later showEstimate or showErrorMessage replaces.
        shippingEstimateButton.setText("Loading...");
    }


    /**
     * Fluent builder for this screen's launch Intent; every setter returns the builder, and fields
     * never set go into the Intent as null extras.
     */
    public static class IntentBuilder {

        /**
         * Held weakly so a builder that is kept around does not keep the Context alive; build
         * reads it once.
         */
        private final WeakReference<Context> contextRef;
        private VehicleModel vehicle;
        private String title, year, make, model, fromZipCode, location, classId;

        public IntentBuilder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public IntentBuilder vehicle(VehicleModel vehicle) {
            this.vehicle = vehicle;
            return this;
        }

        public IntentBuilder title(String title) {
            this.title = title;
            return this;
        }

        public IntentBuilder year(String year) {
            this.year = year;
            return this;
        }

        public IntentBuilder make(String make) {
            this.make = make;
            return this;
        }

        public IntentBuilder model(String model) {
            this.model = model;
            return this;
        }

        public IntentBuilder shipFromZipcode(String zipCode) {
            this.fromZipCode = zipCode;
            return this;
        }

        public IntentBuilder shipFromLocation(String location) {
            this.location = location;
            return this;
        }

        public IntentBuilder classId(String classId) {
            this.classId = classId;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(contextRef.get(), ShippingCalculatorActivity.class);
            // The cast picks the Parcelable overload of putExtra, matching getParcelableExtra in
            // onCreate.
            intent.putExtra(EXTRA_VEHICLE, (Parcelable) vehicle);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_YEAR, year);
            intent.putExtra(EXTRA_MAKE, make);
            intent.putExtra(EXTRA_MODEL, model);
            intent.putExtra(EXTRA_CLASS, classId);
            intent.putExtra(EXTRA_FROM_ZIPCODE, fromZipCode);
            intent.putExtra(EXTRA_LOCATION, location);

            return intent;
        }
    }
}
