/*
 * Shows a horizontally scrolling two-row grid of tiles and serves as the view for a
 * HorizontalScrollingSectionPresenter. The caller supplies the adapter and presenter. setAdapter
 * may run before or after the RecyclerView is bound, and the presenter is attached on
 * setPresenter, again whenever the view re-enters a window, and detached when it leaves.
 * openSearch launches the vehicle search screen; the loading, content and error callbacks do
 * nothing.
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

public class HorizontalScrollingSectionGridLayout extends FrameLayout implements HorizontalScrollingMvpView {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private GridLayoutManager layoutManager;
    private ArrayRecyclerAdapter adapter;
    private HorizontalScrollingSectionPresenter presenter;

    public HorizontalScrollingSectionGridLayout(Context context) {
        super(context);
        init();
    }

    public HorizontalScrollingSectionGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalScrollingSectionGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalScrollingSectionGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Span count 2 with horizontal orientation gives two rows; items fill each column top then
        // bottom, so 5 items take columns of 2, 2 and 1.
        layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);

        // recyclerView stays null until onFinishInflate binds it, so the layout manager is only
        // stored here.
        inflate(getContext(), R.layout.component_horizontal_recycler_browse_layout, this);
    }

    public void setPresenter(HorizontalScrollingSectionPresenter presenter) {
        this.presenter = presenter;
        // Attaches right away, even before the view is in a window; onAttachedToWindow attaches
        // again later.
        this.presenter.attachView(this);
    }

    /**
     * Before binding, the adapter is only kept in the field and onFinishInflate applies it; after
     * binding it takes effect at once.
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
        // One divider per direction spaces the tiles both between columns and between the two
        // rows.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_horizontal_10dp));
        recyclerView.addItemDecoration(divider);
        DividerItemDecoration dividerVertical = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerVertical.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_vertical_10dp));
        recyclerView.addItemDecoration(dividerVertical);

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
            // Passes false as the retain-instance flag; a later reattach calls attachView again.
            presenter.detachView(false);
        }
    }

    @Override
    public void openSearch(VehicleSearchQuery searchQuery) {
        // Launches VehicleSearchActivity with an intent built from the tile's query, using this
        // view's context.
        getContext().startActivity(VehicleSearchActivity.getLaunchIntent(getContext(), searchQuery));
    }

    /**
     * Items come only through the adapter, so the LCE callbacks here do nothing.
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
