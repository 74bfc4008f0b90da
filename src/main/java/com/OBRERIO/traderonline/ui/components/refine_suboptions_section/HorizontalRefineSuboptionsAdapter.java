/*
 * Shows refine suboptions as horizontal cards. The adapter inflates one card layout per row and
 * passes the list item at that position to its holder. The holder then decides whether the image
 * shows, what colour the title is and whether a grouped count shows. The list itself is held by
 * the base array adapter, whose own bind step runs before the holder fills its views.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.graphics.Color;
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

public class HorizontalRefineSuboptionsAdapter
        extends ArrayRecyclerAdapter<HorizontalRefineSuboptionsAdapter.HorizontalRefineOptionsViewHolder, RefineSuboptionModel> {

    public HorizontalRefineSuboptionsAdapter(List<RefineSuboptionModel> refineOptionList) {
        super(refineOptionList);
    }

    @Override
    public HorizontalRefineSuboptionsAdapter.HorizontalRefineOptionsViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card the parent's layout
        // params and leaves adding it to the RecyclerView itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.component_horizontal_refine_option_card, parent, false);
        return new HorizontalRefineSuboptionsAdapter.HorizontalRefineOptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HorizontalRefineSuboptionsAdapter.HorizontalRefineOptionsViewHolder viewHolder,
                                 int position) {
        super.onBindViewHolder(viewHolder, position);
        viewHolder.bind(getItem(position));
    }

    public static class HorizontalRefineOptionsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemTitle)
        TextView itemTitle;
        @BindView(R.id.itemImage)
        ImageView itemImage;
        @BindView(R.id.itemCount)
        TextView itemCount;

        public HorizontalRefineOptionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(RefineSuboptionModel refineSuboptionModel) {
            // An image id of zero means no image. With an image, the count is hidden here, but the
            // count check below can show it again. For example, an item with an image and a count
            // of 5 ends with both visible.
            if (refineSuboptionModel.getImageId() != 0) {
                itemImage.setImageResource(refineSuboptionModel.getImageId());
                itemImage.setVisibility(View.VISIBLE);
                itemCount.setVisibility(View.GONE);
            } else {
                itemImage.setVisibility(View.GONE);
            }
            itemTitle.setText(refineSuboptionModel.getName());
            // Only the id "offsite" is greyed out. A null id is checked first, so it falls through
            // to black without being dereferenced.
            if (refineSuboptionModel.getId() != null && refineSuboptionModel.getId().equals("offsite")) {
                itemTitle.setTextColor(Color.GRAY);
            } else {
                itemTitle.setTextColor(Color.BLACK);
            }
            // A negative count hides the count view. Otherwise the pattern groups digits in threes
            // using the default locale's separator, so 1234567 shows as "1,234,567" in an English
            // locale.
            if (refineSuboptionModel.getCount() >= 0) {
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                String counts = formatter.format(refineSuboptionModel.getCount());
                itemCount.setText(counts);
                itemCount.setVisibility(View.VISIBLE);
            } else {
                itemCount.setVisibility(View.GONE);
            }
        }
    }
}
