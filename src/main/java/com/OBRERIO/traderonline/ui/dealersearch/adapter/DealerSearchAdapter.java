/*
 * Feeds a RecyclerView with search result items, leaving view holder creation and view type lookup
 * to a SearchResultsTypeFactory and passing attach, detach and bind events on to each
 * AbstractViewHolder. The second constructor puts a dealer search header view model at index 0 and
 * sets a flag so that position 0 reports the header layout as its view type. Every other position
 * asks its item for its type through the current factory. Swapping the factory triggers a full
 * data-set refresh so rows are re-typed and rebound with the new one.
 */
package com.OBRERIO.traderonline.ui.dealersearch.adapter;

import android.view.ViewGroup;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;
import com.OBRERIO.traderonline.ui.search.adapter.SearchResultsViewType;
import com.OBRERIO.traderonline.ui.search.adapter.factory.SearchResultsTypeFactory;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.DealerSearchHeaderViewModel;

public class DealerSearchAdapter extends ArrayRecyclerAdapter<AbstractViewHolder, SearchResultsViewType> {
    private SearchResultsTypeFactory typeFactory;
    /**
     * True only when the header constructor was used; nothing in this class changes it afterwards.
     */
    private boolean useHeader;

    public DealerSearchAdapter(final SearchResultsTypeFactory typeFactory) {
        this.typeFactory = typeFactory;
        useHeader = false;
    }

    public DealerSearchAdapter(final SearchResultsTypeFactory typeFactory,
                               final DealerSearchHeaderViewModel dealerSearchHeaderViewModel) {
        this.typeFactory = typeFactory;
        // The header item is given index 0, so search results added later sit at positions 1 and
        // up.
        addItem(0, dealerSearchHeaderViewModel);
        useHeader = true;
    }

    public void setTypeFactory(final SearchResultsTypeFactory typeFactory) {
        this.typeFactory = typeFactory;
        // Needed because getItemViewType and onCreateViewHolder both read the factory, so existing
        // rows must be asked again.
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
        // Without a header, position 0 is an ordinary result and falls through to its item's own
        // type.
        if (useHeader && isPositionHeader(position)) {
            return R.layout.header_dealer_search;
        }
        return getItem(position).type(typeFactory);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
