/*
 * Connects EmailSignupFragment's annotated fields and click handlers to the views of its layout,
 * and later releases them. The constructor fills fourteen view fields on the fragment by id and
 * type. It also attaches debounced click listeners to three views and keeps those three so unbind
 * can detach them. unbind nulls both sets once and refuses to run again.
 */
package com.OBRERIO.traderonline.ui.profile.signup.email;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.OBRERIO.traderonline.R;
import com.google.android.material.textfield.TextInputLayout;

public class EmailSignupFragment_ViewBinding implements Unbinder {
    private EmailSignupFragment target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View passwordInfoView;
    private View signupWithEmailView;
    private View agreeLinkView;

    public EmailSignupFragment_ViewBinding(final EmailSignupFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.firstNameLayout = Utils.findRequiredViewAsType(source, R.id.firstNameLayout, "field 'firstNameLayout'", TextInputLayout.class);
        target.firstNameView = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstNameView'", EditText.class);
        target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.lastNameLayout, "field 'lastNameLayout'", TextInputLayout.class);
        target.lastNameView = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastNameView'", EditText.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field 'emailLayout'", TextInputLayout.class);
        target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", EditText.class);
        target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", TextInputLayout.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
        // passwordInfo is both a field and a click target, so the view is found once, cast for the
        // field and then given the listener.
        view = Utils.findRequiredView(source, R.id.passwordInfo, "field 'passwordInfo' and method 'showPasswordInfo'");
        target.passwordInfo = Utils.castView(view, R.id.passwordInfo, "field 'passwordInfo'", TextView.class);
        passwordInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPasswordInfo();
            }
        });
        target.passwordConfirmLayout = Utils.findRequiredViewAsType(source, R.id.confirmPasswordLayout, "field 'passwordConfirmLayout'", TextInputLayout.class);
        target.passwordConfirmView = Utils.findRequiredViewAsType(source, R.id.confirmPassword, "field 'passwordConfirmView'", EditText.class);
        target.zipcodeLayout = Utils.findRequiredViewAsType(source, R.id.zipcodeLayout, "field 'zipcodeLayout'", TextInputLayout.class);
        target.zipcodeView = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'zipcodeView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.action_signup_with_email, "method 'onSignupClicked'");
        signupWithEmailView = view;
        // The debounced listener drops a quick second tap, which keeps a double tap from running
        // validation and a sign-up call twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignupClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_link, "method 'showTerms'");
        agreeLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTerms();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local before clearing the field, so the fragment's view fields can
        // still be nulled below; a second call throws.
        EmailSignupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.firstNameLayout = null;
        target.firstNameView = null;
        target.lastNameLayout = null;
        target.lastNameView = null;
        target.emailLayout = null;
        target.emailView = null;
        target.passwordLayout = null;
        target.passwordView = null;
        target.passwordInfo = null;
        target.passwordConfirmLayout = null;
        target.passwordConfirmView = null;
        target.zipcodeLayout = null;
        target.zipcodeView = null;

        // Detaching the listeners removes the views' references to the anonymous listeners, which
        // hold the fragment.
        passwordInfoView.setOnClickListener(null);
        passwordInfoView = null;
        signupWithEmailView.setOnClickListener(null);
        signupWithEmailView = null;
        agreeLinkView.setOnClickListener(null);
        agreeLinkView = null;
    }
}
