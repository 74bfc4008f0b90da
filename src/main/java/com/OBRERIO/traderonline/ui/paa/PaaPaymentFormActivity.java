/*
 * Shows a payment page in a full-screen WebView and, when the page first tries to navigate
 * elsewhere, fetches the draft ad's listing and sends the user to one of two screens. The intent
 * supplies the draft ad id, the order details and the payment URL, using keys defined on
 * PaaMainActivity and PaaPackageConfirmationActivity. The pageRedirected flag limits the status
 * check to one per activity instance. Both destinations finish this activity, so Back does not
 * return to the payment form.
 */
package com.OBRERIO.traderonline.ui.paa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.TraderApp;
import com.OBRERIO.traderonline.data.analytics.DWSTracker;
import com.OBRERIO.traderonline.data.model.MyListing;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.data.nebulous.NebulousApiService;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.util.DWSLog;
import com.OBRERIO.traderonline.util.OSUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PaaPaymentFormActivity extends BaseActivity {
  public static final String PAGE_NAME = "sell/paa/payform";
  public static final String CHANNEL = "sell";

  /**
   * Static, but assigned again from the app object on every checkAdStatus call before use.
   */
  static NebulousApiService nebulousApiService;

  private String selectedAdId;
  private MyListing currentDraftAd;
  private MyListing.ActiveOrder orderDetails;

  /**
   * Starts false and becomes true right after the first status check is started; it is never
   * reset.
   */
  Boolean pageRedirected = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // On non-tablet layouts the screen is held in portrait.
    if (!OSUtilities.isOnTabletLayout()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    selectedAdId = getIntent().getStringExtra(MainActivity.DRAFT_AD_ID);
    // Read here only to be passed unchanged to the completed-listing screen.
    orderDetails = (MyListing.ActiveOrder) getIntent().getSerializableExtra(PaaPackageConfirmationActivity.ORDER_DETAILS);

    String paymentUrl = getIntent().getStringExtra(PaaPackageConfirmationActivity.PAYMENT_URL);
    WebView webView = new WebView(this);

    // Scripts, DOM storage and database storage are switched on so the payment page can use them.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // A minimum size of 1 keeps the WebView from enlarging the page's small text.
    webView.getSettings().setMinimumFontSize(1);
    webView.getSettings().setMinimumLogicalFontSize(1);

    webView.loadUrl(paymentUrl);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // The first navigation away from the payment form means the payment step has ended
        if(!pageRedirected) {
          checkAdStatus();
          pageRedirected = true;
        }
        // The default WebViewClient returns false here, so the WebView loads the new URL itself
        // and navigation carries on inside it.
        return super.shouldOverrideUrlLoading(webview, url);
      }
    });
    setContentView(webView);

    DWSTracker.trackPageView(this, CHANNEL, PAGE_NAME, null);
  }

  private void checkAdStatus() {
    nebulousApiService = TraderApp.get(this).getNebulousApiService();
    // The request runs on the io scheduler and its result is handled on the main thread, where
    // starting another activity is allowed.
    nebulousApiService.getMyListing(selectedAdId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
      currentDraftAd = result.getResult();
      // A status of "M" sends the user to the listings on the profile tab; every other status goes
      // to the completed-listing screen.
      if(currentDraftAd.getStatus().equals("M")) {
        loadListings();
      } else {
        loadCompletedListingScreen();
      }
    }, error -> {
      DWSLog.e(MyTraderUser.TAG, "Error: " + error);
    });
  }

  private void loadListings() {
    Intent intent = new Intent(this, MainActivity.class);
    // These extras ask MainActivity to open the profile tab and show My Listings.
    intent.putExtra("FragmentToLoad",  R.id.navigation_profile);
    intent.putExtra(MainActivity.MY_LISTINGS, true);
    startActivity(intent);
    finish();
  }

  private void loadCompletedListingScreen() {
    Intent intent = new Intent(this, PaaCompletedListingActivity.class);
    // The completed screen gets the same ad id and order details that this activity received.
    intent.putExtra(MainActivity.DRAFT_AD_ID, selectedAdId);
    intent.putExtra(PaaPackageConfirmationActivity.ORDER_DETAILS, orderDetails);
    startActivity(intent);
    finish();
  }

}
