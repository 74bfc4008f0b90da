// Stand-in for Braintree's com.braintreepayments.api.dropin.DropInRequest (the drop-in is not served): billing, so it answers unpaid.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/**
 * Starts DropInActivity, which takes no card: it answers RESULT_CANCELED (the user left unpaid),
 * unless a test has handed it a result through setResultForTest, which the next drop-in alone
 * returns. Without a client token it answers an error, as Braintree's does. No setting or key makes
 * it pay by itself.
 */
public class DropInRequest {

    static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";

    private static DropInResult resultForTest;

    private String clientToken;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest collectDeviceData(boolean collectDeviceData) {
        return this;
    }

    public DropInRequest disablePayPal() {
        return this;
    }

    public DropInRequest disableGooglePayment() {
        return this;
    }

    public DropInRequest cardholderNameStatus(int cardholderNameStatus) {
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class).putExtra(EXTRA_CLIENT_TOKEN, clientToken);
    }

    /**
     * For tests only: the result the next drop-in returns with RESULT_OK; null for none.
     */
    public static synchronized void setResultForTest(DropInResult result) {
        resultForTest = result;
    }

    static synchronized DropInResult takeResultForTest() {
        DropInResult result = resultForTest;
        resultForTest = null;
        return result;
    }
}
