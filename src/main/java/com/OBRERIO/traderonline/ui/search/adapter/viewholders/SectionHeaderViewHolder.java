/*
 * Shows a section header row in the search results list. LAYOUT names the platform's
 * single-text-line list item, ButterKnife binds its text view in the constructor, and bind copies
 * the view model's text into it.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.search.adapter.viewmodels.SectionHeaderViewModel;

public class SectionHeaderViewHolder extends AbstractViewHolder<SectionHeaderViewModel> {

    public static final int LAYOUT = android.R.layout.simple_list_item_1;

    @BindView(android.R.id.text1)
    TextView textView;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(SectionHeaderViewModel item) {
        // The text view is filled in on every bind, so a recycled holder always shows the header
        // it was last given.
        textView.setText(item.getText());
    }
}
