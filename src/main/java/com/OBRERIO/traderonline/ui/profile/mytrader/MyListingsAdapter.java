/*
 * Fills each row of the user's listing list from a MyListing. The listing's status code decides
 * the status text and color, the button group shown, the date line, the package line, and the
 * photo, video, view and email counts. getView rebinds the adapter's own view fields to the row
 * being drawn with ButterKnife, so those fields point at the latest row and are only meaningful
 * inside that call. Click handlers capture the row position and forward edit, delete, upgrade,
 * open and email actions to the activity on tablet layouts or to the fragment otherwise, so the
 * adapter must be built with the constructor that matches the layout in use.
 */
package com.OBRERIO.traderonline.ui.profile.mytrader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.ui.components.EditTextBackEvent;
import com.OBRERIO.traderonline.ui.components.EditTextImeBackListener;
import com.OBRERIO.traderonline.ui.profile.MytraderActivity;
import com.OBRERIO.traderonline.util.AdUtils;
import com.OBRERIO.traderonline.util.ImageLoader;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MyListingsAdapter extends BaseAdapter implements EditTextImeBackListener {

  /**
   * These fields are shared by all rows: ButterKnife.bind in getView overwrites them with the
   * views of whichever row is being drawn.
   */
  @BindView(R.id.imageView) ImageView imageView;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.viewListingIcon) TextView viewListingIcon;
  @BindView(R.id.price) TextView price;
  @BindView(R.id.status) TextView status;
  @BindView(R.id.dateText) TextView dateText;
  @BindView(R.id.packageName) TextView packageName;
  @BindView(R.id.photoVideo) TextView photoVideo;
  @BindView(R.id.leads) LinearLayout leads;
  @BindView(R.id.views) TextView views;
  @BindView(R.id.emails) TextView emails;
  @BindView(R.id.buttons_draft) LinearLayout buttonsDraft;
  @BindView(R.id.buttons_edit_remove) LinearLayout buttonsEditRemove;
  @BindView(R.id.buttons_edit_upgrade_remove) LinearLayout buttonsEditUpgradeRemove;
  @BindView(R.id.buttons_expired) LinearLayout buttonsExpired;
  @BindView(R.id.resumeDraftListing) FrameLayout resumeDraftListingButton;
  @BindView(R.id.deleteDraftListing) FrameLayout deleteDraftListingButton;
  @BindView(R.id.editPendingListing) FrameLayout editPendingListingButton;
  @BindView(R.id.deletePendingListing) FrameLayout deletePendingListingButton;
  @BindView(R.id.editActiveListing) FrameLayout editActiveListingButton;
  @BindView(R.id.upgradeActiveListing) FrameLayout upgradeActiveListingButton;
  @BindView(R.id.deleteActiveListing) FrameLayout deleteActiveListingButton;
  @BindView(R.id.upgradeExpiredListing) FrameLayout upgradeExpiredListingButton;
  @BindView(R.id.deleteExpiredListing) FrameLayout deleteExpiredListingButton;
  @BindView(R.id.upgradeExpiredListingText) TextView upgradeExpiredListingText;


  private Context context;
  /**
   * The constructors replace this default with the caller's own list without copying it, so the
   * caller's later changes to that list show on the next redraw.
   */
  private List<MyListing> options = new ArrayList<MyListing>();
  /**
   * Only one of activity and fragment is set, depending on which constructor was used. Click
   * handlers choose between them with OSUtilities.isOnTabletLayout(), so the constructor must
   * agree with that check.
   */
  private MytraderActivity activity;
  private MyListingsFragment fragment;

  public MyListingsAdapter(MytraderActivity activity, List<MyListing> options) {
    this.activity = activity;
    this.options = options;
  }

  public MyListingsAdapter(MyListingsFragment fragment, List<MyListing> options) {
    this.fragment = fragment;
    this.options = options;
  }

  @Override
  public int getCount() { return this.options.size(); }

  @Override
  public MyListing getItem(int i) { return options != null && i < this.options.size() ? options.get(i) : null; }

  @Override
  public long getItemId(int i) {
    // The position doubles as the id, so ids shift whenever the list changes.
    return i;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view;
    // Reuses a recycled row when the list passes one. Inflating with attachToRoot false leaves
    // adding the row to the ListView.
    if (convertView == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_listing, parent, false);
    } else {
      view = convertView;
    }
    // Rebinds this adapter's fields to this row's views, so everything set below goes to the row
    // being built.
    ButterKnife.bind(this, view);

    final Resources resources = view.getContext().getResources();

    // The three shared handlers capture position and look the listing up again at click time. They
    // therefore act on whatever listing sits at that index when the row is tapped.
    View.OnClickListener editListing = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (OSUtilities.isOnTabletLayout()) {
          activity.editListing(getItem(position));
        } else {
          fragment.editListing(getItem(position));
        }
      }
    };

    View.OnClickListener deleteListing = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (OSUtilities.isOnTabletLayout()) {
          activity.deleteListing(position, getItem(position));
        } else {
          fragment.deleteListing(position, getItem(position));
        }
      }
    };

    View.OnClickListener upgradeListing = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (OSUtilities.isOnTabletLayout()) {
          activity.upgradeListing(position);
        } else {
          fragment.upgradeListing(position);
        }
      }
    };

    MyListing listing = getItem(position);

    // With no photo URL, the placeholder drawable is looked up by name at run time.
    if(listing.getPhotoUrl() != null) {
      ImageLoader.with(view.getContext()).load(imageView, listing.getPhotoUrl(), "small");
    } else {
      int idResId = resources.getIdentifier("imagecomingsoon", "drawable", view.getContext().getPackageName());
      imageView.setImageResource(idResId);
    }
    title.setText(listing.getYearMakeModel());
    // Clearing the price when it is absent matters because a recycled row may still show the
    // previous listing's price.
    if (listing.getPrice() != null) {
      price.setText(listing.getFormattedPrice());
    } else {
      price.setText("");
    }

    // Buttons & Status
    buttonsDraft.setVisibility(View.GONE);
    // Rows are recycled, so all four button groups are hidden and the image and email click
    // listeners are removed first. The switch then shows exactly one group and re-adds listeners
    // only where they apply.
    buttonsEditRemove.setVisibility(View.GONE);
    buttonsEditUpgradeRemove.setVisibility(View.GONE);
    buttonsExpired.setVisibility(View.GONE);
    imageView.setOnClickListener(null);
    emails.setOnClickListener(null);


    // orderCount is used to index the last order, which the Active, Pending and Expired paths
    // treat as the current one.
    int orderCount = listing.getOrders().size();
    String statusText = "";
    // Status codes: A is Active, P is Pending and M is Draft. Any other code is shown as Expired.
    switch (listing.getStatus()) {
      case "A":
        statusText = "Active";
        status.setTextColor(ContextCompat.getColor(view.getContext(), R.color.paa_status_active_text));

        packageName.setVisibility(View.GONE);

        String bestPackageId = view.getContext().getString(R.string.package_best_id);
        // An Active listing offers Upgrade only when it has orders and its last order's program id
        // differs from the package_best_id string. With no orders, or with that package already
        // bought, it reuses the edit/remove group that Pending uses.
        if (orderCount > 0 && ! listing.getOrders().get(orderCount - 1).getProgramId().equals(bestPackageId)) {
          buttonsEditUpgradeRemove.setVisibility(View.VISIBLE);

          editActiveListingButton.setOnClickListener(editListing);
          upgradeActiveListingButton.setOnClickListener(upgradeListing);
          deleteActiveListingButton.setOnClickListener(deleteListing);
        } else {
          buttonsEditRemove.setVisibility(View.VISIBLE);

          editPendingListingButton.setOnClickListener(editListing);
          deletePendingListingButton.setOnClickListener(deleteListing);
        }

        // Only Active listings make the photo open the listing. The reset above leaves every other
        // status with no image click.
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (OSUtilities.isOnTabletLayout()) {
              activity.loadMyListing(getItem(position));
            } else {
              fragment.loadMyListing(getItem(position));
            }
          }
        });
        break;
      case "P":
        statusText = "Pending";
        status.setTextColor(ContextCompat.getColor(view.getContext(), R.color.paa_status_active_text));
        buttonsEditRemove.setVisibility(View.VISIBLE);
        // Pending and Draft hide the leads row. Active and Expired rows get it set visible in the
        // lower branch instead.
        leads.setVisibility(View.GONE);

        editPendingListingButton.setOnClickListener(editListing);
        deletePendingListingButton.setOnClickListener(deleteListing);

        break;
      case "M":
        statusText = "Draft";
        status.setTextColor(ContextCompat.getColor(view.getContext(), R.color.paa_status_draft_text));
        buttonsDraft.setVisibility(View.VISIBLE);
        leads.setVisibility(View.GONE);

        resumeDraftListingButton.setOnClickListener(editListing);
        deleteDraftListingButton.setOnClickListener(deleteListing);

        break;
      default:
        statusText = "Expired";
        status.setTextColor(ContextCompat.getColor(view.getContext(), R.color.paa_status_expired_text));

        // The last order's price is a string parsed as a number, and it must hold one. For
        // example, "0.00" gives UPGRADE and "19.99" gives RENEW.
        if (Double.valueOf(listing.getOrders().get(orderCount - 1).getPrice()) > 0) {
          upgradeExpiredListingText.setText("RENEW");
        } else {
          upgradeExpiredListingText.setText("UPGRADE");
        }
        buttonsExpired.setVisibility(View.VISIBLE);
        packageName.setVisibility(View.GONE);

        upgradeExpiredListingButton.setOnClickListener(upgradeListing);
        deleteExpiredListingButton.setOnClickListener(deleteListing);
        break;
    }
    status.setText(statusText);
    // Passing the current typeface along with BOLD keeps its font family while making the text
    // bold.
    status.setTypeface(status.getTypeface(), Typeface.BOLD);

    // Pkg, Dates, Images, Leads
    String photoVideoText = "";
    // Draft and Pending rows show a start date and a package line. Active and Expired rows show
    // view and email counts, and Active rows also show days remaining.
    if (listing.getStatus().equals("M") || listing.getStatus().equals("P")) {
      // The create date is in seconds. The 1000L factor turns it into milliseconds and keeps the
      // product in long arithmetic.
      Date date = new Date(listing.getCreateDate() * 1000L);
      // The M/d/yyyy pattern with Locale.US prints month/day/year, with no leading zero on
      // single-digit months and days.
      SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy", Locale.US);
      String dateString = "Started " + sdf.format(date);
      dateText.setText(dateString);
      dateText.setVisibility(View.VISIBLE);

      if (listing.getStatus().equals("M")) {
        // A Draft's package comes from its active order. A paid package shows its display name
        // plus " Package", a zero price shows the basic package string, and a missing order or
        // package shows "No Package Selected".
        if (listing.getActiveOrder() != null && listing.getActiveOrder().getPackage() != null) {
          if (listing.getActiveOrder().getPackage().getPrice() > 0.0) {
            String packageDisplayText = AdUtils.getPackageNameForDisplay(listing.getActiveOrder().getPackage().getPackageId()) + " Package";
            packageName.setText(packageDisplayText);
          } else {
            packageName.setText(view.getContext().getString(R.string.basic_package_name));
          }
        } else {
          packageName.setText("No Package Selected");
        }

        packageName.setVisibility(View.VISIBLE);

        // Drafts show only the photo count, for example "4 photos added", and not the photo and
        // video limits.
        photoVideoText = listing.getPhotoCount() + " photos added";
      } else if (listing.getStatus().equals("P")) {
        List<MyListing.Order> orders = listing.getOrders();
        // A Pending listing's package is taken from its last order rather than the active order,
        // judged by parsing that order's price string.
        Double lastOrderPrice = Double.parseDouble(orders.get(orderCount - 1).getPrice());

        if (lastOrderPrice > 0.0) {
          String packageDisplayText = AdUtils.getPackageNameForDisplay(listing.getOrders().get(orderCount - 1).getProgramId()) + " Package";
          packageName.setText( packageDisplayText );
        } else {
          packageName.setText(view.getContext().getString(R.string.basic_package_name));
        }
        packageName.setVisibility(View.VISIBLE);

        photoVideoText = getPhotoVideoText(listing);

      }
    } else {
      if (listing.getStatus().equals("A")) {
        // The offline date is in seconds. The gap to now is made absolute and converted to whole
        // days by truncation, so 3 days 20 hours gives "3 days left", and a date already passed
        // also shows as days left.
        Date date = new Date(listing.getOfflineDate() * 1000L);

        Date now = new Date();

        long diffInMillies = Math.abs(date.getTime() - now.getTime());
        long dateOfftime = TimeUnit.DAYS.convert(diffInMillies, TimeUnit.MILLISECONDS);
        String dateOfftimeString = dateOfftime + " days left";

        dateText.setText(dateOfftimeString);
        dateText.setVisibility(View.VISIBLE);
      } else {
        dateText.setVisibility(View.GONE);
      }

      photoVideoText = getPhotoVideoText(listing);

      // Only a count of exactly 1 takes the singular: "1 view", but "0 views" and "2 views".
      String viewsText = listing.getPageViews() + (listing.getPageViews() == 1 ? " view" : " views");
      views.setText(viewsText);

      String emailsText = listing.getEmailLeads() + (listing.getEmailLeads() == 1 ? " email" : " emails");
      emails.setText(emailsText);
      emails.setTypeface(emails.getTypeface(), Typeface.BOLD);

      leads.setVisibility(View.VISIBLE);

      // Emails become tappable only when the listing has email leads. Otherwise the listener stays
      // cleared by the reset above.
      if (listing.getEmailLeads() > 0) {
        emails.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (OSUtilities.isOnTabletLayout()) {
              activity.showEmails(getItem(position));
            } else {
              fragment.showEmails(getItem(position));
            }
          }
        });
      }
    }

    // Every status path assigns photoVideoText, so this always overwrites any text left from a
    // recycled row.
    photoVideo.setText(photoVideoText);

    // Reapplied on every bind so that a reused row's icon keeps the solid Font Awesome style.
    StringUtils.setFontAwesome(view.getContext(), viewListingIcon, "solid");

    return view;
  }

    /**
     * Builds "photoCount/maxPhotoCount photos" and appends the video part only when videos are
     * allowed. For example, 3, 20, 1 and 2 give "3/20 photos | 1/2 videos", while a video maximum
     * of 0 gives just "3/20 photos".
     */
    private String getPhotoVideoText(MyListing listing) {
      String text = "";

      text += listing.getPhotoCount()+"/"+listing.getMaxPhotoCount()+" photos";

      if (listing.getMaxVideoCount() > 0) {
        text += " | "+listing.getVideoCount()+"/"+listing.getMaxVideoCount()+" videos";
      }

      return text;
    }

  @Override
  public void onImeBack(EditTextBackEvent ctrl, String text) {
  }
}
