/*
 * Adapts a list of BrowseByViewModel items to make tiles. Each row inflates
 * component_browse_by_make_item, and bind shows either the logo or the text name, depending on the
 * item's icon resource. Clicks come through ArrayRecyclerAdapter's listener, which the super call
 * in onBindViewHolder wires up.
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
 * Make tiles on the home screen. A make with a logo drawable shows the logo; one without (icon 0,
 * such as "All Makes") shows its name.
 */
public class BrowseByMakeAdapter extends ArrayRecyclerAdapter<BrowseByMakeAdapter.ViewHolder, BrowseByViewModel> {

    /**
     * The base constructor stores the list as given, without copying it; only a later setItems
     * call takes a copy.
     */
    public BrowseByMakeAdapter(List<BrowseByViewModel> items) {
        super(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_browse_by_make_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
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
            itemTitle.setText(item.getName());
            // The content description is set even when the image ends up hidden, so the view still
            // carries the make's name.
            itemImage.setContentDescription(item.getName());
            // Both branches set both visibilities because holders are recycled: a tile reused from
            // a logo make for an item with icon 0 must hide the image and show the title again.
            if (item.getIconRes() != 0) {
                itemImage.setImageResource(item.getIconRes());
                itemImage.setVisibility(View.VISIBLE);
                itemTitle.setVisibility(View.GONE);
            } else {
                itemImage.setVisibility(View.GONE);
                itemTitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
