package com.OBRERIO.traderonline.ui.paymentscalculator;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * View of the payment calculator. Rates are percentages (6 is 6%); the down-payment percentage is
 * a fraction of the price (0.2 is 20%).
 */
public interface PaymentsCalculatorMvpView extends MvpView {

    void showMonthlyPayment(double payment);

    void showInterestRate(double interestRate);

    void showTaxRate(double taxRate);

    void showTerms(int terms);

    void showAmount(double amount);

    void showDownPaymentDollars(int amount);

    void showDownPaymentPercentage(double percentage);

    void showMaxDownPay(double max);

    void showDefaultDownPay(int amount);
}
