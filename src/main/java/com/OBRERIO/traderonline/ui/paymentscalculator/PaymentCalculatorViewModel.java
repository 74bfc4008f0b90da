package com.OBRERIO.traderonline.ui.paymentscalculator;

/**
 * Inputs of the payment calculator. Interest and tax rates are percentages, the down-payment rate
 * is a fraction of the amount and the terms are months.
 */
public class PaymentCalculatorViewModel {

    private double amount;
    private double interestRate;
    private double taxRate;
    private double downPayRate;
    private int terms;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public double getDownPayRate() {
        return downPayRate;
    }

    public void setDownPayRate(double downPayRate) {
        this.downPayRate = downPayRate;
    }

    public int getTerms() {
        return terms;
    }

    public void setTerms(int terms) {
        this.terms = terms;
    }

    /**
     * The down payment rounded to whole dollars: a rate of 0.2 on 24999 gives 5000.
     */
    public int getDownPayDollars() {
        return (int) Math.round(downPayRate * amount);
    }
}
