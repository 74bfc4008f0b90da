/*
 * Shows each saved search as a row holding only its title. The base ArrayRecyclerAdapter holds the
 * items. onCreateViewHolder inflates a row, whose holder looks up the title view once, and
 * onBindViewHolder fills that holder from the item at each position.
 */
package com.OBRERIO.traderonline.ui.saved.searches;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;

/**
 * Lists saved searches by title, one row each. Row taps go to the listener set through
 * setOnItemClickListener.
 */
public class SavedSearchesAdapter extends ArrayRecyclerAdapter<SavedSearchesAdapter.SavedSearchViewHolder, LocalSavedSearchModel> {

    @Override public SavedSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saved_searches, parent, false);
        return new SavedSearchViewHolder(row);
    }

    @Override public void onBindViewHolder(SavedSearchViewHolder holder, int position) {
        // The base adapter's bind runs first, so its per-row work is kept; dropping this call
        // would skip it. The title is set after it.
        super.onBindViewHolder(holder, position);

        holder.bind(getItem(position));
    }

    public static class SavedSearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title) TextView title;

        public SavedSearchViewHolder(View itemView) {
            super(itemView);
            // The title view is found once per holder, so each later bind only sets its text.
            ButterKnife.bind(this, itemView);
        }

        public void bind(LocalSavedSearchModel savedSearch) {
            title.setText(savedSearch.getTitle());
        }
    }
}
