/*
 * Sends a sign-in request through the API service. On a successful reply it signs into Firebase
 * with the returned custom token, stores the auth token through the view, marks the shared current
 * user as logged in and starts a record sync. A 403 reply starts an account status lookup, which
 * chooses between a locked-account popup and an invalid-credentials error. After a success,
 * checkCoreAuth asks the server for the core auth status and either opens the MyTrader screen or
 * shows a popup. Only one sign-in subscription is held at a time; it is cancelled before each new
 * request and when the view detaches.
 */
package com.OBRERIO.traderonline.ui.profile.signin;

import android.util.Log;

import com.OBRERIO.traderonline.MyTrader;
import com.OBRERIO.traderonline.data.model.ErrorResponse;
import com.OBRERIO.traderonline.data.model.LoginRequest;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.util.DWSLog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Signin Presenter is responsible to authenticate user, which is follow
 * 1: Sign in to Nebulous (Internet required)
 * 2: Sign in to Firebase (Internet required)
 * 3: Sync MyTrader records for the signed in user.
 */
public class SigninPresenter extends MvpBasePresenter<SigninMvpView> {

    private final NebulousApiService apiService;
    private final FirebaseAuth firebaseAuth;

    /**
     * Kept from the last onSignIn call: checkAccountStatus looks the account up by userEmail, and
     * the success path copies both values into the current user.
     */
    private String userEmail;
    private String userPassword;

    public SigninPresenter(NebulousApiService apiService) {
        this.apiService = apiService;
        this.firebaseAuth = FirebaseAuth.getInstance();
    }

