/*
 * Shows one dish from today's menu with an add-to-cart action, a shopping bag count and a checkout
 * button. The factory method adds cart quantity, ETA and the menu sold-out flag to the base
 * arguments. onCreateView reads them back, and initActionButton sets the starting state of the
 * controls. Each add tap checks the item's maximum, posts an increment event on the bus and raises
 * a local cart count, which drives the bag and the one-time checkout button animation. Checkout
 * posts a request event and closes, and detail views are reported as menu item events carrying the
 * stored ETA.
 */
package com.brisavia.ui.fragment;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.TodaysMenuEvents;
import com.brisavia.entities.MenuItem;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.ShoppingBagView;
import com.brisavia.util.android.DialogFactory;
import com.sybelix.Eta;
import com.sybelix.event.entities.EventType;

public class TodaysDishDetailsFragment extends DishDetailsFragment {

    private static final String TAG = TodaysDishDetailsFragment.class.getSimpleName();
    /**
     * Argument keys; the cart quantity is the count the shopping bag shows when the screen opens.
     */
    public static String EXTRA_CART_QUANTITY = "cart_quantity";
    public static String EXTRA_PREVIEW_ETA = "preview_eta";
    private static String EXTRA_MENU_SOLD_OUT = "menu_sold_out";

    /**
     * Child positions: in the add-to-cart animator 0 is the add button and 1 the sold-out state; 0
     * is also the add-to-cart child of the action animator.
     */
    private static final int ADD_TO_CART_INDEX = 0;
    private static final int SOLD_OUT_INDEX = 1;

    /**
     * Names that key the two values animated together by one ValueAnimator and read back in its
     * update listener.
     */
    private static final String CHECKOUT_BUTTON_WIDTH = "checkout_button_width";
    private static final String CHECKOUT_BUTTON_ALPHA = "checkout_button_alpha";
    private static final int DEFAULT_ANIMATION_DURATION_MS = 200;

    @InjectView(R.id.actionButtonViewAnimator)      ViewAnimator mActionButtonViewAnimator;
    @InjectView(R.id.addToCartButtonViewAnimator)   ViewAnimator mAddToCartViewAnimator;
    @InjectView(R.id.actionButtonSection)           View mActionButtonSection;
    @InjectView(R.id.shoppingBag)                   ShoppingBagView mShoppingBagView;
    @InjectView(R.id.checkoutButton)                View mCheckoutButton;
    @InjectView(R.id.addToCartButton)               TextSwitcher mAddToCartTextSwitcher;

    /**
     * Local cart count, seeded from the arguments and raised by one per accepted add tap; zero
     * means the checkout button has not been shown yet.
     */
    private int mCartQuantity;
    /**
     * Only passed on to the analytics report in onDishDetailsViewed.
     */
    private Eta mEta;
    private boolean mIsMenuSoldOut;

    public static TodaysDishDetailsFragment getInstance(int pickerId, MenuItem menuItem,
            int cartQuantity, Eta eta, boolean isMenuSoldOut) {
        Bundle args = getArguments(pickerId, menuItem);
        args.putInt(EXTRA_CART_QUANTITY, cartQuantity);
        args.putSerializable(EXTRA_PREVIEW_ETA, eta);
        // Stored as a boxed Boolean, which getBoolean in onCreateView reads back.
        args.putSerializable(EXTRA_MENU_SOLD_OUT, isMenuSoldOut);
        TodaysDishDetailsFragment fragment = new TodaysDishDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /* LIFE CYCLE */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Read after the base view is built and before initActionButton, which depends on all
        // three values.
        mCartQuantity = getArguments().getInt(EXTRA_CART_QUANTITY);
        mEta = (Eta)getArguments().getSerializable(EXTRA_PREVIEW_ETA);
        mIsMenuSoldOut = getArguments().getBoolean(EXTRA_MENU_SOLD_OUT);
        initActionButton();
        return view;
    }

