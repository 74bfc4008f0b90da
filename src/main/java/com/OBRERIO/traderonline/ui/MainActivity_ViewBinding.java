package com.OBRERIO.traderonline.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the phone bottom bar and the tablet toolbar. Each layout has only one of them, so
 * both are optional; the activity picks the navigation from the one it finds.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Binds against the window's decor view, so the content view must already be set.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation, "field 'navigationView'", BottomNavigationView.class);
        target.tabletNavigationBar = Utils.findOptionalViewAsType(source, R.id.tabletNavigationBar, "field 'tabletNavigationBar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.tabletNavigationBar = null;
    }
}
