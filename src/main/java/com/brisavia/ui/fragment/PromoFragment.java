/*
 * Lets the customer enter and submit a promo code, shows their credit balance, and opens the gift
 * card modal. initPromoCodeViews sets up the field's keyboard action, the balance text, the submit
 * button's visibility tracking, upper-casing, and any promo code passed in the activity intent; a
 * successful submit runs it again to refresh the balance. Gift card sends reported on the bus are
 * answered with a success dialog.
 */
package com.brisavia.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.R;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.shared.text.InputTextWatcher;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.EditTextPlus;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.views.SuccessfulDialog;
import com.brisavia.util.device.DeviceUtil;
import com.brisavia.util.sprig.PromoCodeUtil;
import com.sybelix.util.StringUtil;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

public class PromoFragment extends BaseFragment {
    private static final String TAG = PromoFragment.class.getSimpleName();

    @InjectView(R.id.promoCode) EditTextPlus mPromoCodeEditText;
    @InjectView(R.id.promoCodeBalance) TextView txtBalance;
    @InjectView(R.id.submitButton) View mSubmitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_promo, container, false);
        addTopPadding(v);
        ButterKnife.inject(this, v);

        initPromoCodeViews();

        return v;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so showing and hiding it
     * does not shift other views.
     */
    private void setDoneState(boolean isOn) {
        if (isOn) {
            mSubmitButton.setVisibility(View.VISIBLE);
        } else {
            mSubmitButton.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.giftCardButton)
    public void onGiftCardButton(View v)
    {
        mBus.post(new MainActivity.OnModalRequestedEvent(ModalFragmentType.GIFT_CARDS));
    }

    private void initPromoCodeViews() {
        mPromoCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Search, Done and a hardware Enter key-down all count as submit; the event is
                // consumed even when the field is empty, but only non-empty text is submitted.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    result = true;
                    if (mPromoCodeEditText.getText().length() > 0)
                        onSubmitButtonClicked();
                }
                return result;
            }
        });

        // The balance stays null without a customer, which hides the balance view below the same
        // way an empty balance does.
        String creditBalance = null;
        if (getSession().getCustomer() != null) {
            creditBalance = getSession().getCustomer().getFullCreditBalance();
        }

        if (StringUtil.isNullOrEmpty(creditBalance)) {
            txtBalance.setVisibility(View.GONE);
        } else {
            txtBalance.setVisibility(View.VISIBLE);
            // Phrase fills the amount placeholder of the promo_credit_balance string with the
            // balance text.
            txtBalance.setText(
                    Phrase.from(getActivity(), R.string.promo_credit_balance)
                            .put("amount", creditBalance)
                            .format());
        }

        // The check callback is routed to onPromoCodeTextChanged, which shows the submit button
        // only while the field has text.
        InputTextWatcher promoCodeWatcher = new InputTextWatcher(null);
        promoCodeWatcher.register(mPromoCodeEditText);
        promoCodeWatcher.setOnButtonCheck(new InputTextWatcher.OnButtonCheckListener() {
            @Override
            public boolean OnButtonCheck() {
                onPromoCodeTextChanged();
                return false;
            }
        });

        // === automatically convert promo code into all caps.
        InputFilter[] promoCodeFilters = new InputFilter[]{
            new InputFilter.AllCaps()
        };
        // setFilters replaces any filters already on the field, including a length limit set in
        // the layout.
        mPromoCodeEditText.setFilters(promoCodeFilters);

        // === check to see if there is a promo code intent
        String promoCode = getActivity().getIntent().getStringExtra("com.brisavia.promo_code");
        if (!StringUtil.isNullOrEmpty(promoCode)) {
            mPromoCodeEditText.setText(promoCode);
            DeviceUtil.showVirtualKeyboard(getActivity(), mPromoCodeEditText);
            // Called directly so the submit button matches the prefilled text right away.
            onPromoCodeTextChanged();
        }
    }

    private void onPromoCodeTextChanged() {
        setDoneState(!TextUtils.isEmpty(mPromoCodeEditText.getText()));
    }

    @OnClick(R.id.submitButton)
    public void onSubmitButtonClicked() {
        PromoCodeUtil.submitPromoCode(this, mPromoCodeEditText, new PromoCodeUtil.PromoRedemptionCallback() {
            @Override
            public void onSuccess() {
                // Re-running setup refreshes the balance text; the field is cleared after it, so a
                // code re-filled from the intent extra is wiped too.
                initPromoCodeViews();
                mPromoCodeEditText.setText("");
                mBus.post(new MainActivity.OnPromoBalanceChangedEvent());
            }

            @Override
            public void onError() {
                // On failure the keyboard is shown again on the field so the code can be
                // corrected.
                DeviceUtil.showVirtualKeyboard(getActivity(), mPromoCodeEditText);
            }
        });
    }

    //
    // otto
    //

    @Subscribe
    public void onGiftcardSentEvent(GiftCardCheckoutModalFragment.OnGiftCardSentEvent e)
    {
        SuccessfulDialog dialog = new SuccessfulDialog(getActivity(), ResHelper.getStringByResId(R.string.gift_card_success));
        dialog.show();
    }

}
