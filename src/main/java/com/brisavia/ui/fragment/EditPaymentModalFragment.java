/*
 * Collects a new card's number, expiry month, expiry year and CVC, and sends the card to the
 * payment backend through PaymentUtil. The secondary fields stay hidden until the card number
 * validates, and focus then moves down to them. A watcher on all four inputs enables the save
 * button and tells ModalActivity whether content is available. Saving can start from the save
 * button, the activity's done event, or the done, search or Enter key on the CVC field; each route
 * ends in saveCard, which posts a card-updated event on success.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.shared.text.AutoNextTextWatcher;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.EditTextPlus;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.util.android.CardFieldFocusChangeListener;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.android.PaymentUtil;
import com.brisavia.util.device.DeviceUtil;
import com.squareup.otto.Subscribe;
import com.stripe.android.model.Card;
import com.stripe.android.util.TextUtils;

/**
 * Fragment to add or edit payment information.
 */
public class EditPaymentModalFragment extends ModalFragment
{
    private static final String TAG = EditPaymentModalFragment.class.getSimpleName();

    @InjectView(R.id.EditTextPlus_card_number)
    EditTextPlus mInputCardNumber;

    @InjectView(R.id.EditText_month)
    EditTextPlus mInputCardMonth;

    @InjectView(R.id.EditText_year)
    EditTextPlus mInputCardYear;

    @InjectView(R.id.EditText_cvc)
    EditTextPlus mInputCardCvc;

    @InjectView(R.id.cardSecondaryFields)
    View mSecondaryFields;

    @InjectView(R.id.saveButton)
    Button mSaveButton;

    /**
     * True when all four inputs are non-blank; the watcher set up in initCreditCardViews
     * recomputes it on text changes.
     */
    private boolean mDoneButtonEnabled = false;

    @Override
    protected int getMainContent()
    {
        return R.layout.layout_modal_edit_payment;
    }

    @Override
    protected int getTitle()
    {
        return R.string.payment_new_customer_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Log.debug(TAG, "onCreateView");
        initCreditCardViews();

        // Adds the navigation bar height to the save button's bottom margin so the button clears
        // that bar; the button's parent must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams lytParams = (RelativeLayout.LayoutParams) mSaveButton
                .getLayoutParams();
        lytParams.setMargins(lytParams.leftMargin,
                lytParams.topMargin,
                lytParams.rightMargin,
                lytParams.bottomMargin + Globals.getNavigationBarHeight());
        mSaveButton.setLayoutParams(lytParams);

        return v;
    }

    @OnClick(R.id.saveButton)
    public void onSaveClicked()
    {
        saveCard();
    }

    @Subscribe
    public void onDoneClicked(ModalActivity.OnDoneClickedEvent event)
    {
        saveCard();
    }

