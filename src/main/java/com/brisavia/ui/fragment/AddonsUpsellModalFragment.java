/*
 * Shows the current menu's add-ons in a modal list during checkout, counts the dishes the user
 * adds, and hands that count map to the cart manager whenever the fragment stops. onCreateView
 * builds the list, sets the bag badge from the cart-quantity argument and starts an empty
 * additions map. Bus events then bump the badge and the map, open dish details on a tap, or show
 * the item-limit dialog. The checkout button only closes the modal.
 */
package com.brisavia.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.App;
import com.brisavia.GlobalEvents;
import com.brisavia.Globals;
import com.brisavia.MenuEvents;
import com.brisavia.R;
import com.brisavia.adapters.AddonsUpsellAdapter;
import com.brisavia.entities.CartManager;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.SprigMenu;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.entities.cart.CartItem;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.ShoppingBagView;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.util.android.DialogFactory;
import com.sybelix.event.entities.EventType;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the modal fragment which lists the add-ons in a cart checkout upsell
 */
public class AddonsUpsellModalFragment extends ModalFragment {

    // Map of CartItem -> Quantity
    private Map<CartItem, Integer> mAdditions;

    /**
     * Argument key for the number of items already in the cart; Bundle.getInt returns 0 when the
     * key is absent, so the badge then starts at zero.
     */
    public static final String EXTRA_CART_QUANTITY = "cart_quantity";

    @InjectView(R.id.items) RecyclerView mAddonItems;
    @InjectView(R.id.checkoutButton) View mCheckoutButton;
    @InjectView(R.id.shoppingBag) ShoppingBagView mShoppingBagView;

    @Override
    protected int getMainContent() {
        return R.layout.layout_addons_checkout_upsell_modal;
    }

    @Override
    protected int getTitle() {
        return R.string.checkout_upsell_modal_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SprigMenu menu = SprigMenuProvider.getInstance().getCurrentMenu();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mAddonItems.setAdapter(
            new AddonsUpsellAdapter(menu.getAddons(), menu.getPreviewEta(), AddonsUpsellAdapter.SOURCE_CHECKOUT));
        mAddonItems.setLayoutManager(new LinearLayoutManager(getContext()));

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCheckoutButton.getLayoutParams();
        // Lifts the button above the system navigation bar by adding the bar's height to the
        // margin set in the layout; the cast assumes the button sits in a FrameLayout.
        lp.bottomMargin += Globals.getNavigationBarHeight();
        mCheckoutButton.setLayoutParams(lp);

        // Add some padding to the end of the list
        mAddonItems.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Only the last adapter position gets the extra bottom space, so the final add-on
                // can scroll clear of the checkout button; with 5 add-ons only position 4 is
                // padded.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    int bottomPadding = ResHelper.getDimenPixelSize(R.dimen.addon_view_with_checkout_button_bottom_margin);
                    outRect.bottom = bottomPadding;
                }
            }
        });

        mShoppingBagView.setQuantity(getArguments().getInt(EXTRA_CART_QUANTITY));
        // Starts empty each time the view is built; onStop later passes whatever it holds to the
        // cart manager.
        mAdditions = new HashMap<>();
        App.getInstance().getEventManager().reportCheckoutEvent(EventType.CHECKOUT_CART_ADDON_UPSELL);

        return view;
    }

    @OnClick(R.id.checkoutButton)
    void onBackToCheckoutClicked() {
        closeModal();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, even when no add-on was added and the map is empty.
        CartManager.getInstance().setCartAdditions(mAdditions);
    }

    /*****************
     * Otto Events  *
     ***************/

    @Subscribe
    public void onSuccessfulAddToCart(GlobalEvents.MenuItemSuccessfullyAddedToCart e) {
        // The badge grows by one per successful add, separately from the counts kept in
        // mAdditions.
        mShoppingBagView.setQuantity(mShoppingBagView.getQuantity() + 1);
        mShoppingBagView.shake();
        MenuItem item = e.getMenuItem();
        // The cart item is built with quantity 0 because the count is the map value; adding the
        // same dish twice gives a value of 2 only if CartItem treats the two keys as equal.
        CartItem cartItem = new CartItem(item.getId(), item.getTitle(), 0,
                item.getPriceCents(), item.getMenuTrackerItemHash());
        final int quantity = mAdditions.containsKey(cartItem) ? mAdditions.get(cartItem) : 0;
        mAdditions.put(cartItem, quantity + 1);
    }

    @Subscribe
    public void onMenuItemClicked(MenuEvents.OnMenuItemClicked e) {
        // Turns the tap into a request to show dish details, tagged as coming from the checkout
        // upsell.
        mBus.post(new MainActivity.ShowDishDetailsEvent(e.getMenuItem(), DishDetailsFragment.SOURCE_CHECKOUT_UPSELL));
    }

    @Subscribe
    public void onMenuItemLimitReachedDialogRequested(final GlobalEvents.MenuItemLimitReachedDialogEvent e) {
        DialogFactory.showReachedMaxItemQuantityDialog(getActivity(), e.getMenuItem());
    }
}
