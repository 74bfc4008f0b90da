/*
 * Shows an email and password form and checks it with a form validator. On a valid submit the
 * presenter signs in, reading the fields back through getEmail and getPassword. The presenter then
 * calls back into this fragment to show toasts, store the auth token in preferences, clear the
 * back stack and replace the container with the MyTrader screen. The email field is pre-filled
 * from the current user's user name when one is set.
 */
package com.OBRERIO.traderonline.ui.profile.signin.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.ui.profile.mytrader.MyTraderFragment;
import com.OBRERIO.traderonline.util.forms.FormValidator;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;

public class EmailSigninFragment extends MvpFragment<EmailSigninMvpView, EmailSigninPresenter>
        implements EmailSigninMvpView {

    public static final String TAG = "EmailSigninFragment";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.emailLayout)
    TextInputLayout emailLayout;
    @BindView(R.id.email)
    EditText emailView;
    @BindView(R.id.passwordLayout)
    TextInputLayout passwordLayout;
    @BindView(R.id.password)
    EditText passwordView;

    /**
     * Built in onViewCreated after the views are bound, because addField needs the bound fields.
     */
    private FormValidator formValidator;

    public EmailSigninFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment EmailSigninFragment.
     */
    public static EmailSigninFragment newInstance() {
        return new EmailSigninFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public EmailSigninPresenter createPresenter() {
        // Mosby calls this to build the presenter and passes in the app-wide API service.
        return new EmailSigninPresenter(TraderApp.get(getContext()).getNebulousApiService());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email_signin, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come before the validator and toolbar setup below, since both use the
        // bound fields.
        ButterKnife.bind(this, view);
        formValidator = new FormValidator(getContext());

        // Add fields to be validated along with their validation methods
        formValidator.addField(emailView, emailLayout,
                FormValidator.REQUIRED(null),
                FormValidator.EMAIL(null));

        // The password must be present and at least 6 characters long; the email above must be
        // present and pass the email check.
        formValidator.addField(passwordView, passwordLayout,
                FormValidator.REQUIRED(null),
                FormValidator.MIN_LENGTH(6));

        // Pre-fills the email only when the current user already has a user name.
        if(MyTraderUser.getCurrentUser().getUserName() != null) emailView.setText(MyTraderUser.getCurrentUser().getUserName());

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Needed so that onOptionsItemSelected receives the toolbar's up arrow.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.action_signin_with_email)
    public void onSigninClicked() {
        // Verify all fields
        if (formValidator.validate()) {
            // The presenter reads the fields back through getEmail and getPassword instead of
            // taking them as arguments.
            presenter.onSignIn();
        }
    }
    /** MvpView implementation **/

    @Override
    public String getEmail() {
        return emailView.getText().toString().toLowerCase();
    }

    @Override
    public String getPassword() {
        return passwordView.getText().toString();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String error) {
        // The passed text is not shown; every error becomes the same invalid-login toast.
        showMessage(getString(R.string.invalid_login));
    }

    @Override
    public void openMyTraderFragment() {
        // Create new fragment and transaction
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new MyTraderFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void clearStack() {
        // Pops up to and including the first back stack entry, which empties the stack;
        // getBackStackEntryAt(0) throws if the stack is empty, so at least one entry is required.
        final int sourceFragmentId = getFragmentManager()
                .getBackStackEntryAt(0)
                .getId();

        getFragmentManager()
                .popBackStack(sourceFragmentId,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    @Override
    public void saveUserToken(String token) {
        // Save user token
        new AccessTokenPref(getContext().getApplicationContext()).getUserTokenPref().set(token);
    }
}
