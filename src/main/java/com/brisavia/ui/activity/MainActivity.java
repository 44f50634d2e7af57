/*
 * MainActivity is the main screen for a signed-in user. Without an active session, onCreate hands
 * off to AuthSplashActivity and skips the rest of setup. Otherwise it redeems any promo code left
 * in shared preferences, applies push-notification settings on first run and creates a
 * FacebookTracker. The Otto @Subscribe handlers receive events posted from fragments and forward
 * them to base-class methods that switch the main fragment, show modals and drive the post-order
 * flow. The nested static classes are those event payloads.
 */
package com.brisavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.TodaysMenuEvents;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.OrderStatus;
import com.brisavia.entities.PromoCode;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.post_order.IPostOrderManager;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.AddCreditResponse;
import com.brisavia.shared.FacebookTracker;
import com.brisavia.shared.PushNotificationsManager;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.brisavia.ui.fragment.RatingFragment;
import com.brisavia.util.SharedPrefs;
import com.facebook.appevents.AppEventsLogger;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;

public class MainActivity extends NavigationBackedActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Stays null when onCreate found no active session, so onActivityResult and onDestroy check it
     * before use.
     */
    private FacebookTracker mFacebookTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /*
        /Make activity start transition let the previous activity fade out
         */
        overridePendingTransition(R.anim.launch_fade_in, R.anim.launch_fade_out);

        super.onCreate(savedInstanceState);
        // With no session, the splash is launched with a null argument and the promo, first-run
        // and tracker setup below never runs.
        if(!Session.getInstance().isActiveSessionExists()) {
            AuthSplashActivity.launch(this, null);
        }else{

            // A non-null value means a redeem code is waiting to be sent to the server.
            String promoCode = SharedPrefs.getStringPref("shared_pref_redeem_code_key");
            if(promoCode != null) {
                // Computed once and captured as final, so the link report in the callback and the
                // promoLink sent below follow the same decision.
                final boolean promoCodeLinkMatches =
                        promoCode.equals(getSettings().getPromotionLinkCode());

                ApiCallback<AddCreditResponse> callback = new ApiCallback<AddCreditResponse>() {
                    @Override
                    public void response(DeprecatedApiResponse<AddCreditResponse> apiResponse) {
                        // The promotion link is reported on every response, whether redemption
                        // succeeded or failed.
                        if(promoCodeLinkMatches) {
                            App.getInstance().
                                    getEventManager().
                                    reportMiscRetrievedPromoLink(getSettings().getPromotionLinkId());
                        }
                        // The stored code is removed whatever the outcome, so each saved code is
                        // sent at most once and a failed redemption is not retried on the next
                        // create.
                        SharedPrefs.remove("shared_pref_redeem_code_key");
                        if(apiResponse.isSuccess()) {
                            // The customer from the response is saved first, and then the settings
                            // views are rebuilt.
                            getSession().saveCustomer(apiResponse.getObject().getCustomer());
                            initSettingsViews();
                            Toast.makeText(MainActivity.this,
                                    R.string.promo_codes_successful, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MainActivity.this,
                                    R.string.promo_codes_unsuccessful, Toast.LENGTH_LONG).show();
                        }
                    }
                };

                // promoLink stays null unless the stored code equals the configured promotion link
                // code, so a typed code is sent without a link id.
                String promoLink = null;
                if(promoCodeLinkMatches) {
                    promoLink = getSettings().getPromotionLinkId();
                }

                ApiClient.addCredit(new PromoCode(promoCode, promoLink), callback);
            }

            // "firstrun" defaults to true when absent. It is set to false before notification
            // settings are forced, so this block runs only once while the preference persists.
            if(SharedPrefs.getBooleanPref("firstrun", true)){
                SharedPrefs.setBooleanPref("firstrun", false);
                Log.debug(TAG, "First app run");
                PushNotificationsManager notificationsManager = App.getInstance()
                        .getPushNotificationsManager();
                notificationsManager.forceSetNotificationSettings();
            }

            mFacebookTracker = new FacebookTracker(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.debug(TAG, "onResume");
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tracker is null when the activity was created without a session.
        if(mFacebookTracker != null) {
            mFacebookTracker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mFacebookTracker != null){
            mFacebookTracker.onDestroy();
        }
    }

    /**
     * Starts MainActivity with request code 1006 and finishes the calling activity, so
     * MainActivity takes its place.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivityForResult(intent, 1006);
        activity.finish();
    }

    public static Intent getLaunchIntent(Activity activity, FragmentType type) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The extra stores the enum ordinal, which depends on declaration order. Reordering
        // FragmentType constants changes what stored ordinals mean to the code that reads this
        // extra.
        intent.putExtra("fragment_type", type.ordinal());
        return intent;
    }

    /**
     * Unlike the one-argument launch, this keeps the caller alive and uses request code 1003.
     */
    public static void launch(Activity activity, FragmentType type) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("fragment_type", type.ordinal());
        activity.startActivityForResult(intent, 1003);
    }

    @Subscribe
    public void onPostOrderEnded(IPostOrderManager.PostOrderEnded e) {
        // Polling is stopped before the base-class post-order handling runs.
        getPostOrderManager().stopPostOrderPolling();
        onPostOrderEnded();
    }

    @Subscribe
    public void onSubscriptionChanged(Session.SubscriptionChanged e) {
        // The subscribed state is read from the session, not from the event, which carries no data
        // here.
        setGoSubscribed(getSession().isGoSubscribed());
    }

    @Subscribe
    public void onReferralScreenRequested(TodaysMenuEvents.OnReferralClicked e) {
        // The referral click is reported before the main fragment switches to REFERRAL_MENU.
        App.getInstance().getEventManager().reportReferralEvent(EventType.MENU_REFERRAL_CELL_CLICKED);
        setCurrentMainFragmentType(FragmentType.REFERRAL_MENU);
    }

    @Subscribe
    public void onModalRequested(OnModalRequestedEvent e) {
        showModal(e.getFragmentType(), e.getBundle());
    }

    @Subscribe
    public void onPromoBalanceChanged(OnPromoBalanceChangedEvent e) {
        initSettingsViews();
    }

    @Subscribe
    public void onDishDetailsRequested(ShowDishDetailsEvent e) {
        showDishDetails(e);
    }

    @Subscribe
    public void onSignoutRequested(OnSignOutRequestedEvent e) {
        // Logs out, opens LaunchActivity and finishes, so Back cannot return to this screen.
        getSession().logout();
        LaunchActivity.launch(this);
        finish();
    }

    @Subscribe
    public void onRatingsCompleted(RatingFragment.OnRatingsCompleteEvent e) {
        // Closes out the order flow: polling stops, the order flag clears, the settings button is
        // shown again and the main fragment returns to TODAYS_MENU.
        getPostOrderManager().stopPostOrderPolling();
        setOrderInProgress(false);
        forceHideSettingsButton(false);
        setCurrentMainFragmentType(FragmentType.TODAYS_MENU);
    }

    @Subscribe
    public void onPostOrderDetailsFetched(IPostOrderManager.PostOrderDetailsFetched e) {
        // Null details are ignored. Otherwise the order status chooses the main fragment. Only
        // UNRATED also stops polling; other statuses keep it running.
        if(e.getPostOrderDetails() != null) {
            setCurrentMainFragmentType(getCurrentOrderFragmentType(e.getPostOrderDetails().getOrderStatus()));
            if (e.getPostOrderDetails().getOrderStatus() == OrderStatus.UNRATED) {
                getPostOrderManager().stopPostOrderPolling();
            }
        }
    }

    @Subscribe
    public void onBackPressedRequestEvent(RequestBackPressedEvent e) {
        // Replaces any earlier listener with the one carried by the event.
        setOnBackPressedListener(e.getListener());
    }

    @Subscribe
    public void onReplaceMainFragmentRequestEvent(RequestReplaceMainFragmentEvent event){
        // Replaces the current main fragment. Compare with onAddMainFragmentRequestEvent, which
        // adds to the back stack instead.
        setCurrentMainFragmentType(event.getFragmentType());
    }

    @Subscribe
    public void onAddMainFragmentRequestEvent(RequestAddMainFragmentToBackstackEvent event) {
        addMainFragmentToBackstack(event.getFragmentType());
    }

    @Subscribe
    public void onShowPostOrderThanksRequestEvent(ShowPostOrderThanksEvent event) {
        showPostOrderThanks();
    }

    @Subscribe
    public void onHideMenuButtonRequested(HideMenuButtonRequestEvent event) {
        // Paired with onShowMenuButtonRequested: these two handlers toggle the same forced-hide
        // flag.
        forceHideSettingsButton(true);
    }

    @Subscribe
    public void onShowMenuButtonRequested(ShowMenuButtonRequestEvent event) {
        forceHideSettingsButton(false);
    }

    /**
     * Event asking the activity to show a modal. The Bundle is optional; the one-argument
     * constructor leaves it null.
     */
    public static final class OnModalRequestedEvent {
        private ModalFragmentType mFragmentType;
        private Bundle mBundle;

        public OnModalRequestedEvent(ModalFragmentType fragmentType) {
            this(fragmentType, null);
        }

        public OnModalRequestedEvent(ModalFragmentType fragmentType, Bundle bundle) {
            mFragmentType = fragmentType;
            mBundle = bundle;
        }

        public ModalFragmentType getFragmentType() {
            return mFragmentType;
        }

        public Bundle getBundle() {
            return mBundle;
        }
    }

    /**
     * Marker event with no payload; it only triggers a rebuild of the settings views.
     */
    public static final class OnPromoBalanceChangedEvent {}

    /**
     * Event asking for a dish's details. The menu is null when the two-argument constructor is
     * used, so getMenu can return null.
     */
    public static final class ShowDishDetailsEvent {
        private MenuItem mMenuItem;
        private SprigMenu mMenu;
        private int mSource;

        public ShowDishDetailsEvent(MenuItem item, int source) {
            mMenuItem = item;
            mSource = source;
        }

        public ShowDishDetailsEvent(SprigMenu menu, MenuItem item, int source) {
            this(item, source);
            mMenu = menu;
        }

        public SprigMenu getMenu() {
            return mMenu;
        }

        public MenuItem getMenuItem() {return mMenuItem;}
        public int getSource() { return mSource; }
    }

    /**
     * Marker event; receiving it logs the user out.
     */
    public static final class OnSignOutRequestedEvent{}

    /**
     * Carries the listener that the activity installs for Back presses.
     */
    public static final class RequestBackPressedEvent {
        private OnBackPressedListener mListener;

        public RequestBackPressedEvent(OnBackPressedListener listener) {
            mListener = listener;
        }

        public OnBackPressedListener getListener() {
            return mListener;
        }
    }

    /**
     * Carries the fragment type that replaces the current main fragment.
     */
    public static final class RequestReplaceMainFragmentEvent {
        private FragmentType mFragmentType;

        public RequestReplaceMainFragmentEvent(FragmentType fragmentType) {
            mFragmentType = fragmentType;
        }

        public FragmentType getFragmentType() {
            return mFragmentType;
        }
    }

    /**
     * Marker events with no payload for hiding and showing the settings button.
     */
    public static final class HideMenuButtonRequestEvent {}
    public static final class ShowMenuButtonRequestEvent {}

    /**
     * Carries the fragment type that is added on top of the back stack rather than replacing the
     * current one.
     */
    public static final class RequestAddMainFragmentToBackstackEvent {
        private FragmentType mFragmentType;

        public RequestAddMainFragmentToBackstackEvent(FragmentType fragmentType) {
            mFragmentType = fragmentType;
        }

        public FragmentType getFragmentType() {
            return mFragmentType;
        }
    }
}
