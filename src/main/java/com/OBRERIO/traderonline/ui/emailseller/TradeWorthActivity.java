package com.OBRERIO.traderonline.ui.emailseller;

import android.widget.RelativeLayout;

import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.util.ContactSeller;
import com.OBRERIO.traderonline.util.TradeIn;

/**
 * Lead form asking what a trade-in is worth: the contact form with the trade-in class, make,
 * model and year spinners.
 */
public class TradeWorthActivity extends EmailSellerActivity {

    @Override
    protected ContactSeller createContactForm(RelativeLayout contactSellerForm, String emailType, VehicleModel vehicle,
                                              RemoteDealerModel dealerInfo, boolean useFullScreen) {
        return new TradeIn(this, contactSellerForm, emailType, vehicle, dealerInfo, useFullScreen);
    }
}
