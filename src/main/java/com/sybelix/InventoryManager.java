/*
 * Tracks a cart of menu item quantities against several stock maps (menu item id to count) and
 * narrows the list of sources that can fill the whole cart. The constructor seeds each cart item
 * at zero, makes every source a candidate, then derives the per-item maximum stock over the
 * candidates. Raising a quantity drops candidates that cannot cover it, and lowering one re-admits
 * sources that now cover the entire cart. Both paths then rebuild the maximums.
 */
package com.sybelix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InventoryManager {
    /**
     * Highest stock per item over the current candidates only, rebuilt from scratch each time, so
     * an item held only by dropped sources disappears and reads as 0.
     */
    private Map<Integer, Integer> mAvailableInventory;
    private Map<Integer, Integer> mCart; // key = menuItemId, value = quantity
    /**
     * Sources able to fill the current cart, starting as a new list holding every source.
     */
    private List<Map<Integer, Integer>> mCandidateInventorySources;
    /**
     * Caller's list kept as given, which decreaseInventory scans to re-admit dropped sources.
     */
    private List<Map<Integer, Integer>> mAllInventorySources;

    public InventoryManager(List<Map<Integer, Integer>> allInventory, List<Integer> menuItemIds) {
        mAllInventorySources = allInventory;
        mCandidateInventorySources = new ArrayList<Map<Integer, Integer>>(allInventory.size());

        for (Map<Integer, Integer> vehicle : allInventory) {
            mCandidateInventorySources.add(vehicle);
        }

        // With no sources the cart stays empty, so setCartItemQuantity ignores every id.
        if (mAllInventorySources.size() == 0) {
            mCart = new HashMap<Integer, Integer>(0);
        } else {
            mCart = new HashMap<Integer, Integer>(mAllInventorySources.get(0).size());
            for (Integer menuItemId : menuItemIds) {
                mCart.put(menuItemId, 0);
            }
        }

        // Every source is still a candidate here, so the maximums span all sources.
        calculateMaxInventory();
    }

    public int getMaxAvailableQuantity(final int menuItemId) {
        final Integer maxQuantity = mAvailableInventory.get(menuItemId);
        return maxQuantity != null ? maxQuantity : 0;
    }

    /**
     * Clamps each suggested quantity to the current maximum, writing the clamped value back into
     * the caller's map, then applies it; ids with no available stock are skipped.
     */
    public void initializeWithInventory(Map<Integer, Integer> suggestedInventories) {
        for (Map.Entry<Integer, Integer> suggestedInventory : suggestedInventories.entrySet()) {
            final int key = suggestedInventory.getKey();

            if (mAvailableInventory.containsKey(key)) {
                final int maxValue = mAvailableInventory.get(key);
                if (suggestedInventory.getValue() > maxValue) {
                    suggestedInventory.setValue(maxValue);
                }

                setCartItemQuantity(suggestedInventory.getKey(), suggestedInventory.getValue());
            }
        }
    }

    public Map<Integer, Integer> getAvailableInventory() {
        return mAvailableInventory;
    }

    public List<Map<Integer, Integer>> getCandidates() {
        return mCandidateInventorySources;
    }

    public Map<Integer, Integer> getCart() {
        return mCart;
    }

    /**
     * Check if the cart is empty.
     * @return True if no item in the cart has a positive quantity.
     */
    public boolean isCartEmpty() {
        for (Map.Entry<Integer, Integer> entry : mCart.entrySet()) { 
            if (entry.getValue() > 0) {
                return false;
            }
        }

        return true;
    }

    public void setCartItemQuantity(final int menuItemId, final int quantity) {
        // Only ids seeded by the constructor are accepted, and an unchanged quantity does nothing.
        if (mCart.containsKey(menuItemId) && mCart.get(menuItemId) != quantity) {
            if (quantity < mCart.get(menuItemId)) {
                decreaseInventory(menuItemId, quantity);
            } else if (quantity > mCart.get(menuItemId)) {
                increaseInventory(menuItemId, quantity);
            }
        }
    }

    private void calculateMaxInventory() {
        mAvailableInventory
            = new HashMap<Integer, Integer>(mAllInventorySources.size() != 0 ? mAllInventorySources.get(0).size() : 0);

        for (Map<Integer, Integer> vehicle : mCandidateInventorySources) {
            for (Map.Entry<Integer, Integer> menuItem : vehicle.entrySet()) {
                final int menuItemId = menuItem.getKey();
                // Keeps the larger stock, so sources {1:3, 2:0} and {1:5} give {1:5, 2:0}.
                if (!mAvailableInventory.containsKey(menuItemId)
                        || mAvailableInventory.get(menuItemId) < menuItem.getValue()) {
                    mAvailableInventory.put(menuItemId, menuItem.getValue());
                }
            }
        }
    }

    private void decreaseInventory(final int menuItemId, final int quantity) {
        final int oldValue = mCart.get(menuItemId);
        final int newValue = quantity;
        mCart.put(menuItemId, quantity);

        for (Map<Integer, Integer> vehicle : mAllInventorySources) {
            int currentValue = 0;
            if (vehicle.containsKey(menuItemId)) {
                currentValue = vehicle.get(menuItemId);
            }

            // Re-admits a source only if the old quantity exceeded its stock, the new one fits,
            // and it covers every other cart line; raising item 1 to 4 dropped a source holding 3,
            // and lowering it to 2 brings that source back.
            if (newValue <= currentValue && oldValue > currentValue && satisfiesCart(vehicle)) {
                mCandidateInventorySources.add(vehicle);
            }
        }

        calculateMaxInventory();
    }

    private boolean satisfiesCart(Map<Integer, Integer> vehicle) {
        for (Map.Entry<Integer, Integer> entry : mCart.entrySet()) {
            final Integer stock = vehicle.get(entry.getKey());
            // A missing item counts as zero stock, so any positive quantity fails.
            if (entry.getValue() > (stock != null ? stock : 0)) {
                return false;
            }
        }
        return true;
    }

    private void increaseInventory(final int menuItemId, final int quantity) {
        final int newValue = quantity;
        mCart.put(menuItemId, quantity);

        final Iterator<Map<Integer, Integer>> itr = mCandidateInventorySources.iterator();
        while (itr.hasNext()) {
            final Map<Integer, Integer> currentEntry = itr.next();
            // The iterator's remove lets candidates be dropped during the scan.
            if (!currentEntry.containsKey(menuItemId) || currentEntry.get(menuItemId) < newValue) {
                itr.remove();
            }
        }

        calculateMaxInventory();
    }
}
