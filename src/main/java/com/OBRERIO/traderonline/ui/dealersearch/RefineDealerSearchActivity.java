package com.OBRERIO.traderonline.ui.dealersearch;

/**
 * The dealer search form screen, opened from the results header's filter button; all behaviour
 * comes from RefineDealerSearchBaseActivity, as the inline tablet panel's comes from
 * RefineDealerSearchBase.
 */
public class RefineDealerSearchActivity extends RefineDealerSearchBaseActivity {
}
