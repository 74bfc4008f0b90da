/*
 * Computes the estimated monthly loan payment from the price, tax rate, down payment fraction,
 * annual interest rate and term held in a shared view model. Each setter updates the model and
 * recalculates. attachView first sends every stored value so the view starts in sync.
 */
package com.OBRERIO.traderonline.ui.paymentscalculator;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class PaymentsCalculatorPresenter extends MvpBasePresenter<PaymentsCalculatorMvpView> {

    private final PaymentCalculatorViewModel viewModel;

    public PaymentsCalculatorPresenter(PaymentCalculatorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void attachView(PaymentsCalculatorMvpView view) {
        super.attachView(view);
        //send current values to view
        view.showInterestRate(viewModel.getInterestRate());
        view.showAmount(viewModel.getAmount());
        view.showTaxRate(viewModel.getTaxRate());
        view.showTerms(viewModel.getTerms());
        // Max is set before the default progress so that progress is not clamped by an earlier,
        // smaller max.
        view.showMaxDownPay(viewModel.getAmount());
        view.showDownPaymentPercentage(viewModel.getDownPayRate());
        view.showDefaultDownPay(viewModel.getDownPayDollars());
        view.showDownPaymentDollars(viewModel.getDownPayDollars());
        calculateAmount();
    }

    private void calculateAmount() {
        double carPrice = viewModel.getAmount();
        double taxRate = viewModel.getTaxRate();
        double downPayPercent = viewModel.getDownPayRate();
        double interestRate = viewModel.getInterestRate();
        int months = viewModel.getTerms();
        // A price of 0 or less leaves the payment display unchanged.
        if (carPrice > 0) {
            double taxPrice = (taxRate * carPrice / 100);
            // Tax applies to the full price, and the down payment is a fraction of the pre-tax
            // price: 20000 at 6% with 0.25 down gives 20000 + 1200 - 5000 = 16200.
            double totalCost = (carPrice + taxPrice - downPayPercent * carPrice);
            double monthlyInterestRate = interestRate / 100 / 12;

            double denominator;
            // Standard amortization, P·r / (1 - (1+r)^-n). For 21200 at 8.8% over 60, r ≈
            // 0.007333, the denominator ≈ 0.3549 and the payment ≈ 438.1.
            if (interestRate > 0) {
                totalCost *= monthlyInterestRate;
                denominator = 1 - Math.pow(monthlyInterestRate + 1, months * -1);
            } else {
                // Without interest the total is split evenly, so 21200 / 60 ≈ 353.33.
                denominator = months;
            }
            double finalAmount = (totalCost / denominator);
            ifViewAttached(view -> view.showMonthlyPayment(finalAmount));
        }
    }

    public void setAmount(int amount) {
        //recalculate monthly payments with the new amount
        viewModel.setAmount(amount);
        calculateAmount();

    }

    public void setInterestRate(double interestRate) {
        viewModel.setInterestRate(interestRate);
        calculateAmount();
    }

    public void setTaxRate(double taxRate) {
        viewModel.setTaxRate(taxRate);
        calculateAmount();
    }

    public void setTerms(int terms) {
        viewModel.setTerms(terms);
        calculateAmount();
    }

    /**
     * Converts whole dollars into a fraction of the price, so 5000 on 20000 gives 0.25. With a
     * zero price nothing is stored or shown. Dollars are echoed only for user changes, because
     * programmatic ones come from the dollar field itself.
     */
    public void setDownPayment(int downPayment, boolean fromUser) {
        double newDownPayRate = (downPayment / viewModel.getAmount());
        if (viewModel.getAmount() == 0) {
            return;
        }
        viewModel.setDownPayRate(newDownPayRate);
        calculateAmount();
        if (fromUser) { ifViewAttached(view -> view.showDownPaymentDollars(downPayment)); }
        ifViewAttached(view -> view.showDownPaymentPercentage(newDownPayRate));
    }
}
