// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging (not on the app's class path): takes the calls and logs them.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds at once; no message ever arrives.
     */
    public Task<Void> subscribeToTopic(String topic) {
        Log.d(TAG, "subscribeToTopic " + topic);
        return Tasks.forResult(null);
    }
}
