/*
 * Shows the last screen of the ad-posting flow once an order is paid. onCreate marks all four step
 * indicators as done and disables their links. It then reads the draft ad id and the order details
 * from the launching intent and calls getCompletedListing to fetch that ad. When the ad comes
 * back, displayAdDetails fills the thumbnail, status and title, and trackCompletedView sends a
 * page view carrying order data. Buttons lead to the user's listings, a feedback email, or a fresh
 * draft.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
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
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.SingleCustomerListingResult;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.util.AdUtils;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PaaCompletedListingActivity extends BaseActivity implements
        NavigationListener {

    /**
     * PAGE_NAME resolves to "sell/paa/paid".
     */
    public static final String CHANNEL = "sell";
    public static final String PAGE_NAME =  CHANNEL + "/paa/paid";

    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;
    /**
     * Static and shared across instances; getCompletedListing reassigns it before each request.
     */
    static NebulousApiService nebulousApiService;
    @BindView(R.id.imagesLink)
    TextView imagesLink;
    @BindView(R.id.signInLink)
    TextView signInLink;
    @BindView(R.id.cartLink)
    TextView cartLink;
    @BindView(R.id.paa_icon_form_check)
    ImageView paaIconFormCheck;
    @BindView(R.id.paa_icon_signin_check)
    ImageView paaIconSignInCheck;
    @BindView(R.id.paa_icon_images_check)
    ImageView paaIconImagesCheck;
    @BindView(R.id.paa_icon_cart_check)
    ImageView paaIconCartCheck;
    @BindView(R.id.listing_status)
    TextView listingStatus;
    @BindView(R.id.thumbnail)
    ImageView thumbnail;
    @BindView(R.id.ad_title)
    TextView adTitle;

    @BindColor(R.color.paa_type_buttons)
    int paaTypeButtonColor;

    /**
     * Draft ad id taken from the DRAFT_AD_ID extra and used to look up the listing.
     */
    private String selectedAdId;
    /**
     * Order from the ORDER_DETAILS extra; trackCompletedView dereferences it and its package, so
     * the extra must be present whenever the listing loads.
     */
    private MyListing.ActiveOrder orderDetails;
    private MyListing currentDraftAd;
    private Disposable listingDisposable;

    /**
     * Same navigation contract as the contact form: the sell id returns false and stays here,
     * while any other id opens MainActivity on that fragment and returns true.
     */
    @Override
    public boolean onItemSelected(int fragmentToLaunch) {
        boolean returnValue;

        if (fragmentToLaunch == R.id.navigation_sell) {
            returnValue = false;
        } else {
            Intent intent = new Intent(PaaCompletedListingActivity.this, MainActivity.class);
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

        setContentView(R.layout.activity_paa_completed_listing);

        // Set up nav
        ButterKnife.bind(this);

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
        cartLink.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        // Every step is complete on this screen, so each check icon is shown and brought above its
        // neighbours, and the step links are disabled.
        paaIconFormCheck.setVisibility(View.VISIBLE);
        paaIconFormCheck.bringToFront();

        paaIconSignInCheck.setVisibility(View.VISIBLE);
        paaIconSignInCheck.bringToFront();
        signInLink.setEnabled(false);

        paaIconImagesCheck.setVisibility(View.VISIBLE);
        paaIconImagesCheck.bringToFront();
        imagesLink.setEnabled(false);

        paaIconCartCheck.setVisibility(View.VISIBLE);
        paaIconCartCheck.bringToFront();
        cartLink.setEnabled(false);

        // get ad info
        selectedAdId = getIntent().getStringExtra(MainActivity.DRAFT_AD_ID);
        orderDetails = (MyListing.ActiveOrder) getIntent().getSerializableExtra(PaaPackageConfirmationActivity.ORDER_DETAILS);
        getCompletedListing();
    }

    /**
     * Fetches the listing on the io scheduler and handles it on the main thread. A null result
     * shows the network-error toast and skips tracking; a failed request is only logged, with no
     * message to the user.
     */
    private void getCompletedListing() {
        nebulousApiService = TraderApp.get(this).getNebulousApiService(); // initialize the Nebulous API service

        listingDisposable = nebulousApiService.getMyListing(this.selectedAdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(

                        // onNext
                        (SingleCustomerListingResult result) -> {
                            currentDraftAd = result.getResult();
                            if ( currentDraftAd != null ) {
                                displayAdDetails();
                                trackCompletedView();
                            } else {
                                displayError();
                            }
                        },

                        // onError
                        error -> {
                            DWSLog.e(MyTraderUser.TAG, "Error: " + error);
                        });
    }

    private void displayError() {
        Toast notFound = Toast.makeText(this, "Network Error - Ad Status Unavailable", Toast.LENGTH_SHORT);
        notFound.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, 0, 0);
        notFound.show();
    }

    /**
     * With no photo URL the thumbnail falls back to the drawable named "imagecomingsoon", looked
     * up by name at runtime. Status "A" shows the now-live text and any other status the live-soon
     * text.
     */
    private void displayAdDetails() {
        if ( currentDraftAd.getPhotoUrl() != null ) {
            ImageLoader.with(this)
                    .load(thumbnail, currentDraftAd.getPhotoUrl());
        } else {
            int drawableName = this.getResources().getIdentifier("imagecomingsoon", "drawable", this.getPackageName());
            thumbnail.setImageResource(drawableName);
        }

        if ( currentDraftAd.getStatus().equals("A") ) {
            listingStatus.setText(getString(R.string.listing_now_live));
        } else {
            listingStatus.setText(getString(R.string.listing_live_soon));
        }

        adTitle.setText(currentDraftAd.getYearMakeModel());
    }

    /**
     * Opens MainActivity on the profile section with MY_LISTINGS set to true.
     */
    @OnClick(R.id.listings_button)
    public void onClickListings() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FragmentToLoad", R.id.navigation_profile);
        intent.putExtra(MainActivity.MY_LISTINGS, true);
        startActivity(intent);
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. The address comes
     * from resources, the subject starts with the site name, and the body begins with blank lines
     * above a version line.
     */
    @OnClick(R.id.feedback_link)
    public void onClickFeedback() {
        String emailAddress = getString(R.string.feedback_email);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.websiteName) + " Android 3.1.0.9 Feedback - PAA");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\n" + "Android Version: " + "3.1.0.9");

        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Starts the landing screen for a new draft and finishes this one, so Back does not return to
     * the completed order.
     */
    @OnClick(R.id.formLink)
    public void startNewDraftListing() {
        Intent formIntent = new Intent(this, PaaLandingActivity.class);
        startActivity(formIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposes the listing request so its callbacks stop after the activity is gone.
        if (listingDisposable != null) {
            listingDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void selectItem(int id) {
        // intentionally empty
    }

    /**
     * Builds the page-view payload from the order: the package's display name from its id, its
     * price as a string, the promo code, the order total and the order id. It then tracks it under
     * the paid page name.
     */
    private void trackCompletedView() {
        Map<String, String> trackingData = new HashMap<>();
        trackingData.put("packagename", AdUtils.getPackageNameForDisplay(orderDetails.getPackage().getPackageId()));
        trackingData.put("packagevalue", String.valueOf(orderDetails.getPackage().getPrice()));
        trackingData.put("promocode", orderDetails.getPromoCode());
        trackingData.put("orderamount", orderDetails.getPriceTotal());
        trackingData.put("orderid", orderDetails.getOrderId());
        DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, trackingData);
    }

}
