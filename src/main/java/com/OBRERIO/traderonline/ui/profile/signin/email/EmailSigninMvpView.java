package com.OBRERIO.traderonline.ui.profile.signin.email;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * EmailSigninPresenter reads the credentials from the view and reports back through it.
 */
public interface EmailSigninMvpView extends MvpView {
    String getEmail();

    String getPassword();

    void showMessage(String message);

    void showError(String error);

    void openMyTraderFragment();

    void clearStack();

    void saveUserToken(String token);
}
