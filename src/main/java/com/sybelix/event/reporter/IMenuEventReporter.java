/*
 * Declares menu-level events (sold out, rush, available, closed, unavailable, and their
 * interstitial forms), each keyed by a menu tracker hash and id. The nested helper turns that pair
 * into a Gson JsonObject of event properties, so implementations can build the payload the same
 * way for every menu event.
 */
package com.sybelix.event.reporter;

import com.google.gson.JsonObject;
import com.sybelix.event.entities.EventType;

public interface IMenuEventReporter {
    void reportMenuEvent(EventType eventType, String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuSoldOut(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuSoldOutInterstitial(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuRush(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuRushInterstitial(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuAvailable(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuClosed(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuUnavailable(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuUnavailableInterstitial(String menuTrackerItemHash, String menuTrackerItemId);

    void reportMenuCurrentlyUnavailableInterstitial(String menuTrackerItemHash, String menuTrackerItemId);

    class MenuTracking {

        private static final String KEY_MENU_TRACKER_ID = "menu_tracker_id";
        private static final String KEY_MENU_TRACKER_HASH = "menu_tracker_hash";

        /**
         * Builds the properties object from the tracker hash and id, under the keys
         * menu_tracker_hash and menu_tracker_id.
         */
        public static JsonObject generateMenuItemProperties(String menuTrackerItemHash, String menuTrackerItemId) {
            JsonObject menuItemProperties = new JsonObject();
            // Both keys are added only when the hash is non-null, so a null hash yields an empty
            // object even if an id is given. The id gets no check of its own and is added as
            // passed.
            if (menuTrackerItemHash != null) {
                menuItemProperties.addProperty(KEY_MENU_TRACKER_HASH, menuTrackerItemHash);
                menuItemProperties.addProperty(KEY_MENU_TRACKER_ID, menuTrackerItemId);
            }
            return menuItemProperties;
        }
    }
}
