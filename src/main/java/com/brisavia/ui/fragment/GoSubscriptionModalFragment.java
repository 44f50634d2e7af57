/*
 * Shows the Go subscription offer, or the current subscription state, in a modal. Which buttons
 * are visible depends on the session's subscription status and on whether payment info is on file.
 * The launching screen passes a source code in the arguments; it is read once in onCreate and tags
 * both the viewed and the clicked analytics events. Subscribing and cancelling call the session
 * asynchronously behind a progress dialog and, on success, rebuild the views through initViews; a
 * SubscriptionChanged event on the bus triggers the same rebuild.
 */
package com.brisavia.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.views.SuccessfulDialog;
import com.sybelix.entities.SubscriptionStatus;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

public class GoSubscriptionModalFragment extends ModalFragment {

  /**
   * Argument key for the source code; a value other than the SOURCE_ constants makes both report
   * methods send nothing.
   */
  public static final String EXTRA_SOURCE = GoSubscriptionModalFragment.class.getSimpleName() + ".extra_source";

  public static final int SOURCE_NONE = -1;
  public static final int SOURCE_SETTINGS = 1;
  public static final int SOURCE_CHECKOUT = 2;

  @InjectView(R.id.goPrice)
  TextView mGoPrice;

  @InjectView(R.id.smallText)
  TextView mSmallTextView;

  @InjectView(R.id.goCancelButton)
  Button mCancelButton;

  @InjectView(R.id.enterPaymentButton)
  Button mNoPaymentButton;

  @InjectView(R.id.goSubscribeButton)
  Button mSubscribeButton;

  @InjectView(R.id.goPendingTextView)
  TextView mPendingButton;

  /**
   * Defaults to SOURCE_NONE, for which neither report method sends an event.
   */
  private int mSource = SOURCE_NONE;

  @Override
  protected int getMainContent() {
    return R.layout.layout_modal_go_subscription;
  }

  @Override
  protected int getTitle() {
    return R.string.go_title_text;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A fragment created without arguments is treated the same as one whose arguments lack the
    // key.
    if (getArguments() == null) {
      mSource = SOURCE_NONE;
    } else {
      mSource = getArguments().getInt(EXTRA_SOURCE, SOURCE_NONE);
    }

    reportSubscribeViewedEvent(mSource);
  }

  @Override
  public void onStart() {
    super.onStart();

    initViews();
  }

