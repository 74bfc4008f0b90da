/*
 * Full-screen in-app browser that loads the URL passed in the intent extra with JavaScript enabled
 * and keeps every link navigation inside its WebView. IntentBuilder creates the intent that starts
 * it, and finish plays a slide-down animation when it closes.
 */
package com.OBRERIO.traderonline.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.BaseActivity;

import java.lang.ref.WeakReference;

public class WebViewActivity
        extends BaseActivity {

    public static String EXTRA_URL = "url";
    View rootview;
    WebView webView;

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so the closing animation replaces the default transition.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView load each link itself instead of passing it to
            // another app.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_webview);


        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebViewClient());


        webView.getSettings().setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // The URL comes only from EXTRA_URL; IntentBuilder is the helper that sets it.
        webView.loadUrl(url);
    }


    public static class IntentBuilder {
        /**
         * Weakly held so a builder kept around does not keep its activity alive; build reads the
         * context only at call time.
         */
        private final WeakReference<Context> contextRef;
        private String url;

        public IntentBuilder(Context context) {
            contextRef = new WeakReference<Context>(context);
        }


        /**
         * @param url - url to load
         * @return this builder
         */
        public IntentBuilder url(String url) {
            this.url = url;
            return this;
        }


        public Intent build() {
            Intent intent = new Intent(contextRef.get(), WebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);

            return intent;
        }

    }
}
