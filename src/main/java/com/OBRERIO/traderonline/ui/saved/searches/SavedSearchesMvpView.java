package com.OBRERIO.traderonline.ui.saved.searches;

import com.OBRERIO.traderonline.data.savedsearches.local.LocalSavedSearchModel;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

/**
 * View contract for the saved-searches LCE screen. The data is the full list.
 */
public interface SavedSearchesMvpView extends MvpLceView<List<LocalSavedSearchModel>> {
}
