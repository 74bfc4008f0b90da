/*
 * Fills the signed-in header and version texts once the view exists, and routes each tapped action
 * to the listings screen, an email, web page, phone or text intent, or sign-out. Butter Knife
 * binds in onViewCreated, and the returned Unbinder is released in onDestroyView, so the bound
 * fields are valid only between those two calls. Screen swaps go through the fragment manager into
 * fragment_container with commitAllowingStateLoss, which does not throw if state has already been
 * saved.
 */
package com.OBRERIO.traderonline.ui.profile.mytrader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.AccessTokenPref;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Phone home of a signed-in user, the twin of MytraderActivity's settings panel. My listings opens
 * MyListingsFragment on the back stack, which its back arrow pops to return here.
 */
public class MyTraderFragment extends Fragment {

    /**
     * These three are null outside the span from onViewCreated to onDestroyView.
     */
    @BindView(R.id.signedInAs) TextView signedInAs;
    @BindView(R.id.about_appname) TextView aboutAppName;
    @BindView(R.id.about_version) TextView aboutVersion;

    private Unbinder unbinder;

    /**
     * An empty public constructor lets the fragment manager recreate the fragment on its own.
     */
    public MyTraderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mytrader, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, not in onCreateView, because the inflated view is passed in ready
        // at this point.
        unbinder = ButterKnife.bind(this, view);

        signedInAs.setText("Signed in as " + MyTraderUser.getCurrentUser().getUserName());
        aboutAppName.setText(getString(R.string.about_app_name, getString(R.string.app_name)));
        aboutVersion.setText(getString(R.string.about_app_version, "3.1.0.9"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check covers a view destroyed before any binding happened. Resetting the field to
        // null keeps the one-shot unbind from being called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.my_listings_action)
    public void onClickMyListings() {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new MyListingsFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.feedback)
    public void onClickFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.websiteName) + " Android 3.1.0.9 Feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\nAndroid Version: 3.1.0.9");
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Clears the login flag, the user token and the Firebase session, then shows sign-in in place.
     */
    @OnClick(R.id.action_signout)
    public void onSignout() {
        MyTraderUser.getCurrentUser().setLogin(false);
        // getContext needs the fragment to be attached, which holds while one of its views is
        // being clicked.
        new AccessTokenPref(getContext().getApplicationContext()).getUserTokenPref().delete();
        FirebaseAuth.getInstance().signOut();

        // Not added to the back stack, so Back does not undo this replacement and return to the
        // signed-in home.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SigninFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.terms_of_use)
    public void onClickTermsOfUse() {
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_termsofuse)));
    }

    @OnClick(R.id.privacy_policy)
    public void onClickPrivacyPolicy() {
        startActivity(IntentHelper.createWebsiteIntent(getString(R.string.url_privacypolicy)));
    }

    @OnClick(R.id.callCustomerService)
    public void OnClickCallCustomerService() {
        // Any failure building or starting the intent is ignored, as in MyListingsFragment.
        try {
            startActivity(IntentHelper.createPhoneCallIntent(getString(R.string.customer_service_phone)));
        } catch (Throwable tr) {
        }
    }

    @OnClick(R.id.textCustomerService)
    public void OnClickTextCustomerService() {
        // A failure here is ignored in the same way as the call action above.
        try {
            startActivity(IntentHelper.createShareTextIntent(getString(R.string.customer_service_text)));
        } catch (Throwable tr) {
        }
    }
}
