/*
 * Validates one payment card field (number, expiry month, expiry year or CVC) when its EditText
 * loses focus, using the Stripe Card model, and reports the result to a PaymentUtil.InputListener.
 * The field kind fixed at construction picks the branch in onFocusChange. Gaining focus only
 * affects the card number field. Leaving with non-blank text runs that field's check, and leaving
 * blank reports invalid input only for the number field. Number, year and CVC failures also put an
 * error message on the field; month failures only notify the listener.
 */
package com.brisavia.util.android;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.util.device.DeviceUtil;
import com.stripe.android.model.Card;
import com.stripe.android.util.TextUtils;

/**
 * A general listener for a field e.g. credit card number, cvc, to handle focus change.
 */

public class CardFieldFocusChangeListener implements View.OnFocusChangeListener {
    private EditText mEditText;
    private Field mField;
    /**
     * Never null, because the two-argument constructor supplies a listener that ignores both
     * callbacks.
     */
    private PaymentUtil.InputListener mInputListener;

    public enum Field {
        NUMBER, EXP_MONTH, EXP_YEAR, CVC
    }

    public CardFieldFocusChangeListener(EditText editText, Field field) {
        this(editText, field, new PaymentUtil.InputListener() {
            @Override
            public void onValidInput(String text) {
                // Do nothing
            }

            @Override
            public void onInvalidInput(String text) {
                // Do nothing
            }
        });
    }

    public CardFieldFocusChangeListener(EditText editText, Field field, PaymentUtil.InputListener inputListener) {
        mEditText = editText;
        mField = field;
        mInputListener = inputListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            switch(mField) {
                case NUMBER:
                    // Acts only while the input type differs from plain TYPE_CLASS_NUMBER. The
                    // first focus therefore switches the field to digits, caps its length at
                    // payment_card_char_limit and wipes any text. Once the field is switched,
                    // later focus gains skip this block and keep what was typed.
                    if (mEditText.getInputType() != InputType.TYPE_CLASS_NUMBER) {
                        mEditText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(
                                        App.getAppContext().getResources()
                                                .getInteger(R.integer.payment_card_char_limit))
                        });
                        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

                        // Clear existing input
                        mEditText.setText("");

                        DeviceUtil.showVirtualKeyboard(App.getAppContext(), mEditText);
                    }

                    break;
            }
        }else if(!hasFocus && !TextUtils.isBlank(mEditText.getText().toString())){
            switch (mField) {
                case NUMBER:
                    handleNumberValidation();
                    break;
                case EXP_MONTH:
                    handleMonthValidation();
                    break;
                case EXP_YEAR:
                    handleYearValidation();
                    break;
                // Any field value not matched above, which can only be CVC, lands here.
                default:
                    handleCvcValidation();
                    break;
            }
        } else{
            // A blank card number is reported invalid without an error on the field; blank month,
            // year and CVC fields report nothing.
            switch (mField) {
                case NUMBER:
                    mInputListener.onInvalidInput(mEditText.getText().toString());
                    break;
            }
        }

    }

    /**
     * Passes the raw text, unstripped, to Card and lets validateNumber decide; the listener gets
     * that same raw text whichever way the check goes.
     */
    private void handleNumberValidation() {
        String inputNumber = mEditText.getText().toString();
        // Not using month, year, cvc parameters so ignore
        Card card = new Card(inputNumber, 0, 0, null);

        if(!card.validateNumber()){
            mEditText.setError(App.getAppContext().getString(R.string
                    .enter_valid_number));

            mInputListener.onInvalidInput(inputNumber);
        }else{
            mInputListener.onValidInput(inputNumber);
        }
    }

    private void handleMonthValidation() {
        // Writes the digits-only text back into the field, so the visible text changes. If no
        // digits remain (e.g. "ab"), or there are too many for an int, the input is reported
        // invalid.
        mEditText.setText(mEditText.getText().toString().replaceAll("[^\\d]", ""));
        // Re-reads the field, so the month reported is the stripped text: typing 1a2 leaves 12 in
        // the field, and 12 is what gets parsed and checked.
        String month = mEditText.getText().toString();
        int monthValue;
        try {
            monthValue = Integer.parseInt(month);
        } catch (NumberFormatException e) {
            mInputListener.onInvalidInput(month);
            return;
        }
        Card c = new Card(null,
                monthValue,
                0,
                null);

        if (! c.validateExpMonth()) {
            mInputListener.onInvalidInput(month);
        }else{
            mInputListener.onValidInput(month);
        }
    }

    private void handleYearValidation() {
        // Same digit stripping as the month. Input with no digits is reported invalid.
        mEditText.setText(mEditText.getText().toString().replaceAll("[^\\d]", ""));

        // For example, 20/30 is stripped to 2030, which is then parsed and passed to
        // validateExpYear. The same error message is set whether parsing or validation fails.
        String year = mEditText.getText().toString();

        // Don't need to use number, month, and cvc values so can put anything (0, null)
        int yearValue;
        try {
            yearValue = Integer.parseInt(year);
        } catch (NumberFormatException e) {
            mEditText.setError(App.getAppContext().getString(R.string.enter_valid_year));
            mInputListener.onInvalidInput(year);
            return;
        }
        Card c = new Card(null, 0, yearValue, null);

        if (!c.validateExpYear()) {
            mEditText.setError(App.getAppContext().getString(R.string.enter_valid_year));
            mInputListener.onInvalidInput(year);
        }else{
            mInputListener.onValidInput(year);
        }
    }

    private void handleCvcValidation() {
        // The CVC text is passed unstripped, so any non-digit characters reach validateCVC as
        // typed.
        String cvc = mEditText.getText().toString();
        // Don't need to use number, month, and year values so can put anything (0, 0, null)
        Card c = new Card(null, 0, 0, cvc);

        if(!c.validateCVC()){
            mEditText.setError(App.getAppContext().getString(R.string
                    .enter_valid_cvc));

            mInputListener.onInvalidInput(cvc);
        }else{
            mInputListener.onValidInput(cvc);
        }
    }
}
