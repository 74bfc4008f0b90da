/*
 * Gets a uShip shipping estimate over HTTP and recovers once from a rejected access token.
 * getEstimate posts the request body with the stored bearer token through a new OkHttp client. On
 * a 401 it starts a Retrofit token refresh, blocks until the refresh callback counts the latch
 * down, and sends again. The tokens held in UshipAccessTokenPref are the shared state:
 * refreshToken writes them and requestEstimate reads the access token at send time. The reply body
 * is parsed with Gson into UshipResponse.
 */
package com.OBRERIO.traderonline.data.uship;

import android.content.Context;
import android.widget.Toast;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.UshipAccessToken;
import com.OBRERIO.traderonline.util.ResUtil;
import com.google.gson.Gson;

import io.reactivex.Single;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UshipApiService {
  /**
   * Read once when the class is initialised. The estimate URL is this value followed by
   * v2/estimate, so it must end in a slash, and Retrofit also rejects a base URL whose path lacks
   * one.
   */
  private static final String API_BASE_URL = ResUtil.getInstance().getString(R.string.uship_url);

  public static final String API_OAUTH_CLIENTID = "YOUR_USHIP_CLIENT_ID";
  public static final String API_OAUTH_CLIENTSECRET = "YOUR_USHIP_CLIENT_SECRET";

  /**
   * Both builders are reassigned on each createService call, and httpClient also on each
   * requestEstimate call; each client is built from a fresh builder.
   */
  private static OkHttpClient.Builder httpClient;
  private static Retrofit.Builder builder;

  /**
   * Each call builds a new client with 30-second connect, read and write timeouts and a Gson
   * converter, then returns Retrofit's implementation of the given interface.
   */
  public static <S> S createService(
      Class<S> serviceClass) {

    httpClient = new OkHttpClient.Builder();
    OkHttpClient client = httpClient
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS).build();

    builder =
        new Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .addConverterFactory(
                GsonConverterFactory.create());


    Retrofit retrofit = builder
        .client(client)
        .build();

    return retrofit.create(serviceClass);
  }

  public static Single<UshipResponse> getEstimate(
      UshipRequestBody estimateRequestBody, UshipAccessTokenPref ushipAccessTokenPref, Context context) {
    // After a 401 the estimate is sent exactly once more, after the refresh has replaced the
    // stored access token; a refresh that leaves the token as it was fails the estimate. Any
    // other status goes straight to parsing.
    return Single.create(emitter -> {
      okhttp3.Response result = requestEstimate(estimateRequestBody, ushipAccessTokenPref);
      if (result.code() == 401) {
        // Closing the 401 reply releases its connection before the variable is reused for the
        // second reply.
        result.close();
        // Taken before the refresh so the check after await can tell whether the stored token
        // changed.
        String oldAccessToken = ushipAccessTokenPref.get();
        CountDownLatch refreshed = new CountDownLatch(1);
        refreshToken(estimateRequestBody, ushipAccessTokenPref, context, refreshed);

        // Waits until the asynchronous refresh has answered
        refreshed.await();
        if (oldAccessToken.equals(ushipAccessTokenPref.get())) throw new IOException("uShip access token not refreshed");

        result = requestEstimate(estimateRequestBody, ushipAccessTokenPref);
      }

      try {
        // The body is parsed whatever the status, so a second 401 also ends here rather than in
        // onError.
        String jsonBody = result.body().string();
        UshipResponse response = new Gson().fromJson(jsonBody, UshipResponse.class);
        emitter.onSuccess(response);
      } catch (Exception e) {
        emitter.onError(e);
      }
    });
  }

  /**
   * Runs synchronously on the calling thread and returns the open response; reading its body to a
   * string, as getEstimate does, also closes it.
   */
  private static okhttp3.Response requestEstimate(UshipRequestBody estimateRequestBody,
      UshipAccessTokenPref ushipAccessTokenPref) {
    httpClient = new OkHttpClient.Builder();
    OkHttpClient client = httpClient
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS).build();

    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    RequestBody body = RequestBody.create(JSON, estimateRequestBody.toJsonString());

    // Reading the token here lets the resend after a refresh carry the newly stored token.
    String accessToken = ushipAccessTokenPref.get();
    String authToken = "Bearer " + accessToken;
    Headers headers = new Headers.Builder()
        .add("Accept", "application/json")
        .add("Authorization", authToken)
        .build();

    okhttp3.Request request = new okhttp3.Request.Builder()
        .url(API_BASE_URL + "v2/estimate")
        .post(body)
        .headers(headers)
        .build();

    okhttp3.Response response = null;
    try {
      // An IOException is rethrown unchecked, so it reaches the subscriber through onError.
      response = client.newCall(request).execute();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return response;
  }

  /**
   * Returns at once and finishes in the callback, which counts refreshed down after storing the
   * tokens or before its toast. On HTTP 200 both tokens are replaced. On any other outcome only
   * a toast is shown and the stored tokens stay as they were.
   */
  private static void refreshToken(UshipRequestBody requestBody, UshipAccessTokenPref ushipAccessTokenPref, Context context,
      CountDownLatch refreshed) {
    // A new Retrofit client is built for each refresh.
    UshipApiClient client = createService(UshipApiClient.class);
    // Sends the stored refresh token, the client id and secret, and the string refresh_token.
    Call<UshipAccessToken> call = client.getRefreshAccessToken(ushipAccessTokenPref.getRefreshToken(),
        API_OAUTH_CLIENTID,
        API_OAUTH_CLIENTSECRET,
        "refresh_token"
    );

    call.enqueue(new Callback<UshipAccessToken>() {

      @Override
      public void onResponse(Call<UshipAccessToken> call, retrofit2.Response<UshipAccessToken> response) {
        // Only exactly 200 counts as success; a 201 or any other status takes the toast branch.
        if (response.code() == 200) {
          UshipAccessToken result = response.body();
          ushipAccessTokenPref.set(result.getAccessToken());
          ushipAccessTokenPref.setRefreshToken(result.getRefreshToken());
          refreshed.countDown();
        } else {
          refreshed.countDown();
          Toast.makeText(context, "Unable to process estimate.", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<UshipAccessToken> call, Throwable t) {
        refreshed.countDown();
        Toast.makeText(context, "Unable to process estimate.", Toast.LENGTH_SHORT).show();
      }
    });
  }
}
