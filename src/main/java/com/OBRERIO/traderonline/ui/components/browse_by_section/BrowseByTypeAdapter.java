/*
 * Turns a list of BrowseByViewModel items into RecyclerView rows. onCreateViewHolder inflates
 * component_browse_by_type_item, and the ViewHolder looks up its image and title views once per
 * row. onBindViewHolder first lets the base class handle the position, then fills the row from
 * getItem(position).
 */
package com.OBRERIO.traderonline.ui.components.browse_by_section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;

import java.util.List;

/**
 * Vehicle type tiles on the home screen: the type's icon with its name below.
 */
public class BrowseByTypeAdapter extends ArrayRecyclerAdapter<BrowseByTypeAdapter.ViewHolder, BrowseByViewModel> {

    /**
     * The items go to ArrayRecyclerAdapter, and getItem(position) in onBindViewHolder reads them
     * back from there.
     */
    public BrowseByTypeAdapter(List<BrowseByViewModel> items) {
        super(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_browse_by_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base call runs first, so whatever ArrayRecyclerAdapter does for this position
        // happens before the views are filled.
        super.onBindViewHolder(holder, position);
        holder.bind(getItem(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView itemImage;
        final TextView itemTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            itemTitle = itemView.findViewById(R.id.itemTitle);
        }

        void bind(BrowseByViewModel item) {
            // getIconRes is handed straight to setImageResource, so it must be a drawable resource
            // id.
            itemImage.setImageResource(item.getIconRes());
            itemTitle.setText(item.getName());
        }
    }
}
