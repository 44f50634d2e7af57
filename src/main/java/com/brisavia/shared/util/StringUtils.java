package com.brisavia.shared.util;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;

import com.brisavia.Globals;
import com.brisavia.R;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for validating and formatting possibly null strings.
 */
public class StringUtils {

    /**
     * Fixed to the US locale, so output always uses "$" and a "." decimal, e.g. 12.5 gives
     * "$12.50".
     */
    private static NumberFormat sNumberFormat = NumberFormat.getCurrencyInstance(Locale.US);

    /**
     * Null or empty is invalid. Otherwise only the length is checked.
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= Globals.MIN_CHAR_PASSWORD;
    }

    public static boolean isValidPhoneNumber(Editable phone) {
        return phone != null && isValidPhoneNumber(phone.toString());
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        boolean valid = false;
        if (!TextUtils.isEmpty(phoneNumber)) {
            Pattern phonePattern = Patterns.PHONE;
            Matcher matcher = phonePattern.matcher(phoneNumber);
            // The value must reach PHONE_CHAR_LIMIT characters and match Patterns.PHONE as a
            // whole, not just contain a match.
            valid = phoneNumber.length() >= Globals.PHONE_CHAR_LIMIT && matcher.matches();
        }
        return valid;
    }

    public static boolean isValidEmail(Editable email) {
        return email != null && isValidEmail(email.toString());
    }

    public static boolean isValidEmail(String email) {
        boolean valid;
        if (TextUtils.isEmpty(email)) {
            valid = false;
        } else {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Matcher matcher = emailPattern.matcher(email);
            // matches() covers the whole string, so leading or trailing spaces make the address
            // invalid.
            valid = matcher.matches();
        }
        return valid;
    }

    public static boolean isValidFullName(String fullname) {
        boolean valid = false;
        if (!TextUtils.isEmpty(fullname)) {
            // Splits on single spaces. Trailing empty tokens are dropped, so "Ann " gives 1 token
            // and fails. A leading space counts as a token.
            String tokens[] = fullname.split(" ");
            valid = tokens.length > 1;

        }
        return valid;
    }

    public static String convertListToString(List<?> stringList) {
        return convertListToString(stringList, false);
    }

    public static String convertListToStringWithQuotes(List<?> stringList) {
        return convertListToString(stringList, true);
    }

    public static String formatToCurrencyStringNoCurrencySign(double priceInDollars) {
        // Uses the device's default locale, so the decimal separator may differ from
        // formatToCurrencyString. 3.5 gives "3.50" in a US locale.
        return String.format("%.2f", priceInDollars);
    }

    /**
     * Converts the price in dollars to a string with a dollar sign.
     *
     * @param priceInDollars the price in dollars
     * @return {@link String} with price format
     */
    public static String formatToCurrencyString(double priceInDollars) {
        return sNumberFormat.format(priceInDollars);
    }

    /**
     * Takes priceInCents and returns a string maintaining the cents if there are any.
     *
     * @param priceInCents the price in cents
     * @return the price as a dollar string
     */
    public static String formatToCurrencyStringFromCents(long priceInCents) {
        String resultCurrency;

        // Whole dollars drop the cents: 1500 gives "$15", while 1550 gives "$15.50".
        if (priceInCents % 100 == 0) {
            resultCurrency = "$" + (priceInCents / 100);
        } else {
            double dollarFormat = priceInCents / 100f;
            resultCurrency = formatToCurrencyString(dollarFormat);
        }
        return resultCurrency;
    }


    /**
     * Safely format given string.
     *
     * If the format string is rejected (for example a value like '35%'), formatting is retried with the URL-decoded
     * format string. If that fails too, a fallback message is returned, or the exception is rethrown when requested.
     *
     * @param throwException whether to rethrow when the decoded format string also fails
     * @param format the string to format
     * @param params the Params for the format string.
     * @return a formatted String.
     */
    public static String safeFormat(boolean throwException, String format, Object... params) {
        String result;
        try {
            // A stray "%" throws a subclass of IllegalArgumentException, which sends formatting to
            // the decoded retry.
            result = String.format(format, params);
        } catch (IllegalArgumentException e1) {
            try {
                // URL-decoding turns "%25" into "%". This retry catches any RuntimeException.
                result = String.format(Uri.decode(format), params);
            } catch (RuntimeException re) {
                result = "Error with safe format, default string: " + format;
                if (throwException) {
                    throw re;
                }
            }
        }
        return result;
    }

    public static String formatToPrettyPhoneNumber(String phone) {
        String result;
        if (phone == null) {
            result = "";
        } else if (phone.length() == Globals.PHONE_CHAR_LIMIT) {
            String areaCode = phone.substring(0, 3);
            String middleDigits = phone.substring(3, 6);
            String lastFourDigits = phone.substring(6);
            result = ResHelper.getStringByResId(R.string.pretty_phone_number, areaCode, middleDigits, lastFourDigits);
        } else {
            result = phone;
        }
        return result;
    }

    /**
     * The separator goes only between items, so an empty list gives "". With quotes, [a, b] gives
     * "\"a\", \"b\"", and a null item appears as null.
     */
    private static String convertListToString(List<?> stringList, boolean strictQuotes) {
        StringBuilder sb = new StringBuilder();
        Iterator<?> iter = stringList.iterator();
        while (iter.hasNext()) {
            if (strictQuotes) {
                sb.append("\"");
            }
            sb.append(iter.next());
            if (strictQuotes) {
                sb.append("\"");
            }
            if (iter.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }
}
