package com.brisavia.ui.fragment;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.CheckoutEvents;
import com.brisavia.GlobalEvents;
import com.brisavia.Globals;
import com.brisavia.MenuEvents;
import com.brisavia.R;
import com.brisavia.TodaysMenuEvents;
import com.brisavia.entities.CartManager;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.DiningTableItemType;
import com.brisavia.entities.IDiningTableItem;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.Settings;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.cart.CartItem;
import com.brisavia.entities.cart.CartRequest;
import com.brisavia.entities.cart.CartResponse;
import com.brisavia.event.AttributionsManager;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.shared.util.AnimationUtil;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.util.StringUtils;
import com.brisavia.shared.widget.AddonsMenuUpsellView;
import com.brisavia.shared.widget.AddressView;
import com.brisavia.shared.widget.IDiningTable;
import com.brisavia.shared.widget.MenuUpsellButton;
import com.brisavia.shared.widget.ShoppingBagView;
import com.brisavia.shared.widget.TodaysDiningTable;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.NavigationBackedActivity;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.android.PaymentUtil;
import com.brisavia.util.sprig.CartUtil;
import com.brisavia.util.sprig.SprigAddressUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.sybelix.event.entities.EventType;
import com.sybelix.event.logic.IEventManager;
import com.squareup.otto.Subscribe;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TodaysMenuFragment extends BaseFragment implements NavigationBackedActivity.OnBackPressedListener {

    /**
     * The tag is used for all debug logs from this fragment.
     */
    private static final String TAG = "MenuFragment";

    private static final int ADD_TO_CART_INDEX = 0;
    private static final int MENU_ITEM_ACTION_BUTTON_INDEX = 0;
    private static final int ADD_ON_ACTION_BUTTON_INDEX = 1;

    private static final int BOTTOM_SHADOW_BLACK_INDEX = 0;
    private static final int BOTTOM_SHADOW_WHITE_INDEX = 1;

    private static final int SOLD_OUT_INDEX = 1;

    /**
     * A distance of 150 m or more between the device and the selected address counts as not
     * nearby. For example, 149.9 m is nearby and 150 m is not.
     */
    private static final int PROXIMITY_THRESHOLD_METERS = 150;
    /**
     * The address suggestion needs at least this many recent addresses, so there is a real
     * alternative to offer.
     */
    private static final int MIN_SAVED_ADDRESSES = 2;

    private static final int DEFAULT_ANIMATION_DURATION_MS = 200;

    private static final String CHECKOUT_BUTTON_WIDTH = "checkout_button_width";
    private static final String CHECKOUT_BUTTON_ALPHA = "checkout_button_alpha";

    /**
     * Its child order must match MENU_ITEM_ACTION_BUTTON_INDEX and ADD_ON_ACTION_BUTTON_INDEX.
     */
    @InjectView(R.id.actionButtonViewAnimator)
    ViewAnimator mActionButtonSection;

    @InjectView(R.id.addToCartButtonViewAnimator)
    ViewAnimator mAddToCartViewAnimator;

    /**
     * Child order must match the ViewType ordinals, because setMainView selects the child by
     * ordinal.
     */
    @InjectView(R.id.ViewAnimator_main)
    ViewAnimator mViewAnimatorMainContent;

    @InjectView(R.id.addressView)
    AddressView mAddressView;

    @InjectView(R.id.addressViewClosed)
    AddressView mAddressClosedView;

    @InjectView(R.id.loadingLeafAnimation)
    ImageView mLoadingLeafAnimation;

    @InjectView(R.id.loadingBackground)
    ImageView mLoadingBackground;

    @InjectView(R.id.loadingShadowStatusBarSpacer)
    View mLoadingStatusBarSpacer;

    @InjectView(R.id.serviceHoursText)
    TextView mClosedBodyText;

    @InjectView(R.id.bodyHeader)
    TextView mClosedBodyHeaderText;

    @InjectView(R.id.shoppingBag)
    ShoppingBagView mShoppingBagView;

    @InjectView(R.id.shoppingBag2)
    ShoppingBagView mShoppingBagView2;

    @InjectView(R.id.largeShoppingBagView)
    ShoppingBagView mShoppingBagLargeView;

    @InjectView(R.id.checkoutButton)
    View mCheckoutButton;

    @InjectView(R.id.addToCartButton)
    TextSwitcher mAddToCartTextSwitcher;

    @InjectView(R.id.scrollIndicator)
    View mScrollIndicator;

    @InjectView(R.id.actionButtonAndScrollIndicatorSection)
    View mActionButtonAndScrollIndicatorSection;

    @InjectView(R.id.mainContent)
    View mMainContent;

    @InjectView(R.id.dishRibbonContainer)
    View mDishRibbonContainerView;

    @InjectView(R.id.dishRibbonIcon)
    ImageView mDishRibbonIcon;

    @InjectView(R.id.dishRibbon)
    View mDishRibbonView;

    @InjectView(R.id.dishRibbonText)
    TextView mDishRibbonTextView;

    @InjectView(R.id.dishTitle)
    TextView mDishTitle;

    @InjectView(R.id.dishPrice)
    TextView mDishPrice;

    @InjectView(R.id.priceDivider)
    View mDishPriceDivider;

    /**
     * Child order must match BOTTOM_SHADOW_BLACK_INDEX and BOTTOM_SHADOW_WHITE_INDEX.
     */
    @InjectView(R.id.bottomShadow)
    ViewAnimator mBottomShadowViewAnimator;

    @InjectView(R.id.bottomShadowBlack)
    View mBottomBlackShadowView;

    @InjectView(R.id.diningTable)
    TodaysDiningTable mDiningTable;

    @InjectView(R.id.upsellButton)
    MenuUpsellButton mUpsellButton;

    @InjectView(R.id.addonsUpsellView)
    AddonsMenuUpsellView mUpsellAddonsView;

    @InjectView(R.id.viewUpcomingMenuButton)
    Button mViewUpcomingMenu;

    @InjectView(R.id.closedTopShadow)
    View mClosedViewTopShadow;

    @InjectView(R.id.errorTopShadow)
    View mErrorViewTopShadow;

    private IDiningTableItem mCurrentMenuItem;
    private int mDishScrollYDeltaLarge;
    private int mDishScrollYDeltaSmall;

    private int mDefaultDishTitleBottomPadding
            = ResHelper.getDimenPixelSize(R.dimen.menu_dish_title_bottom_padding);
    private int mDefaultDishPersonaBottomPadding
            = ResHelper.getDimenPixelSize(R.dimen.menu_item_persona_bottom_spacing);

    /**
     * Last fused location read when the location client connects. It stays null until then, and
     * checkAddressProximity treats null as "nearby".
     */
    private Location mCurrentLocation;

    /**
     * Ribbon, title and shadow height are only shown for a menu item after the dining table
     * reports that it is initialized.
     */
    private boolean mIsDiningTableInitialized;

    @State
    SprigMenu mMenu;

    private GoogleApiClient mLocationClient;

    /**
     * Cached cart quantities
     */
    private HashMap<MenuItem, Integer> mCart = new HashMap<>();

    boolean isFragmentVisible;
    /**
     * Set only by request code 1009 in onActivityResult. Cleared in onStop and after a successful
     * menu fetch, so it covers one return only.
     */
    private boolean mCameFromPostOrderScreen;
    /**
     * Set after an address change during checkout. onMenuFetched reads it to continue checkout
     * with the new menu.
     */
    private boolean mCheckoutOnMenuFetch;

    public static TodaysMenuFragment newInstance() {
        TodaysMenuFragment fragment = new TodaysMenuFragment();
        return fragment;
    }

    /**
     * Declaration order matters. Each ordinal is the child index in mViewAnimatorMainContent.
     */
    public static enum ViewType {
        LOADING,
        NORMAL,
        ERROR,
        CLOSED,
        LOCATION_ERROR
    }

    /**
     * Returns true to consume back. On the add-ons item it scrolls the table back instead, and
     * otherwise it closes an open upsell. In any other state, back is left to the activity.
     */
    @Override
    public boolean onBackPressed() {
        if (mCurrentMenuItem != null && mCurrentMenuItem.getItemType() == DiningTableItemType.ADDONS) {
            mDiningTable.smoothScrollToPositionAndNotify(mDiningTable.getTableChildCount() - 3, false);
            return true;
        } else if (isAddonsUpsellShown()) {
            closeAddonsUpsellView();
            return true;
        }

        return false;
    }

    private boolean isAddonsUpsellShown() {
        return mUpsellButton.isOpen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.debug(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        // The client is connected in onStart and disconnected in onStop. Only the last known
        // location is read, and no updates are requested.
        mLocationClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnected(Bundle connectionHint) {
                        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(
                                mLocationClient);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                }).build();

        // Registers this fragment as the activity's back-press listener.
        mBus.post(new MainActivity.RequestBackPressedEvent(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.debug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_menu_container, container, false);

        // Every @InjectView field is null before this call, so nothing below may touch views
        // earlier.
        ButterKnife.inject(this, view);

        // TextSwitcher builds its two children from this factory, so both use the same button text
        // layout.
        mAddToCartTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                View view = getLayoutInflater().inflate(R.layout.add_to_cart_text_view_button,
                        mAddToCartTextSwitcher, false);
                return view;
            }
        });

        mDishScrollYDeltaLarge = ResHelper.getDimenPixelSize(R.dimen.bottom_buttom_fade_height_large);
        mDishScrollYDeltaSmall = ResHelper.getDimenPixelSize(R.dimen.bottom_buttom_fade_height_small);

        // Make translucent spaces work
        RelativeLayout.LayoutParams actionButtonParams
                = (RelativeLayout.LayoutParams) mActionButtonAndScrollIndicatorSection
                .getLayoutParams();
        actionButtonParams.bottomMargin += Globals.getNavigationBarHeight();
        mActionButtonAndScrollIndicatorSection.setLayoutParams(actionButtonParams);

        RelativeLayout.LayoutParams viewUpcomingParams
                = (RelativeLayout.LayoutParams) mViewUpcomingMenu
                .getLayoutParams();
        viewUpcomingParams.bottomMargin += Globals.getNavigationBarHeight();
        mViewUpcomingMenu.setLayoutParams(viewUpcomingParams);

        mUpsellAddonsView.setPadding(mUpsellAddonsView.getPaddingLeft(),
                mUpsellAddonsView.getPaddingTop() + Globals.getStatusBarHeight(),
                mUpsellAddonsView.getPaddingRight(),
                mUpsellAddonsView.getPaddingBottom() + Globals.getNavigationBarHeight());

        RelativeLayout.LayoutParams spacerParams
                = (RelativeLayout.LayoutParams) mLoadingStatusBarSpacer.getLayoutParams();
        spacerParams.height = Globals.getStatusBarHeight();
        mLoadingStatusBarSpacer.setLayoutParams(spacerParams);

        initAddressViews();

        mDiningTable.setItemChangedListener(new IDiningTable.ItemChangedListener() {
            @Override
            public void onItemChanged(IDiningTableItem diningTableItem) {
                setCurrentItem(diningTableItem);
            }
        });
        mDiningTable.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fade grows with the distance from the current item, and scrolling in the
                // negative direction uses the small fade height. For example, with a 100 px delta
                // and a 50 px offset, alpha is 0.5. At 150 px the ratio is clamped to 1, so alpha
                // is 0.
                float rawScrollY = mDiningTable.getYOffsetFromCurrentItem();
                float scrollY = Math.abs(rawScrollY);
                int scrollDelta = rawScrollY < 0 ? mDishScrollYDeltaSmall : mDishScrollYDeltaLarge;
                float normalizedValue = 1.0f * scrollY / scrollDelta;
                float alphaValue = normalizedValue > 1 ? 1 : normalizedValue;
                alphaValue = 1.0f - alphaValue;
                mActionButtonAndScrollIndicatorSection.setAlpha(alphaValue);
                setParallaxViewsAlpha(alphaValue);

                // Bottom padding follows half the raw offset, giving a parallax effect. A negative
                // offset reduces the padding below its default.
                if (normalizedValue <= 0) {
                    setParallaxViewsPadding(0, 0, 0, 0);
                } else {
                    setParallaxViewsPadding(0, 0, 0, (int)(rawScrollY / 2.0f));
                }
            }
        });

        // Without settings the ERROR screen is shown and no menu is loaded.
        Settings settings = getSettings();
        if (settings == null) {
            Log.debug(TAG, "Settings is null. Rendering ERROR screen");
            setMainView(ViewType.ERROR);
        } else {
            initMenus();
        }

        // The closed screen never shows an ETA.
        mAddressClosedView.setEtaVisibility(false);

        return view;
    }

    /**
     * Besides alpha, this picks the shadow variant by item type. Add-ons use the white shadow, and
     * the same index is passed as the address view mode.
     */
    private void setParallaxViewsAlpha(float value) {
        mDishRibbonContainerView.setAlpha(value);
        mMainContent.setAlpha(value);
        mBottomShadowViewAnimator.setAlpha(value);
        mUpsellButton.setAlpha(value);

        if (mCurrentMenuItem != null
                && mCurrentMenuItem.getItemType() == DiningTableItemType.ADDONS) {
            mBottomShadowViewAnimator.setDisplayedChild(BOTTOM_SHADOW_WHITE_INDEX);
            mAddressView.setMode(AddressView.LIGHT);
        } else {
            mBottomShadowViewAnimator.setDisplayedChild(BOTTOM_SHADOW_BLACK_INDEX);
            mAddressView.setMode(AddressView.DARK);
        }
    }

    /**
     * Callers pass only the parallax offset, and the dimension defaults are always added on top.
     */
    private void setParallaxViewsPadding(int left, int top, int right, int bottom) {
        mDishRibbonContainerView.setPadding(left, top, right, bottom
                + mDefaultDishPersonaBottomPadding);
        mMainContent.setPadding(left, top, right, bottom
                + mDefaultDishTitleBottomPadding);
    }

    /**
     * Used for non-menu items. There is no dish to describe, so the dish text and upsell button
     * are hidden and the taller add-on shadow is used.
     */
    private void setNonMenuItemAttributes(IDiningTableItem diningTableItem) {
        mCurrentMenuItem = diningTableItem;
        initActionButton();

        // Increase height of shadow overlay
        FrameLayout.LayoutParams shadowParams
                = (FrameLayout.LayoutParams) mBottomBlackShadowView.getLayoutParams();
        shadowParams.height = ResHelper.getDimenPixelSize(R.dimen.todays_menu_bottom_shadow_addon_height);
        mBottomBlackShadowView.setLayoutParams(shadowParams);

        mDishRibbonContainerView.setVisibility(View.INVISIBLE);
        mMainContent.setVisibility(View.INVISIBLE);
        mUpsellButton.setVisibility(View.GONE);
    }

    private void setMenuItemAttributes(IDiningTableItem diningTableItem) {
        // Reselecting the same unique id does nothing, which avoids repeated view events and view
        // resets.
        if (mCurrentMenuItem == null
                || diningTableItem.getUniqueId() != mCurrentMenuItem.getUniqueId()) {
            // With no menu yet, this triggers a fetch, and the fetch also clears the cart.
            if (mMenu == null) {
                fetchMenu();
            } else {
                mCurrentMenuItem = diningTableItem;
                reportMenuItemView(mCurrentMenuItem.getMenuItem());
                initActionButton();
                final MenuItem currentDish = mCurrentMenuItem.getMenuItem();
                setDishIdAttributes(currentDish);
                setDishText(currentDish);

                // Reset the overlay to it's normal size
                FrameLayout.LayoutParams shadowParams
                = (FrameLayout.LayoutParams) mBottomBlackShadowView.getLayoutParams();

                // Until the table is initialized, the shadow keeps its current height.
                // onDiningTableInitialized makes the ribbon and title visible later.
                if (mIsDiningTableInitialized) {
                    shadowParams.height = ResHelper.getDimenPixelSize(R.dimen.todays_menu_bottom_shadow_height);
                    mDishRibbonContainerView.setVisibility(View.VISIBLE);
                    mMainContent.setVisibility(View.VISIBLE);

                    // Show the upsell button once a meal is in the cart.
                    if (getCartQuantity() > 0 && CartManager.getInstance().isMealAdded()) {
                        mUpsellButton.setVisibility(View.VISIBLE);
                    } else {
                        mUpsellButton.setVisibility(View.GONE);
                    }
                }

                mBottomBlackShadowView.setLayoutParams(shadowParams);
            }
        }
    }

    protected void setDishIdAttributes(MenuItem currentDish) {
        mDishRibbonView.setBackgroundColor(ResHelper.getColor(currentDish.getDishPersonaColor()));

        mDishRibbonIcon.setImageDrawable(ResHelper.getDrawable(currentDish.getDishPersonaIcon()));
        mDishRibbonIcon.setColorFilter(ResHelper.getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        mDishRibbonTextView.setText(currentDish.getDishPersonaTitle());
        mDishRibbonTextView.setTextColor(ResHelper.getColor(R.color.white));
    }

    protected void setDishText(MenuItem currentDish) {
        String price = StringUtils.formatToCurrencyStringFromCents(currentDish.getPriceCents());

        // In the pricing experiment the price is appended to the title and the separate price and
        // divider are hidden. The other branch does not re-show them.
        if (getSession().getCustomer().getExperiments() != null
                && getSession().getCustomer().getExperiments().isPricingUIExperimentEnabled()) {
            mDishTitle.setText(currentDish.getTitle() + " " + price);
            mDishPrice.setVisibility(View.GONE);
            mDishPriceDivider.setVisibility(View.GONE);
        } else {
            mDishTitle.setText(currentDish.getTitle());
            mDishPrice.setText(StringUtils.formatToCurrencyStringFromCents(currentDish.getPriceCents()));
        }
    }

    private void setCurrentItem(IDiningTableItem diningTableItem) {
        // Every item shows the scroll indicator except add-ons, which hides it again below.
        mScrollIndicator.setVisibility(View.VISIBLE);

        switch (diningTableItem.getItemType()) {
            case OUT_HEADER:
                setNonMenuItemAttributes(diningTableItem);
                break;

            case MENU_ITEM:
                setMenuItemAttributes(diningTableItem);
                break;

            case ADDONS:
                setNonMenuItemAttributes(diningTableItem);
                mScrollIndicator.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Showing animates the checkout button width from 0 to the dimension and alpha from 0 to 1.
     * Hiding runs the same animator in reverse. The button is made visible at start and set GONE
     * only at the end, so the reverse animation is seen.
     */
    private void animateActionButton(final boolean showCheckoutButton) {
        // These strings must equal CHECKOUT_BUTTON_WIDTH and CHECKOUT_BUTTON_ALPHA, because the
        // update listener reads the values by those constants.
        String checkoutButtonWidth = "checkout_button_width";
        String checkoutButtonAlpha = "checkout_button_alpha";

        final int checkoutButtonStartWidth = 0;
        final int checkoutButtonEndWidth = ResHelper.getDimenPixelSize(R.dimen.menu_checkout_button_width);
        final float checkoutButtonStartAlpha = 0;
        final float checkoutButtonEndAlpha = 1;

        PropertyValuesHolder widthPropertyValuesHolder
                = PropertyValuesHolder.ofInt(checkoutButtonWidth, checkoutButtonStartWidth, checkoutButtonEndWidth);
        PropertyValuesHolder alphaPropertyValuesHolder
                = PropertyValuesHolder.ofFloat(checkoutButtonAlpha, checkoutButtonStartAlpha, checkoutButtonEndAlpha);

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(widthPropertyValuesHolder, alphaPropertyValuesHolder);

        animator.setDuration(DEFAULT_ANIMATION_DURATION_MS);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LinearLayout.LayoutParams buttonParams
                        = (LinearLayout.LayoutParams) mCheckoutButton.getLayoutParams();
                buttonParams.width = (Integer)valueAnimator.getAnimatedValue(CHECKOUT_BUTTON_WIDTH);
                mCheckoutButton.setLayoutParams(buttonParams);
                mCheckoutButton.setAlpha((Float)valueAnimator.getAnimatedValue(CHECKOUT_BUTTON_ALPHA));
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (showCheckoutButton) {
                    mCheckoutButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!showCheckoutButton) {
                    mCheckoutButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        if (showCheckoutButton) {
            animator.start();
        } else {
            animator.reverse();
        }

        setAddToCartButtonText(showCheckoutButton ? ResHelper.getStringByResId(R.string.add_one_more)
                : ResHelper.getStringByResId(R.string.add_to_order), true /*animate*/);
    }

    /**
     * With animate false both animations are null, so the text swaps at once.
     */
    private void setAddToCartButtonText(String text, boolean animate) {
        Animation in = null;
        Animation out = null;

        if (animate) {
            in = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
            in.setDuration(DEFAULT_ANIMATION_DURATION_MS);
            out = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            out.setDuration(DEFAULT_ANIMATION_DURATION_MS);
        }

        mAddToCartTextSwitcher.setInAnimation(in);
        mAddToCartTextSwitcher.setOutAnimation(out);
        mAddToCartTextSwitcher.setText(text);
    }

    private boolean isCartEmpty() {
        return getCartQuantity() == 0;
    }

    /**
     * Requires mCurrentMenuItem to be set. The MENU_ITEM branch also needs mMenu.
     */
    private void initActionButton() {
        switch (mCurrentMenuItem.getItemType()) {
            case MENU_ITEM:
                // When the menu is out for now, the action buttons stay visible only while the
                // cart still has items, so checkout remains reachable.
                showActionButton(!mMenu.isOutForNow() || !isCartEmpty(), false);
                mActionButtonSection.setDisplayedChild(MENU_ITEM_ACTION_BUTTON_INDEX);

                // If the cart already has items, the checkout button is restored at full width
                // without animation, for example after switching dishes.
                if (!isCartEmpty() && !mCheckoutButton.isShown()) {
                    mCheckoutButton.setVisibility(View.VISIBLE);
                    mCheckoutButton.getLayoutParams().width
                            = ResHelper.getDimenPixelSize(R.dimen.menu_checkout_button_width);
                }

                if (mCurrentMenuItem.getMenuItem().isSoldOut()) {
                    mAddToCartViewAnimator.setDisplayedChild(SOLD_OUT_INDEX);
                } else {
                    mAddToCartViewAnimator.setDisplayedChild(ADD_TO_CART_INDEX);
                    // The label depends on this dish's own cart quantity, not the cart total.
                    if (mCurrentMenuItem.getMenuItem().getCartQuantity() == 0) {
                        setAddToCartButtonText(ResHelper.getStringByResId(R.string.add_to_order), false);
                    } else {
                        setAddToCartButtonText(ResHelper.getStringByResId(R.string.add_one_more), false);
                    }
                }
                break;

            case ADDONS:
                mActionButtonSection.setDisplayedChild(ADD_ON_ACTION_BUTTON_INDEX);

                showActionButton(!isCartEmpty() ? true : false, true);
                break;

            default:
                showActionButton(false, false);
                break;
        }
    }

    /**
     * A dish missing from the cached cart is reported with quantity 0.
     */
    private void reportMenuItemView(MenuItem menuItem) {
        App.getInstance().getEventManager().reportMenuItemEvent(EventType.MENU_ITEM_VIEW,
                menuItem.getId(),
                menuItem.getMenuTrackerItemHash(),
                menuItem.getQuantity(),
                mCart.get(menuItem) == null ? 0 : mCart.get(menuItem),
                mMenu.getPreviewEta());
    }

    private void initAddressViews() {
        // Both address views are kept in sync, because only one of them is visible at a time.
        SprigAddress address = getSession().getCurrentAddress();
        if (address == null) {
            mAddressView.setAddressText(R.string.no_address_message);
            mAddressClosedView.setAddressText(R.string.no_address_message);
        } else {
            mAddressView.setAddressVisibility(true);
            mAddressClosedView.setAddressVisibility(true);
            mAddressView.setAddressText(address.getLabeledDisplayAddress());
            mAddressClosedView.setAddressText(address.getLabeledDisplayAddress());
        }
        updateEta();
    }

    private void setMainView(ViewType view) {
        // Outside debug mode, requesting the view already displayed returns early, so the address
        // views are not refreshed again.
        if (!App.getInstance().isDebugMode()
                && view.ordinal() == mViewAnimatorMainContent.getDisplayedChild()) {
            return;
        }

        // The leaf animation is stopped on every switch and restarted only for LOADING.
        AnimationDrawable leafAnimation = (AnimationDrawable) mLoadingLeafAnimation.getDrawable();
        leafAnimation.stop();

        switch (view) {
            case ERROR:
                initErrorMenuViews();
                break;
            case LOCATION_ERROR:
                // LOCATION_ERROR switches screens only when settings exist and ERROR is not
                // showing. Otherwise the method returns without changing the view.
                if (getSettings() != null) {
                    // Only switch to the location error screen and report it when the
                    // error screen isn't already shown.
                    if (mViewAnimatorMainContent.getDisplayedChild()
                            != ViewType.ERROR.ordinal()) {
                        App.getInstance().getEventManager().reportMenuEvent(
                                EventType.MENU_NO_LOCATION,
                                mMenu == null ? null : mMenu.getMenuTrackerHash(),
                                mMenu == null ? null : mMenu.getMenuTrackerId());
                        break;
                    }
                }
                return;
            case LOADING:
                leafAnimation.start();
                break;
        }

        mViewAnimatorMainContent.setDisplayedChild(view.ordinal());

        initAddressViews();
    }

    /**
     * The menu comes from the provider's cache. A null menu means ERROR when some location or
     * address is known, and LOCATION_ERROR otherwise.
     */
    private void initMenus() {
        mMenu = getMenu();
        if (mMenu == null) {
            if(hasLocation()) {
                Log.debug(TAG, "We have location, menu is null. Rendering ERROR screen");
                setMainView(ViewType.ERROR);
            } else {
                setMainView(ViewType.LOCATION_ERROR);
            }
        } else {
            if (mMenu.isOpen()) {
                initOpenMenuViews();
            } else {
                initClosedMenuViews();
            }

            initPostOrderViews();
        }
    }

    /**
     * A saved current address counts as a location even without a device fix.
     */
    private boolean hasLocation() {
        return LocationProvider.getInstance().getLastLocation() != null
                || getSession().getCurrentAddress() != null;
    }

    /**
     * Polling starts only when an order is in progress, the user is not returning from the
     * post-order screen, and an address exists for the city id.
     */
    private void initPostOrderViews() {
        boolean hasOrderInProgress = false;
        if (mMenu.hasOrderInProgress()) {
            hasOrderInProgress = true;
        }

        // If we are coming back from post order screen don't start polling
        // and only poll if the user has an address
        if (hasOrderInProgress && !mCameFromPostOrderScreen && getSession().getAddress() != null) {
            App.getInstance().getPostOrderManager().startPostOrderPolling(getSession().getAddress().getCityId());
        }
    }

    private void initOpenMenuViews() {
        // Meal id 1 uses the dinner background, and any other id uses the lunch background.
        if (mMenu.getMealId() == 1) {
            mLoadingBackground.setImageDrawable(ResHelper.getDrawable(R.drawable.dinner_bg));
        } else {
            mLoadingBackground.setImageDrawable(ResHelper.getDrawable(R.drawable.lunch_bg));
        }

        // Cart restore runs only when the menu has items. It must run before initializeDiningTable
        // so that items carry their cart quantities.
        if (mMenu.getMenuItems() != null && !mMenu.getMenuItems().isEmpty()) {
            updateEta();

            if (mMenu.isOutForNow()) {
                // The menu is out for now, so drop the cached cart.
                mCart.clear();
            } else {
                // Initialize menu items if cached quantities exist
                initializeCartQuantities(SprigMenuProvider.getInstance().getCart());

                for (MenuItem m : mMenu.getMenuItems()) {

                    // Sold-out items are dropped from the cached cart. All other items get their
                    // cached quantity, or 0.
                    if (m.isSoldOut()) {
                        clearCartItemQuantity(m);
                    } else {
                        m.setCartQuantity(mCart.get(m) == null ? 0 : mCart.get(m));
                    }
                }

                updateShoppingBagsQuantity(getCartQuantity());
            }
        }

        mDiningTable.initializeDiningTable(mMenu);

        // Only the cached map is cleared here, after the table has already been initialized.
        switch (mMenu.getMenuState()) {
            // If the menu is sold out or making more, clear the cart
            case SOLD_OUT:
            case MAKING_MORE:
                mCart.clear();
                break;

            default:
                break;
        }

        mAddressClosedView.setVisibility(View.GONE);
        mAddressView.setVisibility(View.VISIBLE);

        setMainView(ViewType.NORMAL);
    }

    /**
     * The CLOSED screen is selected before its text is set. Entering it empties the cart,
     * including CartManager.
     */
    private void initClosedMenuViews() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mClosedViewTopShadow.getLayoutParams();
        params.setMargins(0, Globals.getStatusBarHeight(), 0, 0);
        mClosedViewTopShadow.setLayoutParams(params);

        setMainView(ViewType.CLOSED);

        updateEta();

        mClosedBodyHeaderText.setText(mMenu.getClosedViewBodyHeader());
        mClosedBodyText.setText(mMenu.getFormattedClosedBody());

        clearCartItems();

        mAddressClosedView.setVisibility(View.VISIBLE);
        mAddressView.setVisibility(View.GONE);
    }

    /**
     * The margin equals the status bar height, so the shadow starts just below the status bar.
     */
    private void initErrorMenuViews() {
        // Push the top shadow below the status bar
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mErrorViewTopShadow.getLayoutParams();
        params.setMargins(0, Globals.getStatusBarHeight(), 0, 0);
        mErrorViewTopShadow.setLayoutParams(params);
    }

    @OnClick(R.id.viewUpcomingMenuButton)
    public void onViewUpcomingMenuClicked() {
        mBus.post(new MainActivity.RequestReplaceMainFragmentEvent(
                NavigationBackedActivity.FragmentType.UPCOMING_MENU));
    }

    @Override
    public void onStart() {
        super.onStart();
        mLocationClient.connect();
    }

    @Override
    public void onStop() {
        mLocationClient.disconnect();
        LocationProvider.getInstance().stopLocationUpdates();
        // The post-order flag only covers a single return, so it is reset when the fragment stops.
        mCameFromPostOrderScreen = false;
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String mealName = "null";
        if (mMenu != null) {
            mealName = mMenu.getMenuName();
        }

        if (isVisibleToUser) {
            Log.debug(TAG, "visible " + mealName);
            isFragmentVisible = true;
        } else {
            Log.debug(TAG, "hidden " + mealName);
            isFragmentVisible = false;
        }
    }

    /**
     * Resets the cached quantities, checkout button, add-to-cart label, CartManager and upsell
     * button. MenuItem cart quantities and shopping bag counts are not touched here.
     */
    private void clearCartItems() {
        mCart.clear();
        mCheckoutButton.setVisibility(View.GONE);
        setAddToCartButtonText(ResHelper.getStringByResId(R.string.add_to_order), false);
        CartManager.getInstance().init();
        mUpsellButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 1007 with result 100 switches to LOADING, and any other result is ignored.
            // Request 1009 only records the post-order return.
            case 1007:
                if (resultCode == 100) {
                    Log.debug(TAG, "Address was updated.");
                    setMainView(ViewType.LOADING);
                }
                break;
            case 1009:
                mCameFromPostOrderScreen = true;
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Subscribe
    public void onDiningTableInitialized(MenuEvents.OnDiningTableInitialized onDiningTableInitialized) {
        mIsDiningTableInitialized = true;

        // Ribbon and title appear only if the current item is a dish. Non-menu items keep them
        // invisible.
        if (mCurrentMenuItem != null &&
                mCurrentMenuItem.getItemType() == DiningTableItemType.MENU_ITEM) {
            mDishRibbonContainerView.setVisibility(View.VISIBLE);
            mMainContent.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onRushNotificationRequested(
            TodaysMenuEvents.SetRushNotificationRequest setRushNotificationRequest) {
        SprigAddress address = getSession().getCurrentAddress();

        // Without a current address no request is sent.
        if (address != null) {
            ApiClient.setRushNotification(address.getLatitude(), address.getLongitude(),
                    address.getCityId(), null);
        }
    }

    @Subscribe
    public void onStopScroll(MenuEvents.OnMenuStopScrolled onMenuStopScrolled) {
        mActionButtonAndScrollIndicatorSection.setAlpha(1);
    }

    @Subscribe
    public void onCartErrorEvent(CartUtil.CartErrorEvent cartErrorEvent) {
        clearCartItems();
        fetchMenu();
    }

    @Subscribe
    public void onNewCustomerPaymentSaved(PaymentUtil.OnCardUpdatedEvent onCardUpdatedEvent) {
        mBus.post(new OnCheckoutRequestEvent());
    }

    /**
     * Posted on each increment with the new total for that item. onCartQuantityChanged forwards it
     * to the menu provider.
     */
    public static final class OnCartQuantityChanged {
        private int mMenuItemId;
        private int mQuantity;

        public OnCartQuantityChanged(int menuItemId, int quantity) {
            mMenuItemId = menuItemId;
            mQuantity = quantity;
        }

        public int getMenuItemId() {
            return mMenuItemId;
        }

        public int getQuantity() {
            return mQuantity;
        }
    }

    @Subscribe
    public void onMenuItemQuantityChanged(SprigMenuProvider.MenuItemQuantityChanged menuItemQuantityChangedEvent) {
        if (App.getInstance().isDebugMode()) {

        }
    }

    @Subscribe
    public void onGeneratedMenuItemZero(SprigMenuProvider.GeneratedMenuItemZero generatedMenuItemZero) {
        // We've made a menu item 0 quantity. Report this to backend.
        MenuItem menuItem = generatedMenuItemZero.getMenuItem();
        IEventManager eventManager = App.getInstance().getEventManager();
        // The id is sent as a decimal string. Requires mMenu to be non-null.
        eventManager.reportMenuItemGeneratedSoldOut(mMenu.getId(), menuItem.getId() + "");
    }

    @Subscribe
    public void onCartQuantityChanged(TodaysMenuFragment.OnCartQuantityChanged cartQuantityChanged) {
        // Quantities reach the provider only while the menu is open now. Otherwise the change
        // stays in mCart only. Requires mMenu.
        if (mMenu.isOpenNow()) {
            SprigMenuProvider.getInstance().setMenuItemCartQuantity(
                    cartQuantityChanged.getMenuItemId(), cartQuantityChanged.getQuantity());
            updateEta();
        }
    }

    @Subscribe
    public void onMenuItemClicked(MenuEvents.OnMenuItemClicked onMenuItemClicked) {
        mBus.post(new MainActivity.ShowDishDetailsEvent(mMenu, onMenuItemClicked.getMenuItem(),
                DishDetailsFragment.SOURCE_TODAYS_MENU));
    }

    /**
     * Returns the total number of units across all dishes, and 0 for an empty cart.
     */
    private int getCartQuantity() {
        int quantity = 0;
        for(Integer val : mCart.values()) {
            quantity += val;
        }

        return quantity;
    }

    public static final class RequestErrorScreenEvent {}

    private SprigMenu getMenu() {
        return SprigMenuProvider.getInstance().getCurrentMenu();
    }

    /**
     * The ETA is shown only for an open menu with a preview ETA that is not out for now.
     */
    private void updateEta() {
        if (mMenu != null && mMenu.getPreviewEta() != null && mMenu.isOpen() && !mMenu.isOutForNow()) {
            mAddressView.setEtaVisibility(true);
            mAddressView.setPreviewEta(mMenu.getPreviewEta().toString());
        } else {
            mAddressView.setEtaVisibility(false);
        }
    }

    /**
     * Add on upsell view
     */
    private void openAddonsUpsellView() {
        mUpsellButton.open();

        // The menu button is hidden after the open animation duration, and shown again 50 ms after
        // closing. Close does nothing when the upsell is not open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBus.post(new MainActivity.HideMenuButtonRequestEvent());
            }
        }, DEFAULT_ANIMATION_DURATION_MS);

        mUpsellAddonsView.setAddonItems(mMenu.getAddons(), mMenu.getPreviewEta());
        mUpsellAddonsView.show();
    }

    private void closeAddonsUpsellView() {
        if (mUpsellButton.isOpen()) {
            mUpsellButton.close();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBus.post(new MainActivity.ShowMenuButtonRequestEvent());
                }
            }, 50);
            mUpsellAddonsView.hide();
        }
    }

    private void onAddressClicked() {
        mBus.post(new MainActivity.OnModalRequestedEvent(ModalFragmentType.CREATE_ADDRESS));
    }

    @OnClick(R.id.addToCartButton)
    public void addToCartClicked() {
        // Requires a current dish. The upsell button animates in only if it is not already shown.
        onMenuItemIncrementClicked(mCurrentMenuItem.getMenuItem());
        if (!mUpsellButton.isShown()) {
            mUpsellButton.animateIn();
        }
    }

    @OnClick(R.id.upsellButton)
    public void upsellClicked() {
        if (mUpsellButton.isOpen()) {
            closeAddonsUpsellView();
        } else {
            MenuItem menuItem = mCurrentMenuItem.getMenuItem();
            App.getInstance().getEventManager().reportMenuItemEvent(EventType.MENU_ITEM_TAP_ADDON_UPSELL, menuItem.getId(),
                    menuItem.getMenuTrackerItemHash(), menuItem.getQuantity(),
                    menuItem.getCartQuantity(), mMenu.getPreviewEta());
            openAddonsUpsellView();
        }
    }

    @OnClick(R.id.checkoutButton2)
    public void onCheckout2Clicked() {
        checkoutClicked();
    }

    @OnClick(R.id.checkoutButton)
    public void checkoutClicked() {
        // Checkout proceeds in order: first address, then payment, then the proximity check. Each
        // missing step opens its modal instead of creating a cart.
        closeAddonsUpsellView();

        if (getSession().getCurrentAddress() == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EditAddressBaseModalFragment.EXTRA_ADDRESS_PURPOSE_ORDINAL, EditAddressBaseModalFragment.AddressPurpose.CHECKOUT.ordinal());

            // Report start of checkout
            App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_ADDRESS);

            // Once the address is chosen, broadcast this event and start checkout.
            mBus.post(new MainActivity.OnModalRequestedEvent(
                    ModalFragmentType.CREATE_ADDRESS, bundle));
        } else if (!getSession().hasPaymentInfo()) {
            App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_PAYMENT);
            mBus.post(new MainActivity.OnModalRequestedEvent(
                    ModalFragmentType.EDIT_PAYMENT));
        } else {
            checkAddressProximity();
        }
    }

    @OnClick(R.id.addressView)
    public void onAddressViewClicked() {
        onAddressClicked();
    }

    @OnClick(R.id.addressViewClosed)
    public void onClosedAddressViewClicked() {
        onAddressClicked();
    }

    @OnClick(R.id.ProgressTextButton_refresh)
    public void onRefreshClicked() {
        Settings settings = getSettings();
        if (settings != null) {
            fetchMenu();
        }
    }

    @OnClick(R.id.locationSettingsButton)
    public void onLocationSettingsClicked() {
        mBus.post(new MainActivity.OnModalRequestedEvent(ModalFragmentType.CREATE_ADDRESS));
    }

    /**
     * Called only with a current address set. A null device location gives distance 0, so the
     * suggestion is skipped and checkout proceeds directly.
     */
    private void checkAddressProximity() {
        SprigAddress currentAddress = getSession().getCurrentAddress();
        Location checkoutLocation = new Location("");
        checkoutLocation.setLatitude(currentAddress.getLatitude());
        checkoutLocation.setLongitude(currentAddress.getLongitude());

        float distance =0.0f;
        if (mCurrentLocation != null) {
            distance = mCurrentLocation.distanceTo(checkoutLocation);
        }
        boolean addressNotNearby = distance >= PROXIMITY_THRESHOLD_METERS ? true : false;
        Log.debug(CheckoutModalFragment.class.getSimpleName(), "Distance between selected "
                + "address and current address (meters): " + distance);

        // Suggest a different address if the criteria is met
        List<SprigAddress> savedAddresses = getSession().getRecentAddresses();
        SprigAddress nearestAddress = SprigAddressUtil.findClosestAddressToLocation(
                savedAddresses, mCurrentLocation);
        Settings settings = getSettings();

        // The suggestion needs all of these: the popup enabled in settings, the user not opted
        // out, at least two recent addresses, a far location, and a nearest address different from
        // the selected one. Settings must be non-null here.
        if (settings.isChangeAddressPopupEnabled() && getSession().getShouldShowAddressSuggestion()
                && savedAddresses != null && savedAddresses.size() >= MIN_SAVED_ADDRESSES

                // Change address logic will only occur if the current location is far
                // from their selected address
                && addressNotNearby && !currentAddress.equals(nearestAddress)) {
            Log.debug(CheckoutModalFragment.class.getSimpleName(),
                    "Conditions have been met. Suggest address.");

            // Address check is shown
            App.getInstance().getEventManager().reportMenuEvent(
                    EventType.MENU_ADDRESS_CHECK_MODAL_SHOWN,
                    mMenu.getMenuTrackerHash(), mMenu.getMenuTrackerId());

            showAddressSuggestionDialog(currentAddress, nearestAddress);
        } else {
            ArrayList<CartItem> cartItems = getCartItems();
            handleCheckout(cartItems, currentAddress);
        }
    }

    /**
     * Builds one CartItem per distinct dish. The order follows HashMap iteration and is not fixed.
     * An empty cart yields an empty list.
     */
    private ArrayList<CartItem> getCartItems() {
        ArrayList<CartItem> cartItems = new ArrayList<>();

        for(MenuItem menuItem: mCart.keySet()) {
            int quantity = mCart.get(menuItem);
            CartItem cartItem = new CartItem(
                    menuItem.getId(), menuItem.getTitle(), quantity,
                    menuItem.getPriceCents(), menuItem.getMenuTrackerItemHash());
            cartItems.add(cartItem);
        }
        return cartItems;
    }

    private void showAddressSuggestionDialog(final SprigAddress selectedAddress,
            final SprigAddress nearestAddress) {
        String dontRemindMe = ResHelper.getStringByResId(R.string.dont_remind_me_again);
        // The option positions define the `which` values 0, 1 and 2 in the callback below.
        String []options = new String[] {
                selectedAddress.getDisplayAddress(),
                nearestAddress.getDisplayAddress(),
                dontRemindMe
        };

        DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SprigAddress address = selectedAddress;
                boolean updateAddress = false;

                switch(which) {
                    case 0:
                        // User opted to continue with their address selection
                        App.getInstance().getEventManager().reportMenuEvent(
                                EventType.MENU_ADDRESS_CHECK_CURRENT,
                                mMenu.getMenuTrackerHash(), mMenu.getMenuTrackerId());
                        break;
                    case 1:
                        // User opted to checkout with the nearest address.
                        App.getInstance().getEventManager().reportMenuEvent(
                                EventType.MENU_ADDRESS_CHECK_CANDIDATE,
                                mMenu.getMenuTrackerHash(), mMenu.getMenuTrackerId());
                        address = nearestAddress;
                        updateAddress = true;
                        break;
                    // Disabling future suggestions still continues checkout with the selected
                    // address.
                    case 2:
                        // Let's not bother the customer about getting the right address
                        App.getInstance().getEventManager().reportMenuEvent(
                                EventType.MENU_ADDRESS_CHECK_DISABLE,
                                mMenu.getMenuTrackerHash(), mMenu.getMenuTrackerId());
                        getSession().setShouldShowAddressSuggestion(false);
                        break;
                }

                // If we have no menu when we set the new address, fetch the menu.
                if (mMenu == null) {
                    fetchMenu();
                } else {
                    if (updateAddress) {
                        updateAddressAndCheckout(address);
                    } else {
                        handleCheckout(getCartItems(), address);
                    }
                }
            }
        };

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.address_suggestion_message)
                .setItems(options, callback)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel only reports the event, and checkout does not continue.
                                App.getInstance().getEventManager().reportMenuEvent(
                                        EventType.MENU_ADDRESS_CHECK_CANCEL,
                                        mMenu.getMenuTrackerHash(), mMenu.getMenuTrackerId());
                            }
                        })
                .show();
    }

    /**
     * The address is stored only when it is not already current. After success, checkout resumes
     * from onMenuFetched through mCheckoutOnMenuFetch.
     */
    private void updateAddressAndCheckout(SprigAddress address) {
        showProgressDialog();
        if (!address.isCurrent()) {
            // Update address as "current"
            address.setCurrent(true);
            getSession().setAddress(address, new SimpleCallback() {
                @Override
                public void onSuccess(Object object) {
                    initAddressViews();
                    hideProgressDialog();
                    mCheckoutOnMenuFetch = true;
                    fetchMenu();
                }

                @Override
                public void onError(SprigError error) {
                    hideProgressDialog();
                    DialogFactory.showGenericErrorDialog(getActivity(),
                            error.getTitle(),
                            error.getMessage());
                }
            });
        }
    }

    private void handleCheckout(ArrayList<CartItem> cartItems, SprigAddress address) {
        showProgressDialog();
        createCartAndCheckout(cartItems, address);
    }

    private void createCartAndCheckout(final ArrayList<CartItem> cartItems,
            final SprigAddress address) {
        final CartRequest cartRequest = new CartRequest(cartItems, address, mMenu.getMealId(),
                mMenu.getMenuId(), mMenu.getMenuTrackerHash(), mMenu.getMenuTrackerId());

        ApiCallback<CartResponse> callback = new ApiCallback<CartResponse>() {
            @Override
            public void response(DeprecatedApiResponse<CartResponse> cartResponse) {
                // The progress dialog is hidden before the detached-activity check, so it never
                // stays up.
                hideProgressDialog();

                Activity activity = getActivity();
                if(activity == null) {
                    return;
                }

                if (cartResponse.isSuccess()) {
                    CartResponse response = cartResponse.getObject();
                    Bundle bundle = new Bundle();
                    // These bundle keys are what the CHECKOUT modal receives.
                    bundle.putParcelable("extra_cart_request", cartRequest);
                    bundle.putParcelable("extra_cart_response", response);
                    bundle.putParcelable("extra_cart_address", address);

                    // Report start of checkout
                    App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_CART);

                    // Report that the user can attribute this cart creation to watching an ad.
                    SprigMenu menu = SprigMenuProvider.getInstance().getSprigMenu();
                    // Attribution uses the provider's menu and is skipped when that menu is null.
                    if (menu != null) {
                        AttributionsManager.getInstance().createCartForMeal(menu.getMenuName(),
                                response.getId(), response.getDeliveryFee(), response.getTotalInDollars());
                    }

                    mBus.post(new MainActivity.OnModalRequestedEvent(
                            ModalFragmentType.CHECKOUT, bundle));
                } else {
                    CartUtil.handleCartError(getActivity(),
                            cartResponse.getErrorTitle(),
                            cartResponse.getErrorMessage(), mBus, null);
                    App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_CART_ZERO);
                }
            }
        };
        ApiClient.createCart(cartRequest, callback);
    }

    @Subscribe
    public void onMenuItemLimitReachedDialogRequested(
            GlobalEvents.MenuItemLimitReachedDialogEvent menuItemLimitReachedDialogEvent) {
        if (!isPaused()) {
            DialogFactory.showReachedMaxItemQuantityDialog(getActivity(),
                    menuItemLimitReachedDialogEvent.getMenuItem());
        }
    }

    @Subscribe
    public void onIncrementClickedEvent(TodaysMenuEvents.OnMenuItemIncrementClicked onMenuIncrementClicked) {
        onMenuItemIncrementClicked(onMenuIncrementClicked.mMenuItem);
    }

    private void onMenuItemIncrementClicked(MenuItem menuItem) {
        int itemQuantityLimit = 0;
        // When the dish is not in the cart yet, quantity starts at 0. The limit is the dish's
        // available quantity, so with 2 in the cart and 2 available, the limit dialog is shown and
        // nothing is added.
        int quantity = mCart.containsKey(menuItem) ? mCart.get(menuItem) : itemQuantityLimit;
        itemQuantityLimit = menuItem.getQuantity();

        if (quantity >= itemQuantityLimit) {
            Log.debug(TAG, "Maximum number of items per menu item added.");
            mBus.post(new GlobalEvents.MenuItemLimitReachedDialogEvent(getActivity(), menuItem));
            return;
        }

        mBus.post(new GlobalEvents.MenuItemSuccessfullyAddedToCart(menuItem));

        // These checks run before the cart is updated. An empty cart animates checkout in, and
        // this dish's first unit switches the label.
        if (menuItem.isMeal()) {
            CartManager.getInstance().setMealAdded(true);
            if (isCartEmpty()) {
                animateActionButton(true);
            } else if (menuItem.getCartQuantity() == 0) {
                setAddToCartButtonText(ResHelper.getStringByResId(R.string.add_one_more), true);
            }
        } else {
            showActionButton(true, true);
        }

        // The bag shakes only when the cart already held something before this add.
        if (!isCartEmpty()) {
            shakeShoppingBag();
        }

        // Pre-increment, so the map, the event and the report all carry the new count. For
        // example, 1 in the cart becomes 2.
        mCart.put(menuItem, ++quantity);
        mBus.post(new OnCartQuantityChanged(menuItem.getId(), quantity));
        menuItem.setCartQuantity(quantity);
        int cartQuantity = getCartQuantity();
        updateShoppingBagsQuantity(cartQuantity);

        if (menuItem.isMeal()) {
            showLargeShoppingBag();
        }

        App.getInstance().getEventManager().reportMenuItemEvent(
                EventType.MENU_ITEM_INCREMENT_QUANTITY,
                menuItem.getId(), menuItem.getMenuTrackerItemHash(),
                menuItem.getQuantity(), quantity,
                mMenu.getPreviewEta());
    }

    private void showLargeShoppingBag() {
        mShoppingBagLargeView.animateInAndOut();
    }

    private void updateShoppingBagsQuantity(int quantity) {
        mShoppingBagView.setQuantity(quantity);
        mShoppingBagView2.setQuantity(quantity);
        mShoppingBagLargeView.setQuantity(quantity);
    }

    private void shakeShoppingBag() {
        // Only the bag belonging to the visible section shakes. OUT_HEADER shakes neither bag.
        switch (mCurrentMenuItem.getItemType()) {
            case MENU_ITEM:
                mShoppingBagView.shake();
                break;
            case ADDONS:
                mShoppingBagView2.shake();
                break;
        }
    }

    @Subscribe
    public void onCartItemDecrementEvent(CheckoutEvents.OnCartItemDecrementRequested onCartItemDecrementRequested) {

        long id = onCartItemDecrementRequested.getItemId();
        // Matching is by id, and only the first matching entry is changed.
        Iterator<HashMap.Entry<MenuItem,Integer>> itr = mCart.entrySet().iterator();

        while (itr.hasNext()) {
            HashMap.Entry<MenuItem, Integer> entry = itr.next();
            MenuItem item = entry.getKey();
            if (item.getId() != id) {
                continue;
            }

            int newValue = entry.getValue() - 1;
            item.setCartQuantity(newValue);

            App.getInstance().getEventManager().reportMenuItemEvent(
                    EventType.CHECKOUT_ITEM_DECREMENT_QUANTITY,
                    item.getId(), item.getMenuTrackerItemHash(),
                    item.getQuantity(), newValue,
                    mMenu.getPreviewEta());

            // At zero the entry is removed, so totals and cart requests never contain zero rows.
            if (newValue == 0) {
                itr.remove();
            } else {
                entry.setValue(entry.getValue() - 1);
            }

            int quantity = getCartQuantity();
            updateShoppingBagsQuantity(quantity);
            if (quantity == 0) {
                mCheckoutButton.setVisibility(View.GONE);
                setAddToCartButtonText(ResHelper.getStringByResId(R.string.add_to_order), false);
            }

            break;
        }
    }

    @Subscribe
    public void onSuccessfulOrder(CheckoutModalFragment.OnOrderSuccess onOrderSuccess) {
        clearCartItems();
    }

    @Subscribe
    public void onAddressUpdatedEvent(
            EditAddressBaseModalFragment.OnAddressSuccessfullyUpdatedEvent event) {
        initAddressViews();

        // The menu is refetched only when the customer has more than one saved address.
        if (getSession().getCustomer().getSprigAddresses().size() > 1) {
            fetchMenu();
        }
    }

    @Subscribe
    public void onCheckoutRequested(OnCheckoutRequestEvent onCheckoutRequestEvent) {
        checkoutClicked();
    }

    @Subscribe
    public void onSettingsFetched(SettingsProvider.SettingsResponseEvent event) {
        if(event.getResponse().getObject() == null) {
            Log.debug(TAG, "Settings fetched but object is null. Rendering ERROR screen");
            setMainView(ViewType.ERROR);
        } else {
            fetchMenu();
        }
    }

    @Subscribe
    public void onLocationReceived(LocationProvider.LocationReceivedEvent event) {
        if (mViewAnimatorMainContent.getDisplayedChild() == ViewType.LOADING.ordinal()) {
            fetchMenu();
        }
    }

    @Subscribe
    public void onLocationServicesRequired(
            LocationProvider.LocationServicesRequiredEvent event) {
        setMainView(TodaysMenuFragment.ViewType.LOCATION_ERROR);
    }

    @Subscribe
    public void onPreviewEtasUpdated(SprigMenuProvider.PreviewEtaUpdatedEvent event) {
        updateEta();
    }

    @Subscribe
    public void onRequestErrorScreenEvent(RequestErrorScreenEvent event) {
        Log.debug(TAG, "Error screen requested. Rendering ERROR screen");
        setMainView(ViewType.ERROR);
    }

    @Subscribe
    public void onMenuFetched(SprigMenuProvider.SprigMenuResponseEvent event) {
        // ERROR is shown only when both settings and the menu object are missing. Otherwise NORMAL
        // is shown first and initMenus may switch to another view.
        if(getSettings() == null && event.getResponse().getObject() == null) {
            Log.debug(TAG, "Settings and menu response are null. Rendering ERROR screen");
            setMainView(ViewType.ERROR);
            return;
        }

        setMainView(TodaysMenuFragment.ViewType.NORMAL);
        initMenus();

        DeprecatedApiResponse<SprigMenu> response = event.getResponse();

        if (response.isSuccess()) {
            if (!response.getObject().isOpen()) {
                initClosedMenuViews();
            } else {
                boolean hasOrderInProgress = false;
                SprigMenu menu = response.getObject();

                if (menu.hasOrderInProgress()) {
                    hasOrderInProgress = true;
                }

                // If we are coming back from post order screen don't start polling
                // and only poll if the user has an address
                if (hasOrderInProgress
                        && !mCameFromPostOrderScreen && getSession().getAddress() != null) {
                    App.getInstance().getPostOrderManager()
                            .startPostOrderPolling(getSession().getAddress().getCityId());
                }

                mCameFromPostOrderScreen = false;

                // The pending checkout continues only with a non-empty cart and a menu that is not
                // out for now. The flag is cleared only when an open menu is handled.
                if (mCheckoutOnMenuFetch) {
                    if (menu.isOutForNow()) {
                        // Event to capture users attempted checkout but menu out for now
                        App.getInstance().getEventManager().reportCheckoutEvent(
                                EventType.CHECKOUT_ADDRESS_CART_ZERO);
                    } else if (!getCartItems().isEmpty()) {
                        handleCheckout(getCartItems(), getSession().getAddress());
                    }
                }

                mCheckoutOnMenuFetch = false;
            }
        } else {
            // The error dialog appears only when there is a message. A blank title falls back to
            // the generic dialog.
            if ( response.getErrorMessage() != null) {
                DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                if (!TextUtils.isEmpty(response.getErrorTitle())) {
                    DialogFactory.showGenericErrorDialog(getActivity(),
                            response.getErrorTitle(), response.getErrorMessage(), okClickListener);
                } else {
                    DialogFactory.showGenericErrorDialog(getActivity(), okClickListener);
                }
            }

            Log.debug(TAG, "Menu request is not successful. Rendering ERROR screen");
            setMainView(ViewType.ERROR);
        }
    }

    @Subscribe
    public void onShowMenuClicked(TodaysMenuEvents.OnSoldOutOrMakingMoreClicked onSoldOutOrMakingMoreClicked) {
        mDiningTable.smoothScrollToPositionAndNotify(1, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationProvider locationProvider = LocationProvider.getInstance();
        // LOCATION_ERROR is shown only when there is neither a location nor an address and
        // location services are off.
        if(!hasLocation() && !locationProvider.isLocationEnabled()) {
            // No known location and location services are off: show the LOCATION_ERROR screen.
            setMainView(TodaysMenuFragment.ViewType.LOCATION_ERROR);
        }
    }

    private void showActionButton(boolean show, boolean animate) {
        // Nothing happens when the action section visibility already matches the request. Hiding
        // uses half the animation duration.
        if (isCheckoutButtonEnabled() == show) {
            return;
        }

        if (show) {
            if (mActionButtonSection.getVisibility() != View.VISIBLE) {
                if (animate) {
                    AnimationUtil.animateViewIn(getActivity(), R.anim.slide_in_bottom, mActionButtonSection, 0, DEFAULT_ANIMATION_DURATION_MS,
                            null, new DecelerateInterpolator());
                } else {
                    mActionButtonSection.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (animate) {
                AnimationUtil.animateViewOut(getActivity(), R.anim.slide_out_bottom, mActionButtonSection, 0, DEFAULT_ANIMATION_DURATION_MS/2, null, null, View.GONE);
            } else {
                mActionButtonSection.setVisibility(View.GONE);
            }
        }
    }

    private boolean isCheckoutButtonEnabled() {
        return mActionButtonSection.getVisibility() == View.VISIBLE;
    }

    /*
     * Refresh the menu response.
     */
    private void fetchMenu() {
        Log.debug(TAG, "fetching menu");
        // LOADING is shown and the cart cleared before the request, unless a checkout waits for
        // this menu. onMenuFetched handles the response event.
        setMainView(ViewType.LOADING);
        if (!mCheckoutOnMenuFetch) {
            clearCartItems();
        }
        SprigMenuProvider.getInstance().fetchSprigMenus();
    }

    /**
     * Initializes cart quantities from the cached cart. If the cached cart contains a menu item,
     * mCart is updated to reflect its quantity.
     */
    private void initializeCartQuantities(Map<Integer, Integer> cartQuantities) {
        Map<MenuItem, Integer> updates = new HashMap<>();

        // Remove any cached Menu Items that are no longer in the cart
        Iterator<MenuItem> iterator = mCart.keySet().iterator();
        while (iterator.hasNext()){
            MenuItem menuItem = iterator.next();
            if (cartQuantities.containsKey(menuItem.getId())) {
                updates.put(menuItem, cartQuantities.get(menuItem.getId()));
            } else {
                iterator.remove();
            }
        }

        mCart.clear();

        for (Map.Entry<MenuItem, Integer> entry:updates.entrySet()) {
            if (entry.getValue() != 0) {
                mCart.put(entry.getKey(), entry.getValue());
            }
        }

        // Reset the cart UI when nothing is left in the cart
        if (getCartQuantity() == 0) {
            clearCartItems();
        }
    }

    /**
     * Removes the item from the cached cart.
     */
    public void clearCartItemQuantity(MenuItem menuItem) {
        if (mCart.containsKey(menuItem)) {
            mCart.remove(menuItem);
        }
    }

    public static final class OnCheckoutRequestEvent { }

    public static final class AddressUpdatedEvent { }
}
