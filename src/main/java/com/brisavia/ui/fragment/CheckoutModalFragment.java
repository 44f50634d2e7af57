/*
 * Shows the checkout screen for one cart: the dish rows, a footer with promo, tax, delivery and
 * upsell lines, the total, ETA, delivery address, default card, and a button that places the
 * order. The cart request, the latest cart response and the address come from fragment arguments
 * or from state saved with Icepick. Any change to the cart is sent to the server by refreshCart,
 * and the screen is redrawn from the reply. After an order is placed, its status is polled. On
 * success, post-order polling starts, and OnOrderSuccess is posted once the post-order details
 * arrive.
 */
package com.brisavia.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.CheckoutEvents;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.adapters.CheckoutListAdapter;
import com.brisavia.entities.CartManager;
import com.brisavia.entities.CreditCard;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.cart.CartItem;
import com.brisavia.entities.cart.CartOrder;
import com.brisavia.entities.cart.CartRequest;
import com.brisavia.entities.cart.CartResponse;
import com.brisavia.entities.post_order.IPostOrderManager;
import com.brisavia.event.AttributionsManager;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.OrderResponse;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.util.sprig.CartUtil;
import com.sybelix.Eta;
import com.sybelix.event.entities.EventType;
import com.sybelix.general.entities.ErrorCode;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import icepick.Icepick;
import icepick.State;

import java.net.HttpURLConnection;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit.client.Response;

public class CheckoutModalFragment extends ModalFragment {

  /**
   * Wait between status checks while the server answers 202 Accepted. The first check, started
   * from placeOrder, uses a delay of 0.
   */
  private static final int DEFAULT_ORDER_STATUS_POLL_DELAY_MS = 500;

  private static final String TAG = CheckoutModalFragment.class.getSimpleName();

  /**
   * Argument keys written by newInstance.
   */
  private static final String EXTRA_MEAL_ID = "extra_meal_id";
  private static final String EXTRA_CART = "extra_cart";
  private static final String EXTRA_SHOW_SUBSCRIBE = "extra_show_subscribe";

  /**
   * Footer that holds the line items. initViews inflates a new one on each call, so the line-item
   * fields below always point into the newest footer. It is null until the first initViews.
   */
  View mFooterView;

  /**
   * Views inside mFooterView, found again by initLineItemAndUpsellViews each time the footer is
   * rebuilt. They are null before the first onResume.
   */
  View mTaxLineItem;
  View mDeliveryLineItem;
  View mDeliveryRushLineItem;
  View mDeliveryFreeLineItem;
  TextView mTaxAmountTextView;
  TextView mDeliveryAmountTextView;
  TextView mDeliveryRushAmountTextView;
  View mPromoLineItem;
  TextView mPromoTextView;

  /**
   * Set by ButterKnife.inject in onCreateView and nulled by the generated reset.
   */
  @InjectView(R.id.bottomLayout) View bottomSection;
  @InjectView(R.id.ListView) ListView mListView;
  @InjectView(R.id.placeOrderButton) View mBtnPlaceOrder;
  @InjectView(R.id.total) TextView mTotal;
  @InjectView(R.id.eta) TextView mEta;
  @InjectView(R.id.deliveryAddress) TextView mDeliveryAddress;
  @InjectView(R.id.addressLabel) TextView mAddressLabel;
  @InjectView(R.id.cardIcon) ImageView mCardImageView;
  @InjectView(R.id.cardPrompt) TextView mCardPrompt;

  /**
   * Kept across recreation by Icepick. mCartResponse is replaced on each successful refresh.
   * mCartRequest is changed in place by decrements and merged additions.
   */
  @State CartResponse mCartResponse;
  @State CartRequest mCartRequest;
  @State SprigAddress mAddress;

  /**
   * Handler created in onCreate. Order status checks are posted to it, including each retry.
   */
  private Handler mHandler;

  /**
   * Subscription status seen last. onStart compares it with the session and refreshes the cart
   * when the two differ.
   */
  private boolean mIsSubscribed;
  /**
   * Becomes true only when a status check returns 200. Until then, post-order detail events are
   * ignored.
   */
  private boolean mOrderPlaced;

