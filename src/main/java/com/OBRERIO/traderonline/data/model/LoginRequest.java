/*
 * Immutable pair of a login email and password; its fields have no getters.
 */
package com.OBRERIO.traderonline.data.model;

public class LoginRequest {
    private final String email1;
    private final String password;

    public LoginRequest(String theEmail, String thePassword){
        email1 = theEmail;
        password = thePassword;
    }
}
