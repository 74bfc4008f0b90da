// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (its int-code callbacks are gone from served versions).
package com.google.android.gms.ads;

/**
 * Ad events, all empty by default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
