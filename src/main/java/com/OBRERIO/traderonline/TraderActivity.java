package com.OBRERIO.traderonline;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities. Screens that need nothing more than AppCompat extend it directly;
 * the others go through ui.base.BaseActivity.
 */
public class TraderActivity extends AppCompatActivity {
}
