/*
 * Connects EmailLeadsReplyActivity to its layout: the constructor looks up each required view by
 * id, casts it into the activity's fields and attaches debounced click listeners that call
 * OnClickReply, OnClickSend and OnClickBackArrow. The one-argument constructor searches the
 * window's decor view. unbind clears every field and listener and may run only once, since a
 * second call throws IllegalStateException. The four clickable views are kept in fields so unbind
 * can remove their listeners.
 */
package com.OBRERIO.traderonline.ui.emailleads;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class EmailLeadsReplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private EmailLeadsReplyActivity target;

  /**
   * Held only so unbind can clear the click listeners set on these views.
   */
  private View replyButtonClick;
  private View sendButtonClick;
  private View backArrowClick;
  private View backToListingsClick;

  public EmailLeadsReplyActivity_ViewBinding(EmailLeadsReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmailLeadsReplyActivity_ViewBinding(final EmailLeadsReplyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the layout or the view has another
    // type; the description string names the field in that error.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'adTitle'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateText'", TextView.class);
    target.fromText = Utils.findRequiredViewAsType(source, R.id.from, "field 'fromText'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    View view;
    // The reply button is both a field and a click target, so one lookup serves both and castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.reply_button, "field 'replyButton' and method 'OnClickReply'");
    target.replyButton = Utils.castView(view, R.id.reply_button, "field 'replyButton'", TextView.class);
    replyButtonClick = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls OnClickReply
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReply();
      }
    });
    target.replySection = Utils.findRequiredViewAsType(source, R.id.replySection, "field 'replySection'", LinearLayout.class);
    target.replyList = Utils.findRequiredViewAsType(source, R.id.reply_list, "field 'replyList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'OnClickSend'");
    target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", TextView.class);
    sendButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSend();
      }
    });
    target.replyText = Utils.findRequiredViewAsType(source, R.id.replyText, "field 'replyText'", EditText.class);
    // backArrow and backToListings have no fields, only click handlers, and both call
    // OnClickBackArrow.
    view = Utils.findRequiredView(source, R.id.backArrow, "method 'OnClickBackArrow'");
    backArrowClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBackArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.backToListings, "method 'OnClickBackArrow'");
    backToListingsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBackArrow();
      }
    });
  }

  @Override
  public void unbind() {
    EmailLeadsReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.loadingView = null;
    target.scrollview = null;
    target.thumbnail = null;
    target.adTitle = null;
    target.dateText = null;
    target.fromText = null;
    target.message = null;
    target.replyButton = null;
    target.replySection = null;
    target.replyList = null;
    target.sendButton = null;
    target.replyText = null;

    // Removing the listeners drops their references to the activity through the captured target.
    replyButtonClick.setOnClickListener(null);
    replyButtonClick = null;
    sendButtonClick.setOnClickListener(null);
    sendButtonClick = null;
    backArrowClick.setOnClickListener(null);
    backArrowClick = null;
    backToListingsClick.setOnClickListener(null);
    backToListingsClick = null;
  }
}
