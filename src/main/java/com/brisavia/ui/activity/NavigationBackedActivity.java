/*
 * Hosts the app's main screens in a single fragment container, with three overlays layered on top:
 * a slide-in settings menu, a blur overlay and a post-order thanks/referral modal. Each screen is
 * named by a FragmentType. createMainFragment picks the first screen from an intent extra. Later
 * switches go through setCurrentMainFragmentType, which normally swaps the fragment, records the
 * type and closes the settings menu. The flags mSettingsShown, mIsDishDetailsShowing and
 * mIsPostOrderScreensShowing record which overlay is up, and they decide how touches and the back
 * button are handled. Views are bound by ButterKnife in onCreate, and the methods that touch views
 * rely on that having happened first.
 */
package com.brisavia.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.IReferral;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.OrderStatus;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigMenu;
import com.brisavia.shared.PushNotificationsManager;
import com.brisavia.shared.util.AnimationUtil;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ReferralManager;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.BlurringView;
import com.brisavia.ui.fragment.BaseFragment;
import com.brisavia.ui.fragment.DishDetailsFragment;
import com.brisavia.ui.fragment.EditProfileFragment;
import com.brisavia.ui.fragment.GoSubscriptionFragment;
import com.brisavia.ui.fragment.NotificationsFragment;
import com.brisavia.ui.fragment.PCOFragment;
import com.brisavia.ui.fragment.PromoFragment;
import com.brisavia.ui.fragment.RatingFragment;
import com.brisavia.ui.fragment.ReferralFragment;
import com.brisavia.ui.fragment.SupportFragment;
import com.brisavia.ui.fragment.TodaysDishDetailsFragment;
import com.brisavia.ui.fragment.TodaysMenuFragment;
import com.brisavia.ui.fragment.UpcomingDishDetailsFragment;
import com.brisavia.ui.fragment.UpcomingMenusFragment;
import com.brisavia.util.device.DeviceUtil;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;

/**
 * Extends DaggerSingleFragmentActivity, which supplies the overridden hooks and the
 * replaceFragment, addFragment, getSession and mBus members used here. Subclasses drive it through
 * the protected methods for order progress, modals, dish details, post-order thanks and back
 * handling.
 */
public class NavigationBackedActivity extends DaggerSingleFragmentActivity {
    private static final String TAG = NavigationBackedActivity.class.getSimpleName();

    /**
     * Threshold in pixels used by dispatchTouchEvent, at 62% of display width. For example, a 1080
     * px wide display gives (int) 669.6 = 669. The value is computed once when the class loads, so
     * it does not follow later changes of display size.
     */
    private static final int MAIN_CONTENT_X_TRANSLATION = (int) (Globals.getDisplayWidth() * .62);
    private static final int MAIN_CONTENT_Y_TRANSLATION = -(int) (Globals.getDisplayHeight() * .02);
    /**
     * Minimum leftward travel, in pixels, for a swipe to close the settings menu.
     */
    static final int MIN_DISTANCE = 150;
    /**
     * Intent extra holding a FragmentType ordinal. Because the ordinal is what is stored,
     * reordering or inserting enum constants changes which screen a given value opens.
     */
    protected static final String FRAGMENT_TYPE = "fragment_type";

    @InjectView(R.id.modalBlurView) BlurringView mBlurringView;
    @InjectView(R.id.container) View mMainContent;
    @InjectView(R.id.menuBtnContainer) View mMenuButtonContainer;

    @InjectView(R.id.currentOrderMenuItem) View mSettingsItemCurrentOrder;
    @InjectView(R.id.todaysMenuMenuItem) View mSettingsItemToday;
    @InjectView(R.id.upcomingMenusMenuItem) View mSettingsItemUpcoming;
    @InjectView(R.id.referralMenuItem) View mSettingsItemReferral;
    @InjectView(R.id.promoMenuItem) View mSettingsItemPromo;
    @InjectView(R.id.goMenuItem) View mSettingsItemGo;
    @InjectView(R.id.notificationMenuItem) View mSettingsItemNotification;
    @InjectView(R.id.profileMenuItem) View mSettingsItemProfile;
    @InjectView(R.id.supportMenuItem) View mSettingsItemSupport;

    @InjectView(R.id.xBtn) ImageButton mXBtn;
    @InjectView(R.id.overflowBtn) ImageButton mOverflowBtn;
    @InjectView(R.id.settingsBlurView) BlurringView mSettingsBlurView;
    @InjectView(R.id.settingsContainer) View mSettingsView;

