/*
 * Lets the user ask for a password reset link by e-mail, and call or mail support. onViewCreated
 * binds the views, shows the support number and installs the toolbar as the activity's action bar
 * with an Up arrow. A submit click checks the address and starts one reset request at a time, kept
 * in disposable. A successful reply shows a toast and goes back through the activity's Back
 * handling. A failure is logged and shown as a toast. onDestroyView disposes any request still
 * running, so its callbacks do not run once the view is gone.
 */
package com.OBRERIO.traderonline.ui.profile.signin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.IntentHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server to mail a password reset link to the entered address, and offers the support
 * phone and e-mail. Opened from sign in and sign up on the back stack, so Back returns there.
 */
public class ForgotPasswordFragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.email_address)
    TextView emailAddress;
    @BindView(R.id.support_phone)
    TextView supportPhoneNumber;

    /**
     * The reset request in flight, or null. A new one replaces it on each valid submit, and it is
     * disposed along with the view.
     */
    private Disposable disposable;

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        supportPhoneNumber.setText(getString(R.string.customer_service_phone));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this, taps on the Up arrow never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow. It is handled exactly like Back and reported as
        // consumed; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @OnClick(R.id.submitButton)
    public void onForgotPasswordClicked() {
        // As on the sign-in form, the address is sent lower-cased.
        String email = emailAddress.getText().toString().trim().toLowerCase();
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailAddress.setError("Please enter a valid email address");
            return;
        }
        // A second tap while a request runs drops the first request's callbacks, so only the
        // latest reply shows a toast and navigates.
        if (disposable != null) {
            disposable.dispose();
        }
        // The call runs on the io scheduler and delivers its result on the main thread, which the
        // Toast and onBackPressed calls need.
        disposable = TraderApp.get(getContext()).getNebulousApiService().resetPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Toast.makeText(getContext(), "Link sent - please check your email.", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }, e -> {
                    DWSLog.e(SigninFragment.TAG, "Error: " + e);
                    Toast.makeText(getContext(), "Unable to reset password. Please contact customer service.", Toast.LENGTH_SHORT).show();
                });
    }

    @OnClick(R.id.support_phone)
    public void onClickCallSupportButton() {
        // Any failure building or starting the intent is ignored, as in My Listings.
        try {
            startActivity(IntentHelper.createPhoneCallIntent(getString(R.string.customer_service_phone)));
        } catch (Throwable tr) {
        }
    }

    @OnClick(R.id.email_support)
    public void onClickEmailSupportButton() {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps. The recipient
        // comes from EXTRA_EMAIL rather than from the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
        // The subject is the site name followed by a fixed suffix that names the platform and this
        // screen.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.websiteName) + " Android 3.1.0.9 - Forgot Password");
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
}
