package com.OBRERIO.traderonline.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Base holder for the search-result rows. The views of the concrete holder are bound here, so a
 * subclass only declares its @BindView fields. The adapter calls bind for each position and
 * forwards the attach and detach callbacks.
 */
public abstract class AbstractViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);

    public void onAttached() {
    }

    public void onDetached() {
    }
}
