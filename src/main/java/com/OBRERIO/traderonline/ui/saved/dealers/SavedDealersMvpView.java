package com.OBRERIO.traderonline.ui.saved.dealers;

import com.OBRERIO.traderonline.data.model.DealerModel;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

/**
 * View contract for the saved-dealers LCE screen. The data is the full list.
 */
public interface SavedDealersMvpView extends MvpLceView<List<DealerModel>> {
}
