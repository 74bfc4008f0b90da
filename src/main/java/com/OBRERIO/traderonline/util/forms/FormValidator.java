/*
 * Gathers form fields, validates each one when it loses focus, and validates all of them on demand
 * through validate(). It also provides factory methods for common rules. One optional error
 * callback is shared by all fields and decides how failures are shown.
 */
package com.OBRERIO.traderonline.util.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class FormValidator {

    private Context context;
    private List<FormField> validations;
    /**
     * When this is null, each field shows its own errors.
     */
    private ErrorCallback errorCallback = null;

    public FormValidator (Context mContext) {
        this.context = mContext;
        this.validations = new ArrayList<>();
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void addField(EditText editText, Validation... validations) {
        addField(new FormField(context, editText, validations));
    }

    public void addField(EditText editText, TextInputLayout textInputLayout, Validation... validations) {
        addField(new FormField(context, editText, textInputLayout, validations));
    }

    private void addField(FormField field) {
        validations.add(field);
        // The lambda reads errorCallback when focus changes, so a callback set after addField
        // still applies. This listener replaces any focus listener already set on the view.
        field.getInputView().setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus) {
                field.setTouched(true);
                field.validate(errorCallback);
            }
        });
    }

    /**
     * There is no short-circuit: every field runs so that each invalid one shows its error, and
     * the result is false if any field fails.
     */
    public boolean validate() {
        boolean isValid = true;
        for (FormField field : validations) {
            if (!field.validate(errorCallback)) {
                isValid = false;
            }
        }
        return isValid;
    }

    public interface ErrorCallback {
        void showError(FormField field, Validation v);
    }

    public static Validation NUMBER() {
        return new Validation() {
            @Override
            public boolean validate(String text) {
                // An empty string passes, while a minus sign or a decimal point fails, so this
                // rule is usually paired with REQUIRED.
                return TextUtils.isDigitsOnly(text);
            }
            @Override
            public String getErrorMessage() {
                return "Must be a number";
            }
        };
    }

    public static Validation REQUIRED(String message) {
        return new Validation() {
            @Override
            public boolean validate(String text) {
                // Text made only of spaces counts as present.
                return text.length() > 0;
            }
            @Override
            public String getErrorMessage() {
                return (message != null) ? message : "Required";
            }
        };
    }

    public static Validation EMAIL(String message) {
        return new Validation() {
            @Override
            public boolean validate(String text) {
                // String.matches needs the whole text to fit the email pattern, not just part of
                // it.
                return text.matches(Patterns.EMAIL_ADDRESS.pattern());
            }
            @Override
            public String getErrorMessage() {
                return (message != null) ? message : "Invalid email";
            }
        };
    }

    public static Validation MIN_LENGTH(int minLength) {
        return new MinLengthValidation(minLength);
    }

    public static Validation MUST_CONTAIN(String regex, String errorMessage) {
        return new MustContainValidation(regex, errorMessage);
    }

}
