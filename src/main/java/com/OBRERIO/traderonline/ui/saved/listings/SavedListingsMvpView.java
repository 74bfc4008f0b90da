/*
 * Mosby loading, content and error view contract whose content is the list of saved listings. It
 * adds no methods of its own.
 */
package com.OBRERIO.traderonline.ui.saved.listings;

import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingModel;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

public interface SavedListingsMvpView extends MvpLceView<List<LocalSavedListingModel>> {
}
