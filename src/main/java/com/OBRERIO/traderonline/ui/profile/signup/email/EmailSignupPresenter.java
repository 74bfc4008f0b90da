/*
 * Creates an account and then logs in with the same credentials, reporting back through
 * EmailSignupMvpView. onSignup posts the customer nested under "customer"; on success it shows a
 * message and calls login. login signs in to the API, signs in to Firebase with the returned
 * custom token, has the view save the auth token, updates MyTraderUser's current user and, two
 * seconds later, asks the view to navigate. A single disposable field holds whichever request is
 * in flight, and each new request and detachView dispose the previous one.
 */
package com.OBRERIO.traderonline.ui.profile.signup.email;

import android.os.Handler;

import com.OBRERIO.traderonline.data.model.ErrorResponse;
import com.OBRERIO.traderonline.data.model.LoginRequest;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailSignupPresenter extends MvpBasePresenter<EmailSignupMvpView> {

  private final NebulousApiService apiService;
  private final FirebaseAuth firebaseAuth;
  /**
   * Set by onSignup and by login. cleanDisposable disposes it and nulls it, and handles both a
   * null and an already-disposed value.
   */
  private Disposable disposable;

  public EmailSignupPresenter(NebulousApiService apiService) {
    this.apiService = apiService;
    firebaseAuth = FirebaseAuth.getInstance();
  }

  private void cleanDisposable() {
    if (disposable == null) return;

    if (disposable.isDisposed()) {
      disposable = null;
    } else {
      disposable.dispose();
      disposable = null;
    }
  }

  public void onSignup(MyTraderUser.Customer customer) {

    JsonObject signupBody = new JsonObject();
    // The customer is serialized with Gson's default field mapping and nested under the "customer"
    // key.
    signupBody.add("customer", new Gson().toJsonTree(customer));
    // Disposing any earlier request first keeps a repeat call from leaving two sign-ups reporting
    // to the view.
    cleanDisposable();
    disposable = apiService.signup(signupBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
              // Runs on the main thread because of observeOn. Every view call goes through
              // ifViewAttached, so nothing happens if the view is detached.
              if (response.isSuccessful()) {
                ifViewAttached(view -> view.showMessage("Account Created."));
                login(customer);
              } else if (response.errorBody() != null) {
                try {
                  // The error body is read as {"error": {"message": ...}}. A non-JSON body, or JSON
                  // without that shape, shows the parse exception's message.
                  JSONObject jObjError = new JSONObject(response.errorBody().string());
                  ifViewAttached(view -> {
                    try {
                      view.showError(jObjError.getJSONObject("error").getString("message"));
                    } catch (JSONException e) {
                      e.printStackTrace();
                      view.showError(e.getMessage());
                    }
                  });
                } catch (Exception e) {
                  // Reached when reading the error body fails or the body is not valid JSON.
                  ifViewAttached(view -> view.showError(e.getMessage()));
                }
              } else {
                ifViewAttached(view -> view.showError("Unknown Error"));
              }
            }, e -> {
              // Network or transport failures land here and show the throwable's message.
              e.printStackTrace();
              ifViewAttached(view -> view.showError(e.getLocalizedMessage()));
            });
  }

  @Override
  public void detachView() {
    super.detachView();
    // Cancels the in-flight request so that no callback outlives the view.
    cleanDisposable();
  }

  private void login(MyTraderUser.Customer customer) {
    LoginRequest loginRequest = new LoginRequest(customer.getEmail(), customer.getPassword());
    Gson gson = new Gson();
    // Disposes the sign-up subscription, which is already inside its success callback, and tracks
    // the login request instead.
    cleanDisposable();
    disposable = apiService.signin(loginRequest)
            .doOnSuccess(response -> {
              // Only a successful response carries a body with the tokens
              if (!response.isSuccessful()) return;
              // doOnSuccess sits above subscribeOn and observeOn in the chain, so this step and
              // the next run on the io thread before the main-thread subscriber. A Firebase
              // failure only shows an error; it does not stop the login flow below.
              firebaseAuth.signInWithCustomToken(response.body().getFirebasetoken())
                      .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                          try {
                            ifViewAttached(view -> view.showError(task.getException().getLocalizedMessage()));

                          } catch (Exception e) {
                            ifViewAttached(view -> view.showError("Unknown Error"));
                          }
                        }
                      });
            })
            .doOnSuccess(response -> {
              if (response.isSuccessful()) {
                // The view stores the auth token in preferences; this is skipped if the view is
                // detached at that moment.
                ifViewAttached(view -> view.saveUserToken(response.body().getAuth()));
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
              if (response.isSuccessful()) {
                MyTraderUser.getCurrentUser().setLogin(true);
                MyTraderUser.getCurrentUser().setPassword(customer.getPassword());
                MyTraderUser.getCurrentUser().setEmail(customer.getEmail().toLowerCase());
                // Handler() binds to the main looper here because observeOn delivers this callback
                // on the main thread. Navigation runs 2000 ms later, and only if a view is still
                // attached then.
                new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    ifViewAttached(view -> view.openMyTraderFragment());
                  }
                }, 2000);
              } else if (response.errorBody() != null) {
                try {
                  // The body is parsed into ErrorResponse with Gson; any read or parse failure
                  // falls back to "Unknown Error".
                  ErrorResponse error = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                  ifViewAttached(view -> view.showError(error.getError().getMessage()));
                } catch (Exception ex) {
                  ifViewAttached(view -> view.showError("Unknown Error"));
                }
              } else {
                ifViewAttached(view -> view.showError("Unknown Error"));
              }
            }, e -> {
              e.printStackTrace();
              ifViewAttached(view -> view.showError(e.getLocalizedMessage()));
            });
  }
}
