/*
 * Shows saved listings in a two-column grid with pull-to-refresh, using Mosby's loading, content
 * and error switching. The presenter reads from a Realm-backed repo and pushes results through
 * setData, showContent and showError. Both showContent and showError also stop the refresh
 * spinner. The adapter is made in onCreate and attached in onViewCreated, which also starts the
 * first load. A tap opens the listing's detail screen, and a long press asks before removing the
 * listing from favorites and from the adapter.
 */
package com.OBRERIO.traderonline.ui.saved.listings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceFragment;

import java.util.List;

public class SavedListingsFragment
        extends MvpLceFragment<SwipeRefreshLayout, List<LocalSavedListingModel>,
        SavedListingsMvpView, SavedListingsPresenter>
        implements SavedListingsMvpView {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.contentView) SwipeRefreshLayout swipeRefreshLayout;

    private SavedListingsAdapter adapter;

    @Override
    public SavedListingsPresenter createPresenter() {
        // The presenter and its repo are built by hand here, with the app's Realm configuration.
        return new SavedListingsPresenter(new SavedListingsRepo(
                new LocalSavedListingsDataSource(TraderApp.get(getContext()).getRealmConfiguration())));
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // The exception's localized message is shown as it is, and it may be null.
        return e.getLocalizedMessage();
    }

    public static SavedListingsFragment newInstance() {
        return new SavedListingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance and given this fragment, so grid-row delete requests
        // come back to deleteSavedListing.
        adapter = new SavedListingsAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_listings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before recyclerView and swipeRefreshLayout are used below.
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter.setOnItemClickListener((view1, position, model) -> loadSavedListing(model));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(() -> loadData(true));
        // The first load is not a pull-to-refresh, so Mosby shows its full loading view instead of
        // the spinner.
        loadData(false);
    }

    @Override
    public void setData(List<LocalSavedListingModel> data) {
        // Replaces the adapter's whole list with the presenter's latest result.
        adapter.setItems(data);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadData(pullToRefresh);
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the spinner that a pull-to-refresh started, so it does not keep spinning once
        // content is shown.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadSavedListing(LocalSavedListingModel item) {
        // The tap is ignored when the adapter gives no model for that position.
        if (item != null) {
            startActivity(VehicleDetailActivity.getLaunchIntent(getContext(), item));
        }
    }

    public void deleteSavedListing(int position) {
        new AlertDialog.Builder(getContext())
                .setTitle("Delete Saved Listing")
                .setMessage("Are you sure you want to delete this listing?")
                .setPositiveButton("Delete", (dialogInterface, i) -> {
                    // The item is read before removeItem, because removal shifts the later
                    // positions. The position is the one captured when the dialog opened.
                    deleteListing(adapter.getItem(position));
                    adapter.removeItem(position);
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    private void deleteListing(LocalSavedListingModel model) {
        // Favorites are removed through the current user, not the repo, and no reload follows. The
        // adapter is updated locally instead.
        MyTraderUser.getCurrentUser().removeFromFavorites(getActivity(), model);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the last bound RecyclerView.
        recyclerView.setAdapter(null);
    }
}
