/*
 * Collects a recipient email, an optional message and one of four fixed gift card values, and
 * enables the checkout button only while the email is valid and a value is chosen. A view switcher
 * shows one of two children depending on whether the session has payment info; this is rechecked
 * at view creation and at every start. Checkout packs the form into a CreateGiftCardRequest and
 * posts an event on the bus asking for the gift card checkout screen. Enter-payment posts a
 * request for the payment editing screen.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.R;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.network.models.CreateGiftCardRequest;
import com.brisavia.shared.util.StatefulDrawableTextWatcher;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.ui.activity.ModalActivity;

public class GiftCardsModalFragment extends ModalFragment {

    @InjectView(R.id.emailAddress)
    EditText mEmailEditText;

    @InjectView(R.id.message)
    EditText mMessageEditText;

    @InjectView(R.id.giftCardValueRadioGroup)
    RadioGroup mValueRadioGroup;

    @InjectView(R.id.checkoutButton)
    Button mCheckoutButton;

    @InjectView(R.id.buttonSwitcher)
    ViewAnimator mButtonSwitcher;

    @Override
    protected int getMainContent() {
        return R.layout.layout_modal_gift_cards;
    }

    @Override
    protected int getTitle() {
        return R.string.gift_card_title_text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The injected views must already be bound when the superclass returns, because
        // initButtonView and the listeners below read them immediately.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        initButtonView();

        StatefulDrawableTextWatcher emailTextWatcher = new StatefulDrawableTextWatcher(mEmailEditText, StatefulDrawableTextWatcher.Type.EMAIL);
        mEmailEditText.addTextChangedListener(emailTextWatcher);
        // Rechecks checkout validity after each email edit, separately from the drawable watcher
        // added above. The message field is not watched because it plays no part in validity.
        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                mCheckoutButton.setEnabled(hasValidInput());
            }
        });

        mValueRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                mCheckoutButton.setEnabled(GiftCardsModalFragment.this.hasValidInput());
            }
        });

        return parentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs again on each start, so the button state and the shown switcher child follow the
        // session's payment info as of the latest start, not only as of view creation.
        initButtonView();
    }

    private void initButtonView() {
        mCheckoutButton.setEnabled(hasValidInput());

        // Index 0 is shown when payment info exists and 1 otherwise. These indexes must match the
        // order of the switcher's children in the layout.
        if(getSession().hasPaymentInfo()) {
            mButtonSwitcher.setDisplayedChild(0);
        } else {
            mButtonSwitcher.setDisplayedChild(1);
        }
    }

    private boolean hasValidInput() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, so both a well-formed email
        // and some selected value are required.
        return StringUtils.isValidEmail(mEmailEditText.getText().toString())
                && -1 != mValueRadioGroup.getCheckedRadioButtonId();
    }

    private int getCheckedGiftCardValue() {
        // Stays 0 if no button is checked or the checked id is none of the four listed. For
        // example, value_30 checked yields 3000, and nothing checked yields 0.
        int amount = 0;

        switch(mValueRadioGroup.getCheckedRadioButtonId()) {
            case  R.id.value_15:
                amount = 1500;
                break;
            case R.id.value_30:
                amount = 3000;
                break;
            case R.id.value_50:
                amount = 5000;
                break;
            case R.id.value_100:
                amount = 10000;
                break;
        }

        return amount;
    }

    @OnClick(R.id.checkoutButton)
    public void onCheckoutClicked() {
        // The capacity hint of one covers the single request entry. The receiving screen must read
        // it under the same "extra_request" key.
        Bundle extras = new Bundle(1);
        extras.putParcelable(
                "extra_request",
                new CreateGiftCardRequest(
                        mEmailEditText.getText().toString(),
                        mMessageEditText.getText().toString(),
                        getCheckedGiftCardValue()
                )
        );

        mBus.post(
                new ModalActivity.OnAddFragmentRequestEvent(
                        ModalFragmentType.GIFT_CARD_CHECKOUT,
                        extras,
                        false
                )
        );
    }

    @OnClick(R.id.enterPaymentButton)
    public void onEnterPaymentClicked() {
        mBus.post(
                new ModalActivity.OnAddFragmentRequestEvent(
                        ModalFragmentType.EDIT_PAYMENT,
                        true
                )
        );
    }
}
