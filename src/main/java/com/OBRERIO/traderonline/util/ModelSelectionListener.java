/*
 * Copies the name and id of the model picked in the trade-in models spinner into the shared
 * TradeIn's trade fields, without loading anything further.
 */
package com.OBRERIO.traderonline.util;

import android.view.View;
import android.widget.AdapterView;

import com.OBRERIO.traderonline.data.model.refine.Model;

class ModelSelectionListener implements AdapterView.OnItemSelectedListener {
    final TradeIn tradeIn;

    ModelSelectionListener(final TradeIn tradeIn) {
        this.tradeIn = tradeIn;
    }

    @Override
    public void onItemSelected(
        AdapterView<?> parent,
        View view,
        int pos,
        long id
    ) {
        // Reads from whichever modelsAdapter is current when the event fires; TradeIn swaps that
        // adapter on each model load.
        tradeIn.tradeModel = tradeIn.modelsAdapter.getItem(pos).getName();
        tradeIn.tradeModelId = tradeIn.modelsAdapter.getItem(pos).getId();
    }

    /**
     * Leaving nothing selected keeps the last recorded model.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
