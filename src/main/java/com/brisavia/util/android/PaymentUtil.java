/*
 * Card-payment helpers for the UI: a text watcher groups a typed card number into blocks of four
 * and reports validity, createCard turns form fields into a Stripe Card, and two async flows
 * register or switch the customer's card. createCreditCard first gets a Stripe token using the
 * publishable key from settings, then sends only the token id to the backend.
 * updateDefaultCreditCard goes straight to the backend. Both report through
 * OnPaymentUpdateListener and accept a null listener.
 */
package com.brisavia.util.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.CreditCardResponse;
import com.brisavia.shared.SprigError;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.EditTextPlus;
import com.sybelix.util.StringUtil;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.util.TextUtils;
import com.stripe.exception.AuthenticationException;

public class PaymentUtil {

    /**
     * onSuccess gets the Customer from the backend reply; onError gets a SprigError built from the
     * server's error title and message, or the exception from Stripe.
     */
    public interface OnPaymentUpdateListener {
        public void onSuccess(Customer customer);

        public void onError(Exception e);
    }

    private static final String TAG = PaymentUtil.class.getSimpleName();

    public static final class OnCardUpdatedEvent {

    }

    /**
     * Adds a space after each group of four characters as the user types and drops a digit
     * together with a separator on backspace, then tells the InputListener whether the field now
     * holds a valid number.
     */
    public static final class CreditCardTextWatcher implements TextWatcher{
        private static final int MAX_CC_LENGTH = ResHelper.getInteger(R.integer.payment_card_char_limit);
        /**
         * Set just before this watcher calls setText; the re-entrant afterTextChanged that setText
         * triggers sees it, clears it and returns, so the rewritten text is not reformatted again.
         */
        private boolean mReplaced = false;
        private boolean mIsBackspace = false;
        private final EditText mEditText;
        private InputListener mInputListener;

        public CreditCardTextWatcher(final EditText editText, final InputListener listener){
            mEditText = editText;
            mInputListener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // True when the edit removed more characters than it inserted, i.e. a deletion.
            mIsBackspace = before > count;
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (mReplaced) {
                mReplaced = false;
            } else {

                String rawString = s.toString();
                int rawStringLen = rawString.length();

                // With no space yet, lastIndexOf gives -1 and lastChars is the whole string, so
                // the first group is handled like the others.
                int indexOfLastSpace = rawString.lastIndexOf(' ');

                String lastChars = rawString.substring(indexOfLastSpace + 1, rawString.length());
                int lastCharsLen = lastChars.length();

                // Deleting the trailing space of "1234 5678 " leaves "1234 5678", whose last group
                // has four chars, so its last digit goes too, giving "1234 567".
                if (lastCharsLen == 4 && mIsBackspace){
                    mReplaced = true;
                    String newString = rawString.substring(0, rawStringLen -1);
                    mEditText.setText(newString);
                    mEditText.setSelection(newString.length());
                } else if (lastCharsLen == 4 && rawStringLen != MAX_CC_LENGTH){
                    mReplaced = true;
                    String newString = rawString + " ";
                    mEditText.setText(newString);
                    mEditText.setSelection(newString.length());
                }
                // Runs after any rewrite above, so the listener sees the field's current text
                // rather than the raw Editable.
                if (mInputListener != null){
                    if (!StringUtil.isNullOrEmpty(mEditText.getText().toString()) &&
                            isCardNumberValid(mEditText)){
                        mInputListener.onValidInput(mEditText.getText().toString());
                    } else {
                        mInputListener.onInvalidInput(mEditText.getText().toString());
                    }
                }
            }
        }
    }
    public interface InputListener{
        void onValidInput(final String num);
        void onInvalidInput(final String num);
    }
    /**
     * Returns null when the number, expiry or CVC fails Stripe's checks. The watcher's spaces are
     * stripped first, and a blank month or year becomes 0 so it fails validation; non-numeric text
     * there makes Integer.parseInt throw NumberFormatException.
     */
    public static Card createCard(EditTextPlus cardNumber, EditTextPlus month, EditTextPlus year,
                                  EditTextPlus cvc) {
        String ccNumber = cardNumber.getText().toString();
        ccNumber = ccNumber.replace(" ", "");

        final String expMonthStr = month.getText().toString();
        int expMonth = TextUtils.isBlank(expMonthStr) ? 0
                : Integer.parseInt(expMonthStr);
        final String expYearStr = year.getText().toString();
        final int expYear = TextUtils.isBlank(expYearStr) ? 0 : Integer
                .parseInt(expYearStr);

        Card card = new Card(ccNumber, expMonth,
                expYear, cvc.getText().toString());

        if (!card.validateCard() || !card.validateCVC()) {
            // The field error is set only when a CVC was entered and is invalid; a bad number or
            // expiry, or a blank CVC, just yields null.
            if (!TextUtils.isBlank(cvc.getText().toString()) && !card.validateCVC()) {
                cvc.setError(ResHelper
                        .getStringByResId(R.string.enter_valid_cvc));
                card = null;
            } else {
                card = null;
            }
        }

        return card;
    }

