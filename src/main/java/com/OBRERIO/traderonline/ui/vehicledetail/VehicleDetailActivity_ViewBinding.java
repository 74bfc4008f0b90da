/*
 * Binds a VehicleDetailActivity's view fields to views found under one root view, and attaches
 * debounced click listeners that forward taps to the activity's handler methods. The constructor
 * goes through the layout ids in a fixed order. Required lookups fail when an id is missing.
 * Optional lookups leave the field null and skip the listener. Each view that gets a listener is
 * also kept in a field of this binder, so unbind() can detach it. unbind() then clears the
 * activity's fields and those listeners, and it may be called only once per binding.
 */
package com.OBRERIO.traderonline.ui.vehicledetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.components.horizontal_vehicles_section.MoreFromDealerLayout;
import com.OBRERIO.traderonline.ui.components.imagepager.ImagePager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * One instance serves one bound activity. The target reference and the stored listener views are
 * live from the end of the constructor until unbind() runs. After that the instance is spent and
 * cannot be rebound.
 */
public class VehicleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(). unbind() sets it to null, and it treats a
   * null target as proof that the bindings were already cleared.
   */
  private VehicleDetailActivity target;

  // Views holding click listeners, released in unbind()
  private View topSaveButtonView;
  private View topShareButtonView;
  private View topPaymentCalculatorButtonView;
  private View phoneNumberView;
  private View dealerPhoneView;
  /**
   * Listener views bound through a required lookup are set on every path out of the constructor,
   * because that lookup throws instead of returning null. This covers tradeWorth,
   * dealDesignationBadge, dealerAddress, requestPriceButton, requestBestPriceButton,
   * adPopStatsSavedText, saveDealerlink, requestVideoChat, makeAnOfferButton, visitWebsite,
   * closeBusinessReviews and closeBusinessHours. unbind() dereferences exactly these fields
   * without a null check, so turning one of them into an optional lookup also needs a guard there.
   */
  private View tradeWorthView;
  private View dealDesignationBadgeView;
  private View floorplanButtonView;
  private View dealerAddressView;
  private View reviewLinkView;
  private View requestPriceButtonView;
  private View requestBestPriceButtonView;
  private View paymentsButtonView;
  private View actionCallSellerView;
  private View actionTextSellerView;
  private View adPopStatsSavedTextView;
  private View saveCtaView;
  private View middleCallButtonView;
  private View mapPreviewView;
  private View saveDealerlinkView;
  private View playButtonView;
  private View requestVideoChatView;
  private View makeAnOfferButtonView;
  private View optionTwoButtonView;
  private View backArrowView;
  private View actionEmailSellerView;
  private View visitWebsiteView;
  private View closeContactPanelIconView;
  private View contactPanelOverlayView;
  private View closeBusinessReviewsView;
  private View hoursView;
  private View closeBusinessHoursView;

  /**
   * Uses the window's decor view as the lookup root. The activity's content must already be
   * inflated when this runs, or every required lookup below fails.
   */
  public VehicleDetailActivity_ViewBinding(VehicleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding order follows the statements one by one. If a required view is missing, the lookup
   * throws partway through. Fields assigned before that point stay set, and the caller never
   * receives a binder to unbind.
   */
  public VehicleDetailActivity_ViewBinding(final VehicleDetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a field and a listener. Each block
    // reassigns it before use, so a value never carries over from one block to the next.
    View view;
    // A required typed lookup. It fails with the quoted description when the id is absent or the
    // view has a different type, so shimmerLayout is non-null after a successful bind.
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // An optional typed lookup. The field stays null when the layout lacks this id, so code that
    // reads floatingToolbar must allow for null.
    target.floatingToolbar = Utils.findOptionalViewAsType(source, R.id.floatingToolbar, "field 'floatingToolbar'", CollapsingToolbarLayout.class);
    // Optional view with a listener. The field assignment comes first. The listener and the
    // remembered view are set only when findViewById found something, so a missing id binds
    // nothing.
    view = source.findViewById(R.id.top_save_button);
    target.fabSave = Utils.castView(view, R.id.top_save_button, "field 'fabSave'", FrameLayout.class);
    if (view != null) {
      this.topSaveButtonView = view;
      // The debouncing listener drops rapid repeat taps, so one quick double tap reaches the
      // handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The same save handler is also reached from the saveCta view further down. Both buttons
          // share whatever save state the activity keeps.
          target.onSaveClicked();
        }
      });
    }
    target.saveIcon = Utils.findOptionalViewAsType(source, R.id.saveIcon, "field 'saveIcon'", TextView.class);
    view = source.findViewById(R.id.top_share_button);
    target.fabShare = Utils.castView(view, R.id.top_share_button, "field 'fabShare'", FrameLayout.class);
    if (view != null) {
      this.topShareButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClicked();
        }
      });
    }
    view = source.findViewById(R.id.top_payment_calculator_button);
    // The field name differs from the id. A rename has to keep the id, the field and the quoted
    // description in step.
    target.topCalculatorButton = Utils.castView(view, R.id.top_payment_calculator_button, "field 'topCalculatorButton'", FrameLayout.class);
    if (view != null) {
      this.topPaymentCalculatorButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // onClickPaymentButton is also wired to paymentsButton below, so the top calculator and
          // the payments button act the same.
          target.onClickPaymentButton();
        }
      });
    }
    target.topPriceText = Utils.findOptionalViewAsType(source, R.id.top_price, "field 'topPriceText'", TextView.class);
    target.phoneNumberFrame = Utils.findOptionalViewAsType(source, R.id.phoneNumberFrame, "field 'phoneNumberFrame'", FrameLayout.class);
    view = source.findViewById(R.id.phoneNumber);
    target.phoneNumber = Utils.castView(view, R.id.phoneNumber, "field 'phoneNumber'", TextView.class);
    if (view != null) {
      this.phoneNumberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Shares sharePhoneNumber with dealerPhone. Either view, or both, may be absent from a
          // given layout.
          target.sharePhoneNumber();
        }
      });
    }
    view = source.findViewById(R.id.dealerPhone);
    target.dealerPhone = Utils.castView(view, R.id.dealerPhone, "field 'dealerPhone'", TextView.class);
    if (view != null) {
      this.dealerPhoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sharePhoneNumber();
        }
      });
    }
    // Optional list view, bound as a field only. The activity sets up any adapter itself.
    target.detailPhotosSectionGrid = Utils.findOptionalViewAsType(source, R.id.detailPhotosSectionGrid, "field 'detailPhotosSectionGrid'", RecyclerView.class);
    // Required lookup with a listener. It throws when the id is missing, so this block has no null
    // check. The description names both the field and the method, and that text is used only for
    // the error message.
    view = Utils.findRequiredView(source, R.id.tradeWorth, "field 'tradeWorthView' and method 'onTradeWorthClicked'");
    target.tradeWorthView = Utils.castView(view, R.id.tradeWorth, "field 'tradeWorthView'", FrameLayout.class);
    // Stored without a guard. unbind() depends on this being non-null when it clears the listener.
    this.tradeWorthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTradeWorthClicked();
      }
    });
    // The badge is a required TextView. A layout that drops dealDesignationBadge makes binding
    // fail, not just hides the info action.
    view = Utils.findRequiredView(source, R.id.dealDesignationBadge, "field 'dealDesignationBadge' and method 'openDealDesignationInfo'");
    target.dealDesignationBadge = Utils.castView(view, R.id.dealDesignationBadge, "field 'dealDesignationBadge'", TextView.class);
    this.dealDesignationBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDealDesignationInfo();
      }
    });
    view = source.findViewById(R.id.floorplanButton);
    target.floorplanButton = Utils.castView(view, R.id.floorplanButton, "field 'floorplanButton'", FrameLayout.class);
    if (view != null) {
      this.floorplanButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showFloorplan();
        }
      });
    }
    target.dealerLogo = Utils.findRequiredViewAsType(source, R.id.dealerLogo, "field 'dealerLogo'", ImageView.class);
    // Required, even though the description mentions only the field. A listener is still attached
    // below, and unbind() detaches it without a null check.
    view = Utils.findRequiredView(source, R.id.dealerAddress, "field 'dealerAddress'");
    target.dealerAddress = Utils.castView(view, R.id.dealerAddress, "field 'dealerAddress'", TextView.class);
    this.dealerAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onGetDirections is also the handler for mapPreview, so both the address text and the map
        // image open directions.
        target.onGetDirections();
      }
    });
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Required dealer views, such as dealerName and dealerLogo above, must exist in every layout
    // this activity uses, even when the listing may have no dealer.
    target.dealerName = Utils.findRequiredViewAsType(source, R.id.dealerName, "field 'dealerName'", TextView.class);
    target.ratingInfo = Utils.findOptionalViewAsType(source, R.id.ratingInfo, "field 'ratingInfo'", LinearLayout.class);
    target.ratingBar = Utils.findOptionalViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    view = source.findViewById(R.id.reviewLink);
    target.reviewLink = Utils.castView(view, R.id.reviewLink, "field 'reviewLink'", TextView.class);
    if (view != null) {
      this.reviewLinkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Opens business reviews. The matching close action is the required closeBusinessReviews
          // binding near the end.
          target.onClickBusinessReviews();
        }
      });
    }
    target.hoursButtonFrame = Utils.findOptionalViewAsType(source, R.id.hoursButtonFrame, "field 'hoursButtonFrame'", FrameLayout.class);
    target.imagePager = Utils.findOptionalViewAsType(source, R.id.imagePager, "field 'imagePager'", ImagePager.class);
    target.imagePlaceholder = Utils.findOptionalViewAsType(source, R.id.imagePlaceholder, "field 'imagePlaceholder'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loadingIcon, "field 'loadingIcon'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.privateSellerBadge = Utils.findRequiredViewAsType(source, R.id.privateSellerBadge, "field 'privateSellerBadge'", TextView.class);
    // Bound by its custom layout class. A view with that id but another type makes the typed
    // lookup fail.
    target.moreFromDealerSection = Utils.findRequiredViewAsType(source, R.id.moreFromDealerSection, "field 'moreFromDealerSection'", MoreFromDealerLayout.class);
    // The field price is bound from the id priceMileage. Searching for an id named price will not
    // find this binding.
    target.price = Utils.findOptionalViewAsType(source, R.id.priceMileage, "field 'price'", TextView.class);
    target.priceAsterisk = Utils.findRequiredViewAsType(source, R.id.priceAsterisk, "field 'priceAsterisk'", TextView.class);
    target.msrpLabel = Utils.findRequiredViewAsType(source, R.id.msrpLabel, "field 'msrpLabel'", TextView.class);
    target.msrpText = Utils.findRequiredViewAsType(source, R.id.msrpText, "field 'msrpText'", TextView.class);
    target.priceDisclaimer = Utils.findRequiredViewAsType(source, R.id.priceDisclaimer, "field 'priceDisclaimer'", TextView.class);
    // Untyped raw lookup with no description and no type check. leaseData is a plain View and is
    // null when the id is absent. rentalData, the button dividers and the two business panel views
    // follow the same pattern.
    target.leaseData = source.findViewById(R.id.leaseData);
    target.leaseAmount = Utils.findOptionalViewAsType(source, R.id.leaseAmount, "field 'leaseAmount'", TextView.class);
    target.leaseDetails = Utils.findOptionalViewAsType(source, R.id.leaseDetails, "field 'leaseDetails'", TextView.class);
    target.rentalData = source.findViewById(R.id.rentalData);
    target.rentalAmount = Utils.findOptionalViewAsType(source, R.id.rentalAmount, "field 'rentalAmount'", TextView.class);
    target.tagLineText = Utils.findRequiredViewAsType(source, R.id.tagLineText, "field 'tagLineText'", TextView.class);
    target.tagLineIcon = Utils.findRequiredViewAsType(source, R.id.tagLineIcon, "field 'tagLineIcon'", TextView.class);
    // Required price buttons. Both get listeners, and both are cleared unconditionally in
    // unbind().
    view = Utils.findRequiredView(source, R.id.requestPriceButton, "field 'requestPriceButton' and method 'onRequestPriceClicked'");
    target.requestPriceButton = Utils.castView(view, R.id.requestPriceButton, "field 'requestPriceButton'", FrameLayout.class);
    this.requestPriceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestPriceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.requestBestPriceButton, "field 'requestBestPriceButton' and method 'onBestPriceClicked'");
    target.requestBestPriceButton = Utils.castView(view, R.id.requestBestPriceButton, "field 'requestBestPriceButton'", FrameLayout.class);
    this.requestBestPriceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBestPriceClicked();
      }
    });
    target.requestBestPriceText = Utils.findRequiredViewAsType(source, R.id.requestBestPriceText, "field 'requestBestPriceText'", TextView.class);
    // Optional payments button. It calls the same handler as the top calculator button, so a
    // layout may offer either one, both or neither.
    view = source.findViewById(R.id.paymentsButton);
    target.paymentsButton = Utils.castView(view, R.id.paymentsButton, "field 'paymentsButton'", FrameLayout.class);
    if (view != null) {
      this.paymentsButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPaymentButton();
        }
      });
    }
    target.distance = Utils.findOptionalViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.location = Utils.findOptionalViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.specsLayout = Utils.findRequiredViewAsType(source, R.id.specsLayout, "field 'specsLayout'", ViewGroup.class);
    // The raw view is stored as callSellerView without a cast. onCallSellerClicked is shared with
    // middleCallButton further down.
    view = source.findViewById(R.id.action_call_seller);
    target.callSellerView = view;
    if (view != null) {
      this.actionCallSellerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCallSellerClicked();
        }
      });
    }
    // Optional text action bound the same way as call seller. It is stored untyped, and it gets a
    // listener only when present.
    view = source.findViewById(R.id.action_text_seller);
    target.textSellerView = view;
    if (view != null) {
      this.actionTextSellerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTextSellerClicked();
        }
      });
    }
    target.button_divider1 = source.findViewById(R.id.button_divider1);
    target.button_divider2 = source.findViewById(R.id.button_divider2);
    target.textIcon = Utils.findOptionalViewAsType(source, R.id.textIcon, "field 'textIcon'", TextView.class);
    target.videoChatIcon = Utils.findRequiredViewAsType(source, R.id.videoChatIcon, "field 'videoChatIcon'", TextView.class);
    // A required untyped lookup, so popularityStatsView is a non-null plain View after binding.
    target.popularityStatsView = Utils.findRequiredView(source, R.id.popularityStatsView, "field 'popularityStatsView'");
    target.adPopStatsSeenIcon = Utils.findRequiredViewAsType(source, R.id.adPopStatsSeenIcon, "field 'adPopStatsSeenIcon'", TextView.class);
    target.adPopStatsSavedIcon = Utils.findRequiredViewAsType(source, R.id.adPopStatsSavedIcon, "field 'adPopStatsSavedIcon'", TextView.class);
    target.adPopStatsTimesSeenText = Utils.findRequiredViewAsType(source, R.id.adPopStatsTimesSeenText, "field 'adPopStatsTimesSeenText'", TextView.class);
    target.adPopStatsLastDaysText = Utils.findRequiredViewAsType(source, R.id.adPopStatsLastDaysText, "field 'adPopStatsLastDaysText'", TextView.class);
    target.adPopStatsNumberTimesSavedText = Utils.findRequiredViewAsType(source, R.id.adPopStatsNumberTimesSavedText, "field 'adPopStatsNumberTimesSavedText'", TextView.class);
    // Of the popularity-stats views, only the saved text is clickable. The icons and counters
    // above are display fields only.
    view = Utils.findRequiredView(source, R.id.adPopStatsSavedText, "field 'adPopStatsSavedText' and method 'onSaveTextClicked'");
    target.adPopStatsSavedText = Utils.castView(view, R.id.adPopStatsSavedText, "field 'adPopStatsSavedText'", TextView.class);
    this.adPopStatsSavedTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveTextClicked();
      }
    });
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.descriptionLayout, "field 'descriptionLayout'", TextView.class);
    // The field is named saveListingCta while the id is saveCta. It calls the same onSaveClicked
    // as the top save button.
    view = source.findViewById(R.id.saveCta);
    target.saveListingCta = Utils.castView(view, R.id.saveCta, "field 'saveListingCta'", FrameLayout.class);
    if (view != null) {
      this.saveCtaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSaveClicked();
        }
      });
    }
    target.saveButtonText = Utils.findOptionalViewAsType(source, R.id.saveButtonText, "field 'saveButtonText'", TextView.class);
    // Optional middle call button. It routes to onCallSellerClicked just as action_call_seller
    // does.
    view = source.findViewById(R.id.middleCallButton);
    target.middleCallButton = Utils.castView(view, R.id.middleCallButton, "field 'middleCallButton'", FrameLayout.class);
    if (view != null) {
      this.middleCallButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCallSellerClicked();
        }
      });
    }
    // Required untyped lookup of the dealer section. dealerInfoLayout must exist in every layout
    // even though it carries no listener.
    target.dealerInfoLayout = Utils.findRequiredView(source, R.id.dealerInfoLayout, "field 'dealerInfoLayout'");
    target.websiteButtonFrame = Utils.findRequiredViewAsType(source, R.id.websiteButtonFrame, "field 'websiteButtonFrame'", FrameLayout.class);
    target.mapPreviewFrame = Utils.findOptionalViewAsType(source, R.id.mapPreviewFrame, "field 'mapPreviewFrame'", FrameLayout.class);
    // The map image gets the same directions handler as dealerAddress. mapPreviewFrame above is
    // bound separately and without a listener.
    view = source.findViewById(R.id.mapPreview);
    target.mapPreview = Utils.castView(view, R.id.mapPreview, "field 'mapPreview'", ImageView.class);
    if (view != null) {
      this.mapPreviewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGetDirections();
        }
      });
    }
    // Required ImageView with a listener. The id and field spelling saveDealerlink has to match
    // exactly in the layout.
    view = Utils.findRequiredView(source, R.id.saveDealerlink, "field 'saveDealerlink' and method 'onClickSaveDealerLink'");
    target.saveDealerlink = Utils.castView(view, R.id.saveDealerlink, "field 'saveDealerlink'", ImageView.class);
    this.saveDealerlinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveDealerLink();
      }
    });
    // Optional play button, typed as ImageButton. A view of another type under this id makes the
    // cast fail, not a silent skip.
    view = source.findViewById(R.id.playButton);
    target.playButton = Utils.castView(view, R.id.playButton, "field 'playButton'", ImageButton.class);
    if (view != null) {
      this.playButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPlayButton();
        }
      });
    }
    // The video chat request button and makeAnOfferButton below are both required. A layout
    // without either one fails at bind time.
    view = Utils.findRequiredView(source, R.id.requestVideoChat, "field 'requestVideoChat' and method 'onRequestVideoChatClicked'");
    target.requestVideoChat = Utils.castView(view, R.id.requestVideoChat, "field 'requestVideoChat'", FrameLayout.class);
    this.requestVideoChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestVideoChatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.makeAnOfferButton, "field 'makeAnOfferButton' and method 'onMakeAnOfferClicked'");
    target.makeAnOfferButton = Utils.castView(view, R.id.makeAnOfferButton, "field 'makeAnOfferButton'", FrameLayout.class);
    this.makeAnOfferButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeAnOfferClicked();
      }
    });
    // Optional panel containers for hours and reviews. They are stored as plain Views and are null
    // when the layout lacks them.
    target.businessHoursView = source.findViewById(R.id.business_hours);
    target.businessReviewsView = source.findViewById(R.id.business_reviews);
    // Optional review widgets. All three may be null independently of businessReviewsView.
    target.reviewRatingBar = Utils.findOptionalViewAsType(source, R.id.reviewRatingBar, "field 'reviewRatingBar'", RatingBar.class);
    target.totalRatings = Utils.findOptionalViewAsType(source, R.id.totalRatings, "field 'totalRatings'", TextView.class);
    target.ratingText = Utils.findOptionalViewAsType(source, R.id.ratingText, "field 'ratingText'", TextView.class);
    // optionTwoButton, backArrow, action_email_seller, closeContactPanelIcon, contactPanelOverlay
    // and hours get a listener but no field on the activity. When the id is absent, nothing is
    // bound for them.
    view = source.findViewById(R.id.optionTwoButton);
    if (view != null) {
      this.optionTwoButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOptionTwoButtonClicked();
        }
      });
    }
    view = source.findViewById(R.id.backArrow);
    if (view != null) {
      this.backArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Back arrow taps go to the activity's backPressed method rather than through the system
          // back handling.
          target.backPressed();
        }
      });
    }
    view = source.findViewById(R.id.action_email_seller);
    if (view != null) {
      this.actionEmailSellerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEmailSellerClicked();
        }
      });
    }
    // A required listener-only binding. No activity field is set, and the description names only
    // the method, which is used in the failure message.
    view = Utils.findRequiredView(source, R.id.visitWebsite, "method 'onOpenWebsite'");
    this.visitWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenWebsite();
      }
    });
    // The close icon and the overlay below both call closeContactPanel, so tapping outside the
    // panel closes it just like the icon does.
    view = source.findViewById(R.id.closeContactPanelIcon);
    if (view != null) {
      this.closeContactPanelIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeContactPanel();
        }
      });
    }
    view = source.findViewById(R.id.contactPanelOverlay);
    if (view != null) {
      this.contactPanelOverlayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeContactPanel();
        }
      });
    }
    // Required close control for business reviews. The reviewLink that opens the panel is
    // optional, but this one is not.
    view = Utils.findRequiredView(source, R.id.closeBusinessReviews, "method 'onClickCloseBusinessReviews'");
    this.closeBusinessReviewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBusinessReviews();
      }
    });
    // Optional hours trigger that opens the business hours panel. The close control below is
    // required in every layout.
    view = source.findViewById(R.id.hours);
    if (view != null) {
      this.hoursView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBusinessHours();
        }
      });
    }
    // The final binding. Once this returns, every required listener view field is set, which is
    // what unbind() expects.
    view = Utils.findRequiredView(source, R.id.closeBusinessHours, "method 'onClickCloseBusinessHours'");
    this.closeBusinessHoursView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBusinessHours();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleDetailActivity target = this.target;
    // Guards against a double unbind. Without it, the second call would clear fields on no
    // activity and hit null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so an exception later in this method still leaves
    // the binder marked as unbound.
    this.target = null;

    // Each field set in the constructor is reset here, whether it came from a required or an
    // optional lookup. A field added to the constructor needs a matching line in this list.
    target.shimmerLayout = null;
    target.appBar = null;
    target.floatingToolbar = null;
    target.fabSave = null;
    target.saveIcon = null;
    target.fabShare = null;
    target.topCalculatorButton = null;
    target.topPriceText = null;
    target.phoneNumberFrame = null;
    target.phoneNumber = null;
    target.dealerPhone = null;
    target.detailPhotosSectionGrid = null;
    target.tradeWorthView = null;
    target.dealDesignationBadge = null;
    target.floorplanButton = null;
    target.dealerLogo = null;
    target.dealerAddress = null;
    target.toolbar = null;
    target.dealerName = null;
    target.ratingInfo = null;
    target.ratingBar = null;
    target.reviewLink = null;
    target.hoursButtonFrame = null;
    target.imagePager = null;
    target.imagePlaceholder = null;
    target.loadingIcon = null;
    target.title = null;
    target.privateSellerBadge = null;
    target.moreFromDealerSection = null;
    target.price = null;
    target.priceAsterisk = null;
    target.msrpLabel = null;
    target.msrpText = null;
    target.priceDisclaimer = null;
    target.leaseData = null;
    target.leaseAmount = null;
    target.leaseDetails = null;
    target.rentalData = null;
    target.rentalAmount = null;
    target.tagLineText = null;
    target.tagLineIcon = null;
    target.requestPriceButton = null;
    target.requestBestPriceButton = null;
    target.requestBestPriceText = null;
    target.paymentsButton = null;
    target.distance = null;
    target.location = null;
    target.tabLayout = null;
    target.specsLayout = null;
    target.callSellerView = null;
    target.textSellerView = null;
    target.button_divider1 = null;
    target.button_divider2 = null;
    target.textIcon = null;
    target.videoChatIcon = null;
    target.popularityStatsView = null;
    target.adPopStatsSeenIcon = null;
    target.adPopStatsSavedIcon = null;
    target.adPopStatsTimesSeenText = null;
    target.adPopStatsLastDaysText = null;
    target.adPopStatsNumberTimesSavedText = null;
    target.adPopStatsSavedText = null;
    target.descriptionLayout = null;
    target.saveListingCta = null;
    target.saveButtonText = null;
    target.middleCallButton = null;
    target.dealerInfoLayout = null;
    target.websiteButtonFrame = null;
    target.mapPreviewFrame = null;
    target.mapPreview = null;
    target.saveDealerlink = null;
    target.playButton = null;
    target.requestVideoChat = null;
    target.makeAnOfferButton = null;
    target.businessHoursView = null;
    target.businessReviewsView = null;
    target.reviewRatingBar = null;
    target.totalRatings = null;
    target.ratingText = null;

    // Optional listener views are checked for null, because the constructor stores them only when
    // the id existed.
    if (topSaveButtonView != null) {
      topSaveButtonView.setOnClickListener(null);
      topSaveButtonView = null;
    }
    if (topShareButtonView != null) {
      topShareButtonView.setOnClickListener(null);
      topShareButtonView = null;
    }
    if (topPaymentCalculatorButtonView != null) {
      topPaymentCalculatorButtonView.setOnClickListener(null);
      topPaymentCalculatorButtonView = null;
    }
    if (phoneNumberView != null) {
      phoneNumberView.setOnClickListener(null);
      phoneNumberView = null;
    }
    if (dealerPhoneView != null) {
      dealerPhoneView.setOnClickListener(null);
      dealerPhoneView = null;
    }
    // Required listener views are cleared without a check. The constructor either set them or
    // threw, so they are non-null here on the first call.
    tradeWorthView.setOnClickListener(null);
    tradeWorthView = null;
    dealDesignationBadgeView.setOnClickListener(null);
    dealDesignationBadgeView = null;
    if (floorplanButtonView != null) {
      floorplanButtonView.setOnClickListener(null);
      floorplanButtonView = null;
    }
    dealerAddressView.setOnClickListener(null);
    dealerAddressView = null;
    if (reviewLinkView != null) {
      reviewLinkView.setOnClickListener(null);
      reviewLinkView = null;
    }
    requestPriceButtonView.setOnClickListener(null);
    requestPriceButtonView = null;
    requestBestPriceButtonView.setOnClickListener(null);
    requestBestPriceButtonView = null;
    if (paymentsButtonView != null) {
      paymentsButtonView.setOnClickListener(null);
      paymentsButtonView = null;
    }
    if (actionCallSellerView != null) {
      actionCallSellerView.setOnClickListener(null);
      actionCallSellerView = null;
    }
    if (actionTextSellerView != null) {
      actionTextSellerView.setOnClickListener(null);
      actionTextSellerView = null;
    }
    adPopStatsSavedTextView.setOnClickListener(null);
    adPopStatsSavedTextView = null;
    if (saveCtaView != null) {
      saveCtaView.setOnClickListener(null);
      saveCtaView = null;
    }
    if (middleCallButtonView != null) {
      middleCallButtonView.setOnClickListener(null);
      middleCallButtonView = null;
    }
    if (mapPreviewView != null) {
      mapPreviewView.setOnClickListener(null);
      mapPreviewView = null;
    }
    saveDealerlinkView.setOnClickListener(null);
    saveDealerlinkView = null;
    if (playButtonView != null) {
      playButtonView.setOnClickListener(null);
      playButtonView = null;
    }
    requestVideoChatView.setOnClickListener(null);
    requestVideoChatView = null;
    makeAnOfferButtonView.setOnClickListener(null);
    makeAnOfferButtonView = null;
    // optionTwoButton, backArrow and action_email_seller had no activity field, so this is the
    // only place their listeners are removed.
    if (optionTwoButtonView != null) {
      optionTwoButtonView.setOnClickListener(null);
      optionTwoButtonView = null;
    }
    if (backArrowView != null) {
      backArrowView.setOnClickListener(null);
      backArrowView = null;
    }
    if (actionEmailSellerView != null) {
      actionEmailSellerView.setOnClickListener(null);
      actionEmailSellerView = null;
    }
    visitWebsiteView.setOnClickListener(null);
    visitWebsiteView = null;
    if (closeContactPanelIconView != null) {
      closeContactPanelIconView.setOnClickListener(null);
      closeContactPanelIconView = null;
    }
    if (contactPanelOverlayView != null) {
      contactPanelOverlayView.setOnClickListener(null);
      contactPanelOverlayView = null;
    }
    closeBusinessReviewsView.setOnClickListener(null);
    closeBusinessReviewsView = null;
    if (hoursView != null) {
      hoursView.setOnClickListener(null);
      hoursView = null;
    }
    // Detaches the last required listener. After this, the binder holds no view references.
    closeBusinessHoursView.setOnClickListener(null);
    closeBusinessHoursView = null;
  }
}
