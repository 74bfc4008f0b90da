/*
 * Hosts a one-row, horizontally scrolling list of suboption cards inside a frame. Every
 * constructor runs init, which builds the layout manager and inflates the scroller layout into
 * this frame. The recycler view is bound and configured in onFinishInflate. An adapter set before
 * that point is stored and attached once the view exists. The presenter is attached in
 * setPresenter and on window attach, and detached on window detach. The view-state callbacks from
 * the view interface do nothing here.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;

public class HorizontalRefineSuboptionsSectionLayout extends FrameLayout implements HorizontalRefineSuboptionsMvpView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HorizontalRefineSuboptionsSectionPresenter presenter;
    private HorizontalRefineSuboptionsAdapter adapter;
    private GridLayoutManager layoutManager;

    public HorizontalRefineSuboptionsSectionLayout(Context context) {
        super(context);
        init();
    }

    public HorizontalRefineSuboptionsSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRefineSuboptionsSectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalRefineSuboptionsSectionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // A grid with one span and horizontal orientation lays the cards out as a single scrolling
        // row.
        layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        inflate(getContext(), R.layout.component_horizontal_refine_suboptions_scroller, this);
    }

    public void setPresenter(HorizontalRefineSuboptionsSectionPresenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public void setAdapter(HorizontalRefineSuboptionsAdapter adapter) {
        this.adapter = adapter;
        // The recycler view stays null until binding in onFinishInflate, so an early adapter is
        // only stored here and attached there.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(layoutManager);
        // The divider's drawable replaces the default one and sets the gap between neighbouring
        // cards.
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_horizontal_16dp));
        recyclerView.addItemDecoration(itemDecoration);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void setData(Object data) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setPresenter has already attached once. Attaching again here links the view back after a
        // detach from the window.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // In Mosby's presenter, false tells the presenter its instance is not being retained.
            presenter.detachView(false);
        }
    }
}
