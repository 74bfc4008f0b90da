/*
 * Accepts text whose length falls within an inclusive min to max range. Without a custom message,
 * it builds one from the bounds.
 */
package com.OBRERIO.traderonline.util.forms;

import java.util.Locale;

public class LengthValidation implements Validation {

    private final int min;
    private final int max;
    private String message;

    public LengthValidation(int length) {
        // A single length means the text must be exactly that long.
        this(length, length);
    }

    public LengthValidation(int min, int max) {
       this(min, max, null);
    }

    public LengthValidation(int min, int max, String message) {
        this.min = min;
        this.max = max;
        this.message = message;
    }

    @Override
    public boolean validate(String text) {
        return (text.length() >= min && text.length() <= max);
    }

    @Override
    public String getErrorMessage() {
        if (message != null) {
            return message;
        }

        // For example, min = max = 5 gives "Must be 5 characters", while 3 and 8 give "Must be
        // between 3 and 8 characters".
        if (min == max) {
            return String.format(Locale.US, "Must be %d characters", min);
        }
        else {
            return String.format(Locale.US, "Must be between %d and %d characters", min, max);
        }
    }
}
