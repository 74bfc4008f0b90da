/*
 * Shows the user's saved dealers in a pull-to-refresh list and acts as the view for
 * SavedDealersPresenter. Mosby's MvpLceFragment switches between loading, content and error
 * states. The presenter reads dealers from a Realm-backed repository and hands them back through
 * setData and showContent, or through showError. Swiping a row left removes it at once and asks
 * the presenter to delete it; tapping a row opens the dealer detail screen. The view must be bound
 * in onViewCreated before loadData runs, because the callbacks touch the bound views.
 */
package com.OBRERIO.traderonline.ui.saved.dealers;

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

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.DealerModel;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.saveddealers.SavedDealersRepo;
import com.OBRERIO.traderonline.data.saveddealers.local.LocalSavedDealersDataSource;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceFragment;

import java.util.List;

public class SavedDealersFragment extends MvpLceFragment<SwipeRefreshLayout, List<DealerModel>, SavedDealersMvpView, SavedDealersPresenter>
        implements SavedDealersMvpView {

    /**
     * The presenter chain is built by hand: the app's Realm configuration feeds a local data
     * source, which feeds the repo, which feeds the presenter.
     */
    @Override public SavedDealersPresenter createPresenter() {
        return new SavedDealersPresenter(new SavedDealersRepo(new LocalSavedDealersDataSource(TraderApp.get(getContext()).getRealmConfiguration())));
    }

    /**
     * The error text is the throwable's localized message, used whether or not the load was a
     * pull-to-refresh.
     */
    @Override protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e.getLocalizedMessage();
    }

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    /**
     * The SwipeRefreshLayout is the LCE content view, so showing content or an error also hides or
     * shows the refresh spinner's host.
     */
    @BindView(R.id.contentView) SwipeRefreshLayout swipeRefreshLayout;

    private Paint paint = new Paint();
    private SavedDealersAdapter adapter;
    /**
     * savedDealers keeps the list last passed to setData, so a swipe can look up the dealer at the
     * swiped position.
     */
    private List<DealerModel> savedDealers;
    private RecyclerView.LayoutManager layoutManager;

    public SavedDealersFragment() {}

    public static SavedDealersFragment newInstance() {
        return new SavedDealersFragment();
    }

    @Override public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, so the same adapter is attached again when the view is recreated;
        // the layout manager is replaced in onViewCreated for each new view.
        adapter = new SavedDealersAdapter();
        layoutManager = new LinearLayoutManager(getContext());
    }

    @androidx.annotation.Nullable @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_dealers, container, false);
    }

    /**
     * Binding, layout manager, click listener, divider, adapter and swipe helper are all set up
     * before the first loadData(false), so any result reaches a fully wired list.
     */
    @Override public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Each item click passes the clicked dealer to loadSavedDealer, which opens its detail
        // screen.
        adapter.setOnItemClickListener((v, adapterPosition, data) -> {
            DealerModel savedDealer = data;
            loadSavedDealer(savedDealer);
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        initSwipe();

        // A pull-to-refresh passes true, so a failed refresh reaches showError with pullToRefresh
        // set.
        swipeRefreshLayout.setOnRefreshListener(() -> loadData(true));

        loadData(false);
    }

    /**
     * The same list is stored locally and handed to the adapter, so both are indexed by the same
     * positions when a row is swiped.
     */
    @Override public void setData(List<DealerModel> data) {
        savedDealers = data;
        adapter.setItems(data);
    }

    @Override public void loadData(boolean pullToRefresh) {
        presenter.loadData(pullToRefresh);
    }

    /**
     * The spinner is stopped after the base class switches views, for both success and failure, so
     * a pull-to-refresh never stays spinning.
     */
    @Override public void showContent() {
        super.showContent();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void initSwipe() {
        // Drag flags are 0 and the swipe flag is LEFT only, so rows cannot be reordered and can be
        // swiped only toward the left.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The dealer is read before it is removed, so the presenter still gets the model
                // after the row is gone.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    // delete dealer
                    DealerModel dealerModel = savedDealers.get(position);

                    // The row is removed from both the local list and the adapter before the
                    // delete is requested. If the delete fails, the presenter reloads the list
                    // from the repository.
                    savedDealers.remove(position);
                    adapter.removeItem(position);
                    presenter.deleteDealer(dealerModel);
                }
            }

            @Override public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                    int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    float height = ((float) itemView.getBottom() - (float) itemView.getTop());
                    // The icon size is one third of the row height. For a 90 px row, width is 30,
                    // and the icon occupies a 30×30 square whose right edge sits 30 px in from the
                    // row's right edge.
                    float width = height / 3;

                    if (dX < 0) {
                        // left swipe
                        paint.setColor(Color.parseColor("#D32F2F"));

                        // red rect
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), itemView.getRight(),
                                (float) itemView.getBottom());
                        // dX is negative during a left swipe, so the red area starts at right + dX
                        // and grows as the row slides further left.
                        c.drawRect(background, paint);

                        // trash icon
                        Bitmap b = BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_delete);
                        // The icon box spans right−2·width to right−width horizontally and
                        // top+width to bottom−width vertically, which centres it vertically within
                        // the row.
                        RectF icon = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width,
                                (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(b, null, icon, paint);
                    }
                }
                // The base call moves the row by dX after the background and icon have been drawn
                // behind it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * A null dealer is ignored. Otherwise the saved model is wrapped in a RemoteDealerModel,
     * because that is the type the detail launch intent takes.
     */
    private void loadSavedDealer(DealerModel savedDealer) {
        if (savedDealer != null) {
            RemoteDealerModel dealerModel = new RemoteDealerModel(savedDealer);
            getContext().startActivity(DealerDetailActivity.getLaunchIntent(getContext(), dealerModel));
            getActivity().overridePendingTransition(R.animator.right_slide_in, R.animator.right_slide_out);
        }
    }
}
