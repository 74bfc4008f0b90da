/*
 * Fills a list row with a dealer's logo, name, city-state-zip line and distance. On tap it logs a
 * "Dealer info" analytics event carrying the dealer id and login state, then opens the dealer
 * detail screen with a slide transition. Compared with the grid cell it omits street, phone and ad
 * count, and abbreviates the distance as "mi. away". The distance field is reset on every bind, so
 * a recycled row does not show stale distance text.
 */
package com.OBRERIO.traderonline.ui.dealersearch.adapter.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.analytics.DWSAnalytics;
import com.OBRERIO.traderonline.data.analytics.events.CustomEvent;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.ui.base.AbstractViewHolder;
import com.OBRERIO.traderonline.ui.dealerdetail.DealerDetailActivity;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchResultModel;
import com.OBRERIO.traderonline.ui.dealersearch.adapter.viewmodels.DealerSearchViewModel;
import com.OBRERIO.traderonline.util.ImageLoader;

public class ListDealerSearchViewHolder extends AbstractViewHolder<DealerSearchViewModel>{

    public static final int LAYOUT = R.layout.dealer_search_results_list_item;

    @BindView(R.id.content_container)
    View contentContainer;

    @BindView(R.id.thumbnail)
    ImageView thumbnail;

    @BindView(android.R.id.text1)
    TextView dealerName;

    @BindView(android.R.id.text2)
    TextView dealerLocation;

    @BindView(R.id.text3)
    TextView dealerDistance;

    public ListDealerSearchViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final DealerSearchViewModel item) {
        RemoteDealerModel dealer = item.getSearchResultModel().getDealerObject();

        // Set on each bind so the click uses the result model of the dealer now in this row.
        itemView.setOnClickListener(view -> onSearchResultClicked(item.getSearchResultModel()));

        ImageLoader.with(itemView.getContext()).load(thumbnail, dealer.getLogoUrl());

        dealerName.setText(dealer.getName());

        // City, state and zip are joined as "City, ST 12345"; the street address is not shown in
        // this layout.
        String cityCityZip = dealer.getCity() + ", " +
                                dealer.getState() + " " +
                                dealer.getZip();
        dealerLocation.setText(cityCityZip);

        // Zero distance counts as unknown, so the field is cleared instead of reading "0 mi.
        // away".
        if (dealer.getDistance() != 0) {
            String distance = dealer.getDistance() + " mi. away";
            dealerDistance.setText(distance);
        } else {
            dealerDistance.setText("");
        }
    }

    private void onSearchResultClicked(DealerSearchResultModel searchResultModel) {
        DWSAnalytics.getInstance().trackEvent(new CustomEvent("Dealer info")
                    .addAttribute("dealer_id", String.valueOf(searchResultModel.getDealerObject().getId()))
                    .addAttribute("logged_in", Boolean.toString(MyTraderUser.getCurrentUser().isLoggedIn())));

        // Works only when the row's context is an Activity; the cast is needed for
        // overridePendingTransition below.
        Activity context = (Activity) itemView.getContext();
        // Launch detail screen
        itemView.getContext().startActivity(
                DealerDetailActivity.getLaunchIntent(
                        itemView.getContext(),
                            searchResultModel.getDealerObject()));
        // Must follow startActivity to override that launch's default animation.
        context.overridePendingTransition(R.animator.right_slide_in, R.animator.right_slide_out);
    }
}
