package com.OBRERIO.traderonline.data.model;

/**
 * Whether the signed-in account's password already meets the current rules.
 */
public class CoreAuthCheck {

    private boolean coreAuthPassword;

    public boolean isCoreAuthPassword() {
        return coreAuthPassword;
    }
}
