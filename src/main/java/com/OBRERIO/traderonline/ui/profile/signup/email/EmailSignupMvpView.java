package com.OBRERIO.traderonline.ui.profile.signup.email;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * EmailSignupPresenter reads the form from the view and reports back through it.
 */
public interface EmailSignupMvpView extends MvpView {
    String getFirstName();

    String getLastName();

    String getEmail();

    String getPassword();

    String getPasswordConfirm();

    String getZipCode();

    void showMessage(String message);

    void showError(String error);

    void openMyTraderFragment();

    void clearStack();

    void saveUserToken(String token);
}
