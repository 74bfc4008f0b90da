package com.OBRERIO.traderonline.util.forms;

/**
 * One rule a form field must pass; FormField shows getErrorMessage() when validate fails.
 */
public interface Validation {
    boolean validate(String text);

    String getErrorMessage();
}
