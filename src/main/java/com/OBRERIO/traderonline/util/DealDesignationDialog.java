/*
 * Shows a popup that rates a vehicle's price as a great, good or fair deal, with a nationwide tab
 * and a local tab. The constructor builds the dialog, wires the two tab links, picks the starting
 * tab with performClick, and shows the dialog itself. Each tab handler resolves the level string
 * through getDealDesignationText, fills in the average price, clears the previous level with
 * resetPopup, and then uses the level ("great", "good" or "fair") as a suffix to find the title,
 * price, colour bar and dot by resource name. The statsType field records the last tab shown and
 * is read by the feedback email.
 */
package com.OBRERIO.traderonline.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.RemoteVehicleModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;

import java.text.DecimalFormat;
import java.util.List;

public class DealDesignationDialog extends Dialog
{
    /**
     * Each level has one title, one colour bar and one price view. The helper methods find these
     * by name, but resetPopup holds direct references so it can reset all three at once.
     */
    private TextView titleGood,
                     titleGreat,
                     titleFair,
                     colorbarGreat,
                     colorbarGood,
                     colorbarFair,
                     priceGreat,
                     priceGood,
                     priceFair;

    private Context context;
    /**
     * Holds "Nationwide" or "Local", set by whichever tab handler ran last, and is copied into the
     * feedback email subject.
     */
    private String statsType;

    /**
     * The local tab opens first when the vehicle has a usable local designation and either local
     * is true or there is no usable nationwide designation; otherwise the nationwide tab opens.
     */
    public DealDesignationDialog(@NonNull Context context, VehicleModel vehicle, boolean local)
    {
        super(context);
        this.context = context;

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_dialog_deal_designation, null);

        // Android requires window features to be requested before setContentView, so these two
        // calls must stay in this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_dialog_deal_designation);

        final TextView nationwideLink = (TextView) findViewById(R.id.nationwide);
        final TextView dividerPipe = (TextView) findViewById(R.id.divider_pipe);
        final TextView localLink = (TextView) findViewById(R.id.local);
        final TextView dealIndicator  = (TextView) findViewById(R.id.deal_indicator);
        final TextView averagePrice = (TextView) findViewById(R.id.average_price);
        final TextView localText = (TextView) findViewById(R.id.local_text);

        titleGood = (TextView) findViewById(R.id.title_good);
        titleGreat = (TextView) findViewById(R.id.title_great);
        titleFair = (TextView) findViewById(R.id.title_fair);
        colorbarGreat = (TextView) findViewById(R.id.colorbar_great);
        colorbarGood = (TextView) findViewById(R.id.colorbar_good);
        colorbarFair = (TextView) findViewById(R.id.colorbar_fair);

        priceGreat = (TextView) findViewById(R.id.price_great);
        priceGood = (TextView) findViewById(R.id.price_good);
        priceFair = (TextView) findViewById(R.id.price_fair);


        // The clicked link turns black and is disabled so the current tab can't be reselected.
        nationwideLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                statsType = "Nationwide";
                nationwideLink.setTextColor(Color.BLACK);
                nationwideLink.setEnabled(false);

                // The other tab's link stays clickable only if that tab has a great, good or fair
                // designation. Otherwise the link and the pipe are hidden, so there is no way to
                // switch to an empty tab.
                if(getDealDesignationText(vehicle.getDealDesignation(), "local") != null)
                {
                    localLink.setTextColor(ContextCompat.getColor(context, R.color.link_blue));
                    localLink.setEnabled(true);
                }
                else
                {
                    localLink.setVisibility(View.GONE);
                    dividerPipe.setVisibility(View.GONE);
                }

                // dealType is a level word such as "great", or null, and every helper below uses
                // it as a resource-name suffix.
                String dealType = getDealDesignationText(vehicle.getDealDesignation(), "nationwide");
                setDealDesignationAveragePrice(vehicle.getDealDesignation(), averagePrice, "nationwide");

