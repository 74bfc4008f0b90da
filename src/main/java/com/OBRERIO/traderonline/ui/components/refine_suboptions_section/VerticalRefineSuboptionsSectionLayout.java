/*
 * Hosts a vertically scrolling RecyclerView inside a FrameLayout and acts as the MVP view for its
 * presenter. Each constructor inflates the component layout into this frame. When this view is
 * itself inflated from XML, Android calls onFinishInflate, which binds the RecyclerView and
 * applies the layout manager and any adapter already set. setAdapter covers the opposite order by
 * applying the adapter at once when the RecyclerView is already bound. The presenter is attached
 * by setPresenter, attached again whenever the view enters a window, and detached when it leaves.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;

public class VerticalRefineSuboptionsSectionLayout extends FrameLayout implements VerticalRefineSuboptionsMvpView {


    /**
     * Bound by ButterKnife in onFinishInflate, so it stays null until then.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private VerticalRefineSuboptionsSectionPresenter presenter;
    private LinearLayoutManager layoutManager;
    private VerticalRefineSuboptionsAdapter adapter;

    public VerticalRefineSuboptionsSectionLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public VerticalRefineSuboptionsSectionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalRefineSuboptionsSectionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VerticalRefineSuboptionsSectionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setPresenter(VerticalRefineSuboptionsSectionPresenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    private void init() {
        // Created before inflation so that onFinishInflate can hand it to the RecyclerView.
        this.layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        inflate(getContext(), R.layout.component_vertical_refine_suboptions_scroller, this);
    }

    public void setAdapter(VerticalRefineSuboptionsAdapter adapter) {
        this.adapter = adapter;
        // Before binding, the adapter is only stored; onFinishInflate applies it later.
        if (this.recyclerView != null) this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        if (adapter != null) this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again here gives the presenter the view back after an earlier detach from a
        // window.
        if (this.presenter != null) this.presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.presenter != null) this.presenter.detachView(false);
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

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void setData(Object data) {

    }
}
