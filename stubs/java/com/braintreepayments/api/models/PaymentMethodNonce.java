// Stand-in for Braintree's com.braintreepayments.api.models.PaymentMethodNonce (the drop-in is not served).
package com.braintreepayments.api.models;

/**
 * The one-time token a payment method was exchanged for.
 */
public class PaymentMethodNonce {

    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
