/*
 * Signs in with the email and password read from the view. For a successful reply, a Firebase
 * custom-token sign-in and token storage run on the io thread; then, on the main thread, the
 * current user is marked logged in, records are synced, the back stack is cleared and the MyTrader
 * screen opens. A failed reply shows the message parsed from the error body, or a generic one. The
 * single sign-in subscription is cancelled before each new request and when the view detaches.
 */
package com.OBRERIO.traderonline.ui.profile.signin.email;

import com.OBRERIO.traderonline.MyTrader;
import com.OBRERIO.traderonline.data.model.ErrorResponse;
import com.OBRERIO.traderonline.data.model.LoginRequest;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Signin Presenter is responsible to authenticate user, which is follow
 * 1: Sign in to Nebulous (Internet required)
 * 2: Sign in to Firebase (Internet required)
 * 3: Sync MyTrader records for the signed in user.
 */
public class EmailSigninPresenter extends MvpBasePresenter<EmailSigninMvpView> {

    private final NebulousApiService apiService;
    private final FirebaseAuth firebaseAuth;

    public EmailSigninPresenter(NebulousApiService apiService) {
        this.apiService = apiService;
        firebaseAuth = FirebaseAuth.getInstance();
    }

    public void onSignIn() {

        // Reads both fields from the view when called, so a view must be attached.
        LoginRequest loginRequest = new LoginRequest(getView().getEmail(), getView().getPassword());
        Gson gson = new Gson();

        cleanDisposable();
        disposable = apiService.signin(loginRequest)
                .doOnSuccess(response -> {
                    // For a failed reply or an empty body, both the Firebase step and the token
                    // step are skipped, and the subscriber reports the result.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // Firebase completes asynchronously; its failure message goes to the view only
                    // if the view is still attached.
                    firebaseAuth.signInWithCustomToken(response.body().getFirebasetoken()).addOnCompleteListener(task -> {
                        if (!task.isSuccessful() && isViewAttached()) {
                            getView().showError(task.getException().getLocalizedMessage());
                        }
                    });

                })
                .doOnSuccess(response -> {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    getView().saveUserToken(response.body().getAuth());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Make sure view is still attached before calling view method
                    if (!isViewAttached()) {
                        return;
                    }

                    // The stored email and password are read from the view's fields at this
                    // moment, not taken from the request.
                    if (response.isSuccessful()) {
                        MyTraderUser.getCurrentUser().setLogin(true);
                        MyTraderUser.getCurrentUser().setPassword(getView().getPassword());
                        MyTraderUser.getCurrentUser().setEmail(getView().getEmail());

                        // Sync MyTrader records for current user
                        MyTrader.sync();

                        getView().showMessage("Sign in Success");
                        // The stack is cleared before the replace, so the sign-in screens are not
                        // left behind the MyTrader screen.
                        getView().clearStack();
                        getView().openMyTraderFragment();
                    } else if (response.errorBody() != null) {
                        // When we get an error response body to parse.
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        // Shows the message field of the parsed error body.
                        getView().showError(errorResponse.getError().getMessage());

                    } else {
                        getView().showError("Unknown Error");
                        // Handle unknown error
                    }
                }, e -> {
                    e.printStackTrace();
                    // Make sure view is still attached before calling view method
                    if (!isViewAttached()) {
                        return;
                    }

                    // Network and other stream errors pass their localized message to the view.
                    getView().showError(e.getLocalizedMessage());
                });
    }


    private Disposable disposable;

    /**
     * Disposes the held subscription if it is still live and clears the field in every case.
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
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending sign-in on detach, whether or not the presenter instance is retained.
        cleanDisposable();
    }
}