    @InjectView(R.id.todaysMenuIcon) ImageView mTodaysMenuIcon;
    @InjectView(R.id.upcomingMenusIcon) ImageView mUpcomingMenusIcon;
    @InjectView(R.id.referralIcon) ImageView mReferralIcon;
    @InjectView(R.id.promoIcon) ImageView mPromoIcon;
    @InjectView(R.id.goIcon) ImageView mGoSubscriptionIcon;
    @InjectView(R.id.notificationIcon) ImageView mNotificationsIcon;
    @InjectView(R.id.profileIcon) ImageView mProfileIcon;
    @InjectView(R.id.supportIcon) ImageView mSupportIcon;

    @InjectView(R.id.settingsTodaysMenu) TextView mTodaysMenuText;
    @InjectView(R.id.settingsUpcomingMenu) TextView mUpcomingMenusText;
    @InjectView(R.id.settingsReferral) TextView mReferralText;
    @InjectView(R.id.settingsPromo) TextView mPromoText;
    @InjectView(R.id.promoAmount) TextView mPromoAmount;
    @InjectView(R.id.settingsGoSubscription) TextView mGoSubscriptionText;
    @InjectView(R.id.settingsNotifications) TextView mNotificationsText;
    @InjectView(R.id.settingsProfile) TextView mProfileText;
    @InjectView(R.id.settingsSupport) TextView mSupportText;

    @InjectView(R.id.postOrderScreens) ViewSwitcher mPostOrderScreens;
    @InjectView(R.id.postOrderThanks) View mPostOrderThanksView;
    @InjectView(R.id.postOrderThanksLeaf) ImageView mPostOrderThanksLeaf;
    @InjectView(R.id.animatingLetter) View mPostOrderAnimatingLetter;
    @InjectView(R.id.letter) View mPostOrderLetter;
    @InjectView(R.id.referralBody) TextView mPostOrderReferralBody;
    @InjectView(R.id.referralLink) TextView mPostOrderReferralLink;

    @InjectView(R.id.topContainer) View mTopContainer;

    /**
     * Settings rows in the order their slide-in is staggered. The array is built after injection
     * in onCreate.
     */
    private View[] mSettingsItems;
    /**
     * True from showSettings until hideSettings. It gates swipe handling in dispatchTouchEvent and
     * is checked first by onBackPressed.
     */
    private boolean mSettingsShown;
    /**
     * Set when dish details are requested and cleared only by onBackPressed, so further
     * dish-details events are ignored while one is up.
     */
    private boolean mIsDishDetailsShowing;
    /**
     * True while the post-order modal is up. It is set in showPostOrderThanks and cleared when the
     * fade-out in hidePostOrderScreens ends.
     */
    private boolean mIsPostOrderScreensShowing;
    /**
     * Screen currently in the main container; a switch to the same type is skipped.
     */
    private FragmentType mCurrentMainFragment = FragmentType.TODAYS_MENU;
    /**
     * Last post-order screen switched to, or null. It lets a real order status change be told
     * apart from a repeat of the same status.
     */
    private FragmentType mCurrentPostOrderFragment;
    private OnBackPressedListener mOnBackPressedListener;
    /**
     * X positions of the last touch down and touch up, recorded only while settings are open.
     */
    private float mTouchDownX;
    private float mTouchUpX;

    /**
     * Screens the main container can show. Their ordinals travel in intents through FRAGMENT_TYPE.
     */
    public enum FragmentType {
        TODAYS_MENU,
        UPCOMING_MENU,
        SUPPORT,
        REFERRAL_SETTINGS,
        REFERRAL_POST_CHECKOUT,
        REFERRAL_MENU,
        PROFILE,
        PAYMENT,
        NOTIFICATIONS,
        PROMO_CODES,
        SUBSCRIPTION,
        POST_CHECKOUT,
        RATINGS;

        /**
         * POST_CHECKOUT and RATINGS are the order-tracking screens. Outside the nav,
         * setCurrentMainFragmentType switches to them only when the type differs from
         * mCurrentPostOrderFragment.
         */
        public boolean isPostOrderScreen() {
            switch (this) {
            case POST_CHECKOUT:
            case RATINGS:
                return true;
            default:
                return false;
            }
        }
    }

    public static class ShowPostOrderThanksEvent {
    }

    /**
     * Posted on mBus once the post-order modal has finished fading out.
     */
    public static class PostOrderModalDismissedEvent {
    }

