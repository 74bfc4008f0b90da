/*
 * Shows refine suboptions as a vertical list in which header rows start groups and new items are
 * inserted in name order. The adapter passes the list to the base class and also keeps it, so
 * addItem can scan it for an index and then insert through the base class at that index. The
 * holder draws header rows and plain rows differently.
 */
package com.OBRERIO.traderonline.ui.components.refine_suboptions_section;

import android.content.Context;
import android.content.res.Resources;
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

public class MultiRefineSuboptionsAdapter
        extends ArrayRecyclerAdapter<MultiRefineSuboptionsAdapter.MultiRefineOptionsViewHolder, RefineSuboptionModel> {

    /**
     * addItem scans this reference to choose an index for the base class insert, so it relies on
     * both naming the same rows.
     */
    private List<RefineSuboptionModel> refineOptionList;

    public MultiRefineSuboptionsAdapter(List<RefineSuboptionModel> refineOptionList) {
        super(refineOptionList);
        this.refineOptionList = refineOptionList;
    }

    @Override
    public void addItem(RefineSuboptionModel item) {
        // Taken before the scan, this is the append index used when neither a position nor a
        // header is found.
        int itemCount = getItemCount();

        int headerPosition = -1;
        int position = -1;
        for (int i=0; i < refineOptionList.size(); ++i) {
            RefineSuboptionModel suboption = refineOptionList.get(i);
            // item.getParentName() is dereferenced, so an item with a null parent name throws once
            // it is compared. headerPosition keeps the last matching header or group entry.
            if (suboption.isHeader() && item.getParentName().equals(suboption.getParentName())) {
                headerPosition = i;

            } else if (!suboption.isHeader()
                    && (suboption.getParentName() == null || item.getParentName().equals(suboption.getParentName()))) {
                // Names are compared case-sensitively, so upper case sorts before lower case.
                // Example: rows are header "Make", "Audi", "Ford", and "BMW" is added under
                // "Make". At i=0 the header sets headerPosition=0. At i=1, "BMW" is after "Audi",
                // so headerPosition becomes 1. At i=2, "BMW" is before "Ford", so position=2 and
                // BMW is inserted at index 2.
                if (item.getName().compareTo(suboption.getName()) < 0) {
                    position = i;
                    break;
                }
                // A non-null parent name got here only by matching the item's; flat lists have none.
                if (suboption.getParentName() != null) {
                    headerPosition = i;
                }

            }
        }

        // Preference order: before the first larger name, else right after the group's last entry,
        // else at the end.
        if (position != -1) {
            super.addItem(position, item);

        } else if (headerPosition != -1) {
            // Example: adding "Volvo" under "Make" finds no larger name, so headerPosition ends on
            // "Ford" at index 2 and Volvo goes in at index 3.
            super.addItem(headerPosition+1, item);

        } else {
            super.addItem(itemCount, item);
        }
    }

    @Override
    public MultiRefineOptionsViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.refine_search_suboption, parent, false);
        return new MultiRefineOptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiRefineOptionsViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        viewHolder.bind(getItem(position));
    }

    public static class MultiRefineOptionsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemTitle)
        TextView itemTitle;
        @BindView(R.id.itemCount)
        TextView itemCount;
        @BindView(R.id.itemImage)
        ImageView itemImage;

        public MultiRefineOptionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(RefineSuboptionModel refineSuboptionModel) {
            Context context = itemView.getContext();
            Resources resources = context.getResources();

            // Both views start hidden on every bind, so a recycled holder shows only what the
            // current item turns on.
            itemCount.setVisibility(View.GONE);
            itemImage.setVisibility(View.GONE);

            // Header rows show the parent name on the highlight colour and never show a count or
            // image.
            if (refineSuboptionModel.isHeader()) {
                itemView.setBackgroundColor(resources.getColor(R.color.selected_option));
                itemTitle.setText(refineSuboptionModel.getParentName());

            } else {
                itemView.setBackgroundColor(resources.getColor(android.R.color.white));
                itemTitle.setText(refineSuboptionModel.getName());

                if (refineSuboptionModel.getImageId() != 0) {
                    // A name containing "All" (case-sensitive) shows neither image nor count,
                    // because the count branch is reached only when the image id is zero.
                    if (!refineSuboptionModel.getName().contains("All")) {
                        itemImage.setImageResource(refineSuboptionModel.getImageId());
                        itemImage.setVisibility(View.VISIBLE);
                    }
                } else if (refineSuboptionModel.getCount() >= 0) {
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    // For example, a count of 2500 shows as "(2,500)" in an English locale.
                    String counts = "(" + formatter.format(refineSuboptionModel.getCount()) + ")";
                    itemCount.setText(counts);
                    itemCount.setVisibility(View.VISIBLE);
                }

                // Selection overrides the white background set above.
                if (refineSuboptionModel.isSelected()) {
                    itemView.setBackgroundColor(resources.getColor(R.color.selected_option));
                }
            }
        }
    }
}
