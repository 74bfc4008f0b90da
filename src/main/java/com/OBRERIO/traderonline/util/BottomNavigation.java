/*
 * Wires a BottomNavigationView so that selecting or reselecting an item passes the item's id to
 * onItemSelected, but only when the context implements NavigationListener; otherwise clicks do
 * nothing.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigation {

    private final Context context;
    private BottomNavigationView navigationView;

    public BottomNavigation(Context context, BottomNavigationView navigationView) {
        this.context = context;
        this.navigationView = navigationView;
        setUp();
    }

    private void setUp() {
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (context instanceof NavigationListener)
                    ((NavigationListener)context).onItemSelected(item.getItemId());

                // Returning false tells BottomNavigationView not to mark the tapped item as
                // selected. The highlight changes only if other code sets it.
                return false;
            }
        });

        navigationView.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                if (context instanceof NavigationListener)
                    ((NavigationListener)context).onItemSelected(item.getItemId());
            }
        });

    }
}
