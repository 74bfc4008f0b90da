/*
 * Entry screen of the sign-up flow that sends the user to one of three other screens. ButterKnife
 * wires the three buttons once the view exists. Each click handler swaps the fragment in
 * R.id.fragment_container for the chosen screen and adds that swap to the back stack, so Back
 * returns here. The Mosby presenter is created, but none of these handlers call it.
 */
package com.OBRERIO.traderonline.ui.profile.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.profile.signin.ForgotPasswordFragment;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.OBRERIO.traderonline.ui.profile.signup.email.EmailSignupFragment;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;

public class SignupFragment extends MvpFragment<SignupMvpView, SignupPresenter> implements SignupMvpView {

    @Override
    public SignupPresenter createPresenter() {
        return new SignupPresenter();
    }

    public static SignupFragment newInstance() {
        return new SignupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must follow super.onViewCreated and use the inflated view; without it the
        // @OnClick handlers below are never attached to their buttons.
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.action_signup_with_email)
    public void onSignupWithEmail() {
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // at the cost that the change can be lost if the activity is later restored.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, EmailSignupFragment.newInstance())
                .addToBackStack(EmailSignupFragment.TAG)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.action_signin)
    public void onSigninCLicked() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, SigninFragment.newInstance())
                .addToBackStack(SigninFragment.TAG)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.action_forgot_password)
    public void onForgotPasswordCLicked() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, ForgotPasswordFragment.newInstance())
                .addToBackStack(SigninFragment.TAG)
                .commitAllowingStateLoss();
    }


}
