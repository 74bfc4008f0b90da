// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (not on the app's class path).
package com.google.firebase.iid;

/**
 * Messaging tokens come from Google's servers, which the stand-in does not reach: the token stays
 * null, as before registration completes.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
