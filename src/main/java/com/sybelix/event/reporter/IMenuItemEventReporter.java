/*
 * Declares menu item events. The generic reportMenuItemEvent carries the item id, tracker hash,
 * quantity limits and an Eta, while the other methods are keyed only by tracker hash and id. The
 * nested helper packs the item fields into a flat Gson JsonObject.
 */
package com.sybelix.event.reporter;

import com.google.gson.JsonObject;
import com.sybelix.Eta;
import com.sybelix.event.entities.EventType;

public interface IMenuItemEventReporter {
    /**
     * Takes an Eta object, while the helper below takes separate min and max integers, so an
     * implementation must split the Eta before building properties.
     */
    void reportMenuItemEvent(EventType eventType, Integer menuItemId, String menuTrackerItemHash, int maxQuantity, int quantityInCart, Eta eta);

    void reportMenuItemSoldOut(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuItemGeneratedSoldOut(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuItemGeneratedUnavailable(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuItemUnavailable(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuItemAvailable(String menuTrackerItemHash, String menuTrackerItemId);
    class MenuItemTracking {
        private static final String KEY_MENU_ITEM_ID = "menu_item_id";
        private static final String KEY_MENU_TRACKER_ITEM_HASH = "menu_tracker_item_hash";
        private static final String KEY_ETA_MIN = "eta_min";
        private static final String KEY_ETA_MAX = "eta_max";
        private static final String KEY_MAX_QUANTITY = "max_quantity";
        private static final String KEY_QUANTITY_IN_CART = "quantity_in_cart";
        /**
         * Adds all six keys with no null checks. maxQuantity is a primitive int, while the id,
         * cart quantity and eta bounds are boxed Integers and so may be null. For example, id 7,
         * hash "h", max 3, cart 1 and eta 20 to 30 give {menu_item_id:7,
         * menu_tracker_item_hash:"h", max_quantity:3, quantity_in_cart:1, eta_min:20, eta_max:30}.
         */
        public static JsonObject generateMenuItemProperties(Integer menuItemId, String menuTrackerItemHash, int maxQuantity, Integer quantityInCart, Integer etaMin, Integer etaMax) {
            JsonObject menuItemProperties = new JsonObject();
            menuItemProperties.addProperty(KEY_MENU_ITEM_ID, menuItemId);
            menuItemProperties.addProperty(KEY_MENU_TRACKER_ITEM_HASH, menuTrackerItemHash);
            menuItemProperties.addProperty(KEY_MAX_QUANTITY, maxQuantity);
            menuItemProperties.addProperty(KEY_QUANTITY_IN_CART, quantityInCart);
            menuItemProperties.addProperty(KEY_ETA_MIN, etaMin);
            menuItemProperties.addProperty(KEY_ETA_MAX, etaMax);
            return menuItemProperties;
        }
    }

}
