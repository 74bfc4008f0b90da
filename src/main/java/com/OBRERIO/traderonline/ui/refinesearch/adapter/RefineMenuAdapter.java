/*
 * Shows one row per refine-search option, taken from a LinkedHashMap in its insertion order. The
 * constructor and updateRefineList keep a key array in step with the map, and getItem and getView
 * read through it. getView fills or reuses a row: it sets the title, the current or default value,
 * a gray or black text colour, and an arrow or tinted trash icon. Clicks on enabled rows go to the
 * hosting Context, which must implement RefineSearchMethods.
 */
package com.OBRERIO.traderonline.ui.refinesearch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.RefineListOptionModel;
import com.OBRERIO.traderonline.ui.refinesearch.RefineSearchMethods;

import java.util.LinkedHashMap;

public class RefineMenuAdapter extends BaseAdapter {
    private Context context;
    private LinkedHashMap<String, RefineListOptionModel> options = new LinkedHashMap<String, RefineListOptionModel>();
    /**
     * Key snapshot in map order, so row i shows options.get(keys[i]). It must be rebuilt whenever
     * options is replaced, or positions point at stale keys.
     */
    private String[] keys;

    public RefineMenuAdapter(Context newContext, LinkedHashMap<String, RefineListOptionModel> options) {
        this.context = newContext;
        this.options = options;
        this.keys = options.keySet().toArray(new String[options.size()]);
    }

    public void updateRefineList(LinkedHashMap<String, RefineListOptionModel> newlist) {
        // A different old map is emptied before the reference is swapped, so any other holder of
        // that map also sees it empty afterwards.
        if (options != newlist) {
            options.clear();
        }
        this.options = newlist;
        // The array is rebuilt from the new map before the notify call, so rows redrawn after it
        // index the new keys. For example, a new map {make, model} gives keys ["make", "model"],
        // and row 1 shows the "model" entry.
        this.keys = options.keySet().toArray(new String[options.size()]);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public RefineListOptionModel getItem(int position) {
        return options.get(keys[position]);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an option across list updates.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // A reused row keeps its old texts, colours, listener and icon, so every branch below
        // resets them.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.refine_search_option, parent, false);
        }

        final String s = keys[pos];
        final RefineListOptionModel option = getItem(pos);
        final TextView view = (TextView) convertView.findViewById(R.id.optionTitle);
        final TextView currentSelected = (TextView) convertView.findViewById(R.id.optionValue);
        final ImageView indicatorIcon = (ImageView) convertView.findViewById(R.id.indicatorIcon);
        final ProgressBar loadingImage = (ProgressBar) convertView.findViewById(R.id.refineLoadingImage);

        view.setText(option.getDisplayName());
        // Both branches set the colours and the click listener, so a reused row that was enabled
        // before loses its listener once it shows a disabled option.
        if (!option.isEnabled()) {
            view.setTextColor(Color.parseColor("#bdbdbd")); //gray, as if it's a disabled button
            currentSelected.setTextColor(Color.parseColor("#bdbdbd"));
            convertView.setOnClickListener(null);
        } else {
            view.setTextColor(Color.BLACK);
            currentSelected.setTextColor(Color.BLACK);
            // The cast fails at click time if the Context does not implement RefineSearchMethods.
            // The row's value, icon and progress views are passed so the panel can update this
            // row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RefineSearchMethods) context).openSelectorPanel(v, option, currentSelected, indicatorIcon, loadingImage);
                }
            });
        }

        // The arrow is set and the tint cleared on every bind, so a reused row that showed the
        // tinted trash icon goes back to the plain arrow.
        int iconId = context.getResources().getIdentifier("ic_arrow_right_gray_128", "drawable", context.getPackageName());
        indicatorIcon.setImageResource(iconId);
        indicatorIcon.clearColorFilter();

        // With a null value the row shows the default text and the arrow. With any value it shows
        // that value, plus the accent-tinted trash icon when the option asks for it.
        if (option.getValue() == null) {
            currentSelected.setText(option.getDefaultValue());
        } else {
            currentSelected.setText(option.getValue());
            if (option.useTrashIcon()) {
                iconId = context.getResources().getIdentifier("trash_icon", "drawable", context.getPackageName());
                indicatorIcon.setImageResource(iconId);
                indicatorIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            }
        }

        return convertView;
    }
}