  public CheckoutModalFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mHandler = new Handler();

    // On first creation the three objects come from the arguments. After recreation, Icepick
    // restores the values saved at the time, which may include a response newer than the original
    // argument.
    if (savedInstanceState == null) {
      mCartRequest = getArguments().getParcelable("extra_cart_request");
      mCartResponse = getArguments().getParcelable("extra_cart_response");
      mAddress = getArguments().getParcelable("extra_cart_address");
    } else {
      Icepick.restoreInstanceState(this, savedInstanceState);
    }

    // Sets the baseline that onStart compares against.
    mIsSubscribed = getSession().isGoSubscribed();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    final View v = super.onCreateView(inflater, container, savedInstanceState);
    addBottomPadding(bottomSection);
    ButterKnife.inject(this, v);

    mDeliveryAddress.setText(mAddress.getDisplayAddress());

    String addressLabel = mAddress.getLabeledDisplayAddress();

    // The label line is shown only for home or work addresses. For any other address it is hidden.
    if (mAddress.isHomeAddress() || mAddress.isWorkAddress()) {
      mAddressLabel.setText(addressLabel);
    } else {
      mAddressLabel.setVisibility(View.GONE);
    }

    SprigMenu menu = SprigMenuProvider.getInstance().getCurrentMenu();
    // When there is no menu or no preview ETA, the ETA view keeps its layout text.
    if ((menu != null) && (menu.getPreviewEta() != null)) {
      mEta.setText(menu.getPreviewEta().toString());
    }

    // With no customer, the card icon and prompt keep their layout defaults.
    Customer customer = getSession().getCustomer();
    if (customer != null) {
      CreditCard creditCard = customer.getDefaultCreditCard();

      mCardImageView.setImageDrawable(ResHelper.getDrawable(
          creditCard.getBrand().getDrawableId()));

      // ORs in the underline flag so the prompt keeps its other paint flags.
      mCardPrompt.setPaintFlags(mCardPrompt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      mCardPrompt.setText(Phrase.from(mCardPrompt, R.string.credit_card_prompt)
                              .put("last_four", creditCard.getLastFour())
                              .format());
    }

    CartManager cartManager = CartManager.getInstance();
    // Items added elsewhere are merged into the request, then cleared from the manager before the
    // refresh, so each addition is merged only once.
    if (cartManager.hasCartAdditions()) {
      mCartRequest.mergeItemsAndQuantities(cartManager.getCartAdditions());
      cartManager.clearCartAdditions();
      refreshCart();
    }

    return v;
  }

  @Override
  protected int getMainContent() {
    return R.layout.fragment_checkout;
  }

  @Override
  protected int getTitle() {
    return R.string.checkout_title;
  }

