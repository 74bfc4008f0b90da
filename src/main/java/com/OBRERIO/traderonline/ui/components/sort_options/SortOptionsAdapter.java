package com.OBRERIO.traderonline.ui.components.sort_options;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.OBRERIO.traderonline.R;

import java.util.ArrayList;

/**
 * Rows of the sort panel, one per sort label. The current sort is shown bold in the accent color.
 * A tap hands the label to the hosting screen, which must implement SortOptions.
 */
public class SortOptionsAdapter extends ArrayAdapter<String> {

    private final String currentLabel;
    private ColorStateList defaultTextColors;

    public SortOptionsAdapter(Context context, ArrayList<String> labels, String currentLabel) {
        super(context, android.R.layout.simple_list_item_1, labels);
        this.currentLabel = currentLabel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        String label = getItem(position);
        boolean current = label != null && label.equals(currentLabel);
        if (defaultTextColors == null) {
            defaultTextColors = row.getTextColors();
        }
        row.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        if (current) {
            row.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
            // Rows are recycled, so a row that showed the current sort gets its normal color back.
            row.setTextColor(defaultTextColors);
        }
        row.setOnClickListener(v -> ((SortOptions) getContext()).resetSort(label));
        return row;
    }
}
