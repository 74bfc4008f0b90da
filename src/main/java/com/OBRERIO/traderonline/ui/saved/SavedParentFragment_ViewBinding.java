/*
 * Assigns the fragment's tab strip from its root view when built and clears it on unbind, which
 * may run only once.
 */
package com.OBRERIO.traderonline.ui.saved;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the tab strip of the Saved tab from the fragment's root view.
 */
public class SavedParentFragment_ViewBinding implements Unbinder {
  private SavedParentFragment target;

  public SavedParentFragment_ViewBinding(SavedParentFragment target, View source) {
    this.target = target;

    // The field is named tabLayout but the view's id is tabs; a layout without that id throws
    // here.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SavedParentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
