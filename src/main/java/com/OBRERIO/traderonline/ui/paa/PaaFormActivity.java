package com.OBRERIO.traderonline.ui.paa;

/**
 * The ad form screen that the Sell flow opens. PaaFormBaseActivity does all the work; this
 * realm's form adds no fields of its own, so the realm hooks keep their empty defaults and the
 * base binding serves this class as well.
 */
public class PaaFormActivity extends PaaFormBaseActivity {
}
