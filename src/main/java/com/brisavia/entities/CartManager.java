/*
 * Single process-wide holder for cart state: a meal-added flag and a map from cart item to an
 * integer. The holder class creates the instance on the first getInstance call. The constructor
 * injects its Bus through App, so App's object graph must exist by then.
 */
package com.brisavia.entities;

import com.brisavia.App;
import com.brisavia.entities.cart.CartItem;
import com.squareup.otto.Bus;

import java.util.Map;

import javax.inject.Inject;

public class CartManager {
    @Inject
    Bus mBus;

    private boolean mMealAdded;
    private Map<CartItem, Integer> mCartAdditions;

    private CartManager() {
        App.inject(this);
    }

    private static class Holder {
        private static final CartManager sInstance = new CartManager();
    }

    public static CartManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Resets only the meal flag; cart additions are left as they are.
     */
    public void init() {
        mMealAdded = false;
    }

    public Map<CartItem, Integer> getCartAdditions(){
        return mCartAdditions;
    }

    public void setCartAdditions(Map<CartItem, Integer> cartAdditions){
        mCartAdditions = cartAdditions;
    }

    public void clearCartAdditions(){
        mCartAdditions = null;
    }

    /**
     * A null map and an empty map both count as no additions.
     */
    public boolean hasCartAdditions(){
        return (mCartAdditions != null) && (mCartAdditions.size() > 0);
    }

    public boolean isMealAdded() {
        return mMealAdded;
    }

    public void setMealAdded(final boolean mealAdded) {
        mMealAdded = mealAdded;
    }
}
