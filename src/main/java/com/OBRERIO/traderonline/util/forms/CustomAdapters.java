/*
 * Builds string adapters for spinners whose dropdown rows are styled per position: header entries
 * are bolded and enlarged, and the row stored as selected for a key in a caller-supplied map is
 * tinted. The map is read on every dropdown draw, so updates to it show on the next render.
 */
package com.OBRERIO.traderonline.util.forms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapters {

    public static final int DEFAULT_CUSTOM_SPINNER_LAYOUT = R.layout.spinner_custom_layout;

    /**
     * A null listViewLayoutId falls back to the default spinner layout.
     */
    public static ArrayAdapter<String> setCustomSpinnerAdapter(Context context, Integer listViewLayoutId,
                                                               final ArrayList<String> spinnerList, HashMap<String, Integer> selectedPositionsMap, String itemName){
        int layoutViewId = (listViewLayoutId != null ? listViewLayoutId : R.layout.spinner_custom_layout);
        return new ArrayAdapter<String>(context, layoutViewId, spinnerList){
            @Override
            public View getDropDownView(final int position, View convertView,ViewGroup parent) {
                // Passing null instead of convertView forces a fresh row, so the bold style and
                // larger size of a header row never carry over to a plain row.
                View view = super.getDropDownView(position, null, parent);
                TextView tv = (TextView) view;
                // "Top Makes" is bolded at any position, while "All Makes" is bolded only when it
                // is not the first entry.
                if (spinnerList.get(position).equals("Top Makes") || (position > 0 && spinnerList.get(position).equals("All Makes"))) {
                    tv.setTypeface(null, Typeface.BOLD);
                    // getTextSize returns pixels, so dividing by scaledDensity gives sp before
                    // adding 2; for example, 42px at scaledDensity 3 is 14sp, and the row becomes
                    // 16sp.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tv.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity + 2.0f);

                }
                // A missing key means no selection yet, so every row stays white.
                if (selectedPositionsMap.get(itemName) != null && selectedPositionsMap.get(itemName) == position) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.custom_spinner_selected));
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
                return view;
            }
        };
    }
}
