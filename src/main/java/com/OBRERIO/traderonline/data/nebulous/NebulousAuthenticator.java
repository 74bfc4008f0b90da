/*
 * OkHttp authenticator that, when a reply demands authentication, fetches a client-credentials
 * token through NebulousAuthService, saves it in AccessTokenPref and retries the request with a
 * Bearer header. NebulousInterceptor reads the same preference, so later requests use the saved
 * token.
 */
package com.OBRERIO.traderonline.data.nebulous;

import com.OBRERIO.traderonline.data.model.NebulousAccessToken;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class NebulousAuthenticator implements Authenticator {

    private static final String NEBULOUS_CLIENT_ID = "YOUR_NEBULOUS_CLIENT_ID";
    private static final String NEBULOUS_CLIENT_SECRET = "YOUR_NEBULOUS_CLIENT_SECRET";
    NebulousAuthService apiService;
    AccessTokenPref accessTokenPref;

    @Inject
    public NebulousAuthenticator(NebulousAuthService service, AccessTokenPref accessTokenPref) {
        this.apiService = service;
        this.accessTokenPref = accessTokenPref;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // A non-null priorResponse means this reply already followed an earlier attempt, so
        // returning null stops OkHttp from retrying again.
        if (response.priorResponse() != null) {
            return null;
        }
        String accessToken = authenticateWithNebulous();
        if (accessToken == null) {
            return null;
        }
        String authHeaderVal = "Bearer " + accessToken;
        // header replaces any Authorization value already on the failed request instead of adding
        // a second one.
        return response.request()
                .newBuilder()
                .header("Authorization", authHeaderVal)
                .build();
    }

    /**
     * Runs the token call synchronously on the OkHttp thread. An IOException or an empty body
     * yields null, which makes authenticate give up, and only a received token is saved.
     */
    private String authenticateWithNebulous() {
        NebulousAccessToken nebulousAccessToken = null;
        try {
            nebulousAccessToken = apiService.getAccessToken(NEBULOUS_CLIENT_ID, NEBULOUS_CLIENT_SECRET,
                    "client_credentials").execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (nebulousAccessToken == null) {
            return null;
        } else {
            accessTokenPref.set(nebulousAccessToken.getAccessToken());
            return nebulousAccessToken.getAccessToken();
        }
    }
}
