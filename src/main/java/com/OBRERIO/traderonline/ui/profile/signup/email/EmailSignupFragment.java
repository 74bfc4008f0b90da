/*
 * Email sign-up form that checks its six fields locally, hands a customer record to the presenter
 * and moves on once the presenter reports a login. onViewCreated must run first: it binds the
 * views, registers every validation rule in formValidator, installs the toolbar and reads fromPAA,
 * and the click handlers rely on all of these. The presenter calls back through the view methods
 * here to read field text, show messages, store the token and navigate. openMyTraderFragment
 * either starts PaaFormActivity or clears the back stack and shows MyTraderFragment, depending on
 * fromPAA.
 */
package com.OBRERIO.traderonline.ui.profile.signup.email;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.ui.paa.PaaFormActivity;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.forms.FormValidator;
import com.OBRERIO.traderonline.util.forms.LengthValidation;
import com.OBRERIO.traderonline.util.forms.MatchesFieldValidation;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;

public class EmailSignupFragment extends MvpFragment<EmailSignupMvpView, EmailSignupPresenter> implements EmailSignupMvpView {
    public static final String TAG = "EmailSignupFragment";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.firstNameLayout)
    TextInputLayout firstNameLayout;
    @BindView(R.id.firstName)
    EditText firstNameView;
    @BindView(R.id.lastNameLayout)
    TextInputLayout lastNameLayout;
    @BindView(R.id.lastName)
    EditText lastNameView;
    @BindView(R.id.emailLayout)
    TextInputLayout emailLayout;
    @BindView(R.id.email)
    EditText emailView;
    @BindView(R.id.passwordLayout)
    TextInputLayout passwordLayout;
    @BindView(R.id.password)
    EditText passwordView;
    @BindView(R.id.passwordInfo)
    TextView passwordInfo;
    @BindView(R.id.confirmPasswordLayout)
    TextInputLayout passwordConfirmLayout;
    @BindView(R.id.confirmPassword)
    EditText passwordConfirmView;
    @BindView(R.id.zipcodeLayout)
    TextInputLayout zipcodeLayout;
    @BindView(R.id.zipcode)
    EditText zipcodeView;

    /**
     * Built in onViewCreated; its validate() call in onSignupClicked keeps the network call from
     * starting until every field rule passes.
     */
    private FormValidator formValidator;

    /**
     * Each pattern matches a whole string that contains at least one character of its class. For
     * example, "Abcdefgh1!" passes all four MUST_CONTAIN checks and is also 10 characters long.
     */
    private static final String REGEX_MATCH_NUMBER = "^(.)*(\\d)(.)*$";
    private static final String REGEX_MATCH_LOWERCASE = "^(.)*[a-z](.)*$"; //contains lower case
    private static final String REGEX_MATCH_UPPERCASE = "^(.)*[A-Z](.)*$"; //contains upper case
    private static final String REGEX_MATCH_SYMBOL = "^(.)*[!\"#$%&()*+,-.\\/:;<=>?@\\[\\]^_`{|}~](.)*$"; //contains symbol
    /**
     * Set to true only when the hosting activity's intent carries the "From PAA" extra as true. It
     * stays null until onViewCreated, and openMyTraderFragment unboxes it.
     */
    private Boolean fromPAA;

    public static EmailSignupFragment newInstance() {
        return new EmailSignupFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public EmailSignupPresenter createPresenter() {
        // The presenter gets the app-wide Nebulous API service from TraderApp; getContext() must
        // be non-null here, so the fragment has to be attached.
        return new EmailSignupPresenter(TraderApp.get(getContext()).getNebulousApiService());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        formValidator = new FormValidator(getContext());
        formValidator.addField(emailView, emailLayout, FormValidator.REQUIRED(null), FormValidator.EMAIL(null));
        // The password must be present and pass MIN_LENGTH(10), then contain at least one
        // uppercase letter, one lowercase letter, one digit and one symbol.
        formValidator.addField(passwordView, passwordLayout, FormValidator.REQUIRED(null),
                FormValidator.MIN_LENGTH(10),
                FormValidator.MUST_CONTAIN(REGEX_MATCH_UPPERCASE, "Must contain an uppercase letter"),
                FormValidator.MUST_CONTAIN(REGEX_MATCH_LOWERCASE, "Must contain a lowercase letter"),
                FormValidator.MUST_CONTAIN(REGEX_MATCH_NUMBER, "Must contain a number"),
                FormValidator.MUST_CONTAIN(REGEX_MATCH_SYMBOL, "Must contain a symbol"));
        // The confirmation field is only compared with the password field; it takes part in
        // validation but is never sent.
        formValidator.addField(passwordConfirmView, passwordConfirmLayout, FormValidator.REQUIRED(null),
                new MatchesFieldValidation(passwordView, "Password does not match"));
        formValidator.addField(firstNameView, firstNameLayout, FormValidator.REQUIRED(null));
        formValidator.addField(lastNameView, lastNameLayout, FormValidator.REQUIRED(null));
        // The zip code must be present, pass LengthValidation(5) and be numeric.
        formValidator.addField(zipcodeView, zipcodeLayout, FormValidator.REQUIRED(null), new LengthValidation(5), FormValidator.NUMBER());

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Needed so onOptionsItemSelected receives the up arrow from the toolbar installed just
        // above. The casts assume the host is an AppCompatActivity.
        setHasOptionsMenu(true);

        // Loads the fa_solid_900 font resource for the passwordInfo label, which opens the
        // requirements dialog when tapped.
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.fa_solid_900);
        passwordInfo.setTypeface(typeface);

        try{
            // Any null in this chain, such as an intent with no extras, throws and is caught,
            // which leaves fromPAA false.
            fromPAA = getActivity().getIntent().getExtras().getBoolean("From PAA", false);
        }catch (Exception x){
            fromPAA = false;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as Back and pops to the previous back-stack screen.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getFirstName() {
        return firstNameView.getText().toString();
    }

    @Override
    public String getLastName() {
        return lastNameView.getText().toString();
    }


    @Override
    public String getEmail() {
        return emailView.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordView.getText().toString();
    }


    @Override
    public String getPasswordConfirm() {
        return passwordConfirmView.getText().toString();
    }


    @Override
    public String getZipCode() {
        return zipcodeView.getText().toString();
    }

    @Override
    public void showMessage(String message) {
        // The soft keyboard is hidden before the Snackbar appears; this step is skipped when imm
        // is null or inactive.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Centering uses text alignment on API 23 and above and horizontal gravity below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    @Override
    public void showError(String error) {
        // Errors and plain messages share the same centered Snackbar.
        showMessage(error);
    }

    @Override
    public void openMyTraderFragment() {
        // Unboxes fromPAA, so onViewCreated must already have set it.
        if( fromPAA ) {
            Intent intent = new Intent(getActivity(), PaaFormActivity.class);
            intent.putExtra("From Login", true);
            startActivity(intent);
        }else {
            // The stack is cleared before the replace, and the replace is not added to the back
            // stack, so Back from MyTraderFragment does not return to the sign-up screens.
            clearStack();
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new MyTraderFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void clearStack() {
        //Here we are clearing back stack fragment entries
        int backStackEntry = getFragmentManager().getBackStackEntryCount();
        // An empty stack has nothing to pop.
        if (backStackEntry == 0) return;

        if (backStackEntry > 0) {
            //Getting the first back stack entry
            FragmentManager.BackStackEntry first = getFragmentManager().getBackStackEntryAt(0);
            // Popping by the first entry's id with POP_BACK_STACK_INCLUSIVE removes that entry and
            // everything above it; for example, entries [SigninFragment, EmailSignupFragment] both
            // go. The pop is queued rather than immediate, and any exception from it is swallowed.
            int id = first.getId();
            //Removing all fragment entries
            try {
                getFragmentManager().popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception ignore) {
            }
        }
    }

    @OnClick(R.id.action_signup_with_email)
    public void onSignupClicked() {
        // Nothing is sent unless every registered rule passes. The Customer gets five fields and
        // no password confirmation.
        if (formValidator.validate()) {
            MyTraderUser.Customer customer = new MyTraderUser.Customer();
            customer.setEmail(getEmail());
            customer.setFirstName(getFirstName());
            customer.setLastName(getLastName());
            customer.setPassword(getPassword());
            customer.setZipCode(getZipCode());
            // The presenter runs signup and then login, and calls openMyTraderFragment on success.
            presenter.onSignup(customer);
        }
    }

    @OnClick(R.id.agree_link)
    public void showTerms() {
        // Opens the terms-of-use URL from string resources through an intent built by
        // IntentHelper.
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_termsofuse)));
    }

    @Override
    public void saveUserToken(String token) {
        // Called by the presenter after a successful login; the token is written to
        // AccessTokenPref's user-token preference.
        AccessTokenPref pref = new AccessTokenPref(getContext().getApplicationContext());
        pref.getUserTokenPref().set(token);
    }

    @OnClick(R.id.passwordInfo)
    public void showPasswordInfo() {
        String title = getString(R.string.password_requirements_title);
        String message = getString(R.string.password_requirements_message);
        // The dialog shows itself from its constructor, so creating it is enough.
        new OkDialog(getActivity(), title, message);
    }

    /**
     * Dialog with a title, a left-aligned message and an OK button that dismisses it.
     */
    private class OkDialog extends Dialog {

        public OkDialog(Context context, String titleText, String messageText) {
            super(context);
            LayoutInflater inflater = getLayoutInflater();
            inflater.inflate(R.layout.dialog_ok, null);
            // requestWindowFeature must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_ok);
            TextView title = findViewById(R.id.title_text);
            title.setText(titleText);
            TextView message = findViewById(R.id.message_text);
            message.setGravity(Gravity.LEFT);
            message.setText(messageText);
            TextView okButton = findViewById(R.id.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The window background is set once the dialog is showing, ending with the
            // rounded_dialog_background drawable.
            setOnShowListener(new OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    Window window = ((Dialog) dialog).getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setBackgroundDrawableResource(R.drawable.rounded_dialog_background);
                }
            });

            show();
        }
    }
}
