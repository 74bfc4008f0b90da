package com.OBRERIO.traderonline.ui.profile.signup;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

/**
 * The chooser's buttons are handled by SignupFragment itself; this presenter holds no state.
 */
public class SignupPresenter extends MvpBasePresenter<SignupMvpView> {
}