  @Override
  public void onStart() {
    super.onStart();
    boolean isSubbed = getSession().isGoSubscribed();
    // The delivery fee lines depend on subscription status, so a change while the fragment was
    // stopped triggers a new cart fetch.
    if (mIsSubscribed != isSubbed) {
      mIsSubscribed = isSubbed;
      refreshCart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Redraws from the stored response each time the fragment resumes, which also builds a new
    // footer.
    initViews(mCartResponse);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  public static CheckoutModalFragment newInstance(int mealId,
                                                  CartResponse cart,
                                                  boolean showSubscribeDialog) {
    Bundle args = new Bundle();
    args.putParcelable(EXTRA_CART, cart);
    args.putInt(EXTRA_MEAL_ID, mealId);
    args.putBoolean(EXTRA_SHOW_SUBSCRIBE, showSubscribeDialog);
    CheckoutModalFragment fragment = new CheckoutModalFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.cardField)
  public void onCreditCardClicked() {
    // Asks the hosting modal activity, through the bus, to add the credit card list screen.
    mBus.post(new ModalActivity.OnAddFragmentRequestEvent(ModalFragmentType.CREDIT_CARDS, true));
  }

  @OnClick(R.id.placeOrderButton)
  public void onPlaceOrderClicked() {
    // Disabled right away so repeated taps do not start a second order. In this class only the
    // dialog's cancel listener enables it again.
    mBtnPlaceOrder.setEnabled(false);

    Settings settings = getSettings();
    Session session = getSession();

    // The popup needs the setting to be on, zero past orders and the seen flag unset. The flag is
    // set before the dialog opens, so the popup is shown at most once while that flag stays set.
    if (settings.isFirstTimeOrderPopupEnabled() && session.getCustomer().getTotalOrders() == 0
        && !session.hasSeenFirstOrderPopup()) {
      session.setHasSeenFirstOrderPopup(true);
      showFirstTimeOrderDialog();
    } else {
      placeOrder();
    }
  }

  /**
   * Starts a runnable that will check the status of an order after a specified delay.
   *
   * @param orderId The order that will be checked on.
   * @param delay The delay after which the order status will be checked.
   */
  private void pollOrderStatus(final int orderId, long delay) {
    // Each check runs on mHandler after the delay. A 200 ends with onOrderSuccess, a 202 schedules
    // another check 500 ms later, 422 or 424 shows the card error, and any other status shows the
    // inventory error. For example, 202, 202 then 200 succeeds after two 500 ms waits plus the
    // request times.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The status request uses the city id of the checkout address.
        ApiClient.getOrderStatus(orderId, mAddress.getCityId(), new ApiCallback<Response>() {
          @Override
          public void response(DeprecatedApiResponse<Response> apiResponse) {
            switch (apiResponse.getStatusCode()) {
              case HttpURLConnection.HTTP_OK:
                onOrderSuccess();
                break;

              case HttpURLConnection.HTTP_ACCEPTED:
                pollOrderStatus(orderId, DEFAULT_ORDER_STATUS_POLL_DELAY_MS);
                break;

              default:
                if (apiResponse.getStatusCode() == 422
                    || apiResponse.getStatusCode() == 424) {
                  onCreditCardError(apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
                } else {
                  onInventoryError(apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
                }
                break;
            }
          }
        });
      }
    }, delay);
  }

  private void onInventoryError(String title, String message) {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog's button backs out of the checkout screen.
        getActivity().onBackPressed();
      }
    };
    onOrderError(title, message, listener);
  }

  /**
   * Marks the order as placed and starts polling for the post-order details.
   */
  private void onOrderSuccess() {
    // Set before polling starts, so a details event that arrives afterward passes the check in
    // onPostOrderDetailsFetched. Polling uses the session's address city id, not mAddress.
    mOrderPlaced = true;

    Log.debug(TAG, "onOrderSuccess() - starting post order polling");
    App.getInstance().getPostOrderManager().startPostOrderPolling(getSession().getAddress()
                                                                      .getCityId());
  }

  @Subscribe
  public void onPostOrderDetailsFetched(IPostOrderManager.PostOrderDetailsFetched e) {
    // Both conditions must hold. Details that arrive before this screen's order succeeds, or that
    // are null, post nothing.
    if (mOrderPlaced && e.getPostOrderDetails() != null) {
      mBus.post(new OnOrderSuccess());
    }
  }

  private void refreshGoSubscriptionUi() {
    // Subscription status affects only the delivery lines, so only those are redrawn.
    initDeliveryFeeViews();
  }

  private void showFirstTimeOrderDialog() {
    // Only the positive button places the order. "wait", like dismissing the dialog, closes it and
    // lets Place order be tapped again.
    final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        placeOrder();
      }
    };
    final DialogInterface.OnClickListener onWaitListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
      }
    };
    // The wait button's cancel() also reaches this listener, so both closing paths enable the
    // button again.
    final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        mBtnPlaceOrder.setEnabled(true);
      }
    };

    Settings settings = getSettings();

    new AlertDialog.Builder(getActivity())
        .setTitle(settings.getFirstTimeOrderPopupTitle())
        .setMessage(settings.getFirstTimeOrderPopupMessage())
        .setNegativeButton(R.string.wait, onWaitListener)
        .setPositiveButton(R.string.place_order, onClickListener)
        .setOnCancelListener(onCancelListener)
        .show();
  }

  private void placeOrder() {
    showProgressDialog();

    // Success sets the post-order modal flag (referral or thanks), starts status polling with no
    // delay, and reports the order total to attribution, with an extra first-order report for
    // first-time customers.
    final ApiCallback<OrderResponse> callback = new ApiCallback<OrderResponse>() {
      @Override
      public void response(DeprecatedApiResponse<OrderResponse> apiResponse) {
        if (apiResponse.isSuccess()) {
          Log.debug(TAG, "Successful order.");
          OrderResponse orderResponse = apiResponse.getObject();
          if (orderResponse.shouldShowReferral()) {
            Globals.setPostOrderModalFlag(Globals.POST_ORDER_FLAG_SHOW_REFERRAL);
          } else {
            Globals.setPostOrderModalFlag(Globals.POST_ORDER_FLAG_SHOW_THANKS);
          }

          pollOrderStatus(orderResponse.getId(), 0);

          if (getSettings().getCustomer().isFirstTime()) {
            AttributionsManager.getInstance().placedFirstOrder(
                mCartResponse.getTotalInDollars(), orderResponse.getId());
          }

          AttributionsManager.getInstance().placedOrder(
              mCartResponse.getTotalInDollars(), orderResponse.getId());
        } else {
          // On failure, the card error code opens the card error dialog. Any other error that has
          // a message hides progress, reports a checkout event and shows the inventory dialog. An
          // error without a message shows the inventory dialog with an empty title and message.
          if (apiResponse.getErrorCode() == ErrorCode.CREDIT_CARD_ERROR) {
            Log.debug(TAG, "Credit card error");
            onCreditCardError(apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
          } else if (!TextUtils.isEmpty(apiResponse.getErrorMessage())) {
            hideProgressDialog();

            App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_CART_ZERO);

            onInventoryError(apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
          } else {
            onInventoryError("", "");
          }
        }
      }
    };

    SprigMenu sprigMenu = SprigMenuProvider.getInstance().getCurrentMenu();
    // A missing preview ETA is sent as null rather than as text.
    Eta eta = sprigMenu.getPreviewEta();
    CartOrder order = new CartOrder(
        mCartRequest.getMealId(), mCartResponse.getId(), mAddress,
        (eta == null) ? null : eta.toString(), getSettings().getDeviceUid());

    ApiClient.placeOrder(order, callback);
  }

  private void showSubscribeDialog() {
    Bundle args = new Bundle();
    // The source tells the subscription screen that it was opened from checkout.
    args.putInt(GoSubscriptionModalFragment.EXTRA_SOURCE, GoSubscriptionModalFragment.SOURCE_CHECKOUT);
    mBus.post(new ModalActivity.OnAddFragmentRequestEvent(ModalFragmentType.GO_SUBSCRIPTION, args, true));
  }

  private void initViews(CartResponse cartResponse) {
    List<CartItem> items = cartResponse.getAllItems();
    int promoAmountApplied = 0;
    // Adds the price of each item typed "credit" to promoAmountApplied. Every item whose item type
    // is not DISH is removed from the list through the iterator, which allows removal during
    // traversal. For example, a dish and a non-dish credit item priced 500 leave one row and a
    // promo of 500.
    for (final Iterator<CartItem> itr = items.iterator(); itr.hasNext();) {
      final CartItem currentItem = itr.next();

      if ("credit".equals(currentItem.getType())) {
        promoAmountApplied += currentItem.getPrice();
      }

      if (currentItem.getItemType() != CartItem.ItemType.DISH) {
        itr.remove();
      }
    }

    // The old footer is removed before a new one is added, so repeated calls from resume and
    // refresh never stack footers.
    mListView.removeFooterView(mFooterView);

    mFooterView = getLayoutInflater().inflate(R.layout.layout_checkout_line_items, null, false);
    mListView.addFooterView(mFooterView);

    // This must run before initDeliveryFeeViews, which uses the line-item fields it assigns.
    initLineItemAndUpsellViews(mFooterView, promoAmountApplied);

    CheckoutListAdapter adapter = new CheckoutListAdapter(items, mBus);
    mListView.setAdapter(adapter);

    initDeliveryFeeViews();

    // Formats the total as US currency, so 23.5 shows as "$23.50".
    NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
    mTotal.setText(formatter.format(mCartResponse.getTotalInDollars()));
  }

  private void initLineItemAndUpsellViews(View footerView, int promoAmountApplied) {
    mTaxLineItem = footerView.findViewById(R.id.taxLineItem);
    mDeliveryLineItem = footerView.findViewById(R.id.deliveryLineItem);
    mDeliveryRushLineItem = footerView.findViewById(R.id.deliveryRushLineItem);
    mDeliveryFreeLineItem = footerView.findViewById(R.id.deliveryFreeLineItem);
    mPromoLineItem = footerView.findViewById(R.id.promoLineItem);

    mTaxAmountTextView = ButterKnife.findById(footerView, R.id.taxAmount);
    mDeliveryAmountTextView = ButterKnife.findById(footerView, R.id.deliveryAmount);
    mDeliveryRushAmountTextView = ButterKnife.findById(footerView, R.id.deliveryRushAmount);
    mPromoTextView = ButterKnife.findById(footerView, R.id.promoAppliedAmount);

    NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);

    // For example, 250 becomes 2.5, which formats as "$2.50". At zero the promo line is hidden.
    if (promoAmountApplied != 0) {
      // amount is in cents -- convert to dollars for formatting
      mPromoTextView.setText(formatter.format(promoAmountApplied / 100.0));
      mPromoLineItem.setVisibility(View.VISIBLE);
    } else {
      mPromoLineItem.setVisibility(View.GONE);
    }

    double taxDollars = mCartResponse.getSalesTaxInDollars();
    // The tax line is shown only when tax is positive. Zero or negative tax hides it.
    if (taxDollars > 0) {
      mTaxLineItem.setVisibility(View.VISIBLE);
      mTaxAmountTextView.setText(formatter.format(taxDollars));
    } else {
      mTaxLineItem.setVisibility(View.GONE);
    }

    // Exactly one upsell is shown. The subscription upsell hides the add-ons button, and the
    // add-ons branch hides the subscription upsell.
    if (mCartResponse.shouldDisplayGoUpsell()) {
      App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_CART_SUBSCRIBE_TO_GO_SHOWN);

      mFooterView.findViewById(R.id.addonsUpsellButton).setVisibility(View.GONE);
      footerView.findViewById(R.id.goSubscribeButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showSubscribeDialog();
        }
      });

      TextView subscriptionPrice = (TextView) footerView.findViewById(R.id.goSubtext);
      subscriptionPrice.setText(
          Phrase.from(subscriptionPrice, R.string.go_checkout_prompt_subtext)
              .put("price", getSettings().getSubscriptionCostDollars().intValue())
              .format());
    } else {
      mFooterView.findViewById(R.id.goSubscribeUpsell).setVisibility(View.GONE);
      mFooterView.findViewById(R.id.addonsUpsellButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_CART_ADDON_UPSELL_CLICKED);
          // Adds up quantities over the current response's items at click time. For example,
          // quantities 2 and 1 send a cart_quantity of 3.
          int quantity = 0;
          for (CartItem item : mCartResponse.getAllItems()) {
            quantity += item.getQuantity();
          }

          Bundle args = new Bundle(1);
          args.putInt("cart_quantity", quantity);
          mBus.post(new ModalActivity.OnAddFragmentRequestEvent(ModalFragmentType.ADDONS_UPSELL, args, true));
        }
      });
    }
  }

  private void initDeliveryFeeViews() {
    NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
    double deliveryFeeDollars = mCartResponse.getDeliveryFeeDollars();
    String deliveryFeeText = formatter.format(deliveryFeeDollars);

    // Exactly one delivery line is shown. A zero fee or an active subscription shows the free
    // line. Otherwise a rushing cart shows the rush line with the fee, and any other cart shows
    // the standard line. For example, a fee of 4.99 with no rush shows "$4.99" on the standard
    // line.
    if (deliveryFeeDollars == 0. || getSession().isGoSubscribed()) {
      mDeliveryLineItem.setVisibility(View.GONE);
      mDeliveryRushLineItem.setVisibility(View.GONE);
      mDeliveryFreeLineItem.setVisibility(View.VISIBLE);
    } else {
      if (mCartResponse.isRushing()) {
        mDeliveryLineItem.setVisibility(View.GONE);
        mDeliveryRushLineItem.setVisibility(View.VISIBLE);
        mDeliveryRushAmountTextView.setText(deliveryFeeText);
        mDeliveryFreeLineItem.setVisibility(View.GONE);
      } else {
        mDeliveryLineItem.setVisibility(View.VISIBLE);
        mDeliveryAmountTextView.setText(deliveryFeeText);
        mDeliveryRushLineItem.setVisibility(View.GONE);
        mDeliveryFreeLineItem.setVisibility(View.GONE);
      }
    }
  }

  private void refreshCart() {
    // A detached fragment skips the refresh entirely.
    if (getActivity() != null) {
      // An empty cart closes the checkout screen after a short delay
      if (mCartRequest.getItems().isEmpty()) {
        // An empty request closes checkout after 200 ms instead of fetching a cart.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            getActivity().onBackPressed();
          }
        }, 200);
      } else {
        showProgressDialog();

        // The current address is attached to the request before it is sent.
        mCartRequest.setAddress(mAddress);

        final ApiCallback<CartResponse> callback = new ApiCallback<CartResponse>() {
          @Override
          public void response(DeprecatedApiResponse<CartResponse> apiResponse) {
            // Progress is hidden in both outcomes. A successful reply replaces mCartResponse even
            // when the fragment is detached, but redraws only when it is attached.
            hideProgressDialog();
            if (apiResponse.isSuccess()) {
              mCartResponse = apiResponse.getObject();
              if(getActivity() != null) {
                initViews(mCartResponse);
                SprigMenu menu = SprigMenuProvider.getInstance().getSprigMenu();
                // The cart is reported to attribution only when a menu is available.
                if (menu != null) {
                  AttributionsManager.getInstance()
                      .createCartForMeal(menu.getMenuName(), mCartResponse.getId(),
                          mCartResponse.getDeliveryFee(), mCartResponse.getTotalInDollars());
                }
              }
            } else {
              // A failed refresh shows the error, and its button backs out of checkout.
              onOrderError(apiResponse.getErrorTitle(), apiResponse.getErrorMessage(),
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      getActivity().onBackPressed();
                    }
                  });

            }
          }
        };

        ApiClient.createCart(mCartRequest, callback);

        // The delivery lines update right away from the current response and session, once
        // onResume has built the footer. initViews repeats this once the new cart arrives.
        if (mFooterView != null) {
          refreshGoSubscriptionUi();
        }
      }
    }
  }

  //***********************************************************************************************
  // Event Handling

  @Subscribe
  public void onCartItemDecrementEvent(CheckoutEvents.OnCartItemDecrementRequested e) {
    // Decrements only the first request item with a matching id and removes it when its quantity
    // reaches zero. An unknown id changes nothing but still triggers a refresh. Removing the last
    // item makes refreshCart close the screen.
    long id = e.getItemId();
    for (final Iterator<CartItem> itr = mCartRequest.getItems().iterator(); itr.hasNext();) {
      final CartItem item = itr.next();
      if (item.getId() == id) {
        item.decrementQuantity();
        if (item.getQuantity() == 0) {
          itr.remove();
        }
        break;
      }
    }
    refreshCart();
  }

  //***********************************************************************************************
  // Error Handling
  private void onOrderError(String title, String message,
                            DialogInterface.OnClickListener listener) {
    // Progress is hidden before CartUtil shows the error, with the given listener attached to the
    // dialog's button.
    hideProgressDialog();

    CartUtil.handleCartError(getActivity(), title, message, mBus, listener);
  }

  private void onCreditCardError(String title, String message) {
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog's button opens the edit payment screen.
        mBus.post(new ModalActivity.OnAddFragmentRequestEvent(
            ModalFragmentType.EDIT_PAYMENT, true));
      }
    };

    onOrderError(title, message, onClickListener);
  }

  //***********************************************************************************************
  // Events

  public static final class PlaceOrderEvent {
  }

  public static final class CartRefreshEvent {
  }

  /**
   * Posted on the bus by onPostOrderDetailsFetched once the order succeeded and post-order details
   * arrived.
   */
  public static final class OnOrderSuccess {
  }
}
