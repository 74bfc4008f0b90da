/*
 * Launch screen that does one-time startup work and then hands off to MainActivity. It fetches
 * remote config values, syncs a logged-in user or converts old listings and searches for a
 * logged-out one, and removes deleted saved ads when no user name is set. Every step is wrapped in
 * an empty catch so a failure never blocks startup, and the activity finishes after starting
 * MainActivity so it leaves the back stack.
 */
package com.OBRERIO.traderonline.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.OBRERIO.traderonline.MyTrader;
import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.MyTraderUser;
import com.OBRERIO.traderonline.util.FirebaseConfig;
import com.OBRERIO.traderonline.util.RemoveDeletedSavedAds;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FirebaseConfig fireBaseConfig = new FirebaseConfig();
        fireBaseConfig.getRemoteValues(this);


        if (MyTraderUser.getCurrentUser().isLoggedIn()) {
            //the user is logged in
            try {
                MyTrader.sync();


            } catch (Exception e) {

            }
        } else {
            //not logged in

            try {

                // Each conversion is followed by disabling its flag so it runs only once; if the
                // conversion throws, the flag stays set and it is tried again on the next launch.
                if ((MyTraderUser.getCurrentUser().shouldConvertOldListings())) {
                    MyTrader.checkOldListings();
                    MyTraderUser.getCurrentUser().disableConvertOldListings();
                }

            } catch (Exception e) {
            }

            try {

                if ((MyTraderUser.getCurrentUser().shouldConvertOldSearches())) {
                    MyTrader.checkOldSearches();
                    MyTraderUser.getCurrentUser().disableConvertOldSearches();
                }

            } catch (Exception e) {
            }



        }

        if ((MyTraderUser.getCurrentUser().getUserName()) == null) {

            try {

                RemoveDeletedSavedAds.removeDeletedLocalSavedAds(this);

            } catch (Exception e) {

            }

        }



        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
