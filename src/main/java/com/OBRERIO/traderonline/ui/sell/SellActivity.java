/*
 * Shows the sell screen with a bottom navigation bar, keeps the sell tab checked, and opens a web
 * page when the get started button is tapped. Each navigation choice starts another activity with
 * a fade transition. The Adobe Mobile Core lifecycle is paused and started alongside the
 * activity's own pause and resume.
 */
package com.OBRERIO.traderonline.ui.sell;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.MainActivity;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.ui.dealersearch.DealerSearchActivity;
import com.OBRERIO.traderonline.util.BottomNavigation;
import com.OBRERIO.traderonline.util.IntentHelper;
import com.OBRERIO.traderonline.util.NavigationListener;
import com.adobe.marketing.mobile.MobileCore;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SellActivity extends BaseActivity implements NavigationListener {

    @BindView(R.id.navigation) BottomNavigationView navigationView;

    @Override
    public void selectItem(int id) {
        //Empty Method
    }

    @Override
    public boolean onItemSelected(int fragmentToLoad) {
        // Every branch returns true, so each selection is reported as handled. Choosing sell
        // starts a fresh SellActivity.
        switch (fragmentToLoad) {
            case R.id.navigation_dealers:
                startActivity(new Intent(this, DealerSearchActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;

            case R.id.navigation_sell:
                startActivity(new Intent(this, SellActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;

                default:
                    Intent intent = new Intent(this, MainActivity.class);
                    // Any id other than the dealers and sell items ends up here. The selected menu
                    // id is passed unchanged, so the receiving screen must use these same ids.
                    intent.putExtra("FragmentToLoad", fragmentToLoad);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell);
        ButterKnife.bind(this);

        // ButterKnife.bind must run first, because navigationView is null until it is bound.
        new BottomNavigation(this, navigationView);
        navigationView.getMenu().findItem(R.id.navigation_sell).setChecked(true);
    }

    @OnClick(R.id.getStartedButton)
    public void onGetStarted() {
        // The URL string is looked up by name at run time. getIdentifier returns 0 when no such
        // resource exists, and in that case the tap does nothing.
        int stringResourceId = getResources().getIdentifier("sell_vehicle_url",
                "string", getPackageName());

        if (stringResourceId != 0) {
            String url = getString(stringResourceId);
            Intent intent = IntentHelper.createWebsiteIntent(url);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileCore.lifecyclePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileCore.lifecycleStart(null);
    }

    @Override
    public void onRestart(){
        super.onRestart();
        // Checks the sell tab again when the activity restarts after being stopped, just as
        // onCreate does.
        navigationView.getMenu().findItem(R.id.navigation_sell).setChecked(true);
    }
}
