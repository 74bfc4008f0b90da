/*
 * Lists the saved vehicle searches held in local Realm storage in a pull-to-refresh RecyclerView,
 * opening a search on tap and deleting it on a left swipe. The presenter built in createPresenter
 * does the loading. Its results come back through setData, which fills the adapter and keeps the
 * list that the swipe handler indexes into, while showContent and showError stop the refresh
 * spinner. The adapter must exist from onCreate and the layout manager from onCreateView before
 * onViewCreated wires them to the bound RecyclerView and starts the first load.
 */
package com.OBRERIO.traderonline.ui.saved.searches;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.data.savedsearches.SavedSearchesRepo;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchesDataSource;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceFragment;

import java.util.List;

public class SavedSearchesFragment extends
        MvpLceFragment<SwipeRefreshLayout, List<LocalSavedSearchModel>, SavedSearchesMvpView, SavedSearchesPresenter>
        implements SavedSearchesMvpView {

    @BindView(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SavedSearchesAdapter adapter;
    /**
     * Shared by every onChildDraw call; its color is set again before each background fill.
     */
    private Paint paint = new Paint();
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The same list last handed to setData. onSwiped looks up the swiped model here by adapter
     * position, so it must stay in step with the adapter's items.
     */
    private List<LocalSavedSearchModel> savedSearches;

    public static SavedSearchesFragment newInstance() {
        return new SavedSearchesFragment();
    }

    @NonNull
    @Override
    public SavedSearchesPresenter createPresenter() {
        // The presenter reads saved searches only from this source over the app-wide Realm
        // configuration, reached through the repository.
        final LocalSavedSearchesDataSource dataSource =
                new LocalSavedSearchesDataSource(TraderApp.get(getContext())
                        .getRealmConfiguration());
        return new SavedSearchesPresenter(
                new SavedSearchesRepo(dataSource));
    }

    @Override
    protected String getErrorMessage(@NonNull Throwable e, boolean pullToRefresh) {
        // The error view shows the throwable's localized message unchanged, for both first loads
        // and pull-to-refresh.
        return e.getLocalizedMessage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it outlives view re-creation; onViewCreated
        // attaches it to each new RecyclerView.
        adapter = new SavedSearchesAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new LinearLayoutManager is made for each view, since one layout manager can be
        // attached to only one RecyclerView.
        layoutManager = new LinearLayoutManager(getActivity());
        return inflater.inflate(R.layout.fragment_saved_searches, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of recyclerView or swipeRefreshLayout below, which are
        // null until then.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(layoutManager);
        // A tap passes that row's model to loadSavedSearch.
        adapter.setOnItemClickListener((view1, position, model) -> loadSavedSearch(model));
        recyclerView.setAdapter(adapter);
        initSwipe();
        // A user pull reloads with pullToRefresh true, so the presenter requests loading in
        // refresh mode.
        swipeRefreshLayout.setOnRefreshListener(() -> loadData(true));

        // The first load passes false, so the full loading view is shown.
        loadData(false);
    }

    @Override
    public void setData(List<LocalSavedSearchModel> data) {
        // Stored so onSwiped can map an adapter position back to its model.
        savedSearches = data;
        adapter.setItems(data);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadData(pullToRefresh);
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the pull-to-refresh spinner once results are shown, whichever kind of load started
        // it.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // The spinner is stopped on failure as well, so a failed pull does not leave it spinning.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void initSwipe() {
        // Drag flags 0 and swipe flag LEFT: rows cannot be reordered, and only a leftward swipe is
        // recognized.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read from the holder at swipe time and used for the model
                // lookup, the backing list and the adapter alike.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    // The model is fetched before removal so the user record can still delete it
                    // after the row is gone. The order is the local list, then the adapter, then
                    // the user's stored saved searches.
                    LocalSavedSearchModel savedSearch = savedSearches.get(position);
                    savedSearches.remove(position);
                    adapter.removeItem(position);
                    MyTraderUser.getCurrentUser().removeSavedSearch(getContext(), savedSearch);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    // The icon size comes from the row height: width is a third of it. For
                    // example, a 90 px row gives 30, so the icon fills the square from 60 to 30 px
                    // left of the right edge and 30 px in from top and bottom.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    // Only a negative dX (leftward movement) gets the delete background, a rect
                    // that grows from the right edge by the distance swiped.
                    if (dX < 0) {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);

                        Bitmap deleteImg = BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_delete);
                        RectF destination = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(deleteImg, null, destination, paint);
                    }
                }
                // Always delegated after the custom drawing, so the row itself is still moved by
                // dX over the painted background.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(recyclerView);
    }

    private void loadSavedSearch(final LocalSavedSearchModel item) {
        // A tap with a null model is ignored, with no tracking and no navigation.
        if (item == null) { return; }
        DWSTracker.trackGenericEvent(getActivity(), "mytrader", "saved/searches", "saved-search-opened");
        final VehicleSearchQuery query = item.getQuery();
        // Opens the search screen with the saved query and a true flag, started from the
        // fragment's context.
        getContext().startActivity(VehicleSearchActivity.getLaunchIntent(getContext(), query, true));
    }
}
