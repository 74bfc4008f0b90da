package com.OBRERIO.traderonline.ui.emailseller;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.RemoteDealerModel;
import com.OBRERIO.traderonline.data.model.VehicleModel;
import com.OBRERIO.traderonline.ui.base.BaseActivity;
import com.OBRERIO.traderonline.util.ContactSeller;

/**
 * Full-screen host of the lead form. The form itself (prefill, validation, the lead type for
 * "emailType" and the send) is ContactSeller's; this screen only builds it over its layout and
 * closes when the form is done.
 *
 * Extras: "emailType" (the form's contact type), "vehicle" (the listing) or "dealerInfo" (the
 * dealer, with "Email Dealer"), "googlereview" (Float, may be null) and "useFullScreen".
 */
public class EmailSellerActivity extends BaseActivity implements ContactSeller.ContactPanelCloser {

    public static final String EXTRA_EMAIL_TYPE = "emailType";
    public static final String EXTRA_VEHICLE = "vehicle";
    public static final String EXTRA_DEALER_INFO = "dealerInfo";
    public static final String EXTRA_GOOGLE_REVIEW = "googlereview";
    public static final String EXTRA_USE_FULL_SCREEN = "useFullScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_contact_seller_form);

        RelativeLayout contactSellerForm = findViewById(R.id.contactSellerForm);
        String emailType = getIntent().getStringExtra(EXTRA_EMAIL_TYPE);
        VehicleModel vehicle = getIntent().getParcelableExtra(EXTRA_VEHICLE);
        RemoteDealerModel dealerInfo = getIntent().getParcelableExtra(EXTRA_DEALER_INFO);
        boolean useFullScreen = getIntent().getBooleanExtra(EXTRA_USE_FULL_SCREEN, false);

        ContactSeller contactSeller = createContactForm(contactSellerForm, emailType, vehicle, dealerInfo, useFullScreen);
        // Sent with the lead's tracking; a missing rating is reported as "none".
        contactSeller.setReviewRating((Float) getIntent().getSerializableExtra(EXTRA_GOOGLE_REVIEW));

        View closeIcon = contactSellerForm.findViewById(R.id.closeContactPanelIcon);
        closeIcon.setOnClickListener(view -> closeContactPanel());
    }

    /**
     * The plain contact form; the form shows the sections of its contact type.
     */
    protected ContactSeller createContactForm(RelativeLayout contactSellerForm, String emailType, VehicleModel vehicle,
                                              RemoteDealerModel dealerInfo, boolean useFullScreen) {
        return new ContactSeller(this, contactSellerForm, emailType, vehicle, dealerInfo, useFullScreen);
    }

    /**
     * Called by the close icon and by the OK button of the form's success dialog.
     */
    @Override
    public void closeContactPanel() {
        finish();
    }
}
