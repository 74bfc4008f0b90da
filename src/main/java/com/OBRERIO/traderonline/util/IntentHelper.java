package com.OBRERIO.traderonline.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents the app hands to other apps: dialer, share sheet and browser.
 */
public class IntentHelper {
    private IntentHelper() {
    }

    /**
     * Opens the dialer with the number filled in; the user still has to place the call.
     */
    public static Intent createPhoneCallIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }

    public static Intent createShareTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public static Intent createWebsiteIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
