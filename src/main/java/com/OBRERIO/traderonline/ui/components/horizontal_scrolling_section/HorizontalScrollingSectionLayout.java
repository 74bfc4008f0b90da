/*
 * Shows a single horizontally scrolling row of tiles and acts as the view for a
 * HorizontalScrollingSectionPresenter. The caller supplies the adapter and presenter. The adapter
 * is stored until the RecyclerView is bound, and the presenter attaches on setPresenter, again on
 * each window attach, and detaches on window detach. openSearch opens the vehicle search screen;
 * the loading, content and error callbacks do nothing.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_scrolling_section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.search.VehicleSearchQuery;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;

public class HorizontalScrollingSectionLayout extends FrameLayout implements HorizontalScrollingMvpView {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private GridLayoutManager layoutManager;
    private ArrayRecyclerAdapter adapter;
    private HorizontalScrollingSectionPresenter presenter;

    public HorizontalScrollingSectionLayout(Context context) {
        super(context);
        init();
    }

    public HorizontalScrollingSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalScrollingSectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalScrollingSectionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Span count 1 with horizontal orientation makes one row that scrolls sideways.
        layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);

        // recyclerView stays null until onFinishInflate binds it, so the layout manager is only
        // stored for now.
        inflate(getContext(), R.layout.component_horizontal_recycler_browse_layout, this);
    }

    public void setPresenter(HorizontalScrollingSectionPresenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    /**
     * If the RecyclerView is not bound yet, onFinishInflate applies the stored adapter later.
     */
    public void setAdapter(ArrayRecyclerAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(layoutManager);
        // Only a horizontal divider is added, since a single row has no gaps between rows.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_horizontal_10dp));
        recyclerView.addItemDecoration(divider);

        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // Passes false as the retain-instance flag; re-entering a window attaches again.
            presenter.detachView(false);
        }
    }

    @Override
    public void openSearch(VehicleSearchQuery searchQuery) {
        // Opens the vehicle search screen for the tapped tile's query.
        getContext().startActivity(VehicleSearchActivity.getLaunchIntent(getContext(), searchQuery));
    }

    /**
     * Items come only through the adapter, so these LCE callbacks do nothing.
     */
    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

    }
}
