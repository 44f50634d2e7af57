/*
 * Drives the order-tracking screen from the post-order manager. Details the manager already holds
 * are shown when the view is built, and each PostOrderDetailsFetched event on the bus refreshes
 * the title, progress, ETA, dishes, map and add-ons through setPostOrderDetails. Fields remember
 * the last status, ETA text and dish list, so analytics events fire once per change and the dish
 * pager is rebuilt only when the dishes differ. The map wrapper is told of each lifecycle step and
 * reports its animation state back through MapCallbacks, which stops poll updates from moving the
 * camera mid-animation. Driver messages and add-on purchases run behind a progress dialog, and
 * their answers come back on the bus or in an API callback.
 */
package com.brisavia.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.MenuEvents;
import com.brisavia.R;
import com.brisavia.adapters.PcoMenuItemPagerAdapter;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.OrderStatus;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.StoryItem;
import com.brisavia.entities.cart.CartResponse;
import com.brisavia.entities.post_order.IPostOrderManager;
import com.brisavia.entities.post_order.PostOrderDetails;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.AdditionalItem;
import com.brisavia.shared.MapboxSprigMap;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.AddonsView;
import com.brisavia.shared.widget.PcoMenuItemAdapter;
import com.brisavia.shared.widget.StateProgressBar;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.NavigationBackedActivity;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.device.DeviceUtil;
import com.brisavia.viewholders.SimpleAddonItemViewHolder;
import com.mapbox.mapboxsdk.maps.MapView;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

/**
 * Order tracking (main fragment POST_CHECKOUT). Shows the status steps and ETA of the order polled
 * by the post-order manager, the ordered dishes with their stories until the driver sets off, then
 * the driver and the customer on the map with a way to message the driver. Before the order has
 * started, add-ons can still be added to it.
 */
public class PCOFragment extends BaseFragment {

    /**
     * Child indexes of mContentAnimator, so the layout must keep the dishes child first and the
     * map child second.
     */
    private static final int CONTENT_CHILD_DISHES = 0;
    private static final int CONTENT_CHILD_MAP = 1;

    /**
     * Callbacks of the map shown by MapboxSprigMap.
     */
    public interface MapCallbacks {
        void onMapClicked();

        void onMapStartAnimation();

        void onMapStopAnimation();
    }

    private TextView mTitle;
    private TextView mEta;
    private StateProgressBar mStateProgressBar;
    private ViewAnimator mContentAnimator;
    private ViewPager mMenuItemPager;
    private RecyclerView mStoryItems;
    private View mDriverMessageSection;
    private EditText mDriverMessage;
    private View mAddonsSection;
    private AddonsView mAddonsView;

    private IPostOrderManager mPostOrderManager;
    private PcoMenuItemPagerAdapter mPagerAdapter;
    private List<MenuItem> mMenuItems;
    private MapboxSprigMap mSprigMap;
    /**
     * True while the map camera animates. setPostOrderDetails skips updateMap then, so a poll does
     * not cut the animation short.
     */
    private boolean mIsMapAnimating;
    /**
     * Makes the driver-tracking event fire once per fragment instance, however many polls show the
     * driver on the way.
     */
    private boolean mIsDriverTrackingReported;
    /**
     * Set before the thanks event is posted, so a later resume of this instance does not post it
     * again even while the global flag still says to show it.
     */
    private boolean mIsThanksRequested;
    /**
     * Last status seen. It starts as null, so the first details always report a status event, and
     * later ones report only on a change.
     */
    private OrderStatus mOrderStatus;
    /**
     * Last ETA text shown. The ETA events fire only when a new non-empty text differs from it.
     */
    private String mEtaText;

