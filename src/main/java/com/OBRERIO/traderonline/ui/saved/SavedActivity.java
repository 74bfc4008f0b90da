/*
 * Shows the user's saved searches, saved listings and saved dealers on one screen, each with its
 * own repository, adapter, list, pull-to-refresh wrapper and count label. onCreate binds the
 * views, then sets up each section, and each section starts its first load. Searches and listings
 * may first run a sync on a worker thread and then read local data through RxJava: work on the io
 * scheduler, results on the main thread. Dealers are read directly. Swipe-left deletes searches
 * and dealers, and listings are deleted through a confirmation dialog. Each list field must stay
 * in step with its adapter, since removals use the same index in both.
 */
package com.OBRERIO.traderonline.ui.saved;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.MyTrader;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.DealerModel;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;
import com.OBRERIO.traderonline.data.saveddealers.local.LocalSavedDealersDataSource;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.ui.saved.dealers.SavedDealersAdapter;
import com.OBRERIO.traderonline.ui.saved.listings.SavedListingsAdapter;
import com.OBRERIO.traderonline.ui.saved.searches.SavedSearchesAdapter;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.OBRERIO.traderonline.util.TabletNavigation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SavedActivity extends BaseActivity implements NavigationListener {

    @BindView(R.id.tabletNavigationBar)
    Toolbar tabletNavigationBar;

    @BindView(R.id.numberSavedSearches)
    TextView numberSavedSearches;
    @BindView(R.id.savedSearchesView)
    RecyclerView savedSearchesView;
    @BindView(R.id.contentSearchesView)
    SwipeRefreshLayout contentSearchesView;

    @BindView(R.id.numberSavedListings)
    TextView numberSavedListings;
    @BindView(R.id.savedListingsView)
    RecyclerView savedListingsView;
    @BindView(R.id.contentListingsView)
    SwipeRefreshLayout contentListingsView;

    @BindView(R.id.numberSavedDealers)
    TextView numberSavedDealers;
    @BindView(R.id.savedDealersView)
    RecyclerView savedDealersView;
    @BindView(R.id.contentDealersView)
    SwipeRefreshLayout contentDealersView;

    /**
     * Subscription for the saved-searches load; it is released through cleanDisposable.
     */
    private Disposable disposable;
    private Disposable listingsDisposable;
    private Disposable dealersDisposable;
    /**
     * These lists hold the last loaded results. The swipe and dialog handlers remove from them by
     * adapter position, so they must keep the same order as the adapters' items.
     */
    private List<LocalSavedListingModel> savedListingList;
    private List<LocalSavedSearchModel> savedSearchList;
    private List<DealerModel> savedDealerList;

    private SavedListingsRepo savedListingsRepo;
    private SavedListingsAdapter savedListingsAdapter;

    private SavedSearchesRepo savedSearchesRepo;
    private SavedSearchesAdapter savedSearchesAdapter;

    private SavedDealersRepo savedDealersRepo;
    private SavedDealersAdapter savedDealersAdapter;

    private TabletNavigation tabletNavigation;

    public static final String CHANNEL = "mytrader";
    public static final String PAGE_NAME = "saved/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        // Binding must happen first, because TabletNavigation and the setUp methods use the bound
        // views.
        ButterKnife.bind(this);

        tabletNavigation = new TabletNavigation(this, tabletNavigationBar);
        tabletNavigation.highlightNavItem("saved");

        setUpSavedSearches();
        setUpSavedListings();
        setUpSavedDealers();
    }

    private void setUpSavedSearches() {
        // The repository reads local storage opened with the app-wide Realm configuration.
        savedSearchesRepo = new SavedSearchesRepo(new LocalSavedSearchesDataSource(TraderApp.get(this).getRealmConfiguration()));
        savedSearchesAdapter = new SavedSearchesAdapter();

        savedSearchesView.setLayoutManager(new LinearLayoutManager(this));
        savedSearchesAdapter.setOnItemClickListener((view, position, item) -> {
            viewSavedSearch(item);
        });
        savedSearchesView.setAdapter(savedSearchesAdapter);
        // Swipe-to-delete is attached to the searches list here and to the dealers list in
        // setUpSavedDealers. The listings grid gets no swipe handler.
        initSwipe("search");

        // Pull-to-refresh reruns the whole load. The spinner is stopped in both the success and
        // the error callback of the read.
        contentSearchesView.setOnRefreshListener(() -> {loadSavedSearches(true);});

        loadSavedSearches(false);
    }

    private void loadSavedSearches(boolean pullToRefresh) {
        // A sync is started only when the user is logged in and no sync is already running.
        // Otherwise the local data is read right away.
        if (MyTraderUser.getCurrentUser().isLoggedIn() && ! MyTraderUser.getCurrentUser().isSyncInProgress()) {
            // The wait loop sleeps, so it runs on its own thread. It polls the sync flag every 500
            // ms. If the flag stays set for 1.2 s, the loop sleeps three times and the read starts
            // about 1.5 s in.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        MyTrader.sync(); //occurs on a background thread
                        while (MyTraderUser.getCurrentUser().isSyncInProgress()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        //swallow it
                    }
                    // This runs after the sync whether or not it threw, since the exception is
                    // caught above. The read is subscribed from the worker thread, but its
                    // callbacks still arrive on the main thread.
                    getSavedSearches(pullToRefresh);
                }
            }).start();
        } else {
            getSavedSearches(pullToRefresh);
        }
    }

    private void getSavedSearches(boolean pullToRefresh) {
        // The previous search subscription is released first, so only the newest read delivers to
        // the list.
        cleanDisposable();
        // The observeOn call is needed because the callbacks update views, which must happen on
        // the main thread.
        disposable = savedSearchesRepo.getSavedSearches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        savedSearchList -> {
                            this.savedSearchList = savedSearchList;
                            // The label reads as the count plus the word, for example 3 results
                            // give "3 Searches".
                            updateItemCountText(this.savedSearchList.size(),  numberSavedSearches, "Searches");
                            savedSearchesAdapter.setItems(this.savedSearchList);

                            contentSearchesView.setRefreshing(false);
                        },

                        e -> {
                            contentSearchesView.setRefreshing(false);
                            // Failures are shown as a short toast with the exception text; the
                            // list keeps whatever it showed before.
                            showErrorMessage(e.toString());
                        }
                );
    }

    private void setUpSavedListings() {
        savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(TraderApp.get(this).getRealmConfiguration()));
        savedListingsAdapter = new SavedListingsAdapter(this);

        // Listings appear in a two-column grid; the adapter receives this activity.
        savedListingsView.setLayoutManager(new GridLayoutManager(this, 2));
        savedListingsAdapter.setOnItemClickListener((view, position, item) -> {
            viewSavedListing(item);
        });
        savedListingsView.setAdapter(savedListingsAdapter);

        contentListingsView.setOnRefreshListener(() -> {loadSavedListings(true);});

        loadSavedListings(false);
    }

    /**
     * Follows the same sync-then-read path as loadSavedSearches, but ends in getSavedListings.
     */
    public void loadSavedListings(boolean pullToRefresh) {
        if (MyTraderUser.getCurrentUser().isLoggedIn() && ! MyTraderUser.getCurrentUser().isSyncInProgress()) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        MyTrader.sync(); //occurs on a background thread
                        while (MyTraderUser.getCurrentUser().isSyncInProgress()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        //swallow it
                    }
                    getSavedListings(pullToRefresh);
                }
            }).start();

        } else {
            getSavedListings(pullToRefresh);
        }
    }

    private void getSavedListings(boolean pullToRefresh) {
        // An earlier listings subscription is disposed before the new one replaces it.
        if (listingsDisposable != null) {
            listingsDisposable.dispose();
        }
        listingsDisposable = savedListingsRepo.getSavedListings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        savedListingList -> {
                            this.savedListingList = savedListingList;
                            updateItemCountText(this.savedListingList.size(), numberSavedListings,"Listings");
                            savedListingsAdapter.setItems(this.savedListingList);

                            contentListingsView.setRefreshing(false);
                        },

                        e -> {
                            // The spinner is stopped here too, so a failed refresh does not leave
                            // it spinning.
                            contentListingsView.setRefreshing(false);
                            showErrorMessage(e.toString());
                        }
                );
    }

    private void setUpSavedDealers() {
        savedDealersRepo = new SavedDealersRepo(new LocalSavedDealersDataSource(TraderApp.get(this).getRealmConfiguration()));
        savedDealersAdapter = new SavedDealersAdapter();

        savedDealersView.setLayoutManager(new LinearLayoutManager(this));
        savedDealersAdapter.setOnItemClickListener((view, position, item) -> {
            viewSavedDealer(item);
        });
        savedDealersView.setAdapter(savedDealersAdapter);
        initSwipe("dealer");

        contentDealersView.setOnRefreshListener(() -> {loadSavedDealers(true);});

        loadSavedDealers(false);

    }

    public void loadSavedDealers(boolean pullToRefresh) {
        // Dealers are read from local storage only, with no sync step. The previous subscription
        // is disposed before the new one is kept.
        if (dealersDisposable != null) {
            dealersDisposable.dispose();
        }
        dealersDisposable = savedDealersRepo.getSavedDealers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        savedDealerList -> {
                            // The loaded list replaces the field that the swipe handler edits by
                            // position.
                            this.savedDealerList = savedDealerList;
                            updateItemCountText(this.savedDealerList.size(),  numberSavedDealers,"Dealers");
                            savedDealersAdapter.setItems(this.savedDealerList);

                            contentDealersView.setRefreshing(false);
                        },

                        e -> {
                            contentDealersView.setRefreshing(false);
                            showErrorMessage(e.toString());
                        }
                );
    }

    /**
     * Null-tolerant release: a live subscription is disposed, and in every case the field ends as
     * null.
     */
    private void cleanDisposable() {
        if (disposable == null){
            return;
        }

        if (disposable.isDisposed()) {
            disposable = null;
            return;
        }

        disposable.dispose();
        disposable = null;
    }

    @Override
    protected void onDestroy() {
        // All three load subscriptions are released before the activity is torn down.
        cleanDisposable();
        if (listingsDisposable != null) {
            listingsDisposable.dispose();
        }
        if (dealersDisposable != null) {
            dealersDisposable.dispose();
        }
        super.onDestroy();
    }

    private void showErrorMessage(String message) {
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FragmentToLoad", R.id.navigation_saved);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onItemSelected(int fragmentToLoad) {
        if (fragmentToLoad == R.id.navigation_dealers) {
            Intent intent = new Intent(this, DealerSearchActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("FragmentToLoad", fragmentToLoad);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return true;
    }

    private void viewSavedSearch(LocalSavedSearchModel item) {
        if (item == null) {
            return;
        }
        // A null item is ignored. Otherwise an analytics event is recorded, then the vehicle
        // search opens with the saved query and the flag true.
        DWSTracker.trackGenericEvent(this, "mytrader", "saved/searches", "saved-search-opened");
        startActivity(VehicleSearchActivity.getLaunchIntent(this, item.getQuery(), true));
    }

    private void viewSavedListing(LocalSavedListingModel item) {
        if (item == null) {
            return;
        }
        startActivity(VehicleDetailActivity.getLaunchIntent(this, item));
    }

    private void viewSavedDealer(DealerModel item) {
        if (item == null) {
            return;
        }
        // The dealer is wrapped in a RemoteDealerModel for the detail screen, which slides in from
        // the right.
        startActivity(DealerDetailActivity.getLaunchIntent(this, new RemoteDealerModel(item)));
        overridePendingTransition(R.animator.right_slide_in, R.animator.right_slide_out);
    }

    private void initSwipe(final String itemType) {
        // Drag directions are 0 and the swipe direction is only LEFT; onMove returning false turns
        // off reordering.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Any itemType other than "search" is handled as a dealer. The item is fetched
                // before the two removals because the stored copy is deleted after the list,
                // adapter and count are updated.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    if (itemType.equals("search")) {
                        LocalSavedSearchModel savedSearchModel = savedSearchList.get(position);
                        savedSearchList.remove(position);
                        savedSearchesAdapter.removeItem(position);
                        updateItemCountText(savedSearchList.size(), numberSavedSearches, "Searches");
                        // The saved search is removed through the current user, while dealers go
                        // through the repository below.
                        MyTraderUser.getCurrentUser().removeSavedSearch(getApplicationContext(), savedSearchModel);
                    } else {
                        DealerModel savedDealer = savedDealerList.get(position);
                        savedDealerList.remove(position);
                        savedDealersAdapter.removeItem(position);
                        updateItemCountText(savedDealerList.size(), numberSavedDealers, "Dealers");
                        deleteSavedDealer(savedDealer);
                    }
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                Bitmap icon;
                Paint p = new Paint();
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // While swiping left, a red strip dX wide is drawn from the row's right edge.
                    // The icon box has side height/3 and sits one side-length in from the right,
                    // top and bottom. For example, a 90 px row gives a 30×30 icon 30 px from the
                    // right edge, vertically centred.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;
                    if (dX < 0) { // only when X is less than 0 when swiping to left
                        p.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, p);
                        icon = BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_delete);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, p);
                    }
                }
                // The base class still draws the row itself, shifted by dX.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);

        // The same callback is used for both lists; itemType selects which RecyclerView it
        // handles.
        if (itemType.equals("search")) {
            itemTouchHelper.attachToRecyclerView(savedSearchesView);
        } else {
            itemTouchHelper.attachToRecyclerView(savedDealersView);
        }
    }

    private void deleteSavedDealer(DealerModel savedDealer) {
        // Both callbacks are empty. The screen has already removed the dealer, so the result of
        // the stored delete does not change the UI.
        savedDealersRepo.deleteDealer(savedDealer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        dealer -> {
                        },
                        e -> {
                        }
                );

    }

    public void deleteSavedListing(int position) {
        // Public entry for deleting the listing at an adapter position, after the user confirms.
        // The item is read from the adapter before it is removed from the adapter and the list,
        // and the stored favorite is removed through the current user.
        new AlertDialog.Builder(this)
                .setTitle("Delete Saved Listing")
                .setMessage("Are you sure you want to delete this listing?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    deleteListingFromDatabase(this.savedListingsAdapter.getItem(position));
                    this.savedListingsAdapter.removeItem(position);
                    this.savedListingList.remove(position);
                    updateItemCountText(this.savedListingList.size(), numberSavedListings, "Listings");
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    private void deleteListingFromDatabase(LocalSavedListingModel item) {
        MyTraderUser.getCurrentUser().removeFromFavorites(SavedActivity.this, item);
    }

    /**
     * The plural word is appended as given, for example 4 and "Dealers" give "4 Dealers".
     */
    private void updateItemCountText(int size, TextView tx, String pluralWord) {
        tx.setText(String.valueOf(size) + " " + pluralWord);
    }

    @Override
    public void selectItem(int id) {

    }
}
