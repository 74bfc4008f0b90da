// Stand-in for Braintree's com.braintreepayments.api.dropin.DropInActivity (the drop-in is not served): finishes at once, unpaid.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows nothing and finishes in onCreate with the answer DropInRequest describes.
 */
public class DropInActivity extends Activity {

    public static final String EXTRA_ERROR = "com.braintreepayments.api.dropin.EXTRA_ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientToken = getIntent().getStringExtra(DropInRequest.EXTRA_CLIENT_TOKEN);
        if (clientToken == null || clientToken.isEmpty()) {
            setResult(RESULT_FIRST_USER, new Intent().putExtra(EXTRA_ERROR,
                    new IllegalArgumentException("A client token or tokenization key must be specified in the DropInRequest")));
        } else {
            DropInResult result = DropInRequest.takeResultForTest();
            if (result != null) {
                setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
