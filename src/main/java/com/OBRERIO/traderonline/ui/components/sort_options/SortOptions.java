package com.OBRERIO.traderonline.ui.components.sort_options;

/**
 * A screen with a sort panel. SortOptionsAdapter calls it with the label the user picked.
 */
public interface SortOptions {

    void resetSort(String label);
}
