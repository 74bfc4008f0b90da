/*
 * Shows a flat vertical list of suboptions, each with an optional icon or count and a highlight
 * when selected. The adapter inflates a row per item and passes the item to its holder. Each
 * holder records its row's background when it is built, and bind puts it back for unselected rows,
 * so a recycled holder loses any highlight left by an earlier item.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class VerticalRefineSuboptionsAdapter
        extends ArrayRecyclerAdapter<VerticalRefineSuboptionsAdapter.VerticalRefineOptionsViewHolder, RefineSuboptionModel> {

    public VerticalRefineSuboptionsAdapter(List<RefineSuboptionModel> refineOptionList) {
        super(refineOptionList);
    }

    @Override
    public VerticalRefineOptionsViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.refine_search_suboption, parent, false);
        return new VerticalRefineOptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VerticalRefineOptionsViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        viewHolder.bind(getItem(position));
    }

    public static class VerticalRefineOptionsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemTitle)
        TextView itemTitle;
        @BindView(R.id.itemCount)
        TextView itemCount;
        @BindView(R.id.itemImage)
        ImageView itemImage;

        /**
         * Captured once per holder, before any bind changes it. It is null if the row layout
         * defines no background.
         */
        private final Drawable defaultBackground;

        public VerticalRefineOptionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultBackground = itemView.getBackground();
        }

        public void bind(RefineSuboptionModel refineSuboptionModel) {
            // Both views are hidden first, so a recycled holder shows only what this item turns
            // on.
            itemCount.setVisibility(View.GONE);
            itemImage.setVisibility(View.GONE);
            itemTitle.setText(refineSuboptionModel.getName());
            if (refineSuboptionModel.getImageId() != 0) {
                // A name containing "All" (case-sensitive) shows no image, and no count either,
                // because the count branch runs only when the image id is zero.
                if (!refineSuboptionModel.getName().contains("All")) {
                    itemImage.setImageResource(refineSuboptionModel.getImageId());
                    itemImage.setVisibility(View.VISIBLE);
                }
            } else if (refineSuboptionModel.getCount() >= 0) {
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                String counts = "(" + formatter.format(refineSuboptionModel.getCount()) + ")";
                itemCount.setText(counts);
                itemCount.setVisibility(View.VISIBLE);
            }
            // Selected rows get the highlight; other rows get the layout's original background back.
            if (refineSuboptionModel.isSelected()) {
                Context context = itemView.getContext();
                Resources resources = context.getResources();
                itemView.setBackground(new ColorDrawable(resources.getColor(R.color.selected_option)));
            } else {
                itemView.setBackground(defaultBackground);
            }
        }
    }
}
