package com.OBRERIO.traderonline.util;

/**
 * Implemented by screens that host BottomNavigation or TabletNavigation; receives the id of the
 * navigation item the user picked.
 */
public interface NavigationListener {
    boolean onItemSelected(int itemId);

    /** Selects the item as if the user had picked it. */
    void selectItem(int id);
}
