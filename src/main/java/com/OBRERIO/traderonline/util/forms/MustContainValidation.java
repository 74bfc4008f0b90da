/*
 * Checks the text against a regular expression and returns the message exactly as supplied.
 */
package com.OBRERIO.traderonline.util.forms;

import java.util.regex.Pattern;

public class MustContainValidation implements Validation {

    private final String regex;
    private String message;

    public MustContainValidation (String regex, String message) {
        this.regex = regex;
        this.message = message;
    }

    @Override
    public boolean validate(String text) {
        // Pattern.matches compiles the regex on every call and needs the whole text to match it.
        return Pattern.matches(regex, text);
    }

    @Override
    public String getErrorMessage() {
        return message;
    }
}
