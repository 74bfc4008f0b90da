/*
 * Shows a titled horizontal strip of vehicle listings that a HorizontalVehiclesPresenter fills.
 * The view owns its adapter and forwards item taps and the "more" tap to the presenter. The
 * presenter answers through the HorizontalVehiclesMvpView methods here: setData swaps the list and
 * toggles the title, showMoreText reveals the total, and showError hides the whole strip. An
 * optional switch icon reports taps to an EventListener set from outside.
 */
package com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;
import com.OBRERIO.traderonline.util.StringUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class HorizontalVehiclesLayout extends FrameLayout implements HorizontalVehiclesMvpView {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.moreText)
    TextView moreText;
    @BindView(R.id.switchListingsIcon)
    TextView switchListingsIcon;

    private GridLayoutManager layoutManager;
    /**
     * Created in init, before inflation, so onFinishInflate can hand it to the RecyclerView
     * straight away.
     */
    private ArrayRecyclerAdapter<HorizontalVehiclesAdapter.ViewHolder, VehicleModel> adapter;
    private HorizontalVehiclesPresenter presenter;
    private EventListener listener;
    private boolean showSwitchIcon = false;
    /**
     * String resource id from the title attribute; 0 means none was given and the layout's own
     * title text stays.
     */
    private int mTitle;

    public HorizontalVehiclesLayout(Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalVehiclesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalVehiclesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HorizontalVehiclesLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        adapter = new HorizontalVehiclesAdapter();
        // The lambda reads presenter at tap time, so setPresenter must have run before the first
        // tap.
        adapter.setOnItemClickListener((itemView, position, item) -> presenter.onItemClicked(position, item));
        layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);

        inflate(getContext(), R.layout.component_horizontal_recycler_layout, this);
        // From the one-argument constructor attrs is null, so the attribute falls back to its
        // default and titleRes ends up 0.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.HorizontalVehiclesLayout,
                0, 0);

        try {
            // read the title string resource set in the layout attributes
            int titleRes = attributes.getResourceId(0, 0);
            if (titleRes != 0) {
                this.mTitle = titleRes;
            }
        } finally {
            // A TypedArray must be recycled after use; finally makes this happen even if reading
            // throws.
            attributes.recycle();
        }
    }

    public void setPresenter(HorizontalVehiclesPresenter presenter) {
        this.presenter = presenter;
        // If the view is not yet in a window, attaching is left to onAttachedToWindow, which also
        // reattaches after each detach.
        if (isAttachedToWindow()) {
            this.presenter.attachView(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_horizontal_16dp));
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(adapter);
        // mTitle was read in init during construction, so it is known by the time inflation
        // finishes.
        if (mTitle != 0) {
            title.setText(mTitle);
        }
        // Like the item taps, this needs the presenter to be set before the user taps.
        moreText.setOnClickListener(v -> presenter.onMoreClicked());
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
            presenter.detachView(false);
        }
    }

    @Override
    public void showContent() {
        this.setVisibility(VISIBLE);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        this.setVisibility(GONE);
    }

    @Override
    public void setData(List<VehicleModel> data) {
        // The list goes to the adapter first. A null or empty list then hides the title and switch
        // icon, and a non-empty one shows the title and lets checkSwitchIcon decide on the icon.
        adapter.setItems(data);
        if(data == null || data.isEmpty()) {
            title.setVisibility(GONE);
            // The icon view may be missing from the inflated layout, so it is null-checked before
            // use.
            if(switchListingsIcon != null) {
                switchListingsIcon.setVisibility(GONE);
            }
        } else {
            title.setVisibility(VISIBLE);
            if(switchListingsIcon != null) {
                checkSwitchIcon();
            }

        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        this.presenter.loadData(pullToRefresh);
    }

    @Override
    public void setTitle(String titleString) {
        title.setText(titleString);
        // A title set this way is always shown in black.
        title.setTextColor(Color.BLACK);
    }

    @Override
    public void setSwitchIcon(boolean showSwitchIcon) {
        // Only stores the flag; the icon changes on the next non-empty setData, not now.
        this.showSwitchIcon = showSwitchIcon;
    }

    private void checkSwitchIcon() {
        if(showSwitchIcon) {
            final Context context = getContext();
            StringUtils.setFontAwesome(context, switchListingsIcon, "solid");
            switchListingsIcon.setVisibility(VISIBLE);
        } else {
            switchListingsIcon.setVisibility(GONE);
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void showMoreText(int total) {
        moreText.setVisibility(VISIBLE);
        // NumberFormat formats the count with the default locale, while String.format fills the
        // template with US rules; with an English default locale, a total of 12345 appears as
        // 12,345 in the view-more text.
        moreText.setText(String.format(Locale.US, getContext().getString(R.string.vehicle_section_view_more), NumberFormat.getInstance().format(total)));
    }

    @Override
    public void startVehicleDetail(VehicleModel vehicleModel) {
        this.getContext().startActivity(VehicleDetailActivity.getLaunchIntent(getContext(), vehicleModel));
    }

    @Override
    public void addItem(VehicleModel vehicleModel) {
        // Appends one vehicle and leaves the current list in place.
        this.adapter.addItem(vehicleModel);
    }

    @Override
    public void openIntent(Intent intent) {
        this.getContext().startActivity(intent);
    }

    @OnClick(R.id.switchListingsIcon)
    @Optional
    public void switchListings() {
        // setListener must have been called before the icon can be tapped.
        listener.switchListingSet();
    }

    public void setListener(EventListener l) {
        listener = l;
    }

    public interface EventListener {
        void switchListingSet();
    }
}
