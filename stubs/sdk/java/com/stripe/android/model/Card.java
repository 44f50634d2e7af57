// Stand-in for the Stripe SDK, a card payment (billing) service: replaces
// com.stripe.android.model.Card. The validate methods check the card details locally.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {

    private final String mNumber;
    private final Integer mExpMonth;
    private final Integer mExpYear;
    private final String mCvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        mNumber = number;
        mExpMonth = expMonth;
        mExpYear = expYear;
        mCvc = cvc;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpMonth() && validateExpYear() && validateExpiryDate()
                && validateCVC();
    }

    /**
     * Digits only once spaces and dashes are removed, 13 to 19 of them (15 for American Express),
     * passing the Luhn check.
     */
    public boolean validateNumber() {
        if (mNumber == null) {
            return false;
        }
        String number = mNumber.replaceAll("[\\s-]", "");
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        if ((number.startsWith("34") || number.startsWith("37")) && number.length() != 15) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpMonth() {
        return mExpMonth != null && mExpMonth >= 1 && mExpMonth <= 12;
    }

    /**
     * Not before the current year; a two-digit year is read as 20xx.
     */
    public boolean validateExpYear() {
        return mExpYear != null && fullYear() >= Calendar.getInstance().get(Calendar.YEAR);
    }

    public boolean validateCVC() {
        return mCvc != null && mCvc.matches("\\d{3,4}");
    }

    /**
     * In the current year the month must not have passed.
     */
    private boolean validateExpiryDate() {
        Calendar now = Calendar.getInstance();
        return fullYear() > now.get(Calendar.YEAR) || mExpMonth >= now.get(Calendar.MONTH) + 1;
    }

    private int fullYear() {
        return mExpYear < 100 ? mExpYear + 2000 : mExpYear;
    }
}
