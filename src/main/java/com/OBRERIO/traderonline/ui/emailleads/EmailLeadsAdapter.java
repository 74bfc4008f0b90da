/*
 * Adapts a list of email leads to rows showing date, sender and message, with two click targets
 * per row. getView inflates a row only when there is none to recycle and binds the adapter's own
 * annotated fields to that row. It then fills the texts and sets listeners that report the row
 * position to the context. The context must implement MessageOnClickListener for taps to have any
 * effect.
 */
package com.OBRERIO.traderonline.ui.emailleads;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.EmailLead;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmailLeadsAdapter extends BaseAdapter {

    /**
     * These fields point at whichever row getView bound last, so they are only valid inside a
     * getView call.
     */
    @BindView(R.id.date) TextView dateText;
    @BindView(R.id.from) TextView fromText;
    @BindView(R.id.message) TextView message;
    @BindView(R.id.messageView) RelativeLayout messageView;
    @BindView(R.id.replyLink) TextView replyLink;

    private List<EmailLead> options = new ArrayList<>();
    private Context context;

    /**
     * Implemented by the hosting activity; isReply is false for a row tap and true for the reply
     * link.
     */
    public interface MessageOnClickListener {
        void showEmailLead(int index, boolean isReply);
    }

    public EmailLeadsAdapter(Context context, List<EmailLead> items) {
        this.context = context;
        // The given list is used as is, and must be non-null because getCount reads its size
        // directly.
        options = items;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public EmailLead getItem(int position) {
        // A position at or past the end yields null rather than an exception.
        if (options != null && position < options.size()){
            return options.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int listPosition, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // We're only inflating 1 layout so we inflate the view one time and reuse it for all rows
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_email_lead, parent, false);
        }

        // Rebinding on every call is required, because a recycled row may be a different view than
        // the one the fields last pointed to.
        ButterKnife.bind(this, rowView);
        Resources res = rowView.getContext().getResources();

        EmailLead item = getItem(listPosition);
        // The stored date is in seconds; for example 86,400 becomes 86,400,000 ms, one day after
        // the epoch.
        Date date = new Date(item.getCreateDate() * 1000L); // *1000 is to convert seconds to milliseconds
        // Locale.US keeps English month abbreviations on every device.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US); // the format of your date
        String formattedDate = sdf.format(date);

        dateText.setText(formattedDate);
        String fromSpacer = "from ";
        String fromMessage = fromSpacer + item.getName();
        fromText.setText(fromMessage);
        message.setText(item.getMessage());

        // Listeners are set again on each bind so a recycled row reports its current position, not
        // the one it was first built for.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context does not implement the listener, the tap is ignored.
                if (context instanceof  MessageOnClickListener) {
                    ((MessageOnClickListener) context).showEmailLead(listPosition, false);
                }
            }
        });

        replyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof  MessageOnClickListener) {
                    ((MessageOnClickListener) context).showEmailLead(listPosition, true);
                }
            }
        });

        return rowView;
    }
}
