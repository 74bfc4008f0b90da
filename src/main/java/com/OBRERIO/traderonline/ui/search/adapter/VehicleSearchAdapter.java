/*
 * Adapts SearchResultsViewType items to a RecyclerView and leaves layout choice and holder
 * creation to a SearchResultsTypeFactory. Each item reports its view type by calling type() on the
 * factory, and onCreateViewHolder hands that type back to the same factory. The two header
 * constructors insert a header model at index 0 and record headerType, so position 0 then gets a
 * fixed header layout id whatever the factory says. Attach, detach and bind events are passed on
 * to the AbstractViewHolder after the base adapter handles them.
 */
package com.OBRERIO.traderonline.ui.search.adapter;

import android.view.ViewGroup;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerDetailHeaderViewModel;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.VehicleSearchHeaderViewModel;

public class VehicleSearchAdapter extends ArrayRecyclerAdapter<AbstractViewHolder, SearchResultsViewType> {

    private SearchResultsTypeFactory typeFactory;
    /**
     * Null when the adapter is built without a header; position 0 is then typed like any other
     * item.
     */
    private String headerType;

    public VehicleSearchAdapter(SearchResultsTypeFactory typeFactory) {
        this.typeFactory = typeFactory;
    }

    public VehicleSearchAdapter(SearchResultsTypeFactory typeFactory, VehicleSearchHeaderViewModel vehicleSearchHeaderViewModel) {
        this.typeFactory = typeFactory;
        headerType = "vehicleSearch";
        addItem(0, vehicleSearchHeaderViewModel);
    }

    public VehicleSearchAdapter(SearchResultsTypeFactory typeFactory, DealerDetailHeaderViewModel dealerDetailHeaderViewModel) {
        this.typeFactory = typeFactory;
        headerType = "dealerDetail";
        addItem(0, dealerDetailHeaderViewModel);
    }

    /**
     * notifyDataSetChanged makes RecyclerView re-query types and rebind every row, so rows already
     * shown switch to the new factory's holders.
     */
    public void setTypeFactory(SearchResultsTypeFactory typeFactory) {
        this.typeFactory = typeFactory;
        notifyDataSetChanged();
    }

    public SearchResultsTypeFactory getTypeFactory() {
        return typeFactory;
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(AbstractViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    @Override
    public void onViewAttachedToWindow(AbstractViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with headerType "dealerDetail", position 0 yields header_dealer_detail even
        // under CardSearchResultsTypeFactory, whose type() for that header returns 0.
        if (headerType != null && isPositionHeader(position)) {
            switch (headerType) {
                case "dealerDetail":
                    return R.layout.header_dealer_detail;
                case "vehicleSearch":
                    return R.layout.header_vehicle_search;
            }
        }
        // An unmatched headerType also falls through to here.
        return getItem(position).type(typeFactory);
    }

    /**
     * Only index 0 counts, which matches where both header constructors insert their model.
     */
    public boolean isPositionHeader(int position) {
        return position == 0;
    }
}