    private void initActionButton() {
        // When the whole menu is sold out, the entire action area is hidden and none of the cart
        // controls are set up.
        if (mIsMenuSoldOut) {
            mActionButtonViewAnimator.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mActionButtonSection.getLayoutParams();
            // Adds to the margin the layout already has, lifting the section above the navigation
            // bar, so it relies on running once per freshly inflated view.
            lp.bottomMargin += Globals.getNavigationBarHeight();
            mActionButtonSection.setLayoutParams(lp);

            mActionButtonViewAnimator.setDisplayedChild(ADD_TO_CART_INDEX);
            // Each text the switcher shows is a view inflated from the button layout; the factory
            // must be set before the first setText call below.
            mAddToCartTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    View view = getLayoutInflater().inflate(
                            R.layout.add_to_cart_text_view_button,
                            mAddToCartTextSwitcher,
                            false);
                    return view;
                }
            });
            if (mCartQuantity != 0) {
                // Show the checkout button when there's at least one item in the cart.
                mCheckoutButton.setVisibility(View.VISIBLE);
                // Sets the full width at once, without animation, because the cart already held
                // items when the screen opened.
                mCheckoutButton.getLayoutParams().width = ResHelper.getDimenPixelSize(R.dimen.menu_checkout_button_width);
                mShoppingBagView.setQuantity(mCartQuantity);
            }
            // An item that is sold out on its own shows the sold-out child. Otherwise the label is
            // the add_one_more string if the item is already in the cart, or add_to_order if not,
            // set without a fade.
            if (mMenuItem.isSoldOut()) {
                mAddToCartViewAnimator.setDisplayedChild(SOLD_OUT_INDEX);
            } else {
                mAddToCartViewAnimator.setDisplayedChild(ADD_TO_CART_INDEX);
                if (mMenuItem.getCartQuantity() > 0) {
                    setAddToCartButtonText(ResHelper.getStringByResId(R.string.add_one_more), false);
                } else {
                    setAddToCartButtonText(ResHelper.getStringByResId(R.string.add_to_order), false);
                }
            }
        }
    }

    /* CLICK HANDLERS */
    @OnClick(R.id.addToCartButton)
    public void addToCartClicked() {
        final MenuItem menuItem = mMenuItem;
        // Compares the item's cart count with its available quantity. For example, with 3
        // available and 3 already in the cart, the tap only shows the max-quantity dialog and
        // nothing is posted.
        if (menuItem.getCartQuantity() >= menuItem.getQuantity()) {
            // User has reached max quantity for this MenuItem
            Log.debug(TAG, "Maximum number of items per menu item added.");
            DialogFactory.showReachedMaxItemQuantityDialog(getActivity(), menuItem);
        } else {
            // The increment is posted as an event; what follows only changes this fragment's own
            // count and views.
            mBus.post(new TodaysMenuEvents.OnMenuItemIncrementClicked(menuItem, null));
            // Checked before the count is raised at the end, so it is true only for the first
            // accepted tap on a screen that opened with an empty cart. For example, mCartQuantity
            // 0 animates the checkout button in and becomes 1, and the next tap takes the shake
            // branch.
            if (isCartEmpty()) {
                // First time adding anything to the cart, animate the checkout button into view
                animateActionButton(true);
            } else {
                // Already have an item in cart, just update the checkout text and bag quantity
                if (menuItem.getCartQuantity() == 0) {
                    // User has never added this menu item to cart.
                    setAddToCartButtonText(ResHelper.getStringByResId(R.string.add_one_more), true);
                }
                mShoppingBagView.shake();
            }
            // Pre-increment, so the bag shows the new count.
            mShoppingBagView.setQuantity(++mCartQuantity);
        }
    }

    @OnClick(R.id.checkoutButton)
    public void checkoutClicked() {
        mBus.post(new TodaysMenuFragment.OnCheckoutRequestEvent());
        close();
    }

    /* HELPER */
    private void setAddToCartButtonText(String text, boolean animate) {
        // With animate false both animations stay null, so the switcher swaps the text at once;
        // passing null also clears any fade set by an earlier call.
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

    /**
     * Looks only at the local count, not at the item's own cart quantity.
     */
    private boolean isCartEmpty() {
        return mCartQuantity == 0;
    }

    /**
     * When showing, the button's width grows from 0 to its dimension size and its alpha from 0 to
     * 1 over 200 ms. When hiding, the same animator plays in reverse to shrink and fade it. In
     * both cases the add-to-cart text is then updated with a fade.
     */
    private void animateActionButton(final boolean showCheckoutButton) {
        int checkoutButtonStartWidth = 0;
        int checkoutButtonEndWidth = ResHelper.getDimenPixelSize(R.dimen.menu_checkout_button_width);
        float checkoutButtonStartAlpha = 0f;
        float checkoutButtonEndAlpha = 1f;

        // Create PropertyValuesHolders for different properties.
        final PropertyValuesHolder checkoutButtonWidth = PropertyValuesHolder.ofInt(
                CHECKOUT_BUTTON_WIDTH,
                checkoutButtonStartWidth,
                checkoutButtonEndWidth);
        PropertyValuesHolder checkoutButtonAlpha = PropertyValuesHolder.ofFloat(
                CHECKOUT_BUTTON_ALPHA,
                checkoutButtonStartAlpha,
                checkoutButtonEndAlpha);
        final ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(checkoutButtonWidth, checkoutButtonAlpha);
        animator.setDuration(DEFAULT_ANIMATION_DURATION_MS);
        animator.setInterpolator(new AccelerateInterpolator());

        // Add an update listener for the updated animation values.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated width into the layout params and reapplies them
                // so the row lays out again; the cast expects the button to sit in a LinearLayout.
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mCheckoutButton.getLayoutParams();
                lp.width = (Integer)valueAnimator.getAnimatedValue(CHECKOUT_BUTTON_WIDTH);
                mCheckoutButton.setLayoutParams(lp);
                mCheckoutButton.setAlpha((Float)valueAnimator.getAnimatedValue(CHECKOUT_BUTTON_ALPHA));
            }
        });

        // To put Checkout button in the layout.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility changes only at the edges: the button becomes visible before it
                // starts growing, and leaves the layout only once it has fully shrunk.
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
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        if (showCheckoutButton) {
            animator.start();
        } else {
            // Reverse runs from the end values back to the start, taking the width to 0 and the
            // alpha to 0.
            animator.reverse();
        }
        setAddToCartButtonText(
                showCheckoutButton
                        ? ResHelper.getStringByResId(R.string.add_one_more)
                        : ResHelper.getStringByResId(R.string.add_to_order),
                true);
    }

    @Override
    protected void onDishDetailsViewed(int detailType) {
        EventType eventType = null;

        // Maps detail types 1, 2 and 3 to the details, nutritionals and ingredients event types.
        switch(detailType) {
            case 1:     eventType = EventType.MENU_ITEM_DETAILS;     break;
            case 2:     eventType = EventType.MENU_ITEM_NUTRIONALS;  break;
            case 3:     eventType = EventType.MENU_ITEM_INGREDIENTS; break;
        }

        // Reports the item's id, tracker hash, available quantity and current cart quantity, plus
        // the ETA taken from the arguments.
        App.getInstance().getEventManager().reportMenuItemEvent(eventType,
                                                                     mMenuItem.getId(),
                                                                     mMenuItem.getMenuTrackerItemHash(),
                                                                     mMenuItem.getQuantity(),
                                                                     mMenuItem.getCartQuantity(),
                                                                     mEta);
    }
}
