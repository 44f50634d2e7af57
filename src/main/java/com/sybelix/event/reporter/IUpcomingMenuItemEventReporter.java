/*
 * Reports upcoming menu item events by EventType and a primitive int item id. The nested helper
 * builds their Gson property object.
 */
package com.sybelix.event.reporter;

import com.google.gson.JsonObject;
import com.sybelix.event.entities.EventType;

public interface IUpcomingMenuItemEventReporter {
    void reportUpcomingMenuItemEvent(EventType eventType, int menuItemId);

    class UpcomingMenuItemTracking {
        private static final String KEY_MENU_ITEM_ID = "menu_item_id";

        /**
         * Produces an object with one numeric property; for example, id 42 gives
         * {menu_item_id:42}.
         */
        public static JsonObject generateUpcomingMenuItemProperties(int menuItemId) {
            JsonObject menuItemProperties = new JsonObject();
            menuItemProperties.addProperty(KEY_MENU_ITEM_ID, menuItemId);
            return menuItemProperties;
        }
    }
}
