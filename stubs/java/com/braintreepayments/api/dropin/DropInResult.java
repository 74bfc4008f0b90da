// Stand-in for Braintree's com.braintreepayments.api.dropin.DropInResult (the drop-in is not served).
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * What a completed drop-in returns, in the extra EXTRA_DROP_IN_RESULT of a RESULT_OK. The stand-in
 * drop-in only ever returns one that a test handed to DropInRequest.setResultForTest.
 */
public class DropInResult implements Parcelable {

    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private final PaymentMethodNonce paymentMethodNonce;
    private final String deviceData;

    public DropInResult(PaymentMethodNonce paymentMethodNonce, String deviceData) {
        this.paymentMethodNonce = paymentMethodNonce;
        this.deviceData = deviceData;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public String getDeviceData() {
        return deviceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMethodNonce == null ? null : paymentMethodNonce.getNonce());
        dest.writeString(deviceData);
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            String nonce = in.readString();
            return new DropInResult(nonce == null ? null : new PaymentMethodNonce(nonce), in.readString());
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