                // resetPopup must run before the show and enlarge helpers, which touch only the
                // new level. Without it, the previous tab's title and price would stay visible and
                // its bar would stay tall.
                resetPopup();
                setTitle(dealType);
                setPrice(dealType, vehicle);
                setSelectedColorbar(dealType);

                setAverageColorDot(dealType, dealIndicator);
                // The radius text belongs only to the local tab, so the nationwide handler hides
                // it.
                localText.setVisibility(View.GONE);
            }
        });

        localLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                statsType = "Local";
                localLink.setTextColor(Color.BLACK);
                localLink.setEnabled(false);

                if(getDealDesignationText(vehicle.getDealDesignation(), "nationwide") != null)
                {
                    nationwideLink.setTextColor(ContextCompat.getColor(context, R.color.link_blue));
                    nationwideLink.setEnabled(true);
                }
                else
                {
                    nationwideLink.setVisibility(View.GONE);
                    dividerPipe.setVisibility(View.GONE);
                }

                String dealType = getDealDesignationText(vehicle.getDealDesignation(), "local");
                setDealDesignationAveragePrice(vehicle.getDealDesignation(), averagePrice, "local");

                resetPopup();
                setTitle(dealType);
                setPrice(dealType, vehicle);
                setSelectedColorbar(dealType);

                setAverageColorDot(dealType, dealIndicator);

                // Describes the local search area from the vehicle's location, giving for example
                // "within 300 miles of Springfield, IL".
                String searchRadius = "within 300 miles of " + vehicle.getCity() + ", " + vehicle.getState();
                localText.setText(searchRadius);
                localText.setVisibility(View.VISIBLE);
            }
        });

        // performClick runs one handler synchronously, so the dialog opens with a tab already
        // filled and there is no separate first-render code.
        if(getDealDesignationText(vehicle.getDealDesignation(), "local") != null
                && (local || getDealDesignationText(vehicle.getDealDesignation(), "nationwide") == null))
        {
            localLink.performClick();
        }
        else
        {
            nationwideLink.performClick();
        }

        TextView feedbackLink = (TextView) findViewById(R.id.feedbackLink);
        feedbackLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The subject ends with the tab that was last shown, for example "Deal Designation
                // Feedback - Local". A mailto: SENDTO intent limits the chooser to email apps.
                String emailTo = context.getResources().getString(R.string.feedback_email);
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailTo});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Deal Designation Feedback - " + statsType);
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n" + "\n" + "Android Version: "  +  "3.1.0.9");

                context.startActivity(Intent.createChooser(intent, "Send mail..."));
            }
        });

        // Window attributes are changed once the dialog is shown: gravity TOP with y = 150 puts
        // the dialog 150 pixels below the top of the screen.
        this.setOnShowListener(new OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                Window window = ((Dialog)dialogInterface).getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP;
                params.y = 150;
                window.setAttributes(params);

                // Clear the default square window background
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background_gray);
            }
        });

        // The constructor shows the dialog itself, so creating an instance is enough to display
        // it.
        this.show();
    }


    /**
     * Builds an id name from the level, for example "great" gives title_great, so dealType must
     * match a suffix used in the layout.
     */
    private void setTitle(String dealType)
    {
        String titleID ="title_" + dealType;

        TextView title = (TextView) findViewById(ResUtil.getInstance().getIdentifier(titleID, "id", ResUtil.getInstance().getPackageName()));
        title.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the vehicle's own formatted price next to the chosen level, not the average price.
     */
    private void setPrice(String dealType, VehicleModel vehicle)
    {
        String priceID = "price_" + dealType;

        TextView price = (TextView) findViewById(ResUtil.getInstance().getIdentifier(priceID, "id", ResUtil.getInstance().getPackageName()));
        price.setText(NumberUtils.formatVehiclePrice(vehicle));
        price.setVisibility(View.VISIBLE);
    }


    private void resetPopup()
    {
        titleGreat.setVisibility(View.GONE);
        titleGood.setVisibility(View.GONE);
        titleFair.setVisibility(View.GONE);

        priceGreat.setVisibility(View.GONE);
        priceGood.setVisibility(View.GONE);
        priceFair.setVisibility(View.GONE);

        // Converts 40 dp to pixels using the screen density, so a density of 2.0 gives 80 px. All
        // three bars get this base height, and the selected one is then made taller.
        int heightPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, heightPX);
        colorbarGreat.setLayoutParams(layoutParams);
        colorbarGood.setLayoutParams(layoutParams);
        colorbarFair.setLayoutParams(layoutParams);
    }


    private void setSelectedColorbar(String dealType)
    {
        String colorBarID = "colorbar_" + dealType;

        int resId = context.getResources().getIdentifier(colorBarID, "id", context.getPackageName());

        TextView selectedColorBar = (TextView) findViewById(resId);

        // The selected bar is 50 dp against 40 dp for the others, which makes the current level
        // stand out.
        int heightPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, heightPX);
        selectedColorBar.setLayoutParams(layoutParams);
    }


    private void setAverageColorDot(String dealType, TextView dealIndicator)
    {
        // Picks the drawable named circle_filled_<level>, for example circle_filled_fair, as the
        // background of the indicator dot.
        String dotID = "circle_filled_" + dealType;
        int resId = context.getResources().getIdentifier(dotID, "drawable", context.getPackageName());
        dealIndicator.setBackground(context.getDrawable(resId));
    }


    /**
     * Splits the designations by radius, then returns the requested kind as a bare lower-case
     * level word, or null if that kind is absent or is not one of the three levels.
     */
    private String getDealDesignationText(List<RemoteVehicleModel.DealDesignation> dealData, String dealType)
    {
        RemoteVehicleModel.DealDesignation local = null;
        RemoteVehicleModel.DealDesignation nationwide = null;

        for (RemoteVehicleModel.DealDesignation deal : dealData)
        {
            // A radius of "-1" marks the nationwide entry and any other radius counts as local. If
            // there are several entries of one kind, the last one in the list wins.
            if (deal.getRadius().equals("-1"))
            {
                nationwide = deal;
            }
            else
            {
                local = deal;
            }
        }

        String dealDesignation;

        if (dealType.equals("local") && local != null)
        {
            dealDesignation = local.getDesignation();
        }
        else if (dealType.equals("nationwide") && nationwide != null)
        {
            dealDesignation = nationwide.getDesignation();
        }
        else
        {
            return null;
        }

        // For example, "Great Deal" becomes " Great", then "Great", then "great".
        dealDesignation = dealDesignation.replace("Deal", "");
        dealDesignation = dealDesignation.trim();
        dealDesignation = dealDesignation.toLowerCase();

        // Any other wording returns null, which callers treat the same as a missing designation.
        if(dealDesignation.contains("great") || dealDesignation.contains("good") || dealDesignation.contains("fair"))
        {
            return dealDesignation;
        }

        return null;
    }


    private void setDealDesignationAveragePrice(List<RemoteVehicleModel.DealDesignation> dealData, TextView averagePrice, String dealType)
    {
        RemoteVehicleModel.DealDesignation local = null;
        RemoteVehicleModel.DealDesignation nationwide = null;

        // Uses the same radius split as getDealDesignationText, so both methods agree on which
        // entry is local.
        for (RemoteVehicleModel.DealDesignation deal : dealData)
        {
            if (deal.getRadius().equals("-1"))
            {
                nationwide = deal;
            }
            else
            {
                local = deal;
            }
        }

        double price = 0;

        // A local request with no local entry falls through to the nationwide price. If neither
        // entry exists, the price stays 0.
        if (dealType.equals("local") && local != null)
        {
            price = Double.parseDouble(local.getAveragePrice());
        }
        else if (nationwide != null)
        {
            price = Double.parseDouble(nationwide.getAveragePrice());
        }

        // For example, 23456.5 is shown as "$23,456.50". Because the pattern has no required
        // integer digit, 0 is shown as "$.00".
        final DecimalFormat decimalFormat = new DecimalFormat("#,###,###.00");
        String priceDecimalFormat = decimalFormat.format(price);
        averagePrice.setText("$" + priceDecimalFormat);
    }
}
