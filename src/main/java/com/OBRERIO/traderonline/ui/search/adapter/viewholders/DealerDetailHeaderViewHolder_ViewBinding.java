/*
 * Connects the views in DealerDetailHeaderViewHolder's layout to its fields and click methods, and
 * later disconnects them. The constructor looks up each view by id through Utils; a missing or
 * wrongly typed view fails with the quoted description. It then installs DebouncingOnClickListener
 * instances that call the holder's handlers. Each clickable view is also kept in a field here so
 * unbind can remove its listener. unbind nulls the holder's view fields and the listeners, and it
 * may run only once.
 */
package com.OBRERIO.traderonline.ui.search.adapter.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

public class DealerDetailHeaderViewHolder_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind; unbind treats null as the already-cleared marker.
     */
    private DealerDetailHeaderViewHolder target;

    /**
     * Kept separately from the holder's fields because emailButton and hours have click methods
     * but no field, yet their listeners still need detaching.
     */
    private View addressFrameClickView;
    private View callButtonClickView;
    private View websiteButtonClickView;
    private View currentSortClickView;
    private View reviewLinkClickView;
    private View mapPreviewFrameClickView;
    private View emailButtonClickView;
    private View hoursClickView;

    public DealerDetailHeaderViewHolder_ViewBinding(final DealerDetailHeaderViewHolder target, View source)
    {
        this.target = target;

        target.dealerLogo = Utils.findRequiredViewAsType(source, R.id.dealerLogo, "field 'dealerLogo'", ImageView.class);

        View view;

        // A view with both a field and a method is found once, then cast for the field and reused
        // for the listener. The description names both, so a lookup error says what needed the
        // view.
        view = Utils.findRequiredView(source, R.id.addressFrame, "field 'addressFrame' and method 'onClickMapButton'");

        target.addressFrame = Utils.castView(view, R.id.addressFrame, "field 'addressFrame'", LinearLayout.class);

        addressFrameClickView = view;
        // The debouncing listener filters rapid repeated clicks before calling doClick.
        addressFrameClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickMapButton();
            }
        });

        // Views without click methods are found and type-checked in one step.
        target.dealerAddress = Utils.findRequiredViewAsType(source, R.id.dealerAddress, "field 'dealerAddress'", TextView.class);

        target.cityStateZip = Utils.findRequiredViewAsType(source, R.id.cityStateZip, "field 'cityStateZip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.callButton, "field 'callButton' and method 'onClickCallButton'");

        target.callButton = Utils.castView(view, R.id.callButton, "field 'callButton'", TextView.class);

        callButtonClickView = view;
        callButtonClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickCallButton();
            }
        });

        view = Utils.findRequiredView(source, R.id.websiteButton, "field 'websiteButton' and method 'onClickWebsiteButton'");

        target.websiteButton = Utils.castView(view, R.id.websiteButton, "field 'websiteButton'", TextView.class);

        websiteButtonClickView = view;
        websiteButtonClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickWebsiteButton();
            }
        });

        target.numberOfResults = Utils.findRequiredViewAsType(source, R.id.numberOfResults, "field 'numberOfResults'", TextView.class);

        view = Utils.findRequiredView(source, R.id.currentSort, "field 'currentSort' and method 'onClickCurrentSort'");

        target.currentSort = Utils.castView(view, R.id.currentSort, "field 'currentSort'", TextView.class);

        currentSortClickView = view;
        currentSortClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickCurrentSort();
            }
        });

        target.callButtonWrapper = Utils.findRequiredViewAsType(source, R.id.callButtonWrapper, "field 'callButtonWrapper'", FrameLayout.class);
        target.websiteButtonWrapper = Utils.findRequiredViewAsType(source, R.id.websiteButtonWrapper, "field 'websiteButtonWrapper'", FrameLayout.class);
        target.ratingInfo = Utils.findRequiredViewAsType(source, R.id.ratingInfo, "field 'ratingInfo'", LinearLayout.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.totalRatings = Utils.findRequiredViewAsType(source, R.id.totalRatings, "field 'totalRatings'", TextView.class);

        view = Utils.findRequiredView(source, R.id.reviewLink, "field 'reviewLink' and method 'onClickBusinessReviews'");

        target.reviewLink = Utils.castView(view, R.id.reviewLink, "field 'reviewLink'", TextView.class);

        reviewLinkClickView = view;
        reviewLinkClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickBusinessReviews();
            }
        });

        target.hoursButtonFrame = Utils.findRequiredViewAsType(source, R.id.hoursButtonFrame, "field 'hoursButtonFrame'", FrameLayout.class);

        // Both mapPreviewFrame and addressFrame call onClickMapButton, matching the holder's
        // two-id @OnClick.
        view = Utils.findRequiredView(source, R.id.mapPreviewFrame, "field 'mapPreviewFrame' and method 'onClickMapButton'");

        target.mapPreviewFrame = Utils.castView(view, R.id.mapPreviewFrame, "field 'mapPreviewFrame'", FrameLayout.class);

        mapPreviewFrameClickView = view;
        mapPreviewFrameClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickMapButton();
            }
        });

        // emailButton has only a method binding, so it is never cast or assigned on the holder;
        // its description names just the method.
        view = Utils.findRequiredView(source, R.id.emailButton, "method 'onClickEmailButton'");

        emailButtonClickView = view;
        emailButtonClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickEmailButton();
            }
        });

        // hours is bound the same way as emailButton, with a method only.
        view = Utils.findRequiredView(source, R.id.hours, "method 'onClickBusinessHours'");

        hoursClickView = view;
        hoursClickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickBusinessHours();
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copied to a local so the holder's fields can still be cleared after this.target is
        // nulled; a second call finds null and throws IllegalStateException.
        DealerDetailHeaderViewHolder target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.dealerLogo = null;
        target.addressFrame = null;
        target.dealerAddress = null;
        target.cityStateZip = null;
        target.callButton = null;
        target.websiteButton = null;
        target.numberOfResults = null;
        target.currentSort = null;
        target.callButtonWrapper = null;
        target.websiteButtonWrapper = null;
        target.ratingInfo = null;
        target.ratingBar = null;
        target.totalRatings = null;
        target.reviewLink = null;
        target.hoursButtonFrame = null;
        target.mapPreviewFrame = null;

        // Each listener is removed before its reference is dropped, so the view no longer calls
        // into the holder.
        addressFrameClickView.setOnClickListener(null);
        addressFrameClickView = null;

        callButtonClickView.setOnClickListener(null);
        callButtonClickView = null;

        websiteButtonClickView.setOnClickListener(null);
        websiteButtonClickView = null;

        currentSortClickView.setOnClickListener(null);
        currentSortClickView = null;

        reviewLinkClickView.setOnClickListener(null);
        reviewLinkClickView = null;

        mapPreviewFrameClickView.setOnClickListener(null);
        mapPreviewFrameClickView = null;

        emailButtonClickView.setOnClickListener(null);
        emailButtonClickView = null;

        hoursClickView.setOnClickListener(null);
        hoursClickView = null;
    }
}
