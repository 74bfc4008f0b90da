/*
 * Hosts the vertical grouped list of suboptions inside a frame. Every constructor runs init to
 * build a vertical manager and inflate the scroller layout. onFinishInflate binds the recycler
 * view, sets the manager, and attaches any adapter stored earlier. The presenter is attached in
 * setPresenter and on window attach, and detached on window detach. The view-state callbacks do
 * nothing.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;

public class MultiRefineSuboptionsSectionLayout extends FrameLayout implements MultiRefineSuboptionsMvpView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MultiRefineSuboptionsSectionPresenter presenter;
    private MultiRefineSuboptionsAdapter adapter;
    private LinearLayoutManager layoutManager;

    public MultiRefineSuboptionsSectionLayout(Context context) {
        super(context);
        init();
    }

    public MultiRefineSuboptionsSectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiRefineSuboptionsSectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MultiRefineSuboptionsSectionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The list is vertical and not reversed, so the first item is drawn at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        inflate(getContext(), R.layout.component_vertical_refine_suboptions_scroller, this);
    }

    public void setPresenter(MultiRefineSuboptionsSectionPresenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public void setAdapter(MultiRefineSuboptionsAdapter adapter) {
        this.adapter = adapter;
        // An adapter set before binding finds the recycler view null, so it is only stored and
        // gets attached in onFinishInflate.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The manager already exists here because every constructor ran init before inflation
        // finished.
        recyclerView.setLayoutManager(layoutManager);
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
        if (presenter != null) {
            // Attaching again on window attach links the view back after a detach, even though
            // setPresenter already attached once.
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // false tells Mosby's presenter that its instance is not being retained.
            presenter.detachView(false);
        }
    }
}
