/*
 * Fills a grid cell with one dealer's logo, name, street, city-state-zip line, distance, formatted
 * phone and active ad count. On tap it records an analytics event and opens the dealer detail
 * screen. bind reads everything from the RemoteDealerModel inside the view model and sets every
 * text field each time, blanking distance and phone when they are absent, so a recycled cell does
 * not keep the previous dealer's values.
 */
package com.OBRERIO.traderonline.ui.dealersearch.adapter.viewholders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
import com.OBRERIO.traderonline.util.ResUtil;
import com.OBRERIO.traderonline.util.StringUtils;

public class GridDealerSearchViewHolder extends AbstractViewHolder<DealerSearchViewModel> {

    public static final int LAYOUT = R.layout.dealer_search_results_grid_item;

    private final ViewGroup parent;

    @BindView(R.id.thumbnail)
    ImageView thumbnail;

    @BindView(R.id.dealerName)
    TextView dealerName;

    @BindView(R.id.address1)
    TextView address1;

    @BindView(R.id.cityStateZip)
    TextView cityStateZip;

    @BindView(R.id.dealerDistance)
    TextView dealerDistance;

    @BindView(R.id.phoneNumber)
    TextView phoneNumber;

    @BindView(R.id.searchDealerAds)
    TextView searchDealerAds;

    public GridDealerSearchViewHolder(final ViewGroup parent, final View itemView) {
        super(itemView);
        this.parent = parent;
    }

    @Override
    public void bind(final DealerSearchViewModel item) {
        RemoteDealerModel dealer = item.getSearchResultModel().getDealerObject();

        // Replaced on every bind so the listener refers to the item currently shown, not the one
        // this holder was first bound to.
        itemView.setOnClickListener(view -> onSearchResultClicked(item.getSearchResultModel()));

        ImageLoader.with(itemView.getContext()).load(thumbnail, dealer.getLogoUrl());

        dealerName.setText(dealer.getName());
        address1.setText(dealer.getAddress1());
        // For city Springfield, state IL and zip 62701 this yields "Springfield, IL 62701".
        String cityCityZip = dealer.getCity() + ", " +
                             dealer.getState() + " " + dealer.getZip();
        cityStateZip.setText(cityCityZip);

        // A distance of exactly 0 is treated as unknown and leaves the field empty rather than
        // showing a zero distance.
        if (dealer.getDistance() != 0) {
            String distanceText = dealer.getDistance() + " miles away";
            dealerDistance.setText(distanceText);
        } else {
            dealerDistance.setText("");
        }

        // The phone is trimmed before formatting; a null phone, or a null result from the
        // formatter, leaves the field blank.
        String phone = null;
        if (dealer.getPhone() == null) {
            phone = null;
        } else {
            phone = StringUtils.FormatStringAsPhoneNumber(dealer.getPhone().trim());
        }

        if (phone != null) {
            phoneNumber.setText(phone);
        } else {
            phoneNumber.setText("");
        }

        // For example, 12 active ads gives "Search 12 " followed by the vehicle_plural string.
        String string = "Search " + dealer.getActiveAdCount() + " " + ResUtil.getInstance().getString(
                R.string.vehicle_plural);
        searchDealerAds.setText(string);
    }

    private void onSearchResultClicked(DealerSearchResultModel searchResultModel) {
        DWSAnalytics.getInstance().trackEvent(new CustomEvent("Dealer info")
                .addAttribute("dealer_id", String.valueOf(searchResultModel.getDealerObject().getId()))
                .addAttribute("logged_in", Boolean.toString(MyTraderUser.getCurrentUser().isLoggedIn())));

        // The cast requires the holder's views to have been inflated with an Activity context; it
        // is needed to apply the slide transition below.
        Activity context = (Activity) itemView.getContext();
        // Launch detail screen
        itemView.getContext().startActivity(
                DealerDetailActivity.getLaunchIntent(
                        itemView.getContext(),
                        searchResultModel.getDealerObject()));
        // Called right after startActivity so the right-slide animations replace the default
        // transition for this launch.
        context.overridePendingTransition(R.animator.right_slide_in, R.animator.right_slide_out);
    }
}
