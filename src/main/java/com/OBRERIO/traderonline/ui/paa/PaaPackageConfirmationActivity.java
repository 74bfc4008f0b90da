/*
 * Shows the order summary for a listing being placed, renewed or upgraded, and takes the user
 * through promo codes, terms acceptance and checkout. onCreate binds the views and sets up the
 * Braintree helper and the drop-in result launcher, then getDraftAd loads the listing from the
 * Nebulous API. In upgrade mode, renewUpgrade first creates or updates the order and then loads
 * the listing again. Otherwise setPackageData fills in the summary. The activity state is shared
 * by every asynchronous handler: currentDraftAd, activeOrder, selectedAdId and needsUpgrade. At
 * checkout, priced orders go through the Braintree drop-in, and free orders go to a Kount risk
 * assessment; updateAdStatus then finalizes the payment and opens the completed-listing screen.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.util.AdUtils;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.Braintree;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.Kount;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import info.androidhive.fontawesome.FontDrawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PaaPackageConfirmationActivity extends BaseActivity implements NavigationListener, Braintree.BraintreeMethods {

    /**
     * Page name and channel sent with the page-view event in onCreate; CHANNEL also selects which
     * tablet navigation item is highlighted.
     */
    public static final String PAGE_NAME = "sell/paa/summary";
    public static final String CHANNEL = "sell";
    /**
     * Static and reassigned from TraderApp before every request, so each call uses the service the
     * application currently holds.
     */
    static NebulousApiService nebulousApiService;
    public static String PAYMENT_URL = "paymentUrl";
    /**
     * Intent extra key under which the active order is handed to PaaCompletedListingActivity.
     */
    public static String ORDER_DETAILS = "order_details";
    @BindView(R.id.discount_section)
    LinearLayout discountSection;
    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.package_name)
    TextView packageName;
    @BindView(R.id.weeks_online)
    TextView weeksOnline;
    @BindView(R.id.number_of_photos_in_package)
    TextView numberOfPhotosInPackage;
    @BindView(R.id.number_of_photos_used)
    TextView numberOfPhotosUsed;
    @BindView(R.id.number_of_videos_in_package)
    TextView numberOfVideos;
    @BindView(R.id.number_of_videos_used)
    TextView numberOfVideosUsed;
    @BindView(R.id.video_info)
    LinearLayout videoInfo;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.orderTotal)
    TextView orderTotal;
    @BindView(R.id.promo_code)
    EditText promoCode;
    @BindView(R.id.cartLink)
    TextView cartLink;
    @BindView(R.id.paa_icon_form_check)
    ImageView paaIconFormCheck;
    @BindView(R.id.paa_icon_images_check)
    ImageView paaIconImagesCheck;
    @BindView(R.id.paa_icon_signin_check)
    ImageView paaIconSignInCheck;
    @BindView(R.id.checkout_button)
    Button checkoutButton;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;
    @BindView(R.id.checkTerms)
    CheckBox checkTerms;
    @BindView(R.id.termsSection)
    LinearLayout termsSection;
    @BindColor(R.color.paa_type_buttons)
    int paaTypeButtonColor;
    private InputMethodManager imm;
    /**
     * Order attached to the listing. getDraftAd and showPromoDiscount refresh it, and its id is
     * the target of the promo-code and upgrade updates.
     */
    private MyListing.ActiveOrder activeOrder;
    /**
     * Null until the first fetch returns; checkOut and onClickImagesLink return early while it is
     * null.
     */
    private MyListing currentDraftAd;
    /**
     * Starts as the DRAFT_AD_ID intent extra and is then replaced by the id the server returns,
     * which is used for later refetches and screen hand-offs.
     */
    private String selectedAdId;
    private Braintree braintree;
    /**
     * Registered in onCreate because the Activity Result API only accepts registrations made
     * before the activity is started.
     */
    private ActivityResultLauncher<Intent> braintreeActivityResultLauncher;
    /**
     * Set when a LISTING_UPGRADE extra is present. It is cleared once the order request succeeds,
     * so the following getDraftAd pass shows the summary instead of posting the order again.
     */
    private boolean needsUpgrade = false;
    /**
     * Only assigned when the tablet layout is in use; it stays null on phones.
     */
    private TabletNavigation tabletNavigation;

    /**
     * Any bottom-navigation item other than sell reopens MainActivity with the item id in
     * "FragmentToLoad" and returns true. Choosing sell returns false and stays on this screen.
     */
    @Override
    public boolean onItemSelected(int itemId) {
        if (itemId != R.id.navigation_sell) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("FragmentToLoad", itemId);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paa_package_confirmation);
        ButterKnife.bind(this);

        // Checkout stays disabled until the terms checkbox is ticked; the listener set further
        // down toggles it.
        checkoutButton.setEnabled(false);

        // If the Braintree helper cannot be built, the service-unavailable dialog appears, and its
        // Ok button finishes the activity.
        try {
            braintree = new Braintree(this, termsSection);
        } catch (Exception e) {
            e.printStackTrace();
            transactionError();
        }
        // Set NavTabletRoute
        if(OSUtilities.isOnTabletLayout()){
            tabletNavigation = new TabletNavigation(this, tabletNavigationBar);
            tabletNavigation.highlightNavItem(CHANNEL);
        } else {
            // Phone layouts are locked to portrait and use the bottom navigation with the sell
            // item checked.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new BottomNavigation(this, navigationView);
            navigationView.getMenu().findItem(R.id.navigation_sell).setChecked(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        cartLink.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        // The three step icons are forced visible and brought to the front so they draw over
        // overlapping siblings.
        paaIconFormCheck.setVisibility(View.VISIBLE);
        paaIconFormCheck.bringToFront();

        paaIconSignInCheck.setVisibility(View.VISIBLE);
        paaIconSignInCheck.bringToFront();

        paaIconImagesCheck.setVisibility(View.VISIBLE);
        paaIconImagesCheck.bringToFront();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every event is consumed by returning true, so the EditText never handles touches itself;
        // focus is therefore requested by hand on each event.
        promoCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                promoCode.requestFocus();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the right-hand icon submits the promo code
                    if (event.getRawX() >= (promoCode.getRight() - promoCode.getTotalPaddingRight())) {
                        // An empty or all-whitespace code sends nothing, but the tap is still
                        // consumed.
                        if (promoCode.getText().toString().trim().length() > 0) {

                            imm.hideSoftInputFromWindow(promoCode.getWindowToken(), 0);
                            loader.setVisibility(View.VISIBLE);
                            // The loader is hidden again by the response handler in
                            // updateCustomerOrderWithPromoCode.
                            updateCustomerOrderWithPromoCode();
                        }
                        return true;
                    } else {
                        // Taps on the text area, rather than the icon, toggle the soft keyboard.
                        imm.toggleSoftInput(2, 0);
                    }
                    return true;
                }
                return true;
            }
        });

        // A null tint restores the button's default look, and the gray tint marks it as disabled.
        // setTermsCheckbox also passes through this listener.
        checkTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkTerms.isChecked()) {
                    checkoutButton.setBackgroundTintList(null);
                    checkoutButton.setEnabled(true);
                } else {
                    checkoutButton.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.gray_30));
                    checkoutButton.setEnabled(false);
                }
            }
        });

        FontDrawable font_icon = new FontDrawable(PaaPackageConfirmationActivity.this, R.string.fa_icon_chevron_right, true, false);
        font_icon.setTextColor(ContextCompat.getColor(PaaPackageConfirmationActivity.this, android.R.color.white));

        checkoutButton.setCompoundDrawablesWithIntrinsicBounds(null, null, font_icon, null);

        // Any non-null LISTING_UPGRADE value, either "Renew" or a package id, switches the screen
        // into upgrade mode.
        if (getIntent().getExtras() != null && getIntent().getStringExtra(MyListingsFragment.LISTING_UPGRADE) != null) {
            needsUpgrade = true;
        }

        braintreeActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // On success the drop-in result is read by its extra key, and its device
                        // data and nonce are passed to braintree.submitNonce along with the
                        // listing. A JSONException is only printed.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            DropInResult dropInResult = result.getData().getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                            String deviceData = dropInResult.getDeviceData();
                            // send the payment method nonce to the server
                            String nonce = dropInResult.getPaymentMethodNonce().getNonce();

                            try {
                                braintree.submitNonce(nonce, deviceData, currentDraftAd);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (result.getResultCode() != Activity.RESULT_CANCELED) {
                            Exception error = (Exception) result.getData().getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                            transactionError();
                        }
                    }
                });
        // The fetch starts only after the launcher is registered, so any checkout triggered by its
        // results can use it.
        getDraftAd();

        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
    }

    /**
     * Loads the listing named by the DRAFT_AD_ID extra, and only when that extra exists. Work runs
     * on the io scheduler and results arrive on the main thread, so the handlers can update views
     * directly.
     */
    private void getDraftAd() {
        loader.setVisibility(View.VISIBLE);
        if (getIntent().getExtras() != null && getIntent().getStringExtra(MainActivity.DRAFT_AD_ID) != null) {
            selectedAdId = getIntent().getStringExtra(MainActivity.DRAFT_AD_ID);
            nebulousApiService = TraderApp.get(this).getNebulousApiService();
            nebulousApiService.getMyListing(selectedAdId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        try {
                            currentDraftAd = result.getResult();
                            selectedAdId = currentDraftAd.getId();
                            activeOrder = currentDraftAd.getActiveOrder();

                            // In upgrade mode, a free renewal hides the promo field and relabels
                            // the button. renewUpgrade then re-enters this method with
                            // needsUpgrade cleared, and that second pass calls setPackageData.
                            if (needsUpgrade) {
                                if (isFreeRenewal(currentDraftAd)) {
                                    promoCode.setVisibility(View.GONE);
                                    checkoutButton.setText("Renew Now For Free");
                                }
                                renewUpgrade();
                            } else {
                                setPackageData();
                            }

                        } catch (Exception e) {
                            // Any exception while filling the views, such as a missing order or
                            // package, is logged, and the loader is still hidden afterwards.
                            DWSLog.e(MyTraderUser.TAG, "Errorz: " + e);
                        }

                        loader.setVisibility(View.GONE);
                    }, e -> {
                        DWSLog.e(MyTraderUser.TAG, "Errorx: " + e);
                    });
        }
    }

    /**
     * Requires activeOrder and its package to be present. Durations are in days and use integer
     * division, so 90 days shows as "12 weeks online".
     */
    private void setPackageData() {
        String packageId = activeOrder.getPackage().getPackageId();
        String packageNm = AdUtils.getPackageNameForDisplay(packageId) + " package selected";
        packageName.setText(packageNm);

        String weeksOnlineString = (activeOrder.getPackage().getDuration() / 7) + " weeks online";
        // This one package id replaces the computed weeks text with fixed wording.
        if (packageId.equals("1552560072")) {
            weeksOnlineString = "52 weeks - Renew free every 13 weeks";
        }
        weeksOnline.setText(weeksOnlineString);

        int photosAvailable = activeOrder.getPackage().getPhotoCount();
        String packagePhotos = photosAvailable + " photos";
        numberOfPhotosInPackage.setText(packagePhotos);
        // The used count is capped at the package allowance: 15 photos on the ad with a 10-photo
        // package shows " - 10 Used".
        String photosUsed = " - " + Math.min(currentDraftAd.getPhotoCount(), photosAvailable) + " Used";
        numberOfPhotosUsed.setText(photosUsed);

        // The video row appears only when the package includes videos. Unlike photos, the used
        // count here is not capped.
        if (activeOrder.getPackage().getVideoCount() > 0) {
            String videosAvailable = activeOrder.getPackage().getVideoCount() + " videos";
            numberOfVideos.setText(videosAvailable);
            String videosUsed = " - " + currentDraftAd.getVideoCount() + " Used";
            numberOfVideosUsed.setText(videosUsed);

            videoInfo.setVisibility(View.VISIBLE);
        }

        // A free renewal shows a label instead of a price and never reveals the promo field.
        if (isFreeRenewal(currentDraftAd)) {
            orderTotal.setText("FREE RENEWAL");
        } else {
            // The price is formatted to two decimals, so 29.5 becomes "$29.50".
            String packagePrice = "$" + String.format("%.2f",  activeOrder.getPackage().getPrice());
            orderTotal.setText(packagePrice);

            // Only priced packages offer a promo field. A code already stored on the order is put
            // back in the field and its discount shown; otherwise the plain price and the caret
            // submit icon are set.
            if (activeOrder.getPackage().getPrice() > 0) {
                if (currentDraftAd.getActiveOrder().getPromoCode() != null) {
                    promoCode.setText(currentDraftAd.getActiveOrder().getPromoCode());
                    showPromoDiscount();
                } else {
                    hidePromoDiscount();
                }

                promoCode.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the trimmed code as "promoCode" to update the active order. If the server rejects it,
     * the toast shows the server's error text and the discount is hidden. If it accepts,
     * updateTotalWithDiscount refetches the listing to get the recalculated totals.
     */
    private void updateCustomerOrderWithPromoCode() {
        String _promoCode = promoCode.getText().toString().trim();
        HashMap<String, Object> map = new HashMap<>();
        map.put("promoCode", _promoCode);
        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        nebulousApiService.updateCustomerOrder(activeOrder.getId(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    String msg;

                    if (!response.getSuccess()) {
                        hidePromoDiscount();

                        msg = response.getResult().getError();
                    } else {
                        updateTotalWithDiscount();

                        msg = getString(R.string.paa_promo_code_accepted);
                    }

                    // The loader is hidden as soon as this response arrives, while the refetch for
                    // accepted codes keeps running.
                    loader.setVisibility(View.GONE);

                    Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }, e -> {
                    DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                });
    }

    /**
     * Replaces currentDraftAd with a fresh copy so that showPromoDiscount reads the server's
     * discounted totals.
     */
    private void updateTotalWithDiscount() {
        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        nebulousApiService.getMyListing(selectedAdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    try {
                        currentDraftAd = result.getResult();
                        showPromoDiscount();

                    } catch (Exception e) {
                        DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                    }

                    loader.setVisibility(View.GONE);
                }, e -> {
                    DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                });
    }

    /**
     * Undoes a shown discount: hides the discount row, restores the undiscounted package price and
     * sets the gray caret icon that acts as the submit target.
     */
    private void hidePromoDiscount() {
        discountSection.setVisibility(View.GONE);
        String packagePrice = "$" + String.format("%.2f",  activeOrder.getPackage().getPrice());
        orderTotal.setText(packagePrice);

        FontDrawable font_icon_dollar_sign = new FontDrawable(PaaPackageConfirmationActivity.this, R.string.fa_icon_caret_right, true, false);
        font_icon_dollar_sign.setTextColor(ContextCompat.getColor(PaaPackageConfirmationActivity.this, android.R.color.darker_gray));
        font_icon_dollar_sign.setTextSize(36);
        promoCode.setCompoundDrawablesWithIntrinsicBounds(null, null, font_icon_dollar_sign, null);
    }

    private void showPromoDiscount() {
        // activeOrder is taken again from currentDraftAd, so this must run after currentDraftAd
        // has been refreshed.
        activeOrder = currentDraftAd.getActiveOrder();
        MyListing.PromoCodeInfo promoCodeInfo = activeOrder.getPromoCodeInfo();
        // Amounts without a decimal point are given in cents
        int indexOf = activeOrder.getPriceTotal().indexOf('.');
        // For example, "2999" becomes 29.99 and "29.99" stays 29.99.
        double priceTotal = indexOf == -1 ? Double.parseDouble(activeOrder.getPriceTotal()) / 100 : Double.parseDouble(activeOrder.getPriceTotal());
        String total = "$" + String.format("%.2f", priceTotal);
        orderTotal.setText(total);

        // A percent code takes its share of the package price, not of the total: amount "20" with
        // price 50.0 gives 10.00. A fixed code follows the cents rule, so "500" and "5.00" both
        // give 5.00.
        double discountTotal = promoCodeInfo.isPercent() ? (Double.parseDouble(promoCodeInfo.getAmount()) / 100) * activeOrder.getPackage().getPrice() : activeOrder.getPromoCodeInfo().getAmount().indexOf('.') == -1 ? Double.parseDouble(activeOrder.getPromoCodeInfo().getAmount()) / 100 : Double.parseDouble(activeOrder.getPromoCodeInfo().getAmount());

        String discountString = "-$" + String.format("%.2f", discountTotal);
        discount.setText(discountString);

        discountSection.setVisibility(View.VISIBLE);

        // A green check replaces the caret to mark the code as accepted.
        FontDrawable font_icon_dollar_sign = new FontDrawable(PaaPackageConfirmationActivity.this, R.string.fa_icon_check, true, false);
        font_icon_dollar_sign.setTextColor(ContextCompat.getColor(PaaPackageConfirmationActivity.this, android.R.color.holo_green_dark));
        font_icon_dollar_sign.setTextSize(36);
        promoCode.setCompoundDrawablesWithIntrinsicBounds(null, null, font_icon_dollar_sign, null);
    }

    /**
     * Ignores taps before the listing has loaded, and clears the locally saved draft before
     * branching. A renewal with free renewals left goes to the fraud check. Otherwise a positive
     * priceTotal opens the payment drop-in and zero goes to the fraud check. The raw parse skips
     * the cents rule, but scaling never changes the sign: "2999" is still greater than 0.
     */
    @OnClick(R.id.checkout_button)
    public void checkOut() {
        if (currentDraftAd == null) return;

        loader.setVisibility(View.VISIBLE);
        clearLocallySavedDraftAd();

        if (getIntent().getExtras() != null && getIntent().getStringExtra(MyListingsFragment.LISTING_UPGRADE) != null && getIntent().getStringExtra(MyListingsFragment.LISTING_UPGRADE).equals("Renew")) {
            if (isFreeRenewal(currentDraftAd)) { // FREE RENEWAL
                launchFraudCheckProcess();
            } else {
                if (Double.parseDouble(currentDraftAd.getActiveOrder().getPriceTotal()) > 0) { // RENEWAL WILL COST SOMETHING
                    launchPaymentProcess();
                } else {
                    launchFraudCheckProcess();
                }
            }
        } else {
            if (Double.parseDouble(currentDraftAd.getActiveOrder().getPriceTotal()) > 0) { // ORDER WILL COST SOMETHING
                launchPaymentProcess();
            } else {
                launchFraudCheckProcess();
            }
        }
    }

    /**
     * Asks Kount for a risk assessment of the listing; no payment is taken on this path.
     */
    private void launchFraudCheckProcess() {
        Kount kount = new Kount(this, currentDraftAd);
        kount.requestRiskAssessment();
    }

    /**
     * Device data is collected because submitNonce forwards it, and PayPal and Google Pay are
     * turned off. The client token comes from the Braintree helper built in onCreate. The result
     * comes back in the launcher callback registered there.
     */
    private void launchPaymentProcess() {
        DropInRequest dropInRequest = new DropInRequest()
                .cardholderNameStatus(2)
                .collectDeviceData(true)
                .disablePayPal()
                .disableGooglePayment()
                .clientToken(braintree.getClientToken());

        braintreeActivityResultLauncher.launch(dropInRequest.getIntent(this));
    }

    /**
     * Builds the order body with adId, the device IP, type and packages. Only called when
     * LISTING_UPGRADE is set. For "Renew", the program id of the last order is reused: with 3
     * orders, index 2. An empty order list makes get(-1) throw, and getDraftAd's catch logs it.
     */
    private void renewUpgrade() {
        HashMap<String, Object> map = new HashMap<>();
        List<String> packages = new ArrayList<>();
        map.put("adId", selectedAdId);
        map.put("ipAddress", DWSTracker.getIPAddress(true));

        if (getIntent().getStringExtra(MyListingsFragment.LISTING_UPGRADE).equals("Renew")) {
            int ordersNum = currentDraftAd.getOrders().size();
            int orderPackageId = ordersNum - 1;
            packages.add(currentDraftAd.getOrders().get(orderPackageId).getProgramId());
            map.put("type", "renew");
        } else {
            // Any value other than "Renew" is treated as the id of the package to upgrade to.
            packages.add(getIntent().getStringExtra(MyListingsFragment.LISTING_UPGRADE));
            map.put("type", "upgrade");
        }

        map.put("packages", packages);

        // Without an existing order id, a new order is posted; otherwise the current order is
        // updated. Either way needsUpgrade is cleared and the listing reloaded.
        if (activeOrder == null || activeOrder.getId() == null) {
            nebulousApiService = TraderApp.get(this).getNebulousApiService();
            nebulousApiService.postCustomerOrder(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        needsUpgrade = false;
                        getDraftAd();
                    }, e -> {
                        DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                    });
        } else {
            nebulousApiService = TraderApp.get(this).getNebulousApiService();
            nebulousApiService.updateCustomerOrder(activeOrder.getId(), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        needsUpgrade = false;
                        getDraftAd();
                    }, e -> {
                        DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                    });
        }
    }

    @OnClick(R.id.paa_icon_images_check_container)
    public void onClickImagesLink() {
        // Photos screen
        if (currentDraftAd == null) return;
        // A listing with status "A" opens the photo editor keyed by MY_LISTING_ID. Any other
        // status returns to the draft photo step keyed by DRAFT_AD_ID.
        if (currentDraftAd.getStatus().equals("A") == true) {
            Intent intent = new Intent(this, PaaEditPhotosActivity.class);
            intent.putExtra(MyListingsFragment.MY_LISTING_ID, currentDraftAd.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PaaPhotosActivity.class);
            intent.putExtra(MainActivity.DRAFT_AD_ID, selectedAdId);
            startActivity(intent);
        }

    }

    @Override
    public void selectItem(int i)
    {

    }

    /**
     * Removes only the "currentDraftAd" key from the "shared preferences" file; apply writes the
     * change in the background.
     */
    private void clearLocallySavedDraftAd(){
        SharedPreferences preferences = getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        preferences.edit().remove("currentDraftAd").apply();
    }

    /**
     * Passes the ad id and the active order to the completed-listing screen, then finishes so Back
     * does not return to this checkout.
     */
    private void loadCompletedListingScreen(){
        loader.setVisibility(View.GONE);
        Intent intent = new Intent(this, PaaCompletedListingActivity.class);
        intent.putExtra(MainActivity.DRAFT_AD_ID, selectedAdId);
        intent.putExtra(ORDER_DETAILS, currentDraftAd.getActiveOrder());
        startActivity(intent);
        finish();
    }

    /**
     * Reached from updateAdStatus on both success and failure of payment finalization.
     */
    public void transactionComplete() {
        loadCompletedListingScreen();
    }

    /**
     * Shared by Braintree setup failures, drop-in errors and the helper's own errors. It hides the
     * loader, and the dialog's Ok button closes this screen.
     */
    @Override
    public void transactionError() {
        loader.setVisibility(View.GONE);
        String message = ResUtil.getInstance().getString(R.string.payment_service_unavailable);
        new AlertDialog.Builder(this)
                .setTitle("Service Unavailable")
                .setMessage(message)
                .setPositiveButton("Ok", (di, i) ->
                {
                    di.dismiss();
                    finish();
                })
                .show();
    }

    /**
     * Same flow as transactionError, but with the declined message; Ok also finishes the activity.
     */
    @Override
    public void transactionDeclined() {
        loader.setVisibility(View.GONE);
        String message = ResUtil.getInstance().getString(R.string.payment_transaction_declined);
        new AlertDialog.Builder(this)
                .setTitle("Transaction Declined")
                .setMessage(message)
                .setPositiveButton("Ok", (di, i) ->
                {
                    di.dismiss();
                    finish();
                })
                .show();
    }

    @Override
    public void updateAdStatus(String decision, String transactionId) {
        String adStatus = currentDraftAd.getStatus();
        if (decision.equals("APPROVE")) {
            adStatus = "A";
        }
        if (decision.equals("REVIEW")) {
            adStatus = "P";
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("adStatus", adStatus);
        map.put("orderId", currentDraftAd.getActiveOrder().getId());
        map.put("transactionId", transactionId);
        nebulousApiService = TraderApp.get(this).getNebulousApiService();
        nebulousApiService.finalizePayment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    transactionComplete();
                }, e -> {
                    // The order id is added to the nonfatal report so the failed finalization can
                    // be traced.
                    OSUtilities.logFirebaseNonfatalError("PAA - finalize-payment error - order id: " + map.get("orderId"), e);
                    DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                    transactionComplete(); // the completed listing screen is shown even on failure
                });
    }

    @OnClick(R.id.paa_tos)
    public void onClickPaaTermsOfService() {
        // Opens the terms-of-use URL through IntentHelper.
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_termsofuse)));
    }

    @OnClick(R.id.termsSection)
    public void setTermsCheckbox() {
        checkTerms.setChecked(!checkTerms.isChecked());
    }

    @OnClick(R.id.paa_refund_policy)
    public void onClickPaaRefundPolicy() {
        // Opens the refund-policy URL through IntentHelper.
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_refundpolicy)));
    }

    /**
     * True only when the LISTING_UPGRADE extra is exactly "Renew" and the listing has more than
     * zero renewals left, so upgrades to a package id never count. The parameter shadows the field
     * of the same name.
     */
    private boolean isFreeRenewal(MyListing currentDraftAd) {

        return getIntent().getExtras() != null && getIntent().getStringExtra(MyListingsFragment.LISTING_UPGRADE) != null && getIntent().getStringExtra(MyListingsFragment.LISTING_UPGRADE).equals("Renew") && currentDraftAd.getRemainingRenewal() > 0;
    }
}
