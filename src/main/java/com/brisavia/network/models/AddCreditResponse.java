/*
 * Holds the customer and the credit returned after adding a credit; the customer can only be read,
 * while the credit also has a setter.
 */
package com.brisavia.network.models;

import com.brisavia.entities.Credit;
import com.brisavia.entities.Customer;

/**
 * Wraps the information returned when adding a credit
 */
public class AddCreditResponse {

    Customer customer;
    private Credit credit;

    public Customer getCustomer() {
        return customer;
    }

    public Credit getCredit() {
        return credit;
    }

    public void setCredit(Credit credit) {
        this.credit = credit;
    }
}