    /**
     * Lets the current screen claim a back press. Returning true stops the activity's own fallback
     * to today's menu or to the default back behavior.
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_navigation_backed_single_fragment;
    }

    private Dialog createSendLogDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                App.getInstance().sendLogsAndReset();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.setTitle("Send Error Report");
        builder.setMessage("This error report will be sent to help us " +
                           "investigate your issue. The app will then restart.");
        return builder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is restored from saved state, LaunchActivity is started; the setup
        // below still runs.
        if (savedInstanceState != null) {
            LaunchActivity.launch(this);
        }
        // Binds every @InjectView field and @OnClick handler. Each view access below depends on
        // this running first.
        ButterKnife.inject(this);
        // Each blur view is pointed at the view it covers: the modal blur at thingsToBlur, the
        // settings blur at the main content.
        mBlurringView.setBlurredView(findViewById(R.id.thingsToBlur));
        mSettingsBlurView.setBlurredView(mMainContent);
        mSettingsBlurView.setOverlayColor(R.color.blur_overlay_color_dark);

        // Leave space for the status bar
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMenuButtonContainer.getLayoutParams();
        params.setMargins(0, Globals.getStatusBarHeight(), 0, 0);
        mMenuButtonContainer.setLayoutParams(params);

        addBottomPadding(mPostOrderScreens);
        addBottomPadding(mSettingsView);
        addTopPadding(mPostOrderAnimatingLetter);

        // The switcher cross-fades between its pages, the thanks page first and the referral page
        // second.
        mPostOrderScreens.setInAnimation(this, R.anim.abc_fade_in);
        mPostOrderScreens.setOutAnimation(this, R.anim.abc_fade_out);

        // Must come after inject because it writes to mPromoAmount and mGoSubscriptionText.
        initSettingsViews();

        // Built here rather than at the field declaration because the fields are null until inject
        // has run.
        mSettingsItems = new View[] { mSettingsItemCurrentOrder, mSettingsItemToday, mSettingsItemUpcoming, mSettingsItemReferral, mSettingsItemPromo, mSettingsItemGo, mSettingsItemNotification, mSettingsItemProfile, mSettingsItemSupport };
        mSettingsBlurView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Squelch touch events that are on the settings view, so they don't make it to main content
                return true;
            }
        });
    }

    /**
     * Resets the screen after an order's post-order flow. It hides the current-order row, restores
     * the settings button that RATINGS hid and returns to today's menu. It also clears
     * mCurrentPostOrderFragment, so the next post-order status counts as a change.
     */
    protected void onPostOrderEnded() {
        setOrderInProgress(false);
        forceHideSettingsButton(false);
        setCurrentMainFragmentType(FragmentType.TODAYS_MENU);
        mCurrentPostOrderFragment = null;
        hideProgressDialog();
    }

    protected void setOrderInProgress(boolean visible) {
        if (visible) {
            mSettingsItemCurrentOrder.setVisibility(View.VISIBLE);
        } else {
            mSettingsItemCurrentOrder.setVisibility(View.GONE);
        }
    }

    protected void setGoSubscribed(boolean goSubscribed) {
        if (goSubscribed) {
            mGoSubscriptionText.setText(R.string.settings_item_go_subscribed);
        } else {
            mGoSubscriptionText.setText(R.string.settings_item_go_unsubscribed);
        }
    }

