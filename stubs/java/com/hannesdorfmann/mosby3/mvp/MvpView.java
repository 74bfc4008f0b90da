// Stand-in for Mosby's com.hannesdorfmann.mosby3.mvp.MvpView (Mosby is served only on the old support library).
package com.hannesdorfmann.mosby3.mvp;

/**
 * Marker for the views a presenter drives.
 */
public interface MvpView {
}
