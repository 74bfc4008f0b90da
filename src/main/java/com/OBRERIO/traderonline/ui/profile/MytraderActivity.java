/*
 * Sets up a signed-in tablet screen: onCreate binds the views, fills the header texts and picks
 * the first panel from an intent extra. The listings are fetched from the API on an IO thread and
 * delivered on the main thread, which refills the shared myListings list and builds a fresh
 * adapter over it. Deletes remove a row by id from that same list and then notify the adapter.
 * Every request is held in one CompositeDisposable that onDestroy clears. Navigation tabs other
 * than profile hand off to MainActivity.
 */
package com.OBRERIO.traderonline.ui.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.emailleads.EmailLeadsActivity;
import com.OBRERIO.traderonline.ui.paa.PaaEditListingActivity;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsAdapter;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.OBRERIO.traderonline.util.AdPackageUpgradeUtils;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * Tablet home of a signed-in user. Two buttons switch between the account settings panel and the
 * user's listings; the listing rows call back into this activity through MyListingsAdapter, with
 * the same meaning as in MyListingsFragment on phones.
 */
public class MytraderActivity extends BaseActivity implements NavigationListener {

    /**
     * Channel name passed to page-view tracking each time the listings panel is shown.
     */
    public static final String CHANNEL = "myt";

    @BindView(R.id.tabletNavigationBar) Toolbar tabletNavigationBar;
    @BindView(R.id.accountSettingsFrame) FrameLayout accountSettingsFrame;
    @BindView(R.id.accountSettingsForm) RelativeLayout accountSettingsForm;
    @BindView(R.id.myListingsFrame) FrameLayout myListingsFrame;
    @BindView(R.id.signedInAs) TextView signedInAs;
    @BindView(R.id.about_appname) TextView aboutAppName;
    @BindView(R.id.about_version) TextView aboutVersion;
    @BindView(R.id.account_settings_action) Button showSettingsButton;
    @BindView(R.id.my_listings_action) Button showListingsButton;
    @BindView(R.id.contentView) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listings) ListView listingsView;

    /**
     * Null until the first successful load. The same list object is handed to the adapter, so
     * removals made here show up after notifyDataSetChanged.
     */
    private List<MyListing> myListings;
    /**
     * Replaced on every successful load rather than updated in place.
     */
    private MyListingsAdapter adapter;
    /**
     * Holds each request subscription so onDestroy can dispose any still running, and their
     * callbacks then never reach this screen's views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytrader);
        // Binding must follow setContentView because the views are looked up in the window
        // content; the @OnClick handlers are wired in this same call.
        ButterKnife.bind(this);

        new TabletNavigation(this, tabletNavigationBar).highlightNavItem("profile");

        signedInAs.setText("Signed in as " + MyTraderUser.getCurrentUser().getUserName());
        aboutAppName.setText(getString(R.string.about_app_name, getString(R.string.app_name)));
        aboutVersion.setText(getString(R.string.about_app_version, "3.1.0.9"));

        // Pull-to-refresh runs the same load as the listings button, which again replaces the
        // adapter.
        swipeRefreshLayout.setOnRefreshListener(this::loadMyListings);

        // MainActivity passes MY_LISTINGS when the listings, not the settings, were asked for.
        if (getIntent().getBooleanExtra(MainActivity.MY_LISTINGS, false)) {
            // Shows the listings panel and also starts the first listings request.
            onClickMyListings();
        } else {
            // Default panel. No listings request is made until the listings button is tapped.
            onClickAccountSettings();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests before the activity is torn down, so neither the list nor the
        // spinner is touched afterwards.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public boolean onItemSelected(int itemId) {
        // Profile is this screen; any other tab opens MainActivity on that tab.
        if (itemId == R.id.navigation_profile) {
            return false;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // The selected tab id travels in the FragmentToLoad extra.
        intent.putExtra("FragmentToLoad", itemId);
        startActivity(intent);
        // Replaces the default transition with a fade for this switch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    /**
     * Left empty; tab changes are handled in onItemSelected.
     */
    @Override
    public void selectItem(int id) {
    }

    @OnClick(R.id.account_settings_action)
    public void onClickAccountSettings() {
        accountSettingsFrame.setVisibility(View.VISIBLE);
        myListingsFrame.setVisibility(View.GONE);
        // The selected state marks which of the two buttons is the active panel; the two buttons
        // are always set opposite to each other.
        showSettingsButton.setSelected(true);
        showListingsButton.setSelected(false);
    }

    @OnClick(R.id.my_listings_action)
    public void onClickMyListings() {
        accountSettingsFrame.setVisibility(View.GONE);
        myListingsFrame.setVisibility(View.VISIBLE);
        showSettingsButton.setSelected(false);
        showListingsButton.setSelected(true);
        // Each switch to listings fetches again instead of reusing the last list.
        loadMyListings();
        DWSTracker.trackPageView(this, CHANNEL, MyListingsFragment.PAGE_NAME, null);
    }

    /**
     * As in MyListingsPresenter, a null list means the session is no longer valid and the user is
     * sent to sign in again.
     */
    private void loadMyListings() {
        // The spinner is turned on for both pull and button loads, and both the success path and
        // the error path turn it off.
        swipeRefreshLayout.setRefreshing(true);
        disposables.add(TraderApp.get(this).getNebulousApiService().getMyListings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // Returns before myListings or the adapter is touched, so the previously shown
                    // list, if any, stays in place.
                    if (result.getResult() == null) {
                        MyTraderUser.refreshLogin(this);
                        return;
                    }
                    myListings = result.getResult();
                    // The adapter calls back into this activity for row actions such as edit,
                    // upgrade, emails and delete.
                    adapter = new MyListingsAdapter(this, myListings);
                    listingsView.setAdapter(adapter);
                }, e -> {
                    swipeRefreshLayout.setRefreshing(false);
                    // Errors are only logged; the user sees the spinner stop and the old list
                    // remain.
                    OSUtilities.logFirebaseNonfatalError("My Listings retrieval error", e);
                }));
    }

    public void loadMyListing(MyListing myListing) {
        startActivity(VehicleDetailActivity.getLaunchIntent(this, myListing));
    }

    public void editListing(MyListing item) {
        // A draft ("M") resumes in the form flow; every other status opens the edit screen.
        if (item.getStatus().equals("M")) {
            Intent intent = new Intent(this, PaaFormActivity.class);
            intent.putExtra(MainActivity.DRAFT_AD_ID, item.getId());
            intent.putExtra(MyListingsFragment.RESUME_EDIT, "yes");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PaaEditListingActivity.class);
            intent.putExtra(MyListingsFragment.MY_LISTING_ID, item.getId());
            startActivity(intent);
        }
    }

    public void upgradeListing(int listingPosition) {
        // listingPosition indexes myListings directly, so it has to match the row order of the
        // current adapter.
        new AdPackageUpgradeUtils(this).upgradeAdPackage(myListings.get(listingPosition));
    }

    public void showEmails(MyListing myListing) {
        Intent intent = new Intent(this, EmailLeadsActivity.class);
        intent.putExtra(MyListingsFragment.MY_LISTING_ID, myListing.getId());
        intent.putExtra(MyListingsFragment.LISTING_TITLE, myListing.getYearMakeModel());
        intent.putExtra(MyListingsFragment.THUMB_URL, myListing.getPhotoUrl());
        startActivity(intent);
    }

    public void deleteListing(int listingPosition, MyListing myListing) {
        // Nothing is sent to the server unless the user confirms; Cancel only dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("Delete My Listing")
                .setMessage("Are you sure you want to delete this listing?")
                .setPositiveButton("Delete", (dialog, which) -> deleteThisListing(myListing, listingPosition))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void deleteThisListing(MyListing myListing, int listingPosition) {
        disposables.add(TraderApp.get(this).getNebulousApiService()
                .deleteMyListing(myListing.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteResult -> {
                    // Searches by id rather than position, because a reload can replace myListings
                    // while the delete is in flight. Only the first match is removed, and an id
                    // that is no longer present removes nothing.
                    for (int i = 0; i < myListings.size(); i++) {
                        if (Objects.equals(myListings.get(i).getId(), myListing.getId())) {
                            myListings.remove(i);
                            break;
                        }
                    }
                    // The adapter shares this list, so notifying it redraws the rows without the
                    // removed one.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(this, "Listing Deleted.", Toast.LENGTH_SHORT).show();
                }, e -> DWSLog.e(MyTraderUser.TAG, "Error: " + e)));
    }

    @OnClick(R.id.feedback)
    public void onClickFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.websiteName) + " Android 3.1.0.9 Feedback");
        // The leading blank lines leave room for the user's message above the version line.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\nAndroid Version: 3.1.0.9");
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Clears the login flag, the user token and the Firebase session, then shows the Profile tab,
     * which offers sign-in again.
     */
    @OnClick(R.id.action_signout)
    public void onSignout() {
        MyTraderUser.getCurrentUser().setLogin(false);
        new AccessTokenPref(getApplicationContext()).getUserTokenPref().delete();
        FirebaseAuth.getInstance().signOut();

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FragmentToLoad", R.id.navigation_profile);
        startActivity(intent);
        // Finishing takes this signed-in screen off the back stack, so Back does not return to it
        // after sign-out.
        finish();
    }

    @OnClick(R.id.terms_of_use)
    public void onClickTermsOfUse() {
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_termsofuse)));
    }

    @OnClick(R.id.privacy_policy)
    public void onClickPrivacyPolicy() {
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_privacypolicy)));
    }

    @OnClick(R.id.callCustomerService)
    public void OnClickCallCustomerService() {
        // Any failure building or starting the intent is ignored, as in MyListingsFragment.
        try {
            startActivity(IntentHelper.createPhoneCallIntent(getString(R.string.customer_service_phone)));
        } catch (Throwable tr) {
        }
    }

    @OnClick(R.id.textCustomerService)
    public void OnClickTextCustomerService() {
        // A failure here is ignored in the same way as the call action above.
        try {
            startActivity(IntentHelper.createShareTextIntent(getString(R.string.customer_service_text)));
        } catch (Throwable tr) {
        }
    }
}