  private void initViews() {
    final SubscriptionStatus status = getSession().getSubscriptionStatus();
    // ACTIVE shows only the cancel button and the renewal date. PENDING builds the unsubscribed
    // layout first, then swaps the action buttons for the pending text. Any other status gets the
    // plain offer. Each branch sets all four action views, so a rebuild after a status change
    // leaves no stale button showing.
    switch (status) {
      case ACTIVE:
        mSubscribeButton.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.VISIBLE);
        mNoPaymentButton.setVisibility(View.GONE);
        mPendingButton.setVisibility(View.GONE);

        // Phrase fills the subscription_renewal_date placeholder of the string resource with the
        // session's date; the key must match the resource's placeholder or formatting fails.
        mSmallTextView.setText(Phrase.from(mSmallTextView, R.string.go_subscription_renewal_date_text)
            .put("subscription_renewal_date", getSession().getSubscriptionDate())
            .format());
        break;

      case PENDING:
        initNonSubscribedViews();

        mPendingButton.setVisibility(View.VISIBLE);
        mNoPaymentButton.setVisibility(View.GONE);
        mSubscribeButton.setVisibility(View.GONE);
        mPendingButton.setText(Phrase.from(mPendingButton, R.string.go_pending_btn_text)
            .put("subscription_end_date", getSession().getSubscriptionDate())
            .format());

        mSmallTextView.setText(R.string.go_modal_description_text3);
        break;

      default:
        initNonSubscribedViews();
        break;

    }
  }

  private void initNonSubscribedViews() {
    // The cost may be null; the price view then keeps whatever text it already had but is still
    // made visible.
    final Integer subscriptionCost = getSettings().getSubscriptionCostDollars();
    if (subscriptionCost != null) {
      mGoPrice.setText(Phrase.from(mGoPrice, R.string.go_price_text)
          .put("cost", subscriptionCost.intValue())
          .format());
    }
    mGoPrice.setVisibility(View.VISIBLE);

    mSmallTextView.setText(R.string.go_modal_description_text3);

    mCancelButton.setVisibility(View.GONE);
    mPendingButton.setVisibility(View.GONE);

    // Without stored payment info the user is offered the enter-payment button instead of
    // subscribe.
    if (!getSession().hasPaymentInfo()) {
      mNoPaymentButton.setVisibility(View.VISIBLE);
      mSubscribeButton.setVisibility(View.GONE);
    } else {
      mNoPaymentButton.setVisibility(View.GONE);
      mSubscribeButton.setVisibility(View.VISIBLE);
    }
    mCancelButton.setVisibility(View.GONE);
  }

  private void reportSubscribeViewedEvent(final int source) {
    switch (source) {
      case SOURCE_SETTINGS:
        App.getInstance().getEventManager().reportSettingsEvent(EventType.SETTINGS_SUBSCRIBE_TO_GO);
        break;

      case SOURCE_CHECKOUT:
        App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_CART_SUBSCRIBE_TO_GO);
        break;
    }
  }

  private void reportSubscribeClickedEvent(final int source) {
    switch (source) {
      case SOURCE_SETTINGS:
        App.getInstance().getEventManager().reportSettingsEvent(EventType.SETTINGS_SUBSCRIBE_TO_GO_CLICKED);
        break;

      case SOURCE_CHECKOUT:
        App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_CART_SUBSCRIBE_TO_GO_CLICKED);
        break;
    }
  }

  @OnClick(R.id.goSubscribeButton)
  public void onSubscribeButtonClicked() {
    reportSubscribeClickedEvent(mSource);

    // Payment info is checked again at click time; without it the click asks over the bus for the
    // payment editor fragment instead of calling the session.
    if (!getSession().hasPaymentInfo()) {
      mBus.post(new ModalActivity.OnAddFragmentRequestEvent(ModalFragmentType.EDIT_PAYMENT, true));
    } else {
      showProgressDialog();

      Session.getInstance().subscribeToGo(new SimpleCallback<Customer>() {
        @Override
        public void onSuccess(final Customer data) {
          hideProgressDialog();

          // The callback can arrive after the fragment has left its activity, so the activity is
          // checked before a dialog is built.
          final Activity activity = getActivity();
          if (activity != null) {
            final SuccessfulDialog dialog = new SuccessfulDialog(activity,
                ResHelper.getStringByResId(R.string.go_modal_successful_subscribe_text));

            dialog.show();
          }

          // Three seconds after success the modal closes itself with a back press, again only if
          // the fragment still has an activity by then.
          final Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              final Activity activity = getActivity();
              if (activity != null) {
                activity.onBackPressed();
              }
            }
          }, 3000);

          // The views are rebuilt right away from the session's updated status.
          initViews();
          // Send a Subscription Changed Event
          mBus.post(new Session.SubscriptionChanged());
        }

        @Override
        public void onError(final SprigError error) {
          hideProgressDialog();

          final Activity activity = getActivity();
          if (activity != null) {
            final Dialog dialog = error.getDialogForError(activity, null);
            dialog.show();
          }
        }
      });
    }
  }

  @OnClick(R.id.enterPaymentButton)
  public void onEnterPaymentClicked() {
    mBus.post(new ModalActivity.OnAddFragmentRequestEvent(ModalFragmentType.EDIT_PAYMENT, true));
  }

  @OnClick(R.id.goCancelButton)
  public void onCancelSubscriptionButtonClicked() {
    showCancelSubscriptionDialogPrompt();
  }

  private void showSuccessfulSubscribeDialog() {
    Dialog dialog = new SuccessfulDialog(getActivity(), ResHelper.getStringByResId(R.string.go_modal_successful_subscribe_text));
    dialog.show();
  }

  /**
   * Cancelling needs confirmation first: YES runs the session's cancel call behind a progress
   * dialog and rebuilds the views on success, while NO only dismisses the prompt.
   */
  private void showCancelSubscriptionDialogPrompt() {
    AlertDialog dialog = new AlertDialog.Builder(getActivity())
        .setMessage(R.string.go_cancel_prompt_message)
        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, final int which) {
            showProgressDialog();

            Session.getInstance().cancelGoSubscription(new SimpleCallback<Customer>() {

              @Override
              public void onSuccess(final Customer data) {
                hideProgressDialog();

                initViews();
              }

              @Override
              public void onError(final SprigError error) {
                // On failure the error dialog appears only while an activity is attached; the
                // progress dialog is hidden either way.
                final Activity activity = getActivity();
                if (activity != null) {
                  final Dialog dialog = error.getDialogForError(activity, null);
                  dialog.show();
                }

                hideProgressDialog();
              }
            });
          }
        })
        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .create();

    dialog.show();
  }

  /**
   * Called for each SubscriptionChanged event delivered on the bus; it re-reads the session status
   * so the layout matches it.
   */
  @Subscribe
  public void onSubscriptionChanged(final Session.SubscriptionChanged e) {
    initViews();
  }
}
