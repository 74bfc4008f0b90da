/*
 * Records the make picked in the trade-in makes spinner on the shared TradeIn, as both its name
 * and its id, and then asks TradeIn to load the models for that make.
 */
package com.OBRERIO.traderonline.util;

import android.view.View;
import android.widget.AdapterView;

import com.OBRERIO.traderonline.data.model.refine.Make;

class MakeSelectionListener implements AdapterView.OnItemSelectedListener {
    final TradeIn tradeIn;

    MakeSelectionListener(final TradeIn tradeIn) {
        this.tradeIn = tradeIn;
    }

    @Override
    public void onItemSelected(
        AdapterView<?> parent,
        View view,
        int pos,
        long id
    ) {
        Make selectedMake = tradeIn.makesAdapter.getItem(pos);
        tradeIn.tradeMake = selectedMake.getName();
        tradeIn.tradeMakeId = selectedMake.getId();
        // getModels replaces the models spinner's adapter later, when its reply arrives, so the
        // model list lags this pick.
        tradeIn.getModels(selectedMake.getId());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