    /**
     * Order progress is not kept in a field. It is read back from the current-order row's
     * visibility, which setOrderInProgress writes.
     */
    protected boolean isOrderInProgress() {
        return mSettingsItemCurrentOrder.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing when the session has no customer. The promo amount is shown only for a positive
     * balance, divided by 100 and formatted as currency in the default locale; for example, a
     * balance of 2500 shows as $25.00 in a US locale.
     */
    protected void initSettingsViews() {
        if (getSession().getCustomer() != null) {
            double customerBalance = getSession().getCustomer().getBalance() / 100;
            if (customerBalance > 0) {
                NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
                mPromoAmount.setText(Phrase.from(this, R.string.promo_credit_amount_settings)
                        .put("balance", numberFormat.format(customerBalance))
                        .format());
                mPromoAmount.setVisibility(View.VISIBLE);
            } else {
                mPromoAmount.setVisibility(View.GONE);
            }
            setGoSubscribed(getSession().isGoSubscribed());
        }
    }

    /**
     * Fades are used both when entering a screen and when popping back.
     */
    @Override
    protected void setFragmentAnimations(FragmentTransaction ft) {
        ft.setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected Fragment createMainFragment() {
        // Defaults to today's menu when the extra is absent. A value that matches no branch below
        // leaves fragment null, and null is returned.
        int startFragmentType = getIntent().getIntExtra(FRAGMENT_TYPE,
                FragmentType.TODAYS_MENU.ordinal());

        BaseFragment fragment = null;
        if (startFragmentType == FragmentType.TODAYS_MENU.ordinal()) {
            setCurrentMainFragment(FragmentType.TODAYS_MENU);
            fragment = new TodaysMenuFragment();
        } else if (startFragmentType == FragmentType.UPCOMING_MENU.ordinal()) {
            setCurrentMainFragmentType(FragmentType.UPCOMING_MENU);
            fragment = new UpcomingMenusFragment();
        } else if (startFragmentType == FragmentType.SUPPORT.ordinal()) {
            setCurrentMainFragment(FragmentType.SUPPORT);
            fragment = new SupportFragment();
        } else if (startFragmentType == FragmentType.REFERRAL_SETTINGS.ordinal()) {
            setCurrentMainFragment(FragmentType.REFERRAL_SETTINGS);
            fragment = ReferralFragment.getInstance(ReferralFragment.REFERRAL_SOURCE_SETTINGS);
        } else if (startFragmentType == FragmentType.REFERRAL_MENU.ordinal()) {
            setCurrentMainFragment(FragmentType.REFERRAL_MENU);
            fragment = ReferralFragment.getInstance(ReferralFragment.REFERRAL_SOURCE_MENU);
        } else if (startFragmentType == FragmentType.REFERRAL_POST_CHECKOUT.ordinal()) {
            setCurrentMainFragment(FragmentType.REFERRAL_POST_CHECKOUT);
            fragment = ReferralFragment.getInstance(ReferralFragment.REFERRAL_SOURCE_POST_CHECKOUT);
        } else if (startFragmentType == FragmentType.PROFILE.ordinal()) {
            setCurrentMainFragment(FragmentType.PROFILE);
            fragment = new EditProfileFragment();
        } else if (startFragmentType == FragmentType.PAYMENT.ordinal()) {
            setCurrentMainFragment(FragmentType.PAYMENT);
            fragment = new PromoFragment();
        } else if (startFragmentType == FragmentType.PROMO_CODES.ordinal()) {
            setCurrentMainFragment(FragmentType.PROMO_CODES);
            fragment = new PromoFragment();
        } else if (startFragmentType == FragmentType.SUBSCRIPTION.ordinal()) {
            setCurrentMainFragment(FragmentType.SUBSCRIPTION);
            fragment = new GoSubscriptionFragment();
        } else if (startFragmentType == FragmentType.NOTIFICATIONS.ordinal()) {
            setCurrentMainFragment(FragmentType.NOTIFICATIONS);
            fragment = new NotificationsFragment();
        } else if (startFragmentType == FragmentType.POST_CHECKOUT.ordinal()) {
            setCurrentMainFragment(FragmentType.POST_CHECKOUT);
            fragment = new PCOFragment();
        } else if (startFragmentType == FragmentType.RATINGS.ordinal()) {
            setCurrentMainFragment(FragmentType.RATINGS);
            fragment = new RatingFragment();
        }
        return fragment;
    }

    private void setCurrentMainFragment(FragmentType type) {
        mCurrentMainFragment = type;
    }

    protected void addMainFragmentToBackstack(FragmentType type) {
    }

    /**
     * While settings are open, a touch release closes the menu and is consumed if it lands right
     * of MAIN_CONTENT_X_TRANSLATION, or if it moved left by more than MIN_DISTANCE. Downs and
     * other releases still reach the views. With a 669 px threshold, down at 500 and up at 320
     * moves -180, which is over 150 leftward, so the menu closes. Down at 500 and up at 420 moves
     * only -80, so it does not.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mSettingsShown) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mTouchUpX = event.getX();
                float deltaX = mTouchUpX - mTouchDownX;
                if (mTouchUpX > MAIN_CONTENT_X_TRANSLATION || (mTouchUpX < mTouchDownX && Math.abs(deltaX) > MIN_DISTANCE)) {
                    hideSettings();
                    return true;
                } else {
                    // Forgets the down position after a release that did not close the menu.
                    mTouchDownX = 0;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Result 104 clears mCurrentPostOrderFragment so the switch to POST_CHECKOUT counts as a
        // status change and is not skipped by the guard in setCurrentMainFragmentType. Any other
        // result for 1010, and any result for 1011, fades out the blur that showModal put up.
        case 1010:
            if (resultCode == 104) {
                mCurrentPostOrderFragment = null;
                setCurrentMainFragmentType(FragmentType.POST_CHECKOUT);
            } else {
                blurScreen(false);
            }
            break;
        case 1011:
            blurScreen(false);
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Invalidates the settings blur before it fades in, then swaps the overflow button for the
     * close button. It also hides the keyboard, shows the menu container and slides in the rows.
     */
    private void showSettings() {
        mSettingsBlurView.invalidate();
        AnimationUtil.animateViewIn(this, android.R.anim.fade_in, mSettingsBlurView, 0, 300, null, null);
        AnimationUtil.animateViewOut(this, android.R.anim.fade_out, mOverflowBtn, 0, 200, null, null);
        AnimationUtil.animateViewIn(this, android.R.anim.fade_in, mXBtn, 100, 300, null, null);
        mSettingsShown = true;
        DeviceUtil.hideVirtualKeyboard(this, mMainContent);
        mSettingsView.setVisibility(View.VISIBLE);
        animateSettingsIn();
    }

    /**
     * Each row fades to full alpha and moves to the left-spacing dimen, starting 35 ms after the
     * row before it. With nine rows, the last one starts 280 ms in.
     */
    private void animateSettingsIn() {
        int xDelta = ResHelper.getDimenPixelSize(R.dimen.settings_menu_item_left_spacing);
        for (int i = 0; i < mSettingsItems.length; ++i) {
            View view = mSettingsItems[i];
            view.animate()
                    .alpha(1)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .x(xDelta)
                    .setStartDelay(i * 35)
                    .start();
        }
    }

    /**
     * The menu container goes GONE at once while the blur and close button fade out over 200 ms
     * and the overflow button fades back in.
     */
    private void hideSettings() {
        AnimationUtil.animateViewOut(this, android.R.anim.fade_out, mSettingsBlurView, 0, 200, null, null);
        AnimationUtil.animateViewOut(this, android.R.anim.fade_out, mXBtn, 0, 200, null, null);
        AnimationUtil.animateViewIn(this, android.R.anim.fade_in, mOverflowBtn, 100, 300, null, null);
        mSettingsShown = false;
        DeviceUtil.hideVirtualKeyboard(this, mMainContent);
        mSettingsView.setVisibility(View.GONE);
        // Rows are put back at x 0 and alpha 0 so that the next animateSettingsIn slides them in
        // again.
        for (int i = 0; i < mSettingsItems.length; ++i) {
            View view = mSettingsItems[i];
            view.setX(0);
            view.setAlpha(0);
        }
    }

    /**
     * A color id of 0 or below restores the default overlay. Without animation the duration is 1
     * ms rather than 0. When turning the blur off, the view is set GONE after the fade-out
     * ends.
     */
    private void blurScreen(boolean on, int overlayColorResId, boolean enableAnimation) {
        if (overlayColorResId > 0) {
            mBlurringView.setOverlayColor(overlayColorResId);
        } else {
            mBlurringView.resetOverlayColor();
        }
        int duration = enableAnimation ? 200 : 1;
        if (on) {
            mBlurringView.invalidate();
            mBlurringView.setVisibility(View.VISIBLE);
            AnimationUtil.animateViewIn(this, R.anim.launch_fade_in, mBlurringView, 0, duration, null, null);
        } else {
            AnimationUtil.animateViewOut(this, R.anim.launch_fade_out, mBlurringView, 0, duration, null, null, View.GONE);
        }
    }

    /**
     * Animated blur on or off, using the default overlay color.
     */
    private void blurScreen(boolean on) {
        blurScreen(on, 0, true);
    }

    /**
     * Maps an order status to the post-order screen that tracks it: the active and delivered
     * statuses map to POST_CHECKOUT, and UNRATED maps to RATINGS. Any other status gives null.
     */
    protected FragmentType getCurrentOrderFragmentType(OrderStatus orderStatus) {
        FragmentType currentOrderType = null;
        switch (orderStatus) {
            case RECEIVED:
            case PREPARING:
            case DISPATCHED:
            case DRIVER_PREVIEW:
            case STARTED:
            case DELIVERED:
                currentOrderType = FragmentType.POST_CHECKOUT;
                break;
            case UNRATED:
                currentOrderType = FragmentType.RATINGS;
                break;
        }
        return currentOrderType;
    }

    @OnClick(R.id.overflowBtn)
    public void onOverflowBtnClicked() {
        showSettings();
    }

    @OnClick(R.id.xBtn)
    public void onXBtnClicked() {
        hideSettings();
    }

    @OnClick(R.id.referralMenuItem)
    public void onReferralMenuItemClicked(View v) {
        setCurrentMainFragmentFromNav(FragmentType.REFERRAL_SETTINGS);
    }

    @OnClick(R.id.currentOrderMenuItem)
    public void onCurrentOrderMenuItemClicked(View v) {
        // The target screen depends on the current order status held by the post-order manager.
        setCurrentMainFragmentFromNav(getCurrentOrderFragmentType(getPostOrderManager().getPostOrderDetails().getOrderStatus()));
    }

    @OnClick(R.id.todaysMenuMenuItem)
    public void onTodaysMenuItemClicked(View v) {
        setCurrentMainFragmentFromNav(FragmentType.TODAYS_MENU);
    }

    @OnClick(R.id.promoMenuItem)
    public void onPromoMenuItemClicked(View v) {
        setCurrentMainFragmentFromNav(FragmentType.PROMO_CODES);
    }

    @OnClick(R.id.goMenuItem)
    public void onGoMenuItemClicked(View v) {
        setCurrentMainFragmentFromNav(FragmentType.SUBSCRIPTION);
    }

    @OnClick(R.id.notificationMenuItem)
    public void onNotificationsMenuItemClicked(View v) {
        setCurrentMainFragmentFromNav(FragmentType.NOTIFICATIONS);
    }

    @OnClick(R.id.profileMenuItem)
    public void onProfileMenuItemClicked(View v) {
        setCurrentMainFragmentFromNav(FragmentType.PROFILE);
    }

    @OnClick(R.id.supportMenuItem)
    public void onSupportMenuItemClicked(View v) {
        setCurrentMainFragmentFromNav(FragmentType.SUPPORT);
    }

    @OnClick(R.id.upcomingMenusMenuItem)
    public void onUpcomingMenuItemClicked(View v) {
        setCurrentMainFragmentFromNav(FragmentType.UPCOMING_MENU);
    }

    private void replaceFragmentFromSettings(Fragment newFragment) {
        if (mCurrentMainFragment == FragmentType.TODAYS_MENU) {
            replaceFragment(newFragment);
        } else {
            replaceFragment(newFragment);
        }
    }

    /**
     * Programmatic switch. Post-order screens are entered only when the status changed, and
     * settings are not closed when the type is already current.
     */
    protected void setCurrentMainFragmentType(FragmentType type) {
        setCurrentMainFragmentType(type, false);
    }

    /**
     * Navigation switch from the settings menu. When no settings are loaded, the menu just closes
     * and the screen stays as it is.
     */
    protected void setCurrentMainFragmentFromNav(FragmentType type) {
        if (SettingsProvider.getInstance().getSettings() == null) {
            hideSettings();
        } else {
            setCurrentMainFragmentType(type, true);
        }
    }

    /**
     * Same type: returns early and closes the menu only for a nav click that finds it open.
     */
    private void setCurrentMainFragmentType(FragmentType type, boolean fromNav) {
        if (mCurrentMainFragment == type) {
            if (mSettingsShown && fromNav) {
                hideSettings();
            }
            return;
        }

        // Trace: an order update calls this with POST_CHECKOUT while the screen is TODAYS_MENU and
        // mCurrentPostOrderFragment is already POST_CHECKOUT. statusChanged is false, so the user
        // is not pulled back to that screen. If the status moved on to RATINGS, statusChanged is
        // true and the switch happens. A nav click skips this guard.
        boolean statusChanged = type.isPostOrderScreen() && type != mCurrentPostOrderFragment;
        if (!fromNav && !statusChanged && type.isPostOrderScreen()) {
            // Outside the nav, a post-order screen is only switched to when the order status changed
            return;
        }

        switch (type) {
        case POST_CHECKOUT:
            setOrderInProgress(true);
            // Recording the post-order type here is what makes a later call with the same type
            // count as no change.
            mCurrentPostOrderFragment = type;
            replaceFragmentFromSettings(new PCOFragment());
            break;
        case RATINGS:
            setOrderInProgress(true);
            mCurrentPostOrderFragment = type;
            replaceFragmentFromSettings(new RatingFragment());
            // The ratings screen hides the settings button; onPostOrderEnded shows it again.
            forceHideSettingsButton(true);
            break;
        case TODAYS_MENU:
            replaceFragmentFromSettings(new TodaysMenuFragment());
            break;
        case UPCOMING_MENU:
            replaceFragmentFromSettings(new UpcomingMenusFragment());
            break;
        case SUPPORT:
            replaceFragmentFromSettings(new SupportFragment());
            break;
        case REFERRAL_SETTINGS:
            replaceFragmentFromSettings(ReferralFragment.getInstance(ReferralFragment.REFERRAL_SOURCE_SETTINGS));
            break;
        case REFERRAL_MENU:
            replaceFragmentFromSettings(ReferralFragment.getInstance(ReferralFragment.REFERRAL_SOURCE_MENU));
            break;
        case REFERRAL_POST_CHECKOUT:
            replaceFragmentFromSettings(ReferralFragment.getInstance(ReferralFragment.REFERRAL_SOURCE_POST_CHECKOUT));
            break;
        case PROFILE:
            replaceFragmentFromSettings(new EditProfileFragment());
            break;
        case PROMO_CODES:
            replaceFragmentFromSettings(new PromoFragment());
            break;
        case SUBSCRIPTION:
            replaceFragmentFromSettings(new GoSubscriptionFragment());
            break;
        case PAYMENT:
            replaceFragmentFromSettings(new EditProfileFragment());
            break;
        // Opens only when push registration has succeeded. Otherwise, a recoverable error shows
        // its dialog. An unrecoverable error, or a recoverable one without a dialog, is logged and
        // shown as a toast. Both of those paths return before the type is recorded and before
        // settings close.
        case NOTIFICATIONS:
            PushNotificationsManager pushNotificationsManager =
                    App.getInstance().getPushNotificationsManager();
            if (pushNotificationsManager.isRegistered()) {
                replaceFragmentFromSettings(new NotificationsFragment());
                setCurrentMainFragment(FragmentType.NOTIFICATIONS);
            } else {
                if (pushNotificationsManager.isErrorUserRecoverable()) {
                    Dialog dialog = pushNotificationsManager.getUserRecoverableDialog(this);
                    if (dialog != null) {
                        dialog.show();
                        return;
                    }
                }
                // Not user recoverable: log it and tell the user
                Log.logException(TAG, new Exception("GCM unavailable, not user recoverable. Message:" + pushNotificationsManager.getUserUnrecoverableMessage()));
                Toast.makeText(this, "Error registering for push notifications", Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        }
        // Reached by each switch that does not return early. Recording the type here is what lets
        // the same-type check above skip the next identical request.
        setCurrentMainFragment(type);
        hideSettings();
    }

    /**
     * @param hide Forces hide settings icon.
     */
    protected void forceHideSettingsButton(boolean hide) {
        if (hide) {
            mMenuButtonContainer.setVisibility(View.GONE);
        } else {
            mMenuButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts ModalActivity and blurs this screen behind it. The onActivityResult branches for
     * requests 1010 and 1011 fade the blur out again.
     */
    protected void showModal(ModalFragmentType type, Bundle bundle) {
        Log.debug(TAG, "showModal() for %s", type);
        ModalActivity.launch(this, type, bundle);
        blurScreen(true);
    }

    /**
     * Adds dish details at most once at a time: while mIsDishDetailsShowing is set, further events
     * are ignored, and only a back press clears the flag. The event's source picks the fragment;
     * the today's-menu variant also takes the cart quantity, preview ETA and out-for-now state.
     */
    protected void showDishDetails(MainActivity.ShowDishDetailsEvent event) {
        if (!mIsDishDetailsShowing) {
            mIsDishDetailsShowing = true;
            SprigMenu sprigMenu = event.getMenu();
            MenuItem menuItem = event.getMenuItem();
            int fragmentType = event.getSource();
            if (menuItem != null) {
                Fragment fragment;
                switch (fragmentType) {
                case DishDetailsFragment.SOURCE_TODAYS_MENU:
                    fragment = TodaysDishDetailsFragment.getInstance(fragmentType, menuItem,
                            menuItem.getCartQuantity(),
                            sprigMenu.getPreviewEta(),
                            sprigMenu.isOutForNow());
                    break;
                case DishDetailsFragment.SOURCE_UPCOMING_MENU:
                    fragment = UpcomingDishDetailsFragment.getInstance(fragmentType, menuItem);
                    break;
                default:
                    fragment = DishDetailsFragment.getInstance(fragmentType, menuItem);
                    break;

                }
                // Added into the top container over the main content, rather than replacing the
                // main fragment.
                addFragment(R.id.topContainer, fragment);
            }
        }
    }

    /**
     * Only one listener is kept; setting another replaces it, and null removes it.
     */
    protected void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    /**
     * On a successful settings response, shows the balance divided by 100 when it is positive and
     * hides the amount otherwise. For example, 1250 becomes "12.5" through Double.toString. A
     * failed response leaves the view unchanged.
     */
    @Subscribe
    public void onSettingsFetched(SettingsProvider.SettingsResponseEvent event) {
        DeprecatedApiResponse<Settings> response = event.getResponse();
        if (response.isSuccess()) {
            Settings settings = event.getResponse().getObject();
            double customerBalance = settings.getCustomer().getBalance();
            if (customerBalance > 0) {
                mPromoAmount.setText(Phrase.from(mPromoAmount, R.string.promo_credit_balance)
                        .put("amount", Double.toString(customerBalance / 100))
                        .format());
                mPromoAmount.setVisibility(View.VISIBLE);
            } else {
                mPromoAmount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back precedence: open settings close first, then the post-order modal is dismissed as a
     * deferral, then dish details are popped with a dismissal event on the bus. After that, a
     * registered listener may consume the press. If no listener consumes it, any screen other than
     * today's menu returns to today's menu, and only today's menu falls through to the default
     * back behavior.
     */
    @Override
    public void onBackPressed() {
        if (mSettingsShown) {
            hideSettings();
        } else if (mIsPostOrderScreensShowing) {
            onPostOrderReferralDismiss();
        } else if (mIsDishDetailsShowing) {
            mIsDishDetailsShowing = false;
            mBus.post(new DishDetailsFragment.OnDishDetailsDismissed());
            super.onBackPressed();
        } else if (mOnBackPressedListener != null) {
            if (mOnBackPressedListener.onBackPressed()) {
                // Handled by the listener
            } else {
                if (mCurrentMainFragment != FragmentType.TODAYS_MENU) {
                    mCurrentMainFragment = FragmentType.TODAYS_MENU;
                    replaceFragmentFromSettings(new TodaysMenuFragment());
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            if (!mIsDishDetailsShowing && mCurrentMainFragment != FragmentType.TODAYS_MENU) {
                mCurrentMainFragment = FragmentType.TODAYS_MENU;
                replaceFragmentFromSettings(new TodaysMenuFragment());
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * True when either the modal blur or the settings blur is visible on screen.
     */
    public boolean isBlurScreenShown() {
        return mBlurringView.isShown() || mSettingsBlurView.isShown();
    }

    /**
     * Fills the referral message and short link from the customer's referral; the views are left
     * unchanged when there is no customer.
     */
    private void initPostOrderReferralViews() {
        if (getSession().getCustomer() != null) {
            IReferral referral = getSession().getCustomer().getReferral();
            mPostOrderReferralBody.setText(Phrase.from(this, R.string.post_order_referral_message)
                    .put("get_amount", referral.getGetAmount()).format());
            mPostOrderReferralLink.setText(referral.getShortShareLink());
        }
    }

    @OnClick(R.id.referralLink)
    public void onReferralLinkCopyClicked() {
        // Reports the copy event, then copies the customer's referral text to the clipboard.
        App.getInstance().getEventManager().reportReferralEvent(EventType.POST_CHECKOUT_REFERRAL_MODAL_COPIED);
        ReferralManager.copyReferralTextToClipboard(this, getSession().getCustomer().getReferral());
    }

    /**
     * Blurs instantly (1 ms) with the medium overlay and fades in the switcher on its thanks page.
     * After 300 ms it grows the leaf up to scale 1.0 with an overshoot. After 2.5 s the modal
     * moves on to the referral page or closes.
     */
    protected void showPostOrderThanks() {
        initPostOrderReferralViews();
        blurScreen(true, R.color.blur_overlay_color_medium, false);
        mIsPostOrderScreensShowing = true;
        AnimationUtil.animateViewIn(this, android.R.anim.fade_in, mPostOrderScreens, 0, 300, null, null);

        mPostOrderThanksLeaf.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(new OvershootInterpolator(2.0f))
                .setDuration(500)
                .setStartDelay(300)
                .start();

        // new Handler() binds to the calling thread's looper, so this method must be called on the
        // UI thread for the runnable to touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePostOrderThanksAndShowPostOrderReferral();
            }
        }, 2500);
    }

    private void hidePostOrderThanksAndShowPostOrderReferral() {
        // The referral page is shown only when the global flag allows it. The letter then slides
        // in, and when that animation ends it rises by the y-delta dimen. Otherwise the modal
        // closes straight away.
        if (Globals.shouldShowPostOrderReferralModal()) {
            mPostOrderScreens.showNext();
            App.getInstance().getEventManager().reportReferralEvent(EventType.POST_CHECKOUT_REFERRAL_MODAL_VIEW);
            AnimationUtil.animateViewIn(this, R.anim.slide_in_left, mPostOrderAnimatingLetter, 100, 400, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPostOrderLetter.animate()
                            .yBy(-ResHelper.getDimenPixelSize(R.dimen.post_order_referral_y_delta))
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(300);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }, new OvershootInterpolator());
        } else {
            hidePostOrderScreens();
        }
    }

    private void hidePostOrderScreens() {
        // Fades the modal out over 400 ms. When the fade starts, the letter moves back down by the
        // same delta, under the same flag test that was used when it was raised.
        AnimationUtil.animateViewOut(this, android.R.anim.fade_out, mPostOrderScreens, 0, 400, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (Globals.shouldShowPostOrderReferralModal()) {
                    mPostOrderLetter.animate()
                            .yBy(ResHelper.getDimenPixelSize(R.dimen.post_order_referral_y_delta))
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(300);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the leaf to scale 0.8 so that the next thanks animation grows it to 1.0
                // again.
                mPostOrderThanksLeaf.setScaleX(0.8f);
                mPostOrderThanksLeaf.setScaleY(0.8f);
                blurScreen(false);
                mIsPostOrderScreensShowing = false;
                Globals.clearPostOrderModalFlag();
                mBus.post(new PostOrderModalDismissedEvent());
                // Returns the switcher to the thanks page for the next order.
                mPostOrderScreens.setDisplayedChild(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, null);
    }

    @OnClick(R.id.postOrderReferralPositiveButton)
    public void onPostOrderReferralShow() {
        // Positive button: closes the modal, reports a share and opens the post-checkout referral
        // screen.
        hidePostOrderScreens();
        App.getInstance().getEventManager().reportReferralEvent(EventType.POST_CHECKOUT_REFERRAL_MODAL_SHARE);
        setCurrentMainFragmentType(FragmentType.REFERRAL_POST_CHECKOUT);
    }

    @OnClick(R.id.postOrderReferralNegativeButton)
    public void onPostOrderReferralDismiss() {
        // Negative button, also reached through onBackPressed: reports a deferral and closes the
        // modal.
        App.getInstance().getEventManager().reportReferralEvent(EventType.POST_CHECKOUT_REFERRAL_MODAL_DEFER);
        hidePostOrderScreens();
    }
}
