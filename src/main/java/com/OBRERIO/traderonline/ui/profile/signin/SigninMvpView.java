/*
 * Declares the screen callbacks the sign-in presenter drives: navigation, messages, errors, two
 * popups and storing the returned auth token.
 */
package com.OBRERIO.traderonline.ui.profile.signin;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface SigninMvpView extends MvpView {
    void openMyTraderFragment();

    void showMessage(String message);

    void showError(String error);

    void showAccountLockedPopup();

    void showCoreAuthPopup();

    void saveUserToken(String token);
}
