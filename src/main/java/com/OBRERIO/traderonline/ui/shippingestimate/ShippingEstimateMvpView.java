package com.OBRERIO.traderonline.ui.shippingestimate;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * View of the shipping estimate: the estimated price, or a message when there is none.
 */
public interface ShippingEstimateMvpView extends MvpView {

    void showEstimate(double estimate);

    void showErrorMessage(String error);

    void showError(Throwable throwable);

    void showLoading();
}
