/*
 * Lists saved recent searches as rows that show a title and a formatted creation date. Tapping a
 * row opens the vehicle search screen with that row's stored query. The adapter keeps the list it
 * is given by reference, so changes made to that list elsewhere appear when the list view next
 * asks for rows.
 */
package com.OBRERIO.traderonline.ui.recentsearches.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.recents.RecentSearchModel;
import com.OBRERIO.traderonline.ui.search.VehicleSearchActivity;

import java.util.ArrayList;

public class RecentSearchMenuAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<RecentSearchModel> options = new ArrayList<>();

    public RecentSearchMenuAdapter(Activity newContext, ArrayList<RecentSearchModel> options) {
        super();
        this.context = newContext;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public RecentSearchModel getItem(int i) {

        // Returns null for an index past the end; getView uses the result without a check, so it
        // relies on positions staying below getCount.
        if (options != null && i < options.size()) {
            return options.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View listView = view;
        if (listView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView = inflater.inflate(R.layout.row_recent_search_option, viewGroup,false);
        }

        TextView tvTitle = (TextView)listView.findViewById(R.id.recentSearchTitle);
        TextView tvDate = (TextView)listView.findViewById(R.id.recentSearchDate);
        final RecentSearchModel recentSearch = getItem(position);

        String title = recentSearch.getTitle();
        String createdDate = recentSearch.getCreateDate();

        tvTitle.setText(title);
        // The date is inserted into the recent_created_date format string.
        tvDate.setText(context.getResources().getString(R.string.recent_created_date, createdDate));

        // The listener captures this row's model, so a recycled view gets a fresh listener bound
        // to its new item on every bind.
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(VehicleSearchActivity.getLaunchIntent(context, recentSearch.getQuery()));
            }
        });

        return listView;
    }
}
