/*
 * The calculator opens either from a listing or from an IntentBuilder with a title and price, and
 * it recomputes the monthly payment as its fields change. The expected amounts follow the rule on
 * paymentFormula, where payment_schedule_three is 48 months and payment_schedule_four is 60,
 * rounded to whole dollars.
 */
package com.OBRERIO.traderonline.detail;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.paymentscalculator.PaymentCalculatorActivity;
import com.OBRERIO.traderonline.ui.vehicledetail.VehicleDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** J13: the payment calculator. */
public class PaymentCalculatorTest extends DetailTest {

    @Test
    public void listingPriceGivesTheMonthlyPayment() {
        VehicleDetailActivity detail = detail(RZR);
        click(detail, R.id.paymentsButton);
        PaymentCalculatorActivity calculator = next(detail, PaymentCalculatorActivity.class);

        assertEquals("2023 Polaris RZR XP 1000", text(calculator, R.id.title));
        assertEquals("$22,999", text(calculator, R.id.priceView));
        assertEquals("8.8", text(calculator, R.id.interestRateView));
        assertEquals("6", text(calculator, R.id.salesTaxView));
        assertEquals(R.id.payment_schedule_three, ((RadioGroup) calculator.findViewById(R.id.terms)).getCheckedRadioButtonId());
        assertEquals("48", text(calculator, R.id.payment_schedule_three));
        // 22,999 plus 6% is 24,378.94. At 8.8%/12 a month over 48 months, that amortizes to about
        // 604.4, shown as $604.
        assertEquals("$604", text(calculator, R.id.estimatedPaymentView));

        click(calculator, R.id.payment_schedule_four);
        EditText down = calculator.findViewById(R.id.downPaymentAmount);
        down.setText("2999");
        // Whole dollars, as the bar counts them: a typed dot is refused.
        down.setSelection(4);
        // Real key events from the virtual keymap pass through the field's input handling, which
        // setText would bypass.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[]{'.'})) {
            down.dispatchKeyEvent(key);
        }
        assertEquals("2999", down.getText().toString());
        // 2,999 of 22,999 is 13.04%, shown as 13%.
        assertEquals("13%", text(calculator, R.id.downPayPercent));
        // 24,378.94 less 2,999 is 21,379.94. Amortized at 8.8% over 60 months, that is about
        // 441.8, shown as $442.
        assertEquals("$442", text(calculator, R.id.estimatedPaymentView));
    }

    /** Rule: (price + tax% of it - down payment), amortized monthly at rate%/12 over the term, or split evenly at 0%. */
    @Test
    public void paymentFormula() {
        PaymentCalculatorActivity calculator = rancherAt10000();
        EditText rate = calculator.findViewById(R.id.interestRateView), tax = calculator.findViewById(R.id.salesTaxView);
        click(calculator, R.id.payment_schedule_four);

        rate.setText("0");
        tax.setText("");
        // At 0% with no tax, the 10,000 is split evenly: 10,000 / 60 = 166.67, shown as $167.
        assertEquals("$167", text(calculator, R.id.estimatedPaymentView));
        tax.setText("6.5%");
        // 10,650 / 60 = 177.5, shown as $178.
        assertEquals("$178", text(calculator, R.id.estimatedPaymentView));
        click(calculator, R.id.payment_schedule_three);
        tax.setText("6");
        // 10,600 / 48 = 220.83, shown as $221.
        assertEquals("$221", text(calculator, R.id.estimatedPaymentView));

        click(calculator, R.id.payment_schedule_four);
        tax.setText("0");
        rate.setText("6");
        // 10,000 at 0.5% a month over 60 months comes to about 193.33.
        assertEquals("$193", text(calculator, R.id.estimatedPaymentView));
        ((EditText) calculator.findViewById(R.id.downPaymentAmount)).setText("2500");
        assertEquals("25%", text(calculator, R.id.downPayPercent));
        // 2,500 of 10,000 is 25%, and the remaining 7,500 over the same 60 months gives 145.00.
        assertEquals("$145", text(calculator, R.id.estimatedPaymentView));
    }

    /** A down payment typed past the price, even past what a whole number holds, counts as the whole price. */
    @Test
    public void aLongDownPaymentCountsAsTheWholePrice() {
        PaymentCalculatorActivity calculator = rancherAt10000();
        ((EditText) calculator.findViewById(R.id.downPaymentAmount)).setText("25000000000");
        assertEquals("100%", text(calculator, R.id.downPayPercent));
    }

    /** Where a comma is the decimal mark, the default rate is still 8.8%, not 88%. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void theDefaultRateHoldsWhereACommaIsTheDecimalMark() {
        PaymentCalculatorActivity calculator = rancherAt10000();
        assertEquals("8.8", text(calculator, R.id.interestRateView));
        // 10,600 at 8.8% over 48 months is about 262.8; a rate read as 88% would give far more.
        assertEquals("$263", text(calculator, R.id.estimatedPaymentView));
    }

    /**
     * A calculator for a 10,000 listing with rate, tax and term left at their defaults of 8.8, 6
     * and 48 months, which the $263 above bears out.
     */
    private PaymentCalculatorActivity rancherAt10000() {
        return start(PaymentCalculatorActivity.class,
                new PaymentCalculatorActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setTitle("2019 Honda Rancher").setPrice(10000).build());
    }
}
