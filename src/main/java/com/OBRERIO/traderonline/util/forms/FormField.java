/*
 * Wraps one text input with its ordered validation rules and shows the first failing rule, either
 * through a supplied callback or by shaking the view, setting its error text and vibrating.
 */
package com.OBRERIO.traderonline.util.forms;

import android.content.Context;
import android.os.Vibrator;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class FormField {

    private Context context;
    private EditText editText;
    private TextInputLayout inputLayout;
    private Validation[] validations;
    /**
     * Validation ignores this flag; it only records whether the field has ever lost focus.
     */
    private boolean touched;

    public FormField(Context mContext, EditText mEditText, Validation[] mValidations) {
        this(mContext, mEditText, null, mValidations);
    }

    public FormField(Context mContext, EditText mEditText, TextInputLayout mInputLayout, Validation[] mValidations) {
        this.context = mContext;
        this.editText = mEditText;
        this.validations = mValidations;
        this.inputLayout = mInputLayout;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public boolean isTouched() {
        return touched;
    }

    /**
     * Returns true when every rule passes, including when the rules array is empty. A non-null
     * callback replaces all built-in feedback.
     */
    public boolean validate(FormValidator.ErrorCallback errorCallback) {

        if(inputLayout != null) {
            // Clearing first removes a stale error once the text passes.
            inputLayout.setError(null);
        }

        for (Validation v : validations) {

            // Rules run in array order, so the first one to fail decides which message is shown.
            if (!v.validate(editText.getText().toString())) {

                if (errorCallback != null) {
                    errorCallback.showError(this, v);
                }
                else {
                    if (inputLayout != null) {
                        inputLayout.startAnimation(shakeError());
                        inputLayout.setError(v.getErrorMessage());
                    }
                    else {
                        editText.startAnimation(shakeError());
                        editText.setError(v.getErrorMessage());
                    }
                    vibrate();
                }

                // Stopping at the first failure means at most one error is shown per field.
                return false;
            }
        }
        return true;
    }

    public EditText getInputView() {
        return editText;
    }

    private void vibrate() {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Buzzes for 50 ms.
        v.vibrate(50);
    }

    private TranslateAnimation shakeError() {
        // Offsets the view up to 10 px to the right, and CycleInterpolator(7) turns that into
        // seven back-and-forth swings within 500 ms.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }
}
