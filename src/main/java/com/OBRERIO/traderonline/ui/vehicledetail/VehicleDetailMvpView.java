/*
 * Declares the screen contract that the vehicle detail presenter drives. Loading, content and
 * error states come from the Mosby LCE view for a VehicleModel, and the rest are one-way commands
 * the presenter issues after a fetch or a click. Most commands receive the loaded vehicle so the
 * view can build its own screens and intents.
 */
package com.OBRERIO.traderonline.ui.vehicledetail;

import android.content.Intent;
import android.net.Uri;

import com.OBRERIO.traderonline.data.model.PopularityStats;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

public interface VehicleDetailMvpView extends MvpLceView<VehicleModel> {

    void openIntent(Intent intent);

    void trackDetailEvent(VehicleModel vehicleModel, String eventName);

    void showSavedErrorMessage(int errorMessage);

    void showListingSaved();

    void showDealerSaved();

    void showListingSaved(boolean isSaved);

    /**
     * The presenter calls this with the stored state after checking it, and with false after a
     * removal. The no-argument showDealerSaved reports a finished save.
     */
    void showDealerSaved(boolean isSaved);

    void showSpecs();

    void showDescription();

    void emailSeller(VehicleModel vehicleModel);

    void textSeller(VehicleModel vehicleModel);

    void getTradeWorth(VehicleModel vehicleModel);

    void getRequestPrice(VehicleModel vehicleModel);

    void getBestPrice(VehicleModel vehicleModel);

    void getVideoChatRequest(VehicleModel vehicleModel);

    void getMakeAnOffer(VehicleModel vehicleModel);

    void playVideo(VehicleModel vehicleModel);

    void handleShareLink(Uri uri);

    void openOptionTwo(VehicleModel vehicleModel);

    void saveRemoveListing(VehicleModel vehicleModel, SavedListingsRepo repo);

    void openPaymentCalculator(VehicleModel vehicleModel);

    void showPopularityStats(PopularityStats popularityStats);

    void getDealDesignationInfo(VehicleModel vehicleModel);
}
