/*
 * Hosts the app's home screen, swapping fragments into R.id.fragment_container or starting
 * separate activities as navigation items are picked. onCreate chooses a toolbar-based tablet
 * navigation or a portrait-locked bottom bar, and NavigationListener callbacks then reach
 * onItemSelected, which routes each known item id to a navigateTo method. The sell path looks for
 * a draft among the user's server listings and falls back to a draft stored as JSON in shared
 * preferences; its requests live in sellDisposables until onDestroy clears them. onResume shows a
 * dialog that closes the activity when no network is active, and MobileCore lifecycle calls are
 * paired between onResume and onPause.
 */
package com.OBRERIO.traderonline.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderActivity;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.ui.explore.ExploreFragment;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.paa.PaaLandingActivity;
import com.OBRERIO.traderonline.ui.profile.MytraderActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyListingsFragment;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.OBRERIO.traderonline.ui.saved.SavedActivity;
import com.OBRERIO.traderonline.ui.saved.SavedParentFragment;
import com.OBRERIO.traderonline.ui.sell.SellActivity;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.TabletNavigation;
import com.adobe.marketing.mobile.MobileCore;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MainActivity extends TraderActivity implements NavigationListener {
    public static final String CHANNEL = "home";
    /**
     * Intent extra key holding a boolean; navigateToProfile reads it from this activity's intent
     * to open the listings screen instead of the profile screen.
     */
    public static String MY_LISTINGS = "myListings";
    /**
     * Intent extra key under which navigateToSell passes the server draft's id to PaaFormActivity.
     */
    public static String DRAFT_AD_ID = "draftAdId";
    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;
    /**
     * Non-null only when onCreate picked the tablet layout and the toolbar exists, so later code
     * tests it to tell which navigation is active.
     */
    private TabletNavigation tabletNavigation;

    /**
     * Assigned on every logged-in sell request from TraderApp before use.
     */
    static NebulousApiService nebulousApiService;
    /**
     * Holds the pending my-listings request so onDestroy can drop it and its callbacks never run
     * on a destroyed activity.
     */
    private final CompositeDisposable sellDisposables = new CompositeDisposable();

    /**
     * Returns true for the five handled item ids and false for any other id, so unknown ids are
     * not treated as selected.
     */
    @Override
    public boolean onItemSelected(final int itemId) {
        switch (itemId) {
            case R.id.navigation_explore:
                navigateToSearch();
                return true;
            case R.id.navigation_dealers:
                navigateToDealer();
                return true;
            case R.id.navigation_saved:
                navigateToSaved();
                return true;
            case R.id.navigation_sell:
                navigateToSell();
                return true;
            case R.id.navigation_profile:
                navigateToProfile();
                return true;
        }
        return false;
    }

    /**
     * Opens PaaFormActivity only when the stored draft parses and has no id, i.e. was never saved
     * on the server; otherwise the stored draft is removed and PaaLandingActivity opens. A missing
     * preference reaches Gson as null, which yields a null listing and takes the landing path.
     */
    private void checkForLocalDraftAd() {
        Intent intent = new Intent(this, PaaLandingActivity.class);
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", 0);
        Gson gson = new Gson();
        MyListing listing = gson.fromJson(sharedPreferences.getString("currentDraftAd", null), MyListing.class);
        if (listing != null && listing.getId() == null) {
            intent = new Intent(this, PaaFormActivity.class);
        } else {
            sharedPreferences.edit().remove("currentDraftAd").apply();
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Does nothing on auth changes; it is kept in a field so onDestroy can remove the same
     * instance that onCreate added.
     */
    private FirebaseAuth.AuthStateListener authStateListener = auth -> {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Tablet navigation needs both the tablet layout and the toolbar in the inflated layout;
        // without either, the phone bottom bar is used and the screen is locked to portrait.
        if ((OSUtilities.isOnTabletLayout()) && (tabletNavigationBar != null)) {

            tabletNavigation = new TabletNavigation(this, tabletNavigationBar);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new BottomNavigation(this, navigationView);
        }


        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
        Intent intent = getIntent();
        // A fresh launch with no extras shows Explore; on recreation the fragment manager keeps
        // the previous fragment, so none is added.
        if (getIntent().getExtras() == null && savedInstanceState == null) {
            showFragmentForNavigationItem(new ExploreFragment());
        }
        if (getIntent().getExtras() != null) {
            // The extra defaults to 0 when absent, and the id is then passed to the active
            // navigation to mark and select that item.
            int item = intent.getIntExtra("FragmentToLoad", 0);
            if (item == R.id.navigation_explore) {
                showFragmentForNavigationItem(new ExploreFragment());
            }

            if (tabletNavigation != null) {

                tabletNavigation.setNavSelected(item);
            } else {

                navigationView.getMenu().findItem(item).setChecked(true);
                selectItem(item);
            }
        }

        DWSTracker.trackPageView(this, CHANNEL, "home/index", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
        sellDisposables.clear();
    }

    private void showFragmentForNavigationItem(Fragment fragment) {
        // Allowing state loss lets navigation run after the activity state was saved, such as from
        // the async sell callback, without throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Pops the framework fragment manager's back stack first and leaves the activity only when
        // that stack is empty.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void selectItem(int id) {
        navigationView.setSelectedItemId(id);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!OSUtilities.isOnTabletLayout()) {
            navigationView.setSelectedItemId(R.id.navigation_explore);
        }
    }

    @Override
    public void onResume() { //If phone is disconnected from the network, display a popup
        super.onResume();
        // The dialog's only button finishes the activity, so the app can't be used offline from
        // here; any exception while building or showing it is swallowed.
        if (!isOnline()) {

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                AlertDialog alertDialog = builder.create();

                alertDialog.setTitle(getString(R.string.no_connection_title));

                alertDialog.setMessage(getString(R.string.no_connection_message));

                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.finish();
                            }

                        });

                alertDialog.show();


            } catch (Exception e) {
                //If the app is shutting down, the dialog may be opened from a dead state.
                //We don't want to show the dialog on an app that is shutting down.

            }

        }
        // Paired with lifecyclePause in onPause so the analytics session tracks foreground time.
        MobileCore.lifecycleStart(null);
    }

    public boolean isOnline() { //Checks if the phone is connected to wifi or data
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileCore.lifecyclePause();

    }

    private void navigateToSearch() {
        if (!OSUtilities.isOnTabletLayout()) {
            navigationView.getMenu().findItem(R.id.navigation_explore).setChecked(true);
        }
        showFragmentForNavigationItem(new ExploreFragment());
    }

    private void navigateToDealer() {
        startActivity(new Intent(this, DealerSearchActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void navigateToSaved() {
        // Saved opens as its own activity only on a tablet in landscape; tablet portrait and
        // phones show it as a fragment here.
        int orientation = this.getResources().getConfiguration().orientation;

        if (OSUtilities.isOnTabletLayout() && orientation == Configuration.ORIENTATION_LANDSCAPE) {

            startActivity(new Intent(this, SavedActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            if (!OSUtilities.isOnTabletLayout()) {
                navigationView.getMenu().findItem(R.id.navigation_saved).setChecked(true);
            }
            showFragmentForNavigationItem(new SavedParentFragment());
        }

    }

    private void navigateToSell() {
        // getIdentifier returns 0 when no string resource of that name exists, so the external
        // sell screen is used only for builds that define sell_vehicle_url.
        if (getResources().getIdentifier("sell_vehicle_url", "string", getPackageName()) != 0) {
            startActivity(new Intent(this, SellActivity.class));
        } else {

            // Anonymous users skip the network call and go straight to the local draft check.
            if (MyTraderUser.isLoggedIntoFirebase() && MyTraderUser.getCurrentUser().isLoggedIn()) {
                AtomicReference<Boolean> draftAdIdReceived = new AtomicReference<>(false);
                nebulousApiService = TraderApp.get(this).getNebulousApiService();
                sellDisposables.add(nebulousApiService.getMyListings()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((data) -> {
                            if (data.getResult() != null) {
                                String draftAdId = null;
                                List<MyListing> listingsList = data.getResult();
                                // Scans every listing, so when several have status "M" the last
                                // one's id is sent.
                                for (int i = 0; i < listingsList.size(); i++) {
                                    MyListing myListing = listingsList.get(i);
                                    if (myListing.getStatus().equals("M")) {
                                        draftAdIdReceived.set(true);
                                        draftAdId = String.valueOf(myListing.getId());
                                    }
                                }

                                if (draftAdIdReceived.get()) {
                                    Intent draftAdDetailedSellIntent = new Intent(this, PaaFormActivity.class);
                                    draftAdDetailedSellIntent.putExtra(MainActivity.DRAFT_AD_ID, draftAdId);
                                    startActivity(draftAdDetailedSellIntent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                } else
                                    checkForLocalDraftAd();
                            } else
                                checkForLocalDraftAd();

                        }, (exception) -> {
                            exception.printStackTrace();
                            OSUtilities.logFirebaseNonfatalError("My Listings retrieval error", exception);
                            checkForLocalDraftAd();
                        }));
            } else {
                checkForLocalDraftAd();
            }
        }
    }

    private void navigateToProfile() {
        if (MyTraderUser.isLoggedIntoFirebase()
                && MyTraderUser.getCurrentUser().isLoggedIn()) {
            // Read from the intent that started this activity, so it stays set for later profile
            // taps until the activity is recreated.
            boolean myListingsCheck = getIntent().getBooleanExtra(MY_LISTINGS, false);

            if (OSUtilities.isOnTabletLayout()) {

                Intent intent = new Intent(this, MytraderActivity.class);
                intent.putExtra(MY_LISTINGS, myListingsCheck);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                navigationView.getMenu().findItem(R.id.navigation_profile).setChecked(true);

                if (myListingsCheck) {
                    showFragmentForNavigationItem(new MyListingsFragment());
                } else showFragmentForNavigationItem(new MyTraderFragment());
            }

        } else {
            // Signed-out users always get the sign-in fragment, on tablets too.
            showFragmentForNavigationItem(SigninFragment.newInstance());
            if (!OSUtilities.isOnTabletLayout()) {
                navigationView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //check for rotate
        if (OSUtilities.isOnTabletLayout() && tabletNavigation != null && tabletNavigation.getSelectedItem().equals("saved")) {
            startActivity(new Intent(this, SavedActivity.class));
        } else {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }

    }
}
