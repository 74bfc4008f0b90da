package com.OBRERIO.traderonline.data.model;

/**
 * Answer to login: the user token sent back as the mytauth header, and the custom token that
 * signs the user in to Firebase.
 */
public class LoginResponse {

    private String auth;

    private String firebasetoken;

    public String getAuth() {
        return auth;
    }

    public String getFirebasetoken() {
        return firebasetoken;
    }
}
