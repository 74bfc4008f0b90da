/*
 * Sign-in screen: the user enters an e-mail and password, the form is validated and
 * SigninPresenter is asked to sign in. The overridden SigninMvpView methods below are this
 * screen's side of that exchange: they show messages and dialogs, store the user token and move on
 * to the account screen. While a request runs, the sign-in button is hidden and a spinner is
 * shown, and the methods that end a request swap them back. If the typed e-mail differs from an
 * earlier user's name, a dialog first clears the locally saved listings. The screen also links to
 * sign-up, forgot password, an about panel, feedback mail and outside sites.
 */
package com.OBRERIO.traderonline.ui.profile.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.data.savedlistings.SavedListingsRepo;
import com.OBRERIO.traderonline.data.savedlistings.local.LocalSavedListingsDataSource;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.profile.MytraderActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.ui.profile.signup.email.EmailSignupFragment;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.OSUtilities;
import com.OBRERIO.traderonline.util.forms.FormValidator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmConfiguration;

/**
 * Signin
 */

public class SigninFragment extends MvpFragment<SigninMvpView, SigninPresenter> implements SigninMvpView {

    /**
     * TAG also names the back-stack entry when forgot password replaces this fragment.
     */
    public static final String TAG = SigninFragment.class.getSimpleName();
    /**
     * Extra key set to true on the PaaFormActivity intent when this screen was opened with the
     * "From PAA" extra.
     */
    public static final String FROM_LOGIN = "From Login";

    public static SigninFragment newInstance() {
        return new SigninFragment();
    }

    @BindView(R.id.profile_settings)
    View profileSettingsPanel;

    @BindView(R.id.about_appname)
    TextView aboutAppName;

    @BindView(R.id.about_version)
    TextView aboutVersion;

    @BindView(R.id.emailLayout)
    TextInputLayout emailLayout;

    @BindView(R.id.email)
    EditText emailView;

    @BindView(R.id.passwordLayout)
    TextInputLayout passwordLayout;

    @BindView(R.id.password)
    EditText passwordView;

    @BindView(R.id.action_signin_with_email)
    Button signInButton;

    @BindView(R.id.loadingIcon)
    ProgressBar loadingIcon;

    /**
     * Created in onViewCreated once the views are bound, because it holds the input fields and
     * their layouts.
     */
    private FormValidator formValidator;

    /**
     * Holds the saved-listings delete started from the different-user dialog, so onDestroyView can
     * cancel it.
     */
    private Disposable disposable;
    /**
     * Boxed and null until onViewCreated sets it; openMyTraderFragment unboxes it to pick the next
     * screen.
     */
    private Boolean fromPAA;
    /**
     * Set true in onAttach and never cleared in this class; openMyTraderFragment swaps in
     * MyTraderFragment only when it is true.
     */
    private Boolean fragmentAttached = false;

