package com.OBRERIO.traderonline.data.model;

import java.util.ArrayList;

/**
 * The signed-in user's account, with the states its form offers.
 */
public class CustomerAccountResponse {

    private CustomerAccount customerAccount;

    private ArrayList<State> states;

    public CustomerAccount getCustomerAccount() {
        return customerAccount;
    }

    public ArrayList<State> getStates() {
        return states;
    }
}
