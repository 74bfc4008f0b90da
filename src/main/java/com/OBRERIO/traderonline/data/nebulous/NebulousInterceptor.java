/*
 * OkHttp interceptor that adds the stored access token to every request, adds the user token when
 * one is set, and handles 403 replies for a logged-in user. On such a reply it starts a background
 * re-login and sends the request again at once. The preference is read on every attempt, so a
 * token saved in the meantime is picked up.
 */
package com.OBRERIO.traderonline.data.nebulous;

import android.os.AsyncTask;

import com.OBRERIO.traderonline.data.model.MyTraderUser;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NebulousInterceptor implements Interceptor {

    public static final String AUTHORIZATION = "Authorization";
    public static final String MYT_HEADER = "mytauth";
    private final AccessTokenPref accessTokenPref;

    @Inject
    public NebulousInterceptor(AccessTokenPref accessTokenPref) {
        this.accessTokenPref = accessTokenPref;
    }

    /**
     * The login runs on an AsyncTask so the interceptor thread is not blocked by it, and
     * onPostExecute does nothing.
     */
    private class RefreshLogin extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            MyTraderUser.loginUser();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = buildRequest(chain);

        if (response.code() == 403 && MyTraderUser.getCurrentUser().isLoggedIn()) {
            // Refresh user token
            RefreshLogin refreshLogin = new RefreshLogin();
            refreshLogin.execute();

            // Retry the request up to four times in case the login takes a while
            int retries = 0;
            // The retries do not wait for the login task. The loop stops at a non-403 reply or
            // after four retries: retries reaches 4, 4 <= 3 fails, and the last response is
            // returned.
            do {
                // The previous response must be closed before proceed is called on the chain
                // again.
                response.close();
                response = buildRequest(chain);
                retries++;
            } while (response.code() == 403 && retries <= 3);
        }

        return response;
    }

    private String getAccessToken() {
        return accessTokenPref.get();
    }

    private Response buildRequest(Chain chain) throws IOException {
        String authHeaderVal = "Bearer " + getAccessToken();

        Request.Builder request = chain.request()
                .newBuilder()
                .addHeader(AUTHORIZATION, authHeaderVal);

        // Add user header if applicable
        if (accessTokenPref.getUserTokenPref().isSet()) {
            request.addHeader(MYT_HEADER, accessTokenPref.getUserTokenPref().get());
        }

        return chain.proceed(request.build());
    }
}