    private final MapCallbacks mMapCallbacks = new MapCallbacks() {
        /**
         * A tap brings the customer and the driver back into view.
         */
        @Override
        public void onMapClicked() {
            // The details can be null before the first fetch answer, in which case the tap does
            // nothing.
            PostOrderDetails details = mPostOrderManager.getPostOrderDetails();
            if (details != null) {
                updateMap(details);
            }
        }

        @Override
        public void onMapStartAnimation() {
            mIsMapAnimating = true;
        }

        @Override
        public void onMapStopAnimation() {
            mIsMapAnimating = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once, and every later call to getPostOrderDetails, isOrderCancelled,
        // messageDriver and setCartId goes to this one manager.
        mPostOrderManager = App.getInstance().getPostOrderManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pco, container, false);
        addTopPadding(view);
        addBottomPadding(view);

        mTitle = (TextView) view.findViewById(R.id.pcoTitle);
        mEta = (TextView) view.findViewById(R.id.pcoEta);
        mStateProgressBar = (StateProgressBar) view.findViewById(R.id.stateProgressBar);
        mContentAnimator = (ViewAnimator) view.findViewById(R.id.pcoContentAnimator);
        mMenuItemPager = (ViewPager) view.findViewById(R.id.menuItemPager);
        mStoryItems = (RecyclerView) view.findViewById(R.id.storyItems);
        mDriverMessageSection = view.findViewById(R.id.driverMessageSection);
        mDriverMessage = (EditText) view.findViewById(R.id.driverMessage);
        mAddonsSection = view.findViewById(R.id.pcoAddonsSection);
        mAddonsView = (AddonsView) view.findViewById(R.id.pcoAddonsView);

        // Built with the saved state so the map can restore itself. The lifecycle overrides below
        // forward each step to it.
        mSprigMap = new MapboxSprigMap((MapView) view.findViewById(R.id.pcoMap), savedInstanceState, mMapCallbacks);

        // One adapter is kept and refilled by setMenuItems. The pager is handed it only when the
        // first dish list arrives.
        mPagerAdapter = new PcoMenuItemPagerAdapter(getChildFragmentManager(), false);
        mMenuItemPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Paging to another dish swaps the story list to that dish's stories. mMenuItems
                // is set before the adapter is attached, so it is filled by the time a page can be
                // selected.
                showStoryItems(mMenuItems.get(position));
            }
        });
        mStoryItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStoryItems.setNestedScrollingEnabled(false);

        view.findViewById(R.id.orderDetailsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderDetails(false);
            }
        });
        view.findViewById(R.id.deliveryInstructionsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderDetails(true);
            }
        });
        view.findViewById(R.id.sendDriverMessageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDriverMessage();
            }
        });

        // Shows the manager's latest details at once instead of waiting for the next fetch event,
        // which this fragment hears only after onStart registers it on the bus.
        PostOrderDetails details = mPostOrderManager.getPostOrderDetails();
        if (details != null) {
            setPostOrderDetails(details);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mSprigMap.onResume();
        // Back from the order-details modal after cancelling: the order is over. Posted, as the
        // screen switch can't run inside this lifecycle call.
        if (mPostOrderManager.isOrderCancelled()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mBus.post(new IPostOrderManager.PostOrderEnded());
                }
            });
            // Returning here skips the post-order analytics and the thanks overlay for a cancelled
            // order.
            return;
        }
        // Reported on every resume, so coming back from a modal counts again.
        App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER);
        // An order placed just now is greeted once; the overlay clears the flag when it hides.
        if (!mIsThanksRequested && Globals.shouldShowPostOrderThanksModal()) {
            mIsThanksRequested = true;
            mBus.post(new NavigationBackedActivity.ShowPostOrderThanksEvent());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSprigMap.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSprigMap.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mSprigMap.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is torn down with the view, and a new MapboxSprigMap is built in the next
        // onCreateView.
        mSprigMap.onDestroy();
    }

    @Subscribe
    public void onPostOrderDetailsFetched(IPostOrderManager.PostOrderDetailsFetched e) {
        // A fetch event without details leaves the screen as it was.
        if (e.getPostOrderDetails() != null) {
            setPostOrderDetails(e.getPostOrderDetails());
        }
    }

    private void setPostOrderDetails(PostOrderDetails details) {
        // Title and progress are set on every call, but the status event is reported only when the
        // status changes. For example, a poll that repeats DISPATCHED sends nothing new.
        OrderStatus status = details.getOrderStatus();
        mTitle.setText(status.getTitle());
        mStateProgressBar.setProgress(status.getStatusPercentage());
        if (status != mOrderStatus) {
            mOrderStatus = status;
            reportOrderStatus(details);
        }

        setEta(details.getEtaText());
        setMenuItems(details.getMenuItems());

        // The driver is on the way from dispatch until delivery.
        boolean isDriverOnTheWay = status == OrderStatus.DISPATCHED
                || status == OrderStatus.DRIVER_PREVIEW || status == OrderStatus.STARTED;
        if (isDriverOnTheWay) {
            mContentAnimator.setDisplayedChild(CONTENT_CHILD_MAP);
            mDriverMessageSection.setVisibility(View.VISIBLE);
            // Skipped while the camera animates. The next poll or a tap on the map places the
            // markers again.
            if (!mIsMapAnimating) {
                updateMap(details);
            }
            if (!mIsDriverTrackingReported) {
                mIsDriverTrackingReported = true;
                App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_DRIVER_TRACKING);
            }
        } else {
            mContentAnimator.setDisplayedChild(CONTENT_CHILD_DISHES);
            mDriverMessageSection.setVisibility(View.GONE);
        }

        // Re-checked on every poll, so the add-on section hides as soon as the details say the
        // order has started.
        setAddons(details.isOrderStarted());
    }

    private void reportOrderStatus(PostOrderDetails details) {
        EventType eventType;
        // DELIVERED takes precedence over the started flag. Otherwise the started flag alone picks
        // between the two post-order events.
        if (details.getOrderStatus() == OrderStatus.DELIVERED) {
            eventType = EventType.DELIVERED;
        } else if (details.isOrderStarted()) {
            eventType = EventType.POST_ORDER_STARTED;
        } else {
            eventType = EventType.POST_ORDER_UNSTARTED;
        }
        App.getInstance().getEventManager().reportPostOrderEvent(eventType);
    }

    private void setEta(String etaText) {
        if (TextUtils.isEmpty(etaText)) {
            mEta.setVisibility(View.GONE);
        } else {
            mEta.setVisibility(View.VISIBLE);
            mEta.setText(Phrase.from(mEta, R.string.pco_eta).put("eta", etaText).format());
            // A poll repeating the same ETA sends no events. A change from one text to another
            // fires both events once.
            if (!etaText.equals(mEtaText)) {
                App.getInstance().getEventManager().reportPostOrderEvent(EventType.POST_ORDER_ETA);
                App.getInstance().getEventManager().reportPostOrderEta(etaText);
            }
        }
        // Stored even when empty. So an ETA that disappears and then returns with the same text is
        // reported again, because it now differs from the empty value.
        mEtaText = etaText;
    }

    /**
     * The pager is rebuilt only when the ordered dishes change, e.g. after an add-on was added.
     */
    private void setMenuItems(List<MenuItem> menuItems) {
        // A null list is ignored. A list is also skipped when the pager already has an adapter and
        // the ids match position by position.
        if (menuItems == null || (mMenuItems != null && mMenuItemPager.getAdapter() != null
                && isSameMenuItems(menuItems))) {
            return;
        }
        mMenuItems = menuItems;
        mPagerAdapter.setMenuItems(menuItems);
        if (mMenuItemPager.getAdapter() == null) {
            // The first list attaches the adapter, and later lists only notify the attached
            // adapter of the new data.
            mMenuItemPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
        if (!menuItems.isEmpty()) {
            // Refreshes the stories for the page now showing, which is page 0 right after the
            // adapter is first set.
            showStoryItems(menuItems.get(mMenuItemPager.getCurrentItem()));
        }
    }

    /**
     * Ids are compared in order. For example, dishes [a, b] against [b, a] return false, so a
     * reordered list rebuilds the pager.
     */
    private boolean isSameMenuItems(List<MenuItem> menuItems) {
        if (mMenuItems.size() != menuItems.size()) {
            return false;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            if (mMenuItems.get(i).getId() != menuItems.get(i).getId()) {
                return false;
            }
        }
        return true;
    }

    private void showStoryItems(MenuItem menuItem) {
        List<StoryItem> storyItems = menuItem.getPcoStoryItems();
        // A dish without stories gets an empty adapter, which clears the previous dish's stories.
        mStoryItems.setAdapter(new PcoMenuItemAdapter(storyItems == null ? new ArrayList<StoryItem>() : storyItems));
    }

    private void updateMap(PostOrderDetails details) {
        SprigAddress address = details.getDeliveryAddress();
        PostOrderDetails.Driver driver = details.getDriver();
        // The markers need both ends, so without an address or driver position the map stays as it
        // was.
        if (address != null && driver != null) {
            mSprigMap.updateMapMarkers(getActivity(), address.getLatitude(), address.getLongitude(),
                    driver.getLatitude(), driver.getLongitude(), false);
        }
    }

    /**
     * Add-ons of today's menu can be added until the order has started.
     */
    private void setAddons(boolean isOrderStarted) {
        SprigMenu menu = SprigMenuProvider.getInstance().getCurrentMenu();
        if (isOrderStarted || menu == null || !menu.hasAddons()) {
            mAddonsSection.setVisibility(View.GONE);
        } else {
            // The add-on view also gets the menu state and preview ETA along with the items.
            mAddonsView.setAddonItems(menu.getAddons(), menu.getMenuState(), menu.getPreviewEta());
            mAddonsSection.setVisibility(View.VISIBLE);
        }
    }

    private void showOrderDetails(boolean editDeliveryInstructions) {
        Bundle args = new Bundle();
        // Both buttons open the same modal, and this flag tells it whether to start in
        // delivery-instruction editing.
        args.putBoolean(PCOItemsModalFragment.EXTRA_EDIT_ADDRESS, editDeliveryInstructions);
        mBus.post(new MainActivity.OnModalRequestedEvent(ModalFragmentType.PCO_ITEMS, args));
    }

    private void sendDriverMessage() {
        String message = mDriverMessage.getText().toString().trim();
        // A blank or whitespace-only message sends nothing and leaves the keyboard open.
        if (!message.isEmpty()) {
            DeviceUtil.hideVirtualKeyboard(getActivity(), mDriverMessage);
            // The dialog stays up until the manager posts DriverMessageSuccessful or
            // DriverMessageFailed on the bus.
            showProgressDialog();
            mPostOrderManager.messageDriver(message);
        }
    }

    @Subscribe
    public void onDriverMessageSuccessful(IPostOrderManager.DriverMessageSuccessful e) {
        hideProgressDialog();
        // The field is cleared only on success, so a failed message stays in place to be sent
        // again.
        mDriverMessage.setText(null);
        showSuccessToast(R.string.pco_driver_message_sent);
    }

    @Subscribe
    public void onDriverMessageFailed(IPostOrderManager.DriverMessageFailed e) {
        hideProgressDialog();
        DialogFactory.showGenericErrorDialog(getActivity(), getString(R.string.oops),
                getString(R.string.pco_driver_message_failed));
    }

    @Subscribe
    public void onUpsellItemClicked(MenuEvents.OnPCOUpsellItemClicked e) {
        // Forwarded to the activity as a dish-details request marked with the PCO upsell source.
        mBus.post(new MainActivity.ShowDishDetailsEvent(e.getMenuItem(), DishDetailsFragment.SOURCE_PCO_UPSELL));
    }

    /**
     * The add button asks before anything is charged.
     */
    @Subscribe
    public void onAddonIncrementClicked(SimpleAddonItemViewHolder.OnAddonIncrementClicked e) {
        // Held in a final local so the dialog's button listeners can use the tapped item.
        final MenuItem item = e.mMenuItem;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pco_add_to_order_title)
                .setMessage(Phrase.from(getActivity(), R.string.pco_add_to_order_message)
                        .put("title", item.getTitle())
                        .put("price", StringUtils.formatToCurrencyStringFromCents(item.getPriceCents()))
                        .format())
                .setPositiveButton(R.string.pco_add_to_order_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accept reports the event and then calls the API, while dismiss only
                        // reports.
                        reportUpsellEvent(EventType.PCO_MENU_ITEM_TAP_ACCEPT, item);
                        addToOrder(item);
                    }
                })
                .setNegativeButton(R.string.pco_add_to_order_dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportUpsellEvent(EventType.PCO_MENU_ITEM_TAP_DISMISS, item);
                    }
                })
                .show();
    }

    private void reportUpsellEvent(EventType eventType, MenuItem item) {
        App.getInstance().getEventManager().reportMenuItemEvent(eventType, item.getId(),
                item.getMenuTrackerItemHash(), item.getQuantity(), item.getCartQuantity(), null);
    }

    private void addToOrder(MenuItem item) {
        PostOrderDetails details = mPostOrderManager.getPostOrderDetails();
        showProgressDialog();
        // The request names the cart and the delivery address's city from the latest details, and
        // adds one unit of the item.
        ApiClient.updateCart(details.getCartId(), details.getDeliveryAddress().getCityId(),
                new AdditionalItem(item.getId(), 1), new ApiCallback<CartResponse>() {
                    @Override
                    public void response(DeprecatedApiResponse<CartResponse> apiResponse) {
                        // Hidden before the result is checked, so the dialog goes away on both
                        // success and failure.
                        hideProgressDialog();
                        if (apiResponse.isSuccess()) {
                            // The next poll brings the added dish.
                            mPostOrderManager.setCartId(apiResponse.getObject().getId());
                            showSuccessToast(R.string.pco_added_to_order);
                        } else {
                            DialogFactory.showGenericErrorDialog(getActivity(),
                                    apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
                        }
                    }
                });
    }
}
