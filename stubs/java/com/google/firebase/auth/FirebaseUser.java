// Stand-in for Firebase's com.google.firebase.auth.FirebaseUser (firebase-auth is not served).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The user signed in through FirebaseAuth.signInWithCustomToken.
 */
public class FirebaseUser {

    private final String uid;
    private String email;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> updateEmail(String email) {
        this.email = email;
        return Tasks.forResult(null);
    }
}
