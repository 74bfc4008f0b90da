/*
 * Sends a risk-assessment query for a draft ad's active order and passes the verdict back to the
 * hosting context. requestRiskAssessment first fetches the signed-in customer's account through
 * the app's NebulousApiService, on an IO thread with results observed on the main thread. On
 * success, kountRequest builds a form post from the account and the draft ad and sends it
 * asynchronously. The text response is parsed into key=value pairs and mapped to APPROVE or
 * REVIEW. The context must implement Braintree.BraintreeMethods, because both the result and
 * errors reach it by casting.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.CustomerAccount;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.UUID;

public class Kount {
    /**
     * The endpoint is read from a string resource when the instance is created, so the app's
     * resources must be ready before a Kount is constructed.
     */
    private final String KOUNT_URL = ResUtil.getInstance().getString(R.string.kount_url);
    private final String KOUNT_URL_DEV = "https://risk.test.kount.net/";

    private Context context;
    private MyListing currentDraftAd;
    /**
     * The field is static, so every instance shares it; it is reassigned from the app each time an
     * account lookup starts.
     */
    static NebulousApiService nebulousApiService;
    private CustomerAccount customerAccount;
    public Kount(Context context, MyListing currentDraftAd) {
        this.context = context;
        this.currentDraftAd = currentDraftAd;
    }

    /**
     * This is the only public entry point; it begins the chain of account fetch, then post, then
     * result handling.
     */
    public void requestRiskAssessment() {
        getCustomerAccountInfo();
    }

    private void getCustomerAccountInfo() {
        nebulousApiService = TraderApp.get(context).getNebulousApiService();
        nebulousApiService.getCustomerAccountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        payload -> {
                            // customerAccount must be set before kountRequest runs, because every
                            // billing field is read from it.
                            customerAccount = payload.getCustomerAccount();
                            kountRequest();
                        },
                        err -> {
                            // On an account-lookup error the failure is only logged, so the
                            // context gets no transactionError callback from this path.
                            DWSLog.e(SigninFragment.TAG, "Error: " + err);
                        });
    }

    private void kountRequest() {
        RequestParams params = new RequestParams();
        // A random UUID string has 36 characters, including 4 hyphens; keeping the first 32 gives
        // a 32-character session id that still contains those hyphens.
        String sessionId = UUID.randomUUID().toString().substring(0, 32);
        params.put("VERS", "0700");
        params.put("MERC", "YOUR_KOUNT_MERCHANT_ID");
        params.put("MODE", "Q");
        params.put("SESS",sessionId);
        params.put("SITE", context.getString(R.string.realm_short_cap));
        params.put("IPAD", DWSTracker.getIPAddress(true));
        params.put("ORDR", currentDraftAd.getActiveOrder().getId());
        params.put("MACK", "Y");
        params.put("TOTL", 0);
        params.put("CURR","USD");
        params.put("PTYP", "NONE");
        params.put("EMAL", customerAccount.getEmail());
        // The billing name is first name, a space, then last name, and the same string goes into
        // both the NAME parameter and the BILLING_NAME field.
        String billingName = customerAccount.getFirstName() + " " + customerAccount.getLastName();
        params.put("NAME", billingName);
        params.put("B2PN", customerAccount.getPhone());
        String billingStreet = customerAccount.getAddress1();
        params.put("B2A1", billingStreet);
        // The same street line fills both the B2 and S2 fields, so the billing and shipping
        // addresses are identical.
        params.put("S2A1", billingStreet);
        if (customerAccount.getAddress2() != null) {
            params.put("B2A2", customerAccount.getAddress2());
            params.put("S2A2", customerAccount.getAddress2());
            // The second address line is added to billingStreet only after B2A1 and S2A1 are set,
            // so just BILLING_STREET_ADDRESS carries the combined street.
            billingStreet += " " + customerAccount.getAddress2();
        }
        params.put("B2CI", customerAccount.getCity());
        params.put("S2CI", customerAccount.getCity());
        params.put("B2ST", customerAccount.getStateCode());
        params.put("S2ST", customerAccount.getStateCode());
        params.put("B2PC", customerAccount.getZip());
        params.put("S2PC", customerAccount.getZip());
        // If the account has no country id, "US" is used for both country fields.
        String billingCountry = "US";
        if (customerAccount.getCountryId() != null) {
            billingCountry = customerAccount.getCountryId();
        }
        params.put("B2CC", billingCountry);
        params.put("S2CC", billingCountry);
        // Each product field is a one-element array holding the same single line item: quantity
        // "1" at price "0".
        String prodTypeItem0 = "Package Name: " + currentDraftAd.getActiveOrder().getPackage().getName();
        String prodType[] = {prodTypeItem0};
        String prodItemItem0 = currentDraftAd.getYear() + " " +
                currentDraftAd.getMakeName() + " " +
                currentDraftAd.getModelName();
        String prodItem[] = {prodItemItem0};
        String prodDescItem0 = "Promo Code: " + currentDraftAd.getActiveOrder().getPromoCode();
        String prodDesc[] = {prodDescItem0};
        String prodQuantItem0 = "1";
        String prodQuant[] = {prodQuantItem0};
        String prodPriceItem0 = "0";
        String prodPrice[] = {prodPriceItem0};
        params.put("PROD_TYPE", prodType);
        params.put("PROD_ITEM", prodItem);
        params.put("PROD_DESC", prodDesc);
        params.put("PROD_QUANT", prodQuant);
        params.put("PROD_PRICE", prodPrice);
        // Extra fields are collected in a map and sent together under the UDF parameter.
        HashMap<String, String> udf = new HashMap<>();
        String description = currentDraftAd.getDescription();
        // Keep only the last 255 characters of the description
        if (description.length() > 255) {
            // A description longer than 255 characters keeps only its tail: one of 300 characters
            // becomes substring(45), its last 255 characters.
            description = description.substring(description.length() - 255);
        }
        udf.put("AD_DESCRIPTION", description);
        udf.put("AD_ID", currentDraftAd.getId());
        udf.put("AWACS_ACCOUNT_NUMBER", customerAccount.getId());
        udf.put("BILLING_CITY", customerAccount.getCity());
        udf.put("BILLING_EMAIL_ADDRESS", customerAccount.getEmail());
        udf.put("BILLING_NAME", billingName);
        udf.put("BILLING_PHONE_NUMBER", customerAccount.getPhone());
        udf.put("BILLING_STATE", customerAccount.getStateCode());
        udf.put("BILLING_STREET_ADDRESS", billingStreet);
        udf.put("BILLING_ZIP_CODE", customerAccount.getZip());
        udf.put("IP_ADDRESS", DWSTracker.getIPAddress(true));
        udf.put("LISTING_MAKE",currentDraftAd.getMakeName());
        udf.put("LISTING_MODEL",currentDraftAd.getModelName());
        udf.put("LISTING_PRICE", currentDraftAd.getPrice());
        udf.put("LISTING_YEAR", currentDraftAd.getYear());
        udf.put("ORDER_ID", currentDraftAd.getActiveOrder().getOrderId());
        udf.put("PACKAGE_PRICE", String.valueOf(currentDraftAd.getActiveOrder().getPackage().getPrice()));
        params.put("UDF", udf);

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-Kount-Api-Key", "YOUR_KOUNT_API_KEY");
        // The response is handled on the client's callback; an HTTP failure goes straight to the
        // context's transactionError.
        client.post(KOUNT_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                kountProcessResult(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ((Braintree.BraintreeMethods) context).transactionError();
            }
        });
    }

    /**
     * Any exception here, such as a missing AUTO key making response null, is caught and reported
     * to the context as transactionError.
     */
    private void kountProcessResult(String responseString) {
        HashMap<String, String> responseArray = getArrayFromKountResponse(responseString);
        try {
            String response = responseArray.get("AUTO");
            String transactionId = responseArray.get("TRAN");

            // Only an AUTO value of exactly "A" gives APPROVE; any other present value falls back
            // to REVIEW.
            String updateResponse = "REVIEW";
            if (response.equals("A")) {
                updateResponse = "APPROVE";
            }

            ((Braintree.BraintreeMethods) context).updateAdStatus(updateResponse, transactionId);
        } catch (Exception ex) {
            ex.printStackTrace();
            ((Braintree.BraintreeMethods) context).transactionError();
        }
    }

    /**
     * Splits the response into lines, accepting both \n and \r\n line endings, and keeps each line
     * that is split by "=" into exactly two parts.
     */
    private HashMap<String, String> getArrayFromKountResponse(String responseString) {
        HashMap<String, String> dataArray = new HashMap<String, String>();
        String[] lines = responseString.split("\\r?\\n");
        for (String line : lines) {
            String[] data = line.split("=");
            // Lines with no "=" or with more than one are dropped, so "KEY=a=b" is ignored; for
            // duplicate keys the last line wins.
            if (data.length == 2) {
                dataArray.put(data[0], data[1]);
            }
        }
        return dataArray;
    }
}
