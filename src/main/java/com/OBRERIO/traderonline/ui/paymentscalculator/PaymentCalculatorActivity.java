/*
 * Runs a loan payment calculator for one vehicle listing. The launching intent supplies the price,
 * title, image URL and, optionally, the vehicle, which feed the presenter's starting values, the
 * header, analytics and ad targeting. The term buttons, the tax and interest fields and the down
 * payment seekbar forward edits to the presenter, and the dollar field moves the seekbar. The
 * presenter recalculates and calls back the show* methods to refresh the screen. It is attached in
 * onResume and detached in onStop, so every resume pushes all model values again. An optional
 * banner ad is built in onCreate and torn down on stop or destroy.
 */
package com.OBRERIO.traderonline.ui.paymentscalculator;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.util.AdUtils;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NumberUtils;
import com.OBRERIO.traderonline.util.StringUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PaymentCalculatorActivity extends BaseActivity implements PaymentsCalculatorMvpView {
    public static final String TAG = PaymentCalculatorActivity.class.getSimpleName();

    public static final String CHANNEL = "find";
    public static final String PAGE_NAME = "detail/paymentcalc";

    /**
     * Extra keys are prefixed with the class's simple name; IntentBuilder writes them and onCreate
     * and createPresenter read them back.
     */
    public static final String EXTRA_VEHICLE = TAG + ".VEHICLE";
    public static final String EXTRA_TITLE = TAG + ".TITLE";
    public static final String EXTRA_PRICE = TAG + ".PRICE";
    public static final String EXTRA_IMAGE_URL = TAG + ".IMAGE";

    private PublisherAdView adView;

    /**
     * Term values from R.array.payment_schedules; indices 0 to 4 label the five term buttons, and
     * showTerms maps a term back to its button by the same index.
     */
    private List<Integer> paymentSchedule;

    @BindView(R.id.terms) RadioGroup termsGroup;
    @BindView(R.id.interestRateView) EditText interestRateEditText;
    @BindView(R.id.salesTaxView) EditText salesTaxEditText;
    @BindView(R.id.estimatedPaymentView) TextView estimatedPaymentView;
    @BindView(R.id.priceView) TextView priceView;
    @BindView(R.id.downPayPercent) TextView downPayPercent;
    @BindView(R.id.imageView) ImageView imageView;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.tax_percent_sign)TextView taxPercentSign;
    @BindView(R.id.interest_percent_sign)TextView interestPercentSign;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.downPaySeekbar) SeekBar downPaySeekbar;
    @BindView(R.id.downPaymentAmount) EditText downPaymentAmount;

    private PaymentsCalculatorPresenter presenter;
    private VehicleModel vehicleObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_calculator);
        ButterKnife.bind(this);

        // Must run before createPresenter, which reads paymentSchedule.get(2). The listeners it
        // installs dereference presenter, which is assigned two lines later, so they must not fire
        // before then.
        setupDefaults();
        vehicleObject = getIntent().getParcelableExtra(EXTRA_VEHICLE);
        presenter = createPresenter();

        setupToolbar();
        setupCalculatorTitle();

        // Looked up by name at runtime, so a bool resource named allow_advertising must exist or
        // getBoolean throws Resources.NotFoundException.
        int adResource = getResources().getIdentifier("allow_advertising", "bool", getPackageName());
        if (getResources().getBoolean(adResource)) {
            initAds();
        }

        // Page views are tracked only when the intent carried a vehicle.
        if (vehicleObject != null) {
            DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, DWSTracker.vehicleDetailData(this, vehicleObject));
        }
    }

    /**
     * Seeds the model: the price is 0 when the extra is missing, interest is 8.8, there is no down
     * payment, tax is 6 and the term is the third schedule entry. Nothing reaches the view until
     * attachView runs in onResume.
     */
    private PaymentsCalculatorPresenter createPresenter() {
        PaymentCalculatorViewModel viewModel = new PaymentCalculatorViewModel();
        viewModel.setAmount(getIntent().getDoubleExtra(EXTRA_PRICE, 0));
        viewModel.setInterestRate(8.8);
        viewModel.setDownPayRate(0);
        viewModel.setTerms(paymentSchedule.get(2));
        viewModel.setTaxRate(6);
        return new PaymentsCalculatorPresenter(viewModel);
    }

    private void setupDefaults() {
        paymentSchedule = NumberUtils.convertIntListToArray(getResources().getIntArray(R.array.payment_schedules));
        ((Button)findViewById(R.id.payment_schedule_one)).setText(paymentSchedule.get(0) + "");
        ((Button)findViewById(R.id.payment_schedule_two)).setText(paymentSchedule.get(1) + "");
        ((Button)findViewById(R.id.payment_schedule_three)).setText(paymentSchedule.get(2) + "");
        ((Button)findViewById(R.id.payment_schedule_four)).setText(paymentSchedule.get(3) + "");
        ((Button)findViewById(R.id.payment_schedule_five)).setText(paymentSchedule.get(4) + "");
        // This runs before the listener below is attached, so the reset never reaches the
        // presenter.
        downPaySeekbar.setProgress(0);

        downPaySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is whole dollars, since showMaxDownPay sets the max to the price.
                // Programmatic setProgress calls report fromUser false, so the presenter does not
                // rewrite the dollar field and the field-to-seekbar round trip stops here.
                presenter.setDownPayment(progress, fromUser);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        termsGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Each button's label is its schedule value, set in setupDefaults, so parsing the text
            // recovers the term. A button checked by showTerms also lands here.
            Button selected = (Button) findViewById(checkedId);
            presenter.setTerms(Integer.parseInt(selected.getText().toString()));
        });

        salesTaxEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps only digits and dots, so "6.5%" becomes "6.5". A lone "." is skipped so
                // the user can type a leading point, an empty field counts as 0, and input such as
                // "1.2.3" fails parsing and is dropped.
                String ss = String.valueOf(s).replaceAll("[^\\d.]", "");
                if (!ss.equals(".")) {
                    if (ss.length() == 0) {
                        ss = "0";
                    }
                    // Fonts are resized before parsing, so the layout follows the text even when
                    // the number is rejected.
                    adjustFonts();
                    try {
                        double newTaxRate = Double.parseDouble(ss);
                        presenter.setTaxRate(newTaxRate);
                    } catch (NumberFormatException e) {
                        //Bad number
                    }
                }
            }
        });

        interestRateEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Same cleanup as the tax field. The setText in showInterestRate also passes
                // through here, which sends the value back to the presenter and recalculates.
                String ss = String.valueOf(s).replaceAll("[^\\d.]", "");
                if (!ss.equals(".")) {
                    if (ss.length() == 0) {
                        ss = "0";
                    }
                    adjustFonts();
                    try {
                        double newInterestRate = Double.parseDouble(ss);
                        presenter.setInterestRate(newInterestRate);
                    } catch (NumberFormatException e) {
                        //Bad number
                    }
                }
            }
        });

        downPaymentAmount.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                final String ss;
                final int downPaymentDollars;
                // A lone "." leaves the seekbar untouched, and an empty field means a zero down
                // payment.
                if (!(ss = String.valueOf(s).replaceAll("[^\\d.]", "")).equals(".")) {
                    if (ss.length() == 0) {
                        downPaymentDollars = 0;
                    }
                    else {
                        try {
                            // Cents are dropped and values past the int range saturate.
                            downPaymentDollars = (int) Double.parseDouble(ss);
                        } catch (NumberFormatException e) {
                            //Bad number
                            return;
                        }
                    }
                    // Clamped to the seekbar max, which is the truncated price: typing 25000 on a
                    // 20000 vehicle sets progress to 20000. Any resulting change reaches the
                    // presenter with fromUser false, so this field is not rewritten.
                    int progress = downPaymentDollars;
                    if (progress > downPaySeekbar.getMax()) {
                        progress = downPaySeekbar.getMax();
                    }
                    downPaySeekbar.setProgress(progress);
                }
            }
        });
    }

    private void setupCalculatorTitle() {
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        ImageLoader.with(this).load(imageView, getIntent().getStringExtra(EXTRA_IMAGE_URL), "small");
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void showMonthlyPayment(double payment) {
        // Rounded to whole dollars, so 438.1 shows as "$438". Fonts are adjusted again because
        // this view shares the rate fields' size.
        String value = "$" + String.valueOf(Math.round(payment));
        estimatedPaymentView.setText(value);
        adjustFonts();
    }

    @Override
    public void showInterestRate(double interestRate) {
        // Uses US number formatting with at most three fraction digits, so 8.8 shows as "8.8". The
        // dot decimal survives the watcher's digit-and-dot filter.
        String value = NumberFormat.getNumberInstance(Locale.US).format(interestRate);
        interestRateEditText.setText(value);
    }

    @Override
    public void showTaxRate(double taxRate) {
        // Uses the device locale's number format, so 6 shows as "6".
        String value = NumberFormat.getNumberInstance().format(taxRate);
        salesTaxEditText.setText(value);
    }

    @Override
    public void showTerms(int terms) {
        // indexOf returns -1 for a term not in the schedule; then no case matches and the current
        // selection stays.
        switch (paymentSchedule.indexOf(terms)) {
            case 0:
                termsGroup.check(R.id.payment_schedule_one);
                break;
            case 1:
                termsGroup.check(R.id.payment_schedule_two);
                break;
            case 2:
                termsGroup.check(R.id.payment_schedule_three);
                break;
            case 3:
                termsGroup.check(R.id.payment_schedule_four);
                break;
            case 4:
                termsGroup.check(R.id.payment_schedule_five);
                break;
        }
    }

    @Override
    public void showAmount(double amount) {
        priceView.setText(NumberUtils.formatCurrency(amount));
    }

    @Override
    public void showDownPaymentDollars(int amount) {
        // Setting the text triggers the dollar-field watcher, which moves the seekbar to the same
        // value.
        downPaymentAmount.setText(String.valueOf(amount));
    }

    @Override
    public void showDownPaymentPercentage(double percentage) {
        // The value is a fraction of the price, formatted as a whole percentage, so 0.25 shows as
        // "25%".
        String value = NumberFormat.getPercentInstance().format(percentage);
        downPayPercent.setText(value);
    }

    @Override
    public void showMaxDownPay(double max) {
        // Truncated because progress counts whole dollars, so a price of 15999.99 gives a max of
        // 15999.
        downPaySeekbar.setMax((int) max);
    }

    @Override
    public void showDefaultDownPay(int amount) {
        downPaySeekbar.setProgress(amount);
    }

    /**
     * Picks one size for both rate fields, their percent signs and the payment from the combined
     * character count of the two rate fields. Under 8 gives 32, 8 to 9 gives 28, 10 to 11 gives 24
     * and anything longer gives 22. For example, "8.8" plus "6" is 4 characters, which gives 32.
     */
    private void adjustFonts() {
        int fontSize = 32;
        int length = salesTaxEditText.getText().length() + interestRateEditText.getText().length();

        if (length < 8) {
            fontSize = 32;
        } else if (length < 10) {
            fontSize = 28;
        } else if (length < 12) {
            fontSize = 24;
        } else {
            fontSize = 22;
        }
        salesTaxEditText.setTextSize(fontSize);
        interestRateEditText.setTextSize(fontSize);
        estimatedPaymentView.setTextSize(fontSize);
        taxPercentSign.setTextSize(fontSize);
        interestPercentSign.setTextSize(fontSize);

    }

    /**
     * Fixed position and app targeting is always sent. Make, model, type, category, price, year,
     * location and seller data are added only when a vehicle was passed. The built view is then
     * placed in adFrame.
     */
    private void initAds() {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        builder.addCustomTargeting("pos", "loancalc");
        builder.addCustomTargeting("app", "android");
        builder.addCustomTargeting("seller_type", "privateseller");

        if (vehicleObject != null) {
            builder.addCustomTargeting("make", StringUtils.addUnderscores(vehicleObject.getMake()));
            builder.addCustomTargeting("model", StringUtils.addUnderscores(vehicleObject.getModel()));
            builder.addCustomTargeting("type", vehicleObject.getClassName());
            String category = vehicleObject.getCategoryName();
            if (category != null) {
                builder.addCustomTargeting("category", category);
            }
            // The price is sent as truncated whole dollars.
            builder.addCustomTargeting("price", String.valueOf((int) vehicleObject.getPrice()));
            // A year of 0 is treated as unknown and left out.
            if (vehicleObject.getYear() != 0) {
                builder.addCustomTargeting("year", String.valueOf(vehicleObject.getYear()));
            }

            if (vehicleObject.getLatitude() != null && vehicleObject.getLongitude() != null) {
                // Built with an empty provider name and a fixed accuracy of 100 meters.
                final Location location = new Location("");
                location.setLatitude(vehicleObject.getLatitude());
                location.setLongitude(vehicleObject.getLongitude());
                location.setAccuracy(100);

                builder.setLocation(location);
            }

            // Any nonzero dealer id marks the listing as a dealer's.
            String sellerType = vehicleObject.getDealerId() != 0 ? "dealer" : "privateseller";
            builder.addCustomTargeting("seller_type", sellerType);
            builder.addCustomTargeting("dealer_id", String.valueOf(vehicleObject.getDealerId()));
        }

        adView = new PublisherAdView(getApplicationContext());
        adView.setAdSizes(AdSize.BANNER);
        String adUnitID = getString(R.string.paymentCalcAdPosition);
        adView.setAdUnitId(adUnitID);
        PublisherAdRequest adRequest = builder.build();

        DWSLog.d("Ads", adRequest.getCustomTargeting().toString());
        DWSLog.d("Ads", "AdUnitId=> " + adView.getAdUnitId());
        DWSLog.d("Ads", "adSize=> " + adView.getAdSize().toString());

        adView.setAdListener(AdUtils.defaultAdListener(adView.getAdUnitId()));
        adView.loadAd(adRequest);

        ViewGroup adFrame = (ViewGroup) findViewById(R.id.adFrame);
        adFrame.addView(adView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Attaching pushes every model value into the fields, so edits made while stopped are
        // replaced by the model's values on resume.
        presenter.attachView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The banner is destroyed and nulled here, so the later null checks in onPause and
        // onDestroy skip it.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup)adView.getParent()).removeView(adView);
            adView.destroy();
            adView = null;
        }
        // Once detached, presenter results sent through ifViewAttached are dropped until the next
        // onResume.
        presenter.detachView();
    }

    @Override public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // After onStop has run, adView is already null, so this teardown only acts when onStop did
        // not remove the banner.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup)adView.getParent()).removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Collects the launch extras. The context is held weakly and read only in build, so build
     * should be called while the caller is alive. Unset fields produce null extras and a price of
     * 0.
     */
    public static class IntentBuilder {
        private final WeakReference<Context> contextRef;
        private VehicleModel vehicle;
        private String title;
        private double price;
        private String imageUrl;

        public IntentBuilder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public IntentBuilder setVehicle(VehicleModel vehicleObject) {
            vehicle = vehicleObject;
            return this;
        }

        public IntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public IntentBuilder setPrice(double price) {
            this.price = price;
            return this;
        }

        public IntentBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(contextRef.get(), PaymentCalculatorActivity.class);
            // The cast requires a non-null vehicle to be Parcelable; a null vehicle passes through
            // as a null extra.
            intent.putExtra(EXTRA_VEHICLE, (Parcelable) vehicle);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_PRICE, price);
            intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
            return intent;
        }
    }


}