    public void onSignIn(String email, String password) {
        userEmail = email;
        userPassword = password;
        LoginRequest loginRequest = new LoginRequest(email, password);
        Gson gson = new Gson();

        // Cancels any sign-in still in flight, so replies from two requests cannot both update the
        // view.
        cleanDisposable();
        // Both doOnSuccess steps run on the io scheduler, before the reply is handed to the main
        // thread for the subscriber.
        disposable = apiService.signin(loginRequest)
                .doOnSuccess(response -> {
                    // A 403 is handled on its own path: the status lookup reports the outcome, and
                    // the subscriber stays silent for it.
                    if (response.code() == 403) {
                        checkAccountStatus();
                        return;
                    }
                    // Any other failure has no body; the subscriber reports it as invalid login.
                    if (!response.isSuccessful()) {
                        return;
                    }

                    // The Firebase sign-in completes asynchronously, so the subscriber below can
                    // run before it finishes; a Firebase failure shows the generic error by
                    // itself.
                    firebaseAuth.signInWithCustomToken(response.body().getFirebasetoken()).addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.e(SigninFragment.TAG, task.getException().getLocalizedMessage());

                            ifViewAttached(view -> view.showError(null));
                        } else {
                            MyTraderUser.setInstallations(response.body().getFirebasetoken());
                        }
                    });

                })
                .doOnSuccess(response -> {
                    // Saves the token only for a 2xx reply; ifViewAttached drops the call when no
                    // view is attached.
                    if (response.isSuccessful()) ifViewAttached(view -> {
                        view.saveUserToken(response.body().getAuth());
                    });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success path: the current user is flagged logged in and given the stored
                    // credentials, records are synced, and core auth is checked.
                    if (response.isSuccessful()) {
                        MyTraderUser.getCurrentUser().setLogin(true);

                        MyTraderUser.getCurrentUser().setEmail(userEmail);
                        MyTraderUser.getCurrentUser().setPassword(userPassword);

                        // Sync MyTrader records for current user
                        MyTrader.sync();


                        // checkCoreAuth is started last and may run before Firebase sign-in
                        // finishes; it delays itself when either login flag is not yet set.
                        checkCoreAuth();
                    } else if (response.code() == 403) {
                        // Reported by checkAccountStatus.
                    } else if (response.errorBody() != null) {
                        // When we get an error response body to parse.
                        try {
                            // The parsed message is only logged. Any failure while reading or
                            // parsing the body is caught, so the generic error still shows.
                            String responseString = response.errorBody().string();
                            ErrorResponse errorResponse = gson.fromJson(responseString, ErrorResponse.class);
                            Log.e(SigninFragment.TAG, errorResponse.getError().getMessage());
                        } catch (Exception e) {
                            Log.e(SigninFragment.TAG, e.getMessage());
                        }
                        ifViewAttached(view -> view.showError(null));
                    } else {
                        // Reached for a reply that is neither 2xx nor 403 and has no error body.
                        ifViewAttached(view -> view.showError("Unknown Error"));
                        // Handle unknown error
                    }
                }, e -> {
                    e.printStackTrace();
                    Log.e(SigninFragment.TAG, String.valueOf(e.getLocalizedMessage()));

                    // A throwable whose message is exactly "timeout" shows as a server timeout;
                    // other failures show the generic error.
                    if (e.getLocalizedMessage() != null &&
                            e.getLocalizedMessage().equals("timeout")) {
                        ifViewAttached(view ->
                                view.showError("Server Timeout")
                        );
                    } else {
                        ifViewAttached(view -> view.showError(null));
                    }
                });
    }


    /**
     * Holds only the current sign-in subscription; checkCoreAuth, validateAccount and
     * checkAccountStatus subscribe without keeping a handle.
     */
    private Disposable disposable;

    /**
     * Disposes the held subscription if it is still live and clears the field in every case, so a
     * second call, or a call with nothing held, does nothing.
     */
    private void cleanDisposable() {
        if (disposable == null) {
            return;
        }
        if (disposable.isDisposed()) {
            disposable = null;
            return;
        }

        disposable.dispose();
        disposable = null;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Detaching cancels a pending sign-in, so no reply reaches a view that is gone.
        cleanDisposable();
    }


    /**
     * Asks the server for the core auth status and routes the view. A positive check opens the
     * MyTrader screen, a negative one shows the core auth popup, and an error falls back to
     * opening the MyTrader screen.
     */
    public void checkCoreAuth() {
        // Need to wait for account sign aka web call + firebase
        long delayMs = 0;
        // If the Firebase login or the current user's login flag is not yet set, subscription is
        // put off by 500 ms on the io scheduler; otherwise the delay is 0 ms and it starts at
        // once.
        if (!MyTraderUser.isLoggedIntoFirebase() || !MyTraderUser.getCurrentUser().isLoggedIn()) {
            delayMs = 500;
        }
        apiService.getCoreAuthStatus().delaySubscription(delayMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(check -> {
                    if (check.isCoreAuthPassword()) {
                        ifViewAttached(view -> view.openMyTraderFragment());
                    } else {
                        ifViewAttached(view -> view.showCoreAuthPopup());
                    }
                }, e -> {
                    DWSLog.e(MyTraderUser.TAG, "Error: " + e);
                    ifViewAttached(view -> view.openMyTraderFragment());
                });
    }

    /**
     * Sends the value as a one-entry map under the key "field". Any reply shows a link-sent toast
     * and opens the MyTrader screen; a failure is only logged.
     */
    public void validateAccount(String field) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("field", field);
        apiService.validateCustomerAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            ifViewAttached(view -> view.showMessage("Link sent - please check your email."));
                            ifViewAttached(view -> view.openMyTraderFragment());
                        },
                        e -> {
                            DWSLog.e(SigninFragment.TAG, "Error: " + e);
                        });
    }

    /**
     * Runs only after a 403 sign-in reply and looks up the account by the email stored in
     * onSignIn.
     */
    private void checkAccountStatus() {
        apiService.getCustomerAccountStatus(userEmail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // Status "I" or "F" shows the locked-account popup; any other status
                            // is reported as wrong credentials.
                            if (response.getStatus().equals("I") ||
                                    response.getStatus().equals("F")) {
                                // account locked
                                ifViewAttached(view -> view.showAccountLockedPopup());
                            } else {
                                ifViewAttached(view -> view.showError("Invalid username or password"));

                            }

                        },
                        e -> {
                            // On failure the generic error shows and sign-in can be tried again.
                            DWSLog.e(SigninFragment.TAG, "Error: " + e);
                            ifViewAttached(view -> view.showError(null));
                        });
    }

}
