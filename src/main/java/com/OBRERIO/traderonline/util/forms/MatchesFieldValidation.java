/*
 * Passes when the text exactly equals another field's current text, compared case-sensitively and
 * read at validation time. The message is returned as given.
 */
package com.OBRERIO.traderonline.util.forms;

import android.widget.EditText;

public class MatchesFieldValidation implements Validation {

    private EditText otherField;
    private String message;

    public MatchesFieldValidation(EditText otherField, String message) {
        this.otherField = otherField;
        this.message = message;
    }

    @Override
    public boolean validate(String text) {
        return text.equals(otherField.getText().toString());
    }

    @Override
    public String getErrorMessage() {
        return message;
    }
}
