/*
 * Accepts text at least the given number of characters long, with no upper limit.
 */
package com.OBRERIO.traderonline.util.forms;

import java.util.Locale;

public class MinLengthValidation implements Validation {

    private final int length;
    private String message;

    public MinLengthValidation(int length) {
        this(length, null);
    }

    public MinLengthValidation(int length, String message) {
        this.length = length;
        this.message = message;
    }

    @Override
    public boolean validate(String text) {
        return text.length() >= length;
    }

    @Override
    public String getErrorMessage() {
        if (message != null) {
            return message;
        }

        // Used only when no message was given; for example, length 8 gives "Must be at least 8
        // characters".
        return String.format(Locale.US, "Must be at least %d characters", length);
    }
}
