/*
 * Shows the subscription settings screen. It picks one of four panels in a ViewAnimator from the
 * session's subscription status and payment info, fills in price and date text, and handles promo
 * code entry, subscribing and cancelling. The cost and end date are read once from settings and
 * session on a fresh create and are carried across recreation through Icepick state. Subscribe,
 * cancel and promo redemption each call the session or a helper asynchronously. On success they
 * run onSubscriptionChanged, which reloads the data, redraws the views, posts a
 * Session.SubscriptionChanged event on the bus and updates the header. A card update event also
 * redraws the views.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.entities.Customer;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.shared.Session;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.views.SuccessfulDialog;
import com.brisavia.util.android.PaymentUtil;
import com.brisavia.util.device.DeviceUtil;
import com.brisavia.util.sprig.PromoCodeUtil;
import com.sybelix.entities.SubscriptionStatus;
import com.sybelix.event.entities.EventType;
import com.sybelix.util.StringUtil;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import icepick.Icepick;
import icepick.State;

public class GoSubscriptionFragment extends BaseFragment {
    private static final String TAG = GoSubscriptionFragment.class.getSimpleName();
    @InjectView(R.id.settingsHeader)
    TextView mSettingsHeaderTextView;
    @InjectView(R.id.topView)
    View mTopView;
    @InjectView(R.id.viewAnimator)
    ViewAnimator mViewAnimator;
    @InjectView(R.id.goPriceUnsubscribed)
    TextView mUnsubscribedPriceTextView;
    @InjectView(R.id.goPriceUnsubscribedNoPayment)
    TextView mUnsubscribedPriceNoPaymentTextView;
    @InjectView(R.id.goPricePending)
    TextView mPendingPriceTextView;
    @InjectView(R.id.subscriptionEndText)
    TextView mSubscriptionEndDateTextView;
    @InjectView(R.id.cancelButtonText)
    TextView mCancelSubscriptionButton;
    @InjectView(R.id.goPendingTextView)
    TextView mPendingTextView;
    @InjectView(R.id.trialCodeEditText)
    EditText mTrialCodeEditText;
    /**
     * Saved and restored by the Icepick injector, so these values survive recreation instead of
     * being reread from settings and session.
     */
    @State
    int mSubscriptionCost;
    @State
    String mSubscriptionEndDate;
    /**
     * These are child indexes into mViewAnimator, and their values must match the order of the
     * animator's children in the layout.
     */
    private static final int UNSUBSCRIBED = 0;
    private static final int UNSUBSCRIBED_NO_PAYMENT = 1;
    private static final int SUBSCRIBED = 2;
    private static final int CANCELLED = 3;

    public GoSubscriptionFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring first is harmless on a fresh create, because with a null bundle the injector
        // returns without touching the fields.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Only a fresh create reads from settings and session; after recreation the restored
        // values are kept.
        if (savedInstanceState == null) {
            initData();
        }
    }

    /**
     * Initializes data after saved instance check
     */
    private void initData() {
        mSubscriptionCost = getSettings().getSubscriptionCostDollars();
        mSubscriptionEndDate = getSession().getSubscriptionDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_subscription, container, false);
        // Views must be injected before the init methods below, since they all read the bound
        // fields.
        ButterKnife.inject(this, view);
        addTopPadding(view);
        addBottomPadding(view);
        initViews();
        initTrialCodeEditText();
        initHeaderView();

        return view;
    }

    // ---------------
    // init ui
    // ---------------

    /**
     * Initializes the default layout header based on the users Sprig Go subscription status
     */
    private void initHeaderView() {
        // The header text depends only on isGoSubscribed, not on the panel chosen from the
        // subscription status.
        if (getSession().isGoSubscribed()) {
            mSettingsHeaderTextView.setText(R.string.settings_item_go_subscribed);
        } else {
            mSettingsHeaderTextView.setText(R.string.settings_item_go_unsubscribed);
        }
    }

    /**
     * Initializes the Sprig Go subscription code edit text and listeners
     */
    private void initTrialCodeEditText() {
        mTrialCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing clears the hint and switches to vertical centering. Losing focus puts
                // the hint back and recenters only if the field is still empty, so typed text
                // keeps its alignment.
                if (hasFocus) {
                    mTrialCodeEditText.setHint("");
                    mTrialCodeEditText.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    if (StringUtil.isNullOrEmpty(mTrialCodeEditText.getText().toString())) {
                        mTrialCodeEditText.setHint(R.string.go_trial_edit_text_hint);
                        mTrialCodeEditText.setGravity(Gravity.CENTER);
                    }
                }
            }
        });
        // setFilters replaces the field's filter list, so AllCaps becomes its only filter.
        mTrialCodeEditText.setFilters(new InputFilter[]{
                // Converts all typed characters to upper case
                new InputFilter.AllCaps()
        });
        mTrialCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search, Done and Go actions, or an Enter key on its down event, submit the code.
                // Returning true consumes the action; other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || (keyEvent != null
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        ) {
                    submitPromoCode();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Initializes the default view text and listeners
     */
    private void initViews() {
        // The same cost fills all three price labels, so every panel that shows a price states the
        // same one.
        mUnsubscribedPriceTextView.setText(
                Phrase.from(mUnsubscribedPriceTextView, R.string.go_price_text)
                        .put("cost", mSubscriptionCost)
                        .format());
        mUnsubscribedPriceNoPaymentTextView.setText(
                Phrase.from(mUnsubscribedPriceNoPaymentTextView, R.string.go_price_text)
                        .put("cost", mSubscriptionCost)
                        .format());
        mPendingPriceTextView.setText(
                Phrase.from(mPendingPriceTextView, R.string.go_price_text)
                        .put("cost", mSubscriptionCost)
                        .format());
        mSubscriptionEndDateTextView.setText(
                Phrase.from(mSubscriptionEndDateTextView, R.string.go_subscription_renewal_date_text)
                        .put("subscription_renewal_date", "" + mSubscriptionEndDate)
                        .format());
        mPendingTextView.setText(
                Phrase.from(mSubscriptionEndDateTextView, R.string.go_pending_btn_text)
                        .put("subscription_end_date", "" + mSubscriptionEndDate)
                        .format());
        // OR-ing in the underline flag keeps whatever paint flags the view already has.
        mCancelSubscriptionButton.setPaintFlags(mCancelSubscriptionButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mViewAnimator.setDisplayedChild(getSubscriptionViewIndex());
        // Tapping the top area hides the soft keyboard opened for the trial code field.
        mTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.hideVirtualKeyboard(getActivity(), mTrialCodeEditText);
            }
        });
    }

    /**
     * Gets the correct subscription view from {@link #mViewAnimator}
     *
     * @return the view index
     */
    private int getSubscriptionViewIndex() {
        // Starts as SUBSCRIBED, so any status other than the three handled cases shows the
        // subscribed panel.
        int displayedChild = SUBSCRIBED;

        // The minimum height is applied for every status and cleared only for ACTIVE. For example,
        // INACTIVE without payment info gives index 1 with the minimum height kept.
        mViewAnimator.setMinimumHeight(ResHelper.getDimenPixelSize(R.dimen.go_bottom_section_min_height));

        SubscriptionStatus subscriptionStatus = getSession().getSubscriptionStatus();
        switch (subscriptionStatus) {
            case PENDING:
                // A PENDING status shows the CANCELLED panel, index 3.
                displayedChild = CANCELLED;
                break;
            case ACTIVE:
                displayedChild = SUBSCRIBED;
                mViewAnimator.setMinimumHeight(0);
                break;
            case INACTIVE:
                if (!getSession().hasPaymentInfo()) {
                    displayedChild = UNSUBSCRIBED_NO_PAYMENT;
                } else {
                    displayedChild = UNSUBSCRIBED;
                }
                break;
            default:
                break;
        }

        return displayedChild;
    }

    // -----------------------
    // UI helpers
    // -----------------------

    /**
     * Updates initial UI after a successful subscription update
     */
    private void onSubscriptionChanged() {
        // initData must run before initViews so that the redrawn text uses the reloaded cost and
        // end date.
        initData();
        initViews();
        mBus.post(new Session.SubscriptionChanged());
        initHeaderView();
    }

    /**
     * Fires a promo code submission request
     */
    private void submitPromoCode() {
        // An empty field is ignored and no request is sent.
        if (mTrialCodeEditText.getText().length() == 0) {
            return;
        }

        PromoCodeUtil.submitPromoCode(this, mTrialCodeEditText, new PromoCodeUtil.PromoRedemptionCallback() {
            @Override
            public void onSuccess() {
                onSubscriptionChanged();
                // The text is cleared before focus is cleared, so the focus listener sees an empty
                // field and restores the hint and centered gravity. On error the text stays, so
                // the hint is not restored.
                mTrialCodeEditText.setText("");
                mTrialCodeEditText.clearFocus();
            }

            @Override
            public void onError() {
                mTrialCodeEditText.clearFocus();
            }
        });
    }

    // -----------------------
    // Cancel subscription
    // -----------------------

    /**
     * Asks for confirmation, then fires a request to cancel a subscription
     */
    private void showCancelSubscriptionDialogPrompt() {
        // The dialog is built on the current activity, and the cancel request only starts when YES
        // is pressed.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.go_cancel_prompt_message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        Session.getInstance().cancelGoSubscription(new SimpleCallback<Customer>() {
                            @Override
                            public void onSuccess(Customer object) {
                                hideProgressDialog();
                                onSubscriptionChanged();
                            }

                            @Override
                            public void onError(SprigError error) {
                                // The callback can arrive after the fragment has left its
                                // activity. In that case getActivity returns null and the error
                                // dialog is skipped, but the progress dialog is hidden either way.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    error.getDialogForError(activity, null).show();
                                }
                                hideProgressDialog();
                            }
                        });
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // -----------------------
    // Listeners
    // -----------------------

    @Subscribe
    public void onNewCustomerPaymentSaved(PaymentUtil.OnCardUpdatedEvent e) {
        // Redraws the views so that a newly saved card can move the INACTIVE panel from the
        // no-payment variant to the regular unsubscribed one.
        initViews();
    }

    // ----------
    // OnClick
    // ----------

    @OnClick(R.id.enterPaymentButton)
    public void onEnterPaymentClicked() {
        // Posts a MainActivity.OnModalRequestedEvent for the EDIT_PAYMENT modal on the bus, rather
        // than the modal activity event used by the gift card screen.
        mBus.post(new MainActivity.OnModalRequestedEvent(
                ModalFragmentType.EDIT_PAYMENT
        ));
    }

    /**
     * Fires a request to cancel Sprig Go subscription
     */
    @OnClick(R.id.cancelButtonText)
    public void onCancelSubscriptionClicked() {
        showCancelSubscriptionDialogPrompt();
    }

    @OnClick(R.id.subscribeButton)
    public void onSubscribeClicked() {
        // The click is reported to the event manager before the request starts, so it is counted
        // whether or not the subscription succeeds.
        App.getInstance().getEventManager().reportSettingsEvent(EventType.SETTINGS_SUBSCRIBE_TO_GO_CLICKED);

        showProgressDialog();
        Session.getInstance().subscribeToGo(new SimpleCallback<Customer>() {
            @Override
            public void onSuccess(Customer object) {
                // The progress dialog is hidden first, the confirmation dialog is shown only while
                // an activity is attached, and the screen is refreshed in either case.
                hideProgressDialog();
                Activity activity = getActivity();
                if (activity != null) {
                    new SuccessfulDialog(activity, ResHelper.getStringByResId(R.string.go_modal_successful_subscribe_text)).show();
                }
                onSubscriptionChanged();
            }

            @Override
            public void onError(SprigError error) {
                hideProgressDialog();
                Activity activity = getActivity();
                if (activity != null) {
                    error.getDialogForError(activity, null).show();
                }
            }
        });
    }
}
