/*
 * Drives a five-item tablet navigation strip held in a Toolbar: search, dealers, saved, sell and
 * profile. Each item is a clickable frame plus an indicator bar, an icon and a label. A click
 * hides every bar and greys every icon and label, then shows the clicked item's bar and tints its
 * icon and label in the accent color. It also records the item's key and forwards the matching
 * menu id to the Context if that Context implements NavigationListener. setNavSelected drives the
 * same path by menu id, and getSelectedItem reports the last key highlighted.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.OBRERIO.traderonline.R;

public class TabletNavigation {
	/**
	 * Used for color lookups, and as the callback target when it implements NavigationListener.
	 */
	private final Context context;
	private final Toolbar toolbar;

	/**
	 * Each item owns three views: a bar shown only while it is selected, plus an icon and a label
	 * tinted by selection state.
	 */
	private final View searchLinkBar;
	private final ImageView searchLinkIcon;
	private final TextView searchLinkText;
	private final View dealerLinkBar;
	private final ImageView dealerLinkIcon;
	private final TextView dealerLinkText;
	private final View savedLinkBar;
	private final ImageView savedLinkIcon;
	private final TextView savedLinkText;
	private final View profileLinkBar;
	private final ImageView profileLinkIcon;
	private final TextView profileLinkText;
	private final View sellLinkBar;
	private final ImageView sellLinkIcon;
	private final TextView sellLinkText;

	/**
	 * Holds the last key passed to highlightNavItem; it is null until the first highlight.
	 */
	private String selectedItem;

	/**
	 * These are the clickable frames; setNavSelected clicks them programmatically.
	 */
	private FrameLayout navSearch;
	private FrameLayout navDealers;
	private FrameLayout navSaved;
	private FrameLayout navSell;
	private FrameLayout navProfile;
	
	/**
	 * Every view is looked up inside the toolbar, so its layout must contain each id used here;
	 * findViewById returns null for a missing id, which fails once that view is used, already
	 * during setOnClicks for the five frames.
	 */
	public TabletNavigation(Context context, final Toolbar toolbar) {
		this.context = context;
		this.toolbar = toolbar;

		searchLinkBar = toolbar.findViewById(R.id.searchLinkBar);
		searchLinkIcon = toolbar.findViewById(R.id.searchLinkIcon);
		searchLinkText = toolbar.findViewById(R.id.searchLinkText);

		dealerLinkBar = toolbar.findViewById(R.id.dealerLinkBar);
		dealerLinkIcon = toolbar.findViewById(R.id.dealerLinkIcon);
		dealerLinkText = toolbar.findViewById(R.id.dealerLinkText);

		savedLinkBar = toolbar.findViewById(R.id.savedLinkBar);
		savedLinkIcon = toolbar.findViewById(R.id.savedLinkIcon);
		savedLinkText = toolbar.findViewById(R.id.savedLinkText);

		sellLinkBar = toolbar.findViewById(R.id.sellLinkBar);
		sellLinkIcon = toolbar.findViewById(R.id.sellLinkIcon);
		sellLinkText = toolbar.findViewById(R.id.sellLinkText);

		profileLinkBar = toolbar.findViewById(R.id.profileLinkBar);
		profileLinkIcon = toolbar.findViewById(R.id.profileLinkIcon);
		profileLinkText = toolbar.findViewById(R.id.profileLinkText);

		navSearch = toolbar.findViewById(R.id.nav_search);
		navDealers = toolbar.findViewById(R.id.nav_dealer);
		navSaved = toolbar.findViewById(R.id.nav_saved);
		navSell = toolbar.findViewById(R.id.nav_sell);
		navProfile = toolbar.findViewById(R.id.nav_profile);

		setOnClicks();
	}

	/**
	 * All five handlers follow the same order: clear every item, highlight their own, then notify.
	 * Clearing comes first because highlightNavItem only turns one item on and never turns the
	 * others off.
	 */
	private void setOnClicks() {
		navSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearNavigationBars();
				highlightNavItem("search");

				// When the Context does not implement NavigationListener, the callback is skipped,
				// but the highlight still changes.
				if (context instanceof NavigationListener)
					((NavigationListener)context).onItemSelected(R.id.navigation_explore);
			}
		});

		navDealers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearNavigationBars();
				highlightNavItem("dealers");

				if (context instanceof NavigationListener)
					((NavigationListener)context).onItemSelected(R.id.navigation_dealers);
			}
		});

		navSaved.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearNavigationBars();
				highlightNavItem("saved");

				if (context instanceof NavigationListener)
					((NavigationListener)context).onItemSelected(R.id.navigation_saved);
			}
		});

		navSell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearNavigationBars();
				highlightNavItem("sell");

				if (context instanceof NavigationListener)
					((NavigationListener)context).onItemSelected(R.id.navigation_sell);
			}
		});

		navProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearNavigationBars();
				highlightNavItem("profile");

				if (context instanceof NavigationListener)
					((NavigationListener)context).onItemSelected(R.id.navigation_profile);
			}
		});
	}

	private void clearNavigationBars() {
		clearNavItem(searchLinkBar, searchLinkIcon, searchLinkText);
		clearNavItem(dealerLinkBar, dealerLinkIcon, dealerLinkText);
		clearNavItem(savedLinkBar, savedLinkIcon, savedLinkText);
		clearNavItem(sellLinkBar, sellLinkIcon, sellLinkText);
		clearNavItem(profileLinkBar, profileLinkIcon, profileLinkText);
	}

	/**
	 * INVISIBLE keeps the bar's space, unlike GONE, so item widths stay the same whichever item is
	 * selected.
	 */
	private void clearNavItem(View bar, ImageView icon, TextView text) {
		bar.setVisibility(View.INVISIBLE);
		icon.setColorFilter(ContextCompat.getColor(context, R.color.tablet_nav_inactive_color));
		text.setTextColor(ContextCompat.getColor(context, R.color.tablet_nav_inactive_color));
	}

	/**
	 * Accepts the keys "search", "dealers", "sell", "saved" and "profile". Any other string is
	 * still stored as selectedItem but lights nothing. Called on its own, it adds a highlight on
	 * top of any already shown.
	 */
	public void highlightNavItem(String navItem) {
		this.selectedItem = navItem;
		switch (navItem) {
			case "search":
				highlightItem(searchLinkBar, searchLinkIcon, searchLinkText);
				break;
			case "dealers":
				highlightItem(dealerLinkBar, dealerLinkIcon, dealerLinkText);
				break;
			case "sell":
				highlightItem(sellLinkBar, sellLinkIcon, sellLinkText);
				break;
			case "saved":
				highlightItem(savedLinkBar, savedLinkIcon, savedLinkText);
				break;
			case "profile":
				highlightItem(profileLinkBar, profileLinkIcon, profileLinkText);
				break;
		}
	}

	private void highlightItem(View bar, ImageView icon, TextView text) {
		bar.setVisibility(View.VISIBLE);
		icon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
		text.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
	}

	/**
	 * Selects by simulating a click, so the other items are cleared, selectedItem is updated and
	 * the NavigationListener is called back, just as for a tap. Ids outside the five cases do
	 * nothing.
	 */
	public void setNavSelected(int id) {
		switch (id) {
			case R.id.navigation_explore:
				navSearch.performClick();
				break;
			case R.id.navigation_dealers:
				navDealers.performClick();
				break;
			case R.id.navigation_saved:
				navSaved.performClick();
				break;
			case R.id.navigation_sell:
				navSell.performClick();
				break;
			case R.id.navigation_profile:
				navProfile.performClick();
				break;
		}
	}

	/**
	 * Returns "explore" until some item has been highlighted, and after that the last key stored,
	 * for example "search" once the search item is clicked.
	 */
	public String getSelectedItem() {
		return selectedItem == null ? "explore" : selectedItem;
	}
}