    /**
     * The listener is called when the request completes, not before this method returns.
     */
    public static void updateDefaultCreditCard(long cardId, final OnPaymentUpdateListener updateListener) {
        ApiClient.updateDefaultCreditCard(cardId, new ApiCallback<CreditCardResponse>() {
            @Override
            public void response(DeprecatedApiResponse<CreditCardResponse> apiResponse) {
                if (apiResponse.isSuccess()) {
                    if (updateListener != null) {
                        updateListener.onSuccess(apiResponse.getObject().getCustomer());
                    }
                }
                else {
                    if (updateListener != null) {
                        updateListener.onError(
                                new SprigError(
                                        apiResponse.getErrorTitle(),
                                        apiResponse.getErrorMessage()));
                    }
                }
            }
        });
    }

    /**
     * Stripe's token callback runs first, and only on success is the token id sent to the backend,
     * whose reply ends the flow. A failure in either step reaches updateListener.onError, and a
     * failed tokenisation is also logged.
     */
    public static void createCreditCard(Card card, final OnPaymentUpdateListener updateListener) {

        try {
            TokenCallback callback = new TokenCallback() {

                public void onSuccess(Token token) {

                    // token returned, check with backend for validity
                    ApiCallback<CreditCardResponse> callback = new ApiCallback<CreditCardResponse>() {
                        @Override
                        public void response(DeprecatedApiResponse<CreditCardResponse> apiResponse) {
                            if (apiResponse.isSuccess()) {
                                if (updateListener != null) {
                                    updateListener.onSuccess(apiResponse.getObject().getCustomer());
                                }
                            }
                            else {
                                if (updateListener != null) {
                                    updateListener.onError(
                                            new SprigError(
                                                    apiResponse.getErrorTitle(),
                                                    apiResponse.getErrorMessage()));
                                }
                            }
                        }
                    };
                    ApiClient.createCreditCard(token.getId(), callback);
                }

                public void onError(Exception error) {
                    if (updateListener != null) {
                        updateListener.onError(error);
                    }
                    Log.error(TAG, "Cannot create credit card", error);
                }
            };

            Settings settings = SettingsProvider.getInstance().getSettings();
            Stripe stripe = new Stripe(settings.getStripePublishableKey());
            stripe.createToken(card, callback);
        } catch (AuthenticationException e) {
            Log.logException(TAG, "Error creating credit card: ", e);
            if (updateListener != null) {
                updateListener.onError(e);
            }
        }
    }

    /**
     * A null context shows nothing; the OK handler is empty, and pressing the button closes the
     * dialog.
     */
    public static void showCannotUpdateCardDialog(Context context) {
        if (context != null) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setTitle(R.string.error);
            ab.setMessage(R.string.cannot_update_card_at_the_time);
            ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            ab.show();
        }
    }

    public static void showEnterValidCardWarningDialog(Context context) {
        if (context != null) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setTitle(R.string.warning);
            ab.setMessage(R.string.enter_valid_card);
            ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            ab.show();
        }
    }

    /**
     * Checks the number alone: expiry is passed as 0 and CVC as null, and the text goes in as
     * shown, spaces included.
     */
    public static boolean isCardNumberValid(EditText field) {
        String cardNumber = field.getText().toString();
        Card card = new Card(cardNumber, 0, 0, null);
        return card.validateNumber();
    }
}
