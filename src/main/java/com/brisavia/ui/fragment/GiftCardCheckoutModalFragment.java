/*
 * Checkout modal for a gift card purchase. onCreate reads the request from the fragment arguments.
 * onCreateView binds the views and shows the customer's default card, plus the request's
 * recipient, price and total. Tapping the card row asks the modal activity to open the credit card
 * list. Placing the order sends the request to the API; on success it closes the modal and posts a
 * sent event, and on failure it shows the server's error in a dialog.
 */
package com.brisavia.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.R;
import com.brisavia.entities.CreditCard;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.CreateGiftCardRequest;
import com.brisavia.network.models.GiftCardResponse;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.util.android.DialogFactory;
import com.squareup.phrase.Phrase;

public class GiftCardCheckoutModalFragment extends ModalFragment {

	/**
	 * Argument key under which callers store the parcelable order request.
	 */
	public static final String EXTRA_REQUEST = "extra_request";
	@InjectView(R.id.cardIcon)
	ImageView mCardImageView;
	@InjectView(R.id.cardPrompt)
	TextView mCardPrompt;
	@InjectView(R.id.recipient)
	TextView mRecipientText;
	@InjectView(R.id.TextView_price)
	TextView mPrice;
	@InjectView(R.id.total)
	TextView mTotal;
	/**
	 * Set once in onCreate; used both for display and as the body of the order request.
	 */
	private CreateGiftCardRequest mCreateGiftCardRequest;

	@Override
	protected int getMainContent() {
		return R.layout.layout_modal_gift_card_checkout;
	}

	@Override
	protected int getTitle() {
		return R.string.gift_card_checkout_title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The request is read from the arguments, which are kept when the fragment is recreated.
		if (mCreateGiftCardRequest == null) {
			mCreateGiftCardRequest = getArguments().getParcelable(EXTRA_REQUEST);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.inject(this, v);

		addBottomPadding(v);

		Customer customer = getSession().getCustomer();

		// Without a customer, the card icon and prompt keep their layout defaults.
		if (customer != null) {
			CreditCard defaultCreditCard = customer.getDefaultCreditCard();

			mCardImageView.setImageDrawable(ResHelper.getDrawable(defaultCreditCard.getBrand().getDrawableId()));

			/*Underline*/
			mCardPrompt.setPaintFlags(mCardPrompt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			// Phrase fills the last_four placeholder of the prompt string with the default card's
			// last four digits.
			mCardPrompt.setText(
					Phrase.from(mCardPrompt, R.string.credit_card_prompt)
							.put("last_four", defaultCreditCard.getLastFour())
							.format()
			);
		}

		if (mCreateGiftCardRequest != null) {
			mRecipientText.setText(
					Phrase.from(mRecipientText, R.string.gift_card_checkout_recipient)
							.put("email", mCreateGiftCardRequest.getRecipientEmail())
							.format()
			);

			// The amount is held in cents and divided by 100 before currency formatting; for
			// example, 2500 cents is passed as 25. Price and total show the same value because
			// nothing is added to it.
			mPrice.setText(StringUtils.formatToCurrencyString(mCreateGiftCardRequest.getAmountCents() / 100));
			mTotal.setText(StringUtils.formatToCurrencyString(mCreateGiftCardRequest.getAmountCents() / 100));
		}

		return v;
	}

	@OnClick(R.id.cardField)
	public void onCreditCardClicked() {
		// Asks the hosting modal activity, through the bus, to add the credit card list screen.
		mBus.post(new ModalActivity.OnAddFragmentRequestEvent(ModalFragmentType.CREDIT_CARDS, true));
	}

	@OnClick(R.id.placeOrderButton)
	public void onPlaceOrderClicked() {
		showProgressDialog();

		ApiClient.createGiftCard(mCreateGiftCardRequest, new ApiCallback<GiftCardResponse>() {
			@Override
			public void response(DeprecatedApiResponse<GiftCardResponse> apiResponse) {
				// The dialog is hidden before either branch, so it does not stay up after any
				// reply.
				hideProgressDialog();

				if (apiResponse.isSuccess()) {
					// On success the modal closes, and bus subscribers learn through the event
					// that the card was sent.
					closeModal();
					mBus.post(new OnGiftCardSentEvent());


				} else {
					DialogFactory.showGenericErrorDialog(getActivity(), apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
				}
			}
		});
	}

	/**
	 * Empty marker event: its type alone tells bus subscribers that a gift card order succeeded.
	 */
	public class OnGiftCardSentEvent {
	}
}
