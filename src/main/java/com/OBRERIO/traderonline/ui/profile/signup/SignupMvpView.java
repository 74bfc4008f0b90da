package com.OBRERIO.traderonline.ui.profile.signup;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The sign-up chooser only navigates, so its view needs nothing from a presenter.
 */
public interface SignupMvpView extends MvpView {
}
