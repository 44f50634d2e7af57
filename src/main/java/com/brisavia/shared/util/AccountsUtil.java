package com.brisavia.shared.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import com.brisavia.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Device accounts and phone number, used to prefill sign-in and profile fields.
 */
public class AccountsUtil {

    /**
     * Distinct e-mail addresses among the device accounts the app may see.
     */
    public static List<String> getAccountEmails() {
        List<String> emails = new ArrayList<>();
        for (Account account : AccountManager.get(App.getAppContext()).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches() && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return emails;
    }

    /**
     * The SIM's phone number, or null when it is unknown or the app may not read it. Without the
     * country code it is the national number, e.g. "5551234567" for "+15551234567".
     */
    public static String getPrimaryPhoneNumber(boolean withCountryCode) {
        TelephonyManager telephonyManager = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String number;
        try {
            number = telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            // the phone-number permission was not granted
            return null;
        }
        if (number == null || withCountryCode) {
            return number;
        }
        String digits = number.replaceAll("[^0-9]", "");
        return digits.length() == 11 && digits.startsWith("1") ? digits.substring(1) : digits;
    }
}
