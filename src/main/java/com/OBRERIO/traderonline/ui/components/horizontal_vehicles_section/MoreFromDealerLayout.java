/*
 * Shows a single sideways-scrolling row of vehicles under a title, as the view side of a presenter
 * pair. The constructors build the adapter and a one-row horizontal GridLayoutManager.
 * onFinishInflate binds the child views and gives both objects to the RecyclerView. The presenter
 * is attached once a presenter is set and the view is on a window, and detached when the view
 * leaves it. Item clicks go to the presenter, which calls back through setData, addItem, setTitle,
 * startVehicleDetail or showError.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;

import java.util.List;

public class MoreFromDealerLayout extends FrameLayout implements HorizontalVehiclesMvpView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;

    /**
     * Set only through setPresenter. The click listener and loadData call it without a null check,
     * so it must be set before either can run.
     */
    private HorizontalVehiclesPresenter presenter;
    private GridLayoutManager layoutManager;
    private ArrayRecyclerAdapter<MoreFromDealerAdapter.ViewHolder, VehicleModel> adapter;

    public MoreFromDealerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MoreFromDealerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MoreFromDealerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MoreFromDealerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs from every constructor, so the adapter and layout manager already exist when
     * onFinishInflate hands them to the RecyclerView.
     */
    private void init(Context context, AttributeSet attrs) {
        adapter = new MoreFromDealerAdapter();
        adapter.setOnItemClickListener((r, v, m) -> presenter.onItemClicked(v, m));

        // A span count of 1 with HORIZONTAL orientation puts all items in one row that scrolls
        // sideways.
        layoutManager = new GridLayoutManager(getContext(),
                1,
                GridLayoutManager.HORIZONTAL,
                false);

        inflate(getContext(), R.layout.component_morefromdealer_recycler_layout, this);
    }

    /**
     * Handles both orders: if the view is already on a window the presenter is attached here,
     * otherwise onAttachedToWindow attaches it later.
     */
    public void setPresenter(HorizontalVehiclesPresenter presenter) {
        this.presenter = presenter;
        if (isAttachedToWindow()) {
            this.presenter.attachView(this);
        }
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // recyclerView and title stay null until this binding runs, so every method that touches
        // them depends on it.
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(layoutManager);
        // Puts the divider_horizontal_16dp drawable between neighbouring items in the row.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_horizontal_16dp));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check lets the view reach a window before setPresenter is called; setPresenter
        // then does the attach itself.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView(false);
        }
    }

    @Override public void showContent() {
        setVisibility(VISIBLE);
    }

    /**
     * Any load error hides the whole section instead of showing a message.
     */
    @Override public void showError(Throwable e, boolean pullToRefresh) {
        //maybe show no network connection
        setVisibility(GONE);
    }

    /**
     * The adapter gets the list in every case, but the title shows only for at least one vehicle,
     * so a null or empty list leaves no heading over an empty row.
     */
    @Override public void setData(List<VehicleModel> vehicles) {
        adapter.setItems(vehicles);
        if (vehicles != null && !vehicles.isEmpty()) {
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }
    }

    /**
     * This and the other empty callbacks have no visible effect in this layout.
     */
    @Override public void showLoading(boolean pullToRefresh) {

    }

    @Override public void loadData(boolean pullToRefresh) {
        presenter.loadData(pullToRefresh);
    }

    @Override public void showMoreText(int total) {

    }

    @Override public void setSwitchIcon(boolean open) {

    }

    @Override public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Starts the detail screen from this view's context, using the intent VehicleDetailActivity
     * builds for the model.
     */
    @Override public void startVehicleDetail(VehicleModel model) {
        getContext().startActivity(VehicleDetailActivity.getLaunchIntent(
                getContext(), model));
    }

    @Override public void addItem(VehicleModel model) {
        adapter.addItem(model);
    }

    @Override
    public void openIntent(Intent intent) {
        getContext().startActivity(intent);
    }
}
