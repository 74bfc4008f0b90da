package com.OBRERIO.traderonline.ui.emailleads;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;

/**
 * Binds EmailLeadsAdapter's fields to one row view. The adapter binds on every getView call, so
 * each call replaces all fields with the newest row's views.
 */
public class EmailLeadsAdapter_ViewBinding implements Unbinder {
  private EmailLeadsAdapter target;

  /**
   * Every lookup is required; no click listeners are set here, the adapter attaches them itself.
   */
  public EmailLeadsAdapter_ViewBinding(EmailLeadsAdapter target, View source) {
    this.target = target;

    target.dateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateText'", TextView.class);
    target.fromText = Utils.findRequiredViewAsType(source, R.id.from, "field 'fromText'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", RelativeLayout.class);
    target.replyLink = Utils.findRequiredViewAsType(source, R.id.replyLink, "field 'replyLink'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind() throw instead of running again.
    EmailLeadsAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.fromText = null;
    target.message = null;
    target.messageView = null;
    target.replyLink = null;
  }
}
