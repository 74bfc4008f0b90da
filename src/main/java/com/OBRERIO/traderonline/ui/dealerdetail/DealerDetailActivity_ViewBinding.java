/*
 * Wires the dealer detail activity's fields and click handlers to the views of its layout. The
 * constructor looks each view up in a source view, which is the window's decor view in the
 * one-argument form. Required lookups throw when the id is absent, while optional lookups and
 * plain findViewById leave a field or listener unset, so one class serves layouts that lack some
 * views. Each click listener is debounced and forwards to an activity method. unbind must run once
 * after binding: it nulls every bound field and removes the listeners through the kept views.
 */
package com.OBRERIO.traderonline.ui.dealerdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class DealerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private DealerDetailActivity target;

  /**
   * Views holding click listeners are kept so unbind can remove them; those found with
   * findViewById stay null when the layout lacks the id.
   */
  private View saveLinkView;

  private View backArrowView;

  private View closeSortOptionsView;

  private View mapPreviewFrameView;

  private View topSaveButtonView;

  private View visitWebsiteView;

  private View emailDealerView;

  private View closeBusinessHoursView;

  private View closeBusinessReviewsView;

  @UiThread
  public DealerDetailActivity_ViewBinding(DealerDetailActivity target) {
    // Binding against the decor view needs the content already set, or the required lookups will
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealerDetailActivity_ViewBinding(final DealerDetailActivity target, View source) {
    this.target = target;

    // One variable is reused for every lookup that gets a listener; each result is copied into its
    // own field before the next lookup replaces it.
    View view;
    // Optional: the field is null when the layout has no navigation id.
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    // Required: a missing id throws, and the quoted field name appears in the message.
    target.dealerDetailToolbar = Utils.findRequiredViewAsType(source, R.id.dealer_detail_toolbar, "field 'dealerDetailToolbar'", Toolbar.class);
    target.numberOfAds = Utils.findOptionalViewAsType(source, R.id.numberOfAds, "field 'numberOfAds'", TextView.class);
    target.saveIcon = Utils.findOptionalViewAsType(source, R.id.saveIcon, "field 'saveIcon'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.loadingBg = Utils.findRequiredViewAsType(source, R.id.loading_background, "field 'loadingBg'", ImageView.class);
    target.dealershipName = Utils.findRequiredViewAsType(source, R.id.dealershipName, "field 'dealershipName'", TextView.class);
    // Bound as a plain View, with no cast.
    target.sortOptionsPanel = Utils.findRequiredView(source, R.id.sort_options, "field 'sortOptionsPanel'");
    target.sortOptionsList = Utils.findRequiredViewAsType(source, R.id.sort_options_list, "field 'sortOptionsList'", ListView.class);
    // Looked up without a requirement; castView checks the type, and the listener is set only when
    // the view exists.
    view = source.findViewById(R.id.savelink);
    target.savelink = Utils.castView(view, R.id.savelink, "field 'savelink'", ImageView.class);
    if (view != null) {
      saveLinkView = view;
      // DebouncingOnClickListener ignores further clicks until a posted re-enable runs, so a
      // double tap calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSaveLink();
        }
      });
    }
    target.businessHoursView = Utils.findRequiredView(source, R.id.business_hours, "field 'businessHoursView'");
    target.businessReviewsView = Utils.findRequiredView(source, R.id.business_reviews, "field 'businessReviewsView'");
    target.reviewRatingBar = Utils.findRequiredViewAsType(source, R.id.reviewRatingBar, "field 'reviewRatingBar'", RatingBar.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.ratingText, "field 'ratingText'", TextView.class);
    // Click-only view: no activity field stores it, and the description names the handler method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.backArrow, "method 'OnClickBackArrow'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBackArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeSortOptions, "method 'onClickCloseSortOptions'");
    closeSortOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseSortOptions();
      }
    });
    // Each optional view below follows the same pattern: the listener is set only when
    // findViewById returns a view.
    view = source.findViewById(R.id.mapPreviewFrame);
    if (view != null) {
      mapPreviewFrameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.getDirections();
        }
      });
    }
    // top_save_button and savelink both call onClickSaveLink, so either one saves from whichever
    // layout contains it.
    view = source.findViewById(R.id.top_save_button);
    if (view != null) {
      topSaveButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSaveLink();
        }
      });
    }
    view = source.findViewById(R.id.visitWebsite);
    if (view != null) {
      visitWebsiteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.visitDealerWebsite();
        }
      });
    }
    view = source.findViewById(R.id.emailDealer);
    if (view != null) {
      emailDealerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickEmailDealer();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.closeBusinessHours, "method 'onClickCloseBusinessHours'");
    closeBusinessHoursView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBusinessHours();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeBusinessReviews, "method 'onClickCloseBusinessReviews'");
    closeBusinessReviewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBusinessReviews();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerDetailActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no views after unbind.
    target.navigationView = null;
    target.tabletNavigationBar = null;
    target.dealerDetailToolbar = null;
    target.numberOfAds = null;
    target.saveIcon = null;
    target.recyclerView = null;
    target.shimmerLayout = null;
    target.loadingBg = null;
    target.dealershipName = null;
    target.sortOptionsPanel = null;
    target.sortOptionsList = null;
    target.savelink = null;
    target.businessHoursView = null;
    target.businessReviewsView = null;
    target.reviewRatingBar = null;
    target.ratingText = null;

    // Optional views get a null check; the required ones below were always set once the
    // constructor finished.
    if (saveLinkView != null) {
      saveLinkView.setOnClickListener(null);
      saveLinkView = null;
    }
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    closeSortOptionsView.setOnClickListener(null);
    closeSortOptionsView = null;
    if (mapPreviewFrameView != null) {
      mapPreviewFrameView.setOnClickListener(null);
      mapPreviewFrameView = null;
    }
    if (topSaveButtonView != null) {
      topSaveButtonView.setOnClickListener(null);
      topSaveButtonView = null;
    }
    if (visitWebsiteView != null) {
      visitWebsiteView.setOnClickListener(null);
      visitWebsiteView = null;
    }
    if (emailDealerView != null) {
      emailDealerView.setOnClickListener(null);
      emailDealerView = null;
    }
    closeBusinessHoursView.setOnClickListener(null);
    closeBusinessHoursView = null;
    closeBusinessReviewsView.setOnClickListener(null);
    closeBusinessReviewsView = null;
  }
}
