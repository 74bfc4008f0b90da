// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuth (firebase-auth is not served): signs in with the backend's custom token.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Signing in with a custom token makes a user whose uid is the token's "uid" claim when the token
 * is a JWT that has one, else a name-based UUID of the whole token; the sign-in completes about
 * 200 ms later (a round trip), and getCurrentUser then reports that user until signOut. The state belongs to the running app (one per FirebaseApp) and is not kept
 * across restarts. Auth-state listeners are called on the main thread when added and when the
 * user changes.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private static FirebaseAuth instance;
    private static final ScheduledExecutorService NETWORK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "firebase-auth");
        t.setDaemon(true);
        return t;
    });

    private final FirebaseApp app;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(@NonNull String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        final FirebaseUser user = new FirebaseUser(uidOf(token));
        // Like the real sign-in, the result comes after a network round trip, on the main thread.
        final TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        NETWORK.schedule(() -> new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (FirebaseApp.getInstance() != app) {
                    return; // the app that asked has ended; its sign-in ends with it
                }
            } catch (IllegalStateException noAppRunning) {
                return; // likewise, between one app's end and the next one's start
            }
            currentUser = user;
            notifyListeners();
            result.setResult(() -> user);
        }), 200, TimeUnit.MILLISECONDS);
        return result.getTask();
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthStateListener listener : listeners) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    private static String uidOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                String uid = new JSONObject(new String(payload, StandardCharsets.UTF_8)).optString("uid", "");
                if (!uid.isEmpty()) {
                    return uid;
                }
            } catch (IllegalArgumentException | JSONException e) {
                // Not a JWT with a uid claim: fall through to the token's own UUID.
            }
        }
        return UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