    protected void initCreditCardViews()
    {
        // Only the number field's focus listener is given mCardInputListener; the month, year and
        // CVC listeners are built without it.
        mInputCardNumber.setOnFocusChangeListener(
                new CardFieldFocusChangeListener(mInputCardNumber,
                        CardFieldFocusChangeListener.Field.NUMBER,
                        mCardInputListener));

        mInputCardMonth.setOnFocusChangeListener(
                new CardFieldFocusChangeListener(
                        mInputCardMonth,
                        CardFieldFocusChangeListener.Field.EXP_MONTH
                ));

        mInputCardYear.setOnFocusChangeListener(
                new CardFieldFocusChangeListener(
                        mInputCardYear,
                        CardFieldFocusChangeListener.Field.EXP_YEAR
                ));

        mInputCardCvc.setOnFocusChangeListener(
                new CardFieldFocusChangeListener(
                        mInputCardCvc,
                        CardFieldFocusChangeListener.Field.CVC
                ));

        InputTextWatcher inputTextWatcher = new InputTextWatcher();
        inputTextWatcher.register(mInputCardNumber);
        inputTextWatcher.register(mInputCardMonth);
        inputTextWatcher.register(mInputCardYear);
        inputTextWatcher.register(mInputCardCvc);
        inputTextWatcher.setOnButtonCheck(new InputTextWatcher.OnButtonCheckListener()
        {
            @Override
            public boolean OnButtonCheck()
            {
                // All four inputs must contain non-whitespace text; for example, a filled number
                // and month with a blank year gives false, which disables save and posts
                // OnContentAvailableEvent(false).
                mDoneButtonEnabled =
                        !TextUtils.isBlank(mInputCardNumber.getText().toString())
                                && !TextUtils.isBlank(mInputCardMonth.getText().toString())
                                && !TextUtils.isBlank(mInputCardYear.getText().toString())
                                && !TextUtils.isBlank(mInputCardCvc.getText().toString());
                mSaveButton.setEnabled(mDoneButtonEnabled);

                mBus.post(new ModalActivity.OnContentAvailableEvent(mDoneButtonEnabled));

                return false;
            }
        });

        // The watchers are not stored in fields; month and year share one limit from resources,
        // and the CVC uses its own.
        new AutoNextTextWatcher(mInputCardMonth,
                ResHelper.getInteger(R.integer.month_year_char_limit));

        new AutoNextTextWatcher(mInputCardYear,
                ResHelper.getInteger(R.integer.month_year_char_limit));

        new AutoNextTextWatcher(mInputCardCvc,
                ResHelper.getInteger(R.integer.cvc_char_limit));

        // The card number's text watcher is also handed mCardInputListener, the same listener its
        // focus listener uses.
        mInputCardNumber.addTextChangedListener(
                new PaymentUtil.CreditCardTextWatcher(
                        mInputCardNumber,
                        mCardInputListener));

        mInputCardCvc.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_DONE:
                    {
                        saveCard();
                        return true;
                    }
                }

                // Special case for "Enter" key
                if (event != null
                        && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    // The event is null when the action comes from the IME rather than a key, so
                    // this branch saves only on an Enter key-down; other keys and the key-up
                    // return false.
                    saveCard();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Receives the card number's validation result: valid shows the secondary fields and moves
     * focus to the next view below the number field, and invalid hides them again.
     */
    private PaymentUtil.InputListener mCardInputListener
            = new PaymentUtil.InputListener()
    {
        @Override
        public void onValidInput(String text)
        {
            mSecondaryFields.setVisibility(View.VISIBLE);

            // focusSearch returns null when no focusable view lies below, and focus then stays
            // where it is.
            View view = mInputCardNumber.focusSearch(View.FOCUS_DOWN);
            if (view != null)
            {
                view.requestFocus();
            }
        }

        @Override
        public void onInvalidInput(String text)
        {
            mSecondaryFields.setVisibility(View.GONE);
        }
    };

    /**
     * Hides the keyboard, then builds a Card from the four inputs; when createCard returns null,
     * the warning dialog is shown and nothing is sent.
     */
    private void saveCard()
    {
        DeviceUtil.hideVirtualKeyboard(getActivity(), mInputCardCvc);

        Card card = PaymentUtil.createCard(mInputCardNumber,
                mInputCardMonth,
                mInputCardYear,
                mInputCardCvc);

        if (card != null)
        {
            showProgressDialog();
            PaymentUtil.createCreditCard(card, new PaymentUtil.OnPaymentUpdateListener()
            {
                @Override
                public void onSuccess(Customer customer)
                {
                    hideProgressDialog();
                    // Success only posts OnCardUpdatedEvent; leaving this screen is up to the bus
                    // subscribers.
                    mBus.post(new PaymentUtil.OnCardUpdatedEvent());
                }

                @Override
                public void onError(Exception e)
                {
                    hideProgressDialog();
                    // The callback may arrive after the fragment has detached, so the error dialog
                    // is skipped when there is no activity; the progress dialog is always hidden
                    // first.
                    if (getActivity() != null)
                    {
                        DialogFactory.showGenericErrorDialog(getActivity(), "", e.getMessage());
                    }
                }
            });
        }
        else
        {
            PaymentUtil.showEnterValidCardWarningDialog(getActivity());
        }
    }
}
