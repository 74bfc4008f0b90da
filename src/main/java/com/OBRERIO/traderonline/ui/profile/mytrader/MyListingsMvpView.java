/*
 * Listings screen contract: Mosby's loading, content and error calls plus a login redirect.
 */
package com.OBRERIO.traderonline.ui.profile.mytrader;

import com.OBRERIO.traderonline.data.model.MyListing;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

public interface MyListingsMvpView extends MvpLceView<List<MyListing>> {
    void sendUserToLogin();
}
