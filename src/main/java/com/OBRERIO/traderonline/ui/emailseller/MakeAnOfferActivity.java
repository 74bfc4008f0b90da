package com.OBRERIO.traderonline.ui.emailseller;

/**
 * Lead form with an offer on the listing. The contact form shows its offer section for the
 * make-an-offer contact type and checks the offer against the accepted range.
 */
public class MakeAnOfferActivity extends EmailSellerActivity {
}
