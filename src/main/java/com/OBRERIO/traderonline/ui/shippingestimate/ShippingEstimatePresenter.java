/*
 * Turns the shared shipping JSON into a request body and fetches a shipping estimate, reporting
 * results to the attached view. If no access token is stored, it first requests one with client
 * credentials through a Retrofit callback, stores the access and refresh tokens, and then requests
 * the estimate. The estimate call runs on the io scheduler and is observed on the main thread.
 * View updates go through ifViewAttached, so a detached view gets none, while token failures are
 * shown as a Toast on the stored Context.
 */
package com.OBRERIO.traderonline.ui.shippingestimate;

import android.content.Context;
import android.widget.Toast;

import com.OBRERIO.traderonline.data.model.UshipAccessToken;
import com.OBRERIO.traderonline.data.uship.UshipAccessTokenPref;
import com.OBRERIO.traderonline.data.uship.UshipApiClient;
import com.OBRERIO.traderonline.data.uship.UshipApiService;
import com.OBRERIO.traderonline.data.uship.UshipRequestBody;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingEstimatePresenter extends MvpBasePresenter<ShippingEstimateMvpView> {

    /**
     * One builder for the presenter's lifetime; its setters are called and build is run on it for
     * every request.
     */
    private final UshipRequestBody.Builder requestBuilder;
    private UshipAccessTokenPref ushipAccessTokenPref;
    /**
     * Activity context, used to read and store tokens and to show toasts.
     */
    private Context mContext;

    public ShippingEstimatePresenter(UshipRequestBody.Builder requestBuilder, Context mContext) {
        this.requestBuilder = requestBuilder;
        this.mContext = mContext;
    }
    /**
     * Shows loading first, then builds the request and takes either the stored-token path or the
     * token-fetch path.
     */
    public void onNewShippingZipcode(JSONObject shippingDetails) {
        ifViewAttached(view -> {
            view.showLoading();
        });

        // A new wrapper is created on every call, so the token check below reads what is currently
        // stored.
        ushipAccessTokenPref = new UshipAccessTokenPref(mContext);

        // A missing key does not stop the other reads: a missing origin keeps the builder's, and
        // optString gives "" for the others.
        if (shippingDetails.has("fromZip")) {
            requestBuilder.fromZipcode(shippingDetails.optString("fromZip"));
        }
        requestBuilder.toZipCode(shippingDetails.optString("toZip"));
        requestBuilder.setYear(shippingDetails.optString("year"));
        requestBuilder.setMakeName(shippingDetails.optString("makeName"));
        requestBuilder.setModelName(shippingDetails.optString("modelName"));
        // classId from the extras is sent as the commodity.
        requestBuilder.setCommodity(shippingDetails.optString("classId"));
        UshipRequestBody request = requestBuilder.build();

        if (ushipAccessTokenPref.getAccessTokenPref().isSet()) {
            getEstimate(request, ushipAccessTokenPref);
        } else {
            // No stored token yet: fetch one with client credentials, then request the estimate
            UshipApiService
                    .createService(UshipApiClient.class)
                    .getNewAccessToken("YOUR_USHIP_CLIENT_ID", "YOUR_USHIP_CLIENT_SECRET", "client_credentials")
                    .enqueue(new Callback<UshipAccessToken>() {
                        @Override
                        public void onResponse(Call<UshipAccessToken> call, Response<UshipAccessToken> response) {
                            // Only a 200 response counts as success; any other code gets the
                            // toast.
                            if (response.code() == 200) {
                                UshipAccessToken accessToken = response.body();
                                // Storing both tokens lets later calls take the stored-token path
                                // directly.
                                ushipAccessTokenPref.set(accessToken.getAccessToken());
                                ushipAccessTokenPref.setRefreshToken(accessToken.getRefreshToken());
                                // Uses the request built when this call started, even if the zip
                                // has changed since.
                                getEstimate(request, ushipAccessTokenPref);

                            } else {
                                Toast.makeText(mContext, "Unable to process estimate.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<UshipAccessToken> call, Throwable t) {
                            Toast.makeText(mContext, "Unable to process estimate.", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Sends the request with the stored token; a price shows its amount, and otherwise an error
     * text is chosen from the response.
     */
    private void getEstimate(UshipRequestBody request, UshipAccessTokenPref ushipAccessTokenPref) {

        UshipApiService
                .getEstimate(request, ushipAccessTokenPref, mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    if (response.getPrice() != null) {
                        ifViewAttached((view) -> {
                            view.showEstimate(response.getPrice().getAmount());
                        });
                    } else {
                        String errorMessage;

                        // Only the first error's code is checked: 4002 gives "No estimate found",
                        // and any other code, or a null error list, gives "Zip Code N/A".
                        if (response.getErrors() != null && response.getErrors().get(0).getCode() == 4002) {
                            errorMessage = "No estimate found";
                        } else {
                            errorMessage = "Zip Code N/A";
                        }
                        ifViewAttached((view) -> {
                            view.showErrorMessage(errorMessage);
                        });
                    }
                }, (e) -> {
                    // Report the error to the view
                    ifViewAttached((view) -> {
                        // Any failure of the estimate stream shows the same text that the
                        // token-fetch toasts use.
                        view.showErrorMessage("Unable to process estimate.");
                    });
                });
    }

}
