/*
 * Serves a list of strings to an autocomplete dropdown, narrowing it to entries that contain the
 * typed text and highlighting that text in each row. The filter scans tempItems, a snapshot taken
 * at construction, and then publishResults replaces the adapter's contents, which getCount and
 * getItem read back through items. Filtering never sets keywordText, so setKeywordText must be
 * called separately for getView to highlight anything.
 */
package com.OBRERIO.traderonline.ui.recentsearches.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {


    /**
     * items is the same list handed to the superclass, so clear and addAll in publishResults
     * change it in place; tempItems keeps the full original set, so a later, broader constraint
     * can still match entries that an earlier one removed.
     */
    List<String> items, tempItems, suggestions;
    LayoutInflater inflater;
    /**
     * An empty keyword turns highlighting off in getView.
     */
    String keywordText = "";

    public AutoCompleteAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        this.context = context;
        this.items = items;
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Used in getView both to get the inflater and to resolve the accent colour.
     */
    private Context context;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_dropdown_item_1line,parent,false);
        }
        String data = getItem(position);
        TextView tv = view.findViewById(android.R.id.text1);

        if (keywordText.length() > 0) {
            // Matching ignores case and only the first occurrence is styled; for "Ford Focus" with
            // keyword "fo", the start is 0 and the end is 2, so "Fo" is coloured and bold in the
            // original text.
            int keywordStartIndex = data.toLowerCase().indexOf(keywordText.toLowerCase());
            int keywordEndIndex = keywordStartIndex + keywordText.length();

            // indexOf gives -1 when the keyword is absent, and the row then shows plain text.
            if (keywordStartIndex >= 0) {
                SpannableStringBuilder str = new SpannableStringBuilder(data);
                StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
                Integer color = context.getResources().getColor(R.color.colorAccent);
                str.setSpan(new ForegroundColorSpan(color),keywordStartIndex,keywordEndIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // apply the BOLD style to your text
                str.setSpan(b, keywordStartIndex, keywordEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(str);
            }
            else
                tv.setText(data);
        }

        return view;
    }


    /**
     * Takes effect only when rows are next bound, because getView reads the field each time.
     */
    public void setKeywordText(String keywordText) {
        this.keywordText = keywordText;
    }

    Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields empty results with count 0, which publishResults ignores.
            if (constraint != null) {
                List<String> suggestions = new ArrayList<>();
                for (String people : tempItems) {
                    if (people.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<String> filterList = (ArrayList<String>) results.values;
            // With no matches the previous list stays shown instead of the dropdown emptying; this
            // check also keeps the null values of a null constraint from being copied.
            if (results.count > 0) {
                clear();
                // Copied so the adapter keeps its own list, separate from the one the filtering
                // pass built.
                ArrayList<String> tmpList = new ArrayList<>(filterList);
                addAll(tmpList);
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return mFilter;
    }
}