    @Override
    public SigninPresenter createPresenter() {
        // Mosby calls createPresenter; the presenter is built on the API service obtained from
        // TraderApp.
        return new SigninPresenter(TraderApp.get(getContext()).getNebulousApiService());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since the validator and text setup below read the bound fields.
        ButterKnife.bind(this, view);

        // set up form validation
        formValidator = new FormValidator(getContext());
        // The e-mail field is registered with REQUIRED and EMAIL, the password with REQUIRED and
        // MIN_LENGTH(6); onSigninClicked runs validate() over both before any request.
        formValidator.addField(emailView, emailLayout, FormValidator.REQUIRED(null), FormValidator.EMAIL(null));
        formValidator.addField(passwordView, passwordLayout, FormValidator.REQUIRED(null), FormValidator.MIN_LENGTH(6));

        // Prefilling with the stored user name means an unchanged field passes the different-user
        // check in onSigninClicked.
        if (MyTraderUser.getCurrentUser().getUserName() != null) {
            emailView.setText(MyTraderUser.getCurrentUser().getUserName());
        }

        String appNameString = getString(R.string.about_app_name, getString(R.string.app_name));
        aboutAppName.setText(appNameString);

        // The version shown here is a literal, and the same literal appears in both mail subjects
        // and bodies, so a change has to touch each of them.
        String aboutAppVersionString = getString(R.string.about_app_version, "3.1.0.9");
        aboutVersion.setText(aboutAppVersionString);

        // Any failure reading the extra, such as an intent with no extras, where getExtras()
        // returns null, leaves fromPAA false.
        try {
            fromPAA = getActivity().getIntent().getExtras().getBoolean("From PAA", false);
        } catch (Exception e) {
            fromPAA = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing keeps a pending saved-listings delete from touching views or starting a
        // sign-in after the view is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.signUpLink)
    public void onSignup() {
        // commitAllowingStateLoss lets the swap proceed even after state is saved, and the
        // back-stack entry lets Back return to this form.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, EmailSignupFragment.newInstance())
                .addToBackStack(EmailSignupFragment.TAG)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.dealerAppLink)
    public void onDealerAppLink() {
        try {
            // The market: URI opens the store app; when no app handles it, startActivity throws
            // ActivityNotFoundException and the store's web page is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.commercial.imt2&hl=en_US")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.commercial.imt2&hl=en_US")));
        }
    }

    @OnClick(R.id.feedback)
    public void onClickFeedback() {
        String email = getString(R.string.feedback_email);

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps; the address goes
        // in EXTRA_EMAIL as a one-element array.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.websiteName) + " Android 3.1.0.9 Feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\nAndroid Version: 3.1.0.9");

        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    @OnClick(R.id.about)
    public void onClickSettings() {
        // The animation starts before the visibility change so the panel slides in as it appears;
        // onClickCloseSettings does the reverse with slide_down.
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
        profileSettingsPanel.startAnimation(animation);
        profileSettingsPanel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.closeSettings)
    public void onClickCloseSettings() {
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);
        profileSettingsPanel.startAnimation(animation);
        profileSettingsPanel.setVisibility(View.GONE);
    }

    @OnClick(R.id.visit_mobile_site)
    public void onClickMobileWebsite() {
        // Each website link builds its intent from a string resource through IntentHelper.
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.mobile_website)));
    }

    @OnClick(R.id.terms_of_use)
    public void onClickTermsOfUse() {
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_termsofuse)));
    }

    @OnClick(R.id.privacy_policy)
    public void onClickPrivacyPolicy() {
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_privacypolicy)));
    }

    @OnClick(R.id.action_forgot_password)
    public void onForgotPasswordCLicked() {
        // Unlike sign-up, this back-stack entry is named with this fragment's own TAG.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ForgotPasswordFragment.newInstance())
                .addToBackStack(TAG)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.action_signin_with_email)
    public void onSigninClicked() {
        // When validate() fails, the method returns without a request or a dialog.
        if (formValidator.validate()) {
            // Letter case is ignored, as getEmail() lower-cases the address it sends.
            if (MyTraderUser.getCurrentUser().getUserName() != null && !MyTraderUser.getCurrentUser().getUserName().equalsIgnoreCase(emailView.getText().toString())) {
                showLoginAlertPopup();
            } else {
                // The button is swapped for the spinner so it cannot be pressed again mid-request.
                // showMessage and the locked popup swap them back.
                signInButton.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.VISIBLE);
                // getEmail and getPassword read the fields at this moment, so the request uses the
                // text as it stands when the button is pressed.
                presenter.onSignIn(getEmail(), getPassword());
            }
        }
    }

    //show different user login alert
    public void showLoginAlertPopup() {
        // Nothing is signed in from here unless the user picks Ok.
        String title = getString(R.string.login_different_user_title);
        String text = getString(R.string.login_different_user_message);

        // Alert Dialog
        View view = getLayoutInflater().inflate(R.layout.popup_dialog_custom_notice, null);
        ((TextView) view.findViewById(R.id.popup_title)).setText(title);
        ((TextView) view.findViewById(R.id.popup_text)).setText(text);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                try {
                    // Clear the locally saved listings before signing in as a different user
                    RealmConfiguration realmConfiguration = TraderApp.get(getContext()).getRealmConfiguration();
                    SavedListingsRepo savedListingsRepo = new SavedListingsRepo(new LocalSavedListingsDataSource(realmConfiguration));

                    // The delete runs on the io scheduler and its result arrives on the main
                    // thread, where the views may be changed; the disposable is kept for
                    // onDestroyView.
                    disposable = savedListingsRepo.deleteAllListings().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    result -> {
                                        signInButton.setVisibility(View.GONE);
                                        loadingIcon.setVisibility(View.VISIBLE);
                                        presenter.onSignIn(getEmail(), getPassword());
                                    },
                                    error -> {
                                        FirebaseCrashlytics.getInstance().recordException(error);
                                        signInButton.setVisibility(View.GONE);
                                        loadingIcon.setVisibility(View.VISIBLE);
                                        presenter.onSignIn(getEmail(), getPassword());
                                    });
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    presenter.onSignIn(getEmail(), getPassword());
                }

                // The dialog closes at once; the delete and the sign-in finish after it is gone.
                dialog.dismiss();
            }
        });

        // Later only closes the dialog, leaving the form filled in and the button visible.
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();

        // The window exists only once the dialog is shown, so the transparent background and the
        // rounded drawable that replace the default frame are set here.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = ((AlertDialog) dialog).getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
            }
        });

        alertDialog.show();
    }

    @Override
    public void showMessage(String msg) {
        // Ends a request: the spinner gives way to the button so the user can try again.
        loadingIcon.setVisibility(View.GONE);
        signInButton.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String msg) {
        // A null message falls back to the invalid-login string, so the toast always has text.
        if (msg == null) {
            msg = getString(R.string.invalid_login);
        }
        showMessage(msg);
    }

    private String getEmail() {
        return emailView.getText().toString().toLowerCase();
    }

    private String getPassword() {
        // The password is sent exactly as typed, with no trimming or case change.
        return passwordView.getText().toString();
    }

    @Override
    public void openMyTraderFragment() {
        // The checks run in order. A PAA origin wins over the layout check, so a tablet sign-in
        // from PAA still opens PaaFormActivity. Otherwise tablets open MytraderActivity and phones
        // replace this fragment in the same container. If onAttach never ran, nothing opens.
        if (fromPAA) {
            Intent intent = new Intent(getActivity(), PaaFormActivity.class);
            intent.putExtra(FROM_LOGIN, true);
            startActivity(intent);
        } else if (OSUtilities.isOnTabletLayout()) {
            startActivity(new Intent(getActivity(), MytraderActivity.class));
        } else if (fragmentAttached) {
            // This replace is not added to the back stack, so Back does not undo it.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new MyTraderFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void saveUserToken(String userToken) {
        // The application context ties the token preference to the app rather than to this
        // fragment's host activity.
        AccessTokenPref accessTokenPref = new AccessTokenPref(getContext().getApplicationContext());
        accessTokenPref.getUserTokenPref().set(userToken);
    }

    @Override
    public void onAttach(Activity activity) {
        // Recorded for openMyTraderFragment, which checks it before using the activity's fragment
        // manager.
        fragmentAttached = true;
        super.onAttach(activity);
    }

    @Override
    public void showCoreAuthPopup() {
        // Update Now hands off to presenter.validateAccount with "password". Cancel skips the
        // update and continues through openMyTraderFragment, as after a normal sign-in.
        String title = getString(R.string.update_password_title);
        String text = getString(R.string.update_password_message);

        // Alert Dialog
        View view = getLayoutInflater().inflate(R.layout.popup_dialog_custom_notice, null);
        ((TextView) view.findViewById(R.id.popup_title)).setText(title);
        ((TextView) view.findViewById(R.id.popup_text)).setText(text);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogStyle);
        builder.setView(view);

        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                presenter.validateAccount("password");
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                openMyTraderFragment();
            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = ((AlertDialog) dialog).getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
            }
        });

        alertDialog.show();
    }

    /*
     * Dialog for customer account locked
     *
     * */
    @Override
    public void showAccountLockedPopup() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // isActive() is true only while some view is using the input method, so the hide call is
        // skipped when no keyboard is in use.
        if (imm != null && imm.isActive()) {
            // Hide the soft keyboard before showing the dialog
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        // Like showMessage, this ends the request state so the form works again once the dialog
        // closes.
        loadingIcon.setVisibility(View.GONE);
        signInButton.setVisibility(View.VISIBLE);

        String title = getString(R.string.account_locked_title);
        String text = getString(R.string.account_locked_message);

        // Alert Dialog
        View view = getLayoutInflater().inflate(R.layout.popup_dialog_custom_notice, null);
        ((TextView) view.findViewById(R.id.popup_title)).setText(title);
        ((TextView) view.findViewById(R.id.popup_text)).setText(text);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialogStyle);
        builder.setView(view);

        // Contact Us opens a pre-filled mail to the feedback address through sendFeedback; Cancel
        // only closes the dialog.
        builder.setPositiveButton("Contact Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                sendFeedback();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = ((AlertDialog) dialog).getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
            }
        });

        alertDialog.show();
    }

    /**
     * Works like onClickFeedback, but the subject marks a locked account, so mail from this dialog
     * can be told apart.
     */
    private void sendFeedback() {
        String email = getString(R.string.feedback_email);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.websiteName) + " Android 3.1.0.9 - Customer Account LOCKED");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\nAndroid Version: 3.1.0.9");

        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
}
