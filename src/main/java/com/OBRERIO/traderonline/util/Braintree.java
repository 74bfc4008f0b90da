/*
 * Drives a card payment through a payment GraphQL endpoint as a chain of asynchronous steps.
 * Constructing the object requests a client token, and that reply triggers loading the customer
 * account and revealing the terms section. A later submitNonce call creates a customer, and that
 * reply triggers the charge. Every request goes through braintreeRequest, and each reply is routed
 * by a method tag to braintreeProcessResult, which starts the next step. Outcomes are reported by
 * casting the Context to BraintreeMethods, so the Context must implement that interface. The
 * account, nonce, device data and draft ad are kept in fields shared between steps.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.CustomerAccount;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.profile.signin.SigninFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Braintree {

    private final String BRAINTREE_URL = "https://payments.braintree-api.com/graphql";
    private final String BRAINTREE_URL_DEV = "https://payments.sandbox.braintree-api.com/graphql";
    private final String BRAINTREE_VERSION = "2021-05-25";
    /**
     * Static, so it is shared by every instance, and it is reassigned from the app each time
     * account info is requested.
     */
    static NebulousApiService nebulousApiService;
    /**
     * Null until the getToken reply is parsed, so getClientToken returns null before then.
     */
    private String braintreeClientToken;
    /**
     * Set only when the account-info call succeeds. createCustomer and createCharge dereference
     * it, so submitNonce must come after that load has finished.
     */
    private CustomerAccount customerAccount;
    /**
     * Stored by submitNonce and read by createCharge, which runs later inside a response callback.
     */
    private String deviceDataString, paymentMethodNonce;
    private MyListing currentDraftAd;
    private final Context context;
    /**
     * Made visible once the customer account has loaded.
     */
    private final LinearLayout termsSection;


    /**
     * Starts the chain at once, but the token request returns before its reply arrives, so neither
     * the token nor the account is ready when the constructor returns.
     */
    public Braintree(Context context, LinearLayout termsSection) throws JSONException {
        this.context = context;
        this.termsSection = termsSection;
        requestClientToken();
    }

    /**
     * Builds HTTP Basic credentials: the public and private key are joined by a colon, encoded as
     * UTF-8, then Base64-encoded with NO_WRAP so no newline ends up inside the Authorization
     * header.
     */
    private String getAuthKey() {
        String authKey = "YOUR_BRAINTREE_PUBLIC_KEY" + ':' + "YOUR_BRAINTREE_PRIVATE_KEY";
        return android.util.Base64.encodeToString(authKey.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    /**
     * Builds a GraphQL body shaped as {query,
     * variables:{input:{clientToken:{merchantAccountId}}}}, and its reply is handled under the
     * getToken tag.
     */
    private void requestClientToken() throws JSONException {
        JSONObject payload = new JSONObject();
        JSONObject clientToken = new JSONObject();
        JSONObject input = new JSONObject();
        JSONObject variables = new JSONObject();

        clientToken.put("merchantAccountId", "YOUR_MERCHANT_ACCOUNT_ID");
        input.put("clientToken",clientToken);
        variables.put("input",input);

        payload.put("query","mutation createClientToken($input: CreateClientTokenInput!) { createClientToken(input: $input) { clientToken } }");

        payload.put("variables",variables);
        braintreeRequest("getToken",payload);
    }

    /**
     * Entry point once the client-side nonce and device data exist. The values go into fields
     * because createCharge runs later, inside the createCustomer response callback.
     */
    public void submitNonce(String paymentNonce, String deviceData, MyListing draftAd) throws JSONException {
        paymentMethodNonce = paymentNonce;
        deviceDataString = deviceData;
        currentDraftAd = draftAd;
        createCustomer();
    }

    /**
     * Registers the customer from the loaded account, and braintreeProcessResult passes the
     * returned customer id on to createCharge.
     */
    public void createCustomer() throws JSONException {
        JSONObject payload = new JSONObject();
        JSONObject customer = new JSONObject();
        JSONObject input = new JSONObject();
        JSONObject variables = new JSONObject();

        customer.put("firstName", customerAccount.getFirstName());
        customer.put("lastName", customerAccount.getLastName());
        customer.put("email", customerAccount.getEmail());
        customer.put("phoneNumber",customerAccount.getPhone());
        input.put("customer",customer);
        variables.put("input",input);

        payload.put("query","mutation createCustomer($input: CreateCustomerInput!) { createCustomer(input: $input) { customer {id}}}");

        payload.put("variables",variables);
        braintreeRequest("createCustomer",payload);
    }

    /**
     * Builds the chargeCreditCard mutation. One address object serves as both shipping and billing
     * address, and account and listing details are sent as named custom fields.
     */
    public void createCharge(String customerId) throws JSONException {

        JSONObject payload = new JSONObject();
        String countryCode;
        // Falls back to US when the account has no country.
        if(customerAccount.getCountryId() != null) {
            countryCode = customerAccount.getCountryId();
        }else{
            countryCode = "US";
        }

        JSONObject shipping = new JSONObject();
        shipping.put("firstName",customerAccount.getFirstName());
        shipping.put("lastName",customerAccount.getLastName());
        shipping.put("locality",customerAccount.getCity());
        shipping.put("postalCode",customerAccount.getZip());
        shipping.put("region",customerAccount.getStateCode());

        String street = customerAccount.getAddress1();
        // Example: address1 "12 Main St" with address2 "Apt 4" gives "12 Main St Apt 4". With no
        // address2, only address1 is used.
        if(customerAccount.getAddress2() != null){
            street += " " + customerAccount.getAddress2();
        }

        shipping.put("streetAddress",street);
        shipping.put("countryCodeAlpha2",countryCode);
        
        ArrayList<CustomField> customFields = new ArrayList<>();
        String desc;
        // Keeps the last 255 characters, not the first. A 300-character description goes through
        // substring(45), which drops its first 45 characters.
        if(currentDraftAd.getDescription().length() > 255){
            desc = currentDraftAd.getDescription().substring(currentDraftAd.getDescription().length() - 255);
        }else{
            desc = currentDraftAd.getDescription();
        }
        customFields.add(new CustomField("fraud_ad_description",desc));
        customFields.add(new CustomField("fraud_ad_id",currentDraftAd.getId()));
        customFields.add(new CustomField("fraud_awacs_account_number",customerAccount.getId()));
        customFields.add(new CustomField("fraud_billing_city",customerAccount.getCity()));
        customFields.add(new CustomField("fraud_billing_email_address",customerAccount.getEmail()));
        String name = customerAccount.getFirstName() + " " + customerAccount.getLastName();
        customFields.add(new CustomField("fraud_billing_name",name));
        customFields.add(new CustomField("fraud_billing_phone_number",customerAccount.getPhone()));
        customFields.add(new CustomField("fraud_billing_state",customerAccount.getStateCode()));
        customFields.add(new CustomField("fraud_billing_street_address",street));
        customFields.add(new CustomField("fraud_billing_zip_code",customerAccount.getZip()));
        customFields.add(new CustomField("fraud_billing_country_code",countryCode));
        customFields.add(new CustomField("fraud_ip_address", DWSTracker.getIPAddress(true)));
        customFields.add(new CustomField("fraud_listing_year", currentDraftAd.getYear()));
        customFields.add(new CustomField("fraud_listing_make", currentDraftAd.getMakeName()));
        customFields.add(new CustomField("fraud_listing_model",currentDraftAd.getModelName()));
        customFields.add(new CustomField("fraud_listing_price",currentDraftAd.getPrice()));
        customFields.add(new CustomField("fraud_order_id",currentDraftAd.getActiveOrder().getOrderId()));
        customFields.add(new CustomField("fraud_package_price",String.valueOf(currentDraftAd.getActiveOrder().getPackage().getPrice())));
        customFields.add(new CustomField("fraud_site_id",context.getString(R.string.realm_short_cap)));

        // Gson writes each CustomField as {"name":…,"value":…} from its public fields, and that
        // string is parsed again into an org.json array so it can be nested in the payload.
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<CustomField>>(){}.getType();
        String json = gson.toJson(customFields,type);
        JSONArray customFieldsArray = new JSONArray(json);

        JSONObject shippingAddress = new JSONObject();
        JSONObject options = new JSONObject();

        // Shipping is wrapped one level deeper under shippingAddress, while billingAddress takes
        // the same object directly.
        shippingAddress.put("shippingAddress",shipping);

        JSONObject input = new JSONObject();
        input.put("paymentMethodId",paymentMethodNonce);

        JSONObject transaction = new JSONObject();
        options.put("billingAddress",shipping);
        JSONObject riskData = new JSONObject();
        // deviceDataString must hold a JSON object string, or this throws JSONException.
        // braintreeProcessResult catches that and reports it as a transaction error.
        riskData.put("deviceData",new JSONObject(deviceDataString));

        transaction.put("merchantAccountId","YOUR_MERCHANT_ACCOUNT_ID");
        transaction.put("riskData",riskData);
        transaction.put("customerId",customerId);
        transaction.put("customFields",customFieldsArray);
        transaction.put("shipping",shippingAddress);
        // The amount charged is the active order's total, not the package price sent in the custom
        // fields.
        transaction.put("amount",currentDraftAd.getActiveOrder().getPriceTotal());
        input.put("transaction",transaction);
        input.put("options",options);
        JSONObject variables = new JSONObject();
        variables.put("input",input);

        payload.put("query","mutation chargeCreditCard($input: ChargeCreditCardInput!) { chargeCreditCard(input: $input) { transaction { id status riskData { decision id } } } }");

        payload.put("variables",variables);
        braintreeRequest("chargeCard",payload);
    }

    /**
     * Gson serializes these into the name/value pairs sent as customFields. The field names become
     * the JSON keys, so renaming them changes the payload.
     */
    private static class CustomField{

        public String name, value;

        CustomField(String name, String value){
            this.name = name;
            this.value = value;
        }
    }

    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread, which
     * the view change in the success path requires.
     */
    private void getCustomerAccountInfo(){
        nebulousApiService = TraderApp.get(context).getNebulousApiService();

        nebulousApiService.getCustomerAccountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getCustomerAccountInfoResponse -> {

                            customerAccount = getCustomerAccountInfoResponse.getCustomerAccount();

                            termsSection.setVisibility(View.VISIBLE);

                        }, error -> {
                            // A failed account load ends the flow with a transaction error, since
                            // the customer and charge steps both need the account.
                            DWSLog.e(SigninFragment.TAG,"Error: " + error);
                            ((BraintreeMethods) context).transactionError();
                        }
                );
    }

    public String getClientToken(){
        return braintreeClientToken;
    }

    /**
     * Posts the JSON payload with Basic auth, a version header and a 30-second timeout, using a
     * new client for each call. The method tag is not sent and only routes the reply.
     */
    private void braintreeRequest(String method, JSONObject payload){

        ByteArrayEntity entity = new ByteArrayEntity(payload.toString().getBytes(StandardCharsets.UTF_8));
        entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30000);
        asyncHttpClient.addHeader("Authorization", "Basic " + getAuthKey());
        asyncHttpClient.addHeader("Braintree-Version",BRAINTREE_VERSION);

        String url = context.getString(R.string.braintree_url);
        asyncHttpClient.post(context, url, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply that carries an errors key still lands here, which is why
                // braintreeProcessResult checks for that key.
                braintreeProcessResult(method, response);
            }

            // Both failure overloads, for a text error body and for a JSON one, report the same
            // transaction error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ((BraintreeMethods) context).transactionError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ((BraintreeMethods) context).transactionError();
            }
        });
    }

    /**
     * Dispatches on the tag given to braintreeRequest and ignores any unknown tag. Each branch
     * reports an error when the reply has an errors key or lacks the expected path, since
     * getJSONObject and getString throw JSONException in that case.
     */
    private void braintreeProcessResult(String method, JSONObject response){
        switch (method){
            case "getToken":
                 try {
                     if (!response.has("errors")) {
                         braintreeClientToken = response.getJSONObject("data").getJSONObject("createClientToken").getString("clientToken");
                         // The account load starts only after the token is stored, so a failed
                         // token request never reveals the terms section.
                         getCustomerAccountInfo();
                     } else {
                         ((BraintreeMethods) context).transactionError();
                     }
                }catch (JSONException e){
                    e.printStackTrace();
                    ((BraintreeMethods) context).transactionError();
                }
                break;

            case "createCustomer":
                 try {
                     if (!response.has("errors")) {
                         String customerId = response.getJSONObject("data").getJSONObject("createCustomer").getJSONObject("customer").getString("id");
                         // createCharge runs inside this try, so a JSONException raised while
                         // building the charge is also reported as a transaction error.
                         createCharge(customerId);
                     } else {
                         ((BraintreeMethods) context).transactionError();
                     }
                 }catch (JSONException e){
                     e.printStackTrace();
                     ((BraintreeMethods) context).transactionError();
                 }
                break;

            case "chargeCard":
                 try {
                     if (!response.has("errors")) {
                         String status = response.getJSONObject("data").getJSONObject("chargeCreditCard").getJSONObject("transaction").getString("status");
                         // The statuses that count as a successful charge come from a string-array
                         // resource. Any other status is reported as declined, not as an error.
                         List<String> validStatuses = Arrays.asList(ResUtil.getInstance().getStringArray(R.array.braintree_valid_statuses));
                         if(validStatuses.contains(status)) {
                             String decision = response.getJSONObject("data").getJSONObject("chargeCreditCard").getJSONObject("transaction").getJSONObject("riskData").getString("decision");
                             String transactionId = response.getJSONObject("data").getJSONObject("chargeCreditCard").getJSONObject("transaction").getString("id");
                             ((BraintreeMethods) context).updateAdStatus(decision,transactionId);
                         }else{
                             ((BraintreeMethods) context).transactionDeclined();
                         }
                     } else {
                         ((BraintreeMethods) context).transactionError();
                     }
                 }catch (JSONException e){
                     e.printStackTrace();
                     ((BraintreeMethods) context).transactionError();
                 }
                break;
        }

    }


    /**
     * The Context passed to the constructor is cast to this type each time an outcome is reported.
     */
    public interface BraintreeMethods {

        void transactionError();

        void transactionDeclined();

        /**
         * In braintreeProcessResult, the parameter named riskId receives the transaction id, not
         * the risk data id.
         */
        void updateAdStatus(String decision, String riskId);
    }

}
