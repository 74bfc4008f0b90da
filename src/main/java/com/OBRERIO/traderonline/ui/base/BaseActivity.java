package com.OBRERIO.traderonline.ui.base;

import com.OBRERIO.traderonline.TraderActivity;

/**
 * Common base of the app's secondary screens.
 */
public class BaseActivity extends TraderActivity {
}
