/*
 * Keeps one process-wide copy of the current menu, the upcoming menus, a cart-aware inventory and
 * preview ETA data, and reports changes on the injected event bus. fetchSprigMenus picks an
 * address from the session, or else the last device location, and sends three requests with those
 * coordinates: today's menu, preview ETAs and upcoming menus. The callbacks write the shared
 * fields and post events. When today's menu arrives it is initialised, its item quantities are
 * recomputed from inventory, the preview ETA is refreshed, and a Handler timer is set to fetch
 * again just after the menu opens or closes. Cart edits go through setMenuItemCartQuantity, which
 * rebuilds quantities and the ETA.
 */
package com.brisavia.entities;

import android.location.Location;
import android.os.Handler;

import com.brisavia.App;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.UpcomingMenusResponse;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.google.gson.JsonObject;
import com.sybelix.Eta;
import com.sybelix.InventoryManager;
import com.sybelix.PreviewEtaManager;
import com.sybelix.network.ApiResponse;
import com.squareup.otto.Bus;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SprigMenuProvider {

    /**
     * Filled by App.inject in the constructor, so it is set once getInstance has returned.
     */
    @Inject
    Bus mBus;

    private static final String TAG = SprigMenuProvider.class.getSimpleName();

    /**
     * Holder idiom: sInstance is created the first time getInstance touches Holder, and JVM class
     * initialisation makes that creation happen only once.
     */
    private static class Holder {
        private static final SprigMenuProvider sInstance = new SprigMenuProvider();
    }

    /**
     * Current SprigMenu for the current address;
     */
    private SprigMenu mSprigMenu;

    /**
     * Replaced wholesale by each successful upcoming-menus response and null until the first one.
     */
    private List<UpcomingMenu> mUpcomingMenus;

    /**
     * Set when a fetch starts and cleared only by the today's-menu callback or when no location is
     * found; the upcoming-menus and ETA callbacks leave it alone.
     */
    private boolean mIsFetching;

    /**
     * Rebuilt from the current menu whenever quantities are recomputed, and carries the user's
     * cart across rebuilds.
     */
    private InventoryManager mInventoryManager;
    private PreviewEtaManager mPreviewEtaManager;

    public static SprigMenuProvider getInstance() {
        return Holder.sInstance;
    }

    public List<UpcomingMenu> getUpcomingMenus() {
        return mUpcomingMenus;
    }

    /**
     * True only when at least one upcoming menu has a non-empty item list; a null or empty list,
     * or menus that all lack items, give false.
     */
    public boolean hasUpcomingMenus() {
        if (mUpcomingMenus == null || mUpcomingMenus.size() == 0)
            return false;

        for (UpcomingMenu menu : mUpcomingMenus)
            if (!menu.getMenuItems().isEmpty())
                return true;

        return false;
    }

    private Handler mHander;

    /**
     * Posted by scheduleMenuRefreshOnOpenOrClose so that a new fetch runs after the menu opens or
     * closes.
     */
    private Runnable mScheduleMenuRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchSprigMenus();
        }
    };

    /**
     * Private so the Holder instance is the only one.
     */
    private SprigMenuProvider() {
        App.inject(this);
    }

    /**
     * Returns the cached menu at once; with none cached it only starts an asynchronous fetch, so
     * this call still returns null and the menu arrives later with SprigMenuResponseEvent.
     */
    public SprigMenu getSprigMenu() {
        Log.debug(TAG, "Calling getSprigMenus()");
        if (mSprigMenu == null) {
            fetchSprigMenus();
        }
        return mSprigMenu;
    }

    public boolean hasMenu() {
        if (mSprigMenu != null) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the next boundary: before opening, the delay runs to startsAt, otherwise to endsAt.
     * Example: now 10:00 and starts 11:00 gives a delay of one hour plus 5 s. If both times are
     * past, offset is negative and nothing is scheduled, though any pending refresh is still
     * removed.
     */
    private void scheduleMenuRefreshOnOpenOrClose() {
        if (mSprigMenu != null) {
            HoursOfOperation hoursOfOperation = mSprigMenu.getHoursOfOperation();

            if (hoursOfOperation != null) {
                if (mHander == null) {
                    // new Handler() binds to the Looper of the thread that first runs this method.
                    mHander = new Handler();
                }

                Date now = new Date();
                long offset;

                Date startsAt = hoursOfOperation.getStartsAt();
                Date endsAt = hoursOfOperation.getEndsAt();

                if (startsAt.after(now)) {
                    offset = startsAt.getTime() - now.getTime();
                } else {
                    offset = endsAt.getTime() - now.getTime();
                }

                // Removing the pending runnable first keeps at most one refresh queued when menus
                // arrive several times.
                mHander.removeCallbacks(mScheduleMenuRefreshRunnable);
                if (offset >= 0) {
                    // The extra 5000 ms puts the fetch five seconds after the boundary instead of
                    // on it.
                    mHander.postDelayed(mScheduleMenuRefreshRunnable, offset + 5000);
                }
            }
        }
    }

    public void fetchSprigMenus() {
        Log.debug(TAG, "Calling fetchSprigMenus()");
        // While a fetch is in flight, further calls do nothing.
        if (!mIsFetching) {
            mIsFetching = true;

            ApiCallback<SprigMenu> todaysMenuApiCallback = new ApiCallback<SprigMenu>() {
                @Override
                public void response(DeprecatedApiResponse<SprigMenu> response) {
                    // Cleared before handling, so a listener reacting to the event can start a new
                    // fetch.
                    mIsFetching = false;
                    if (response.isSuccess()) {
                        Log.debug(TAG, "Got menu.");
                        // The menu must be stored and initialised before updatePreviewEta and the
                        // refresh timer read it.
                        setSprigMenus(response.getObject());
                        updatePreviewEta();
                        scheduleMenuRefreshOnOpenOrClose();
                    }
                    else {
                        // A failed fetch drops the cached menu, so hasMenu turns false and the
                        // next getSprigMenu fetches again.
                        mSprigMenu = null;
                        if (response.getErrorCause() != null) {
                            Log.debug(TAG, "Failed to get menu: %s\ncause: %s", response.getErrorMessage(),
                                    response.getErrorCause());
                        }
                        else {
                            Log.debug(TAG, "Failed to get menu: %s", response.getErrorMessage());
                        }
                    }

                    // Posted for success and failure alike; listeners inspect the wrapped
                    // response.
                    mBus.post(new SprigMenuResponseEvent(response));
                }
            };

            ApiCallback<UpcomingMenusResponse> upcomingMenusApiCallback = new ApiCallback<UpcomingMenusResponse>() {
                @Override
                public void response(DeprecatedApiResponse<UpcomingMenusResponse> response) {
                    if (response.isSuccess()) {
                        UpcomingMenusResponse menusResponse = response.getObject();
                        // Only success replaces the list; a failure keeps the old menus and posts
                        // nothing.
                        mUpcomingMenus = menusResponse.getMenus();
                        mBus.post(new UpcomingMenuFetched());
                    }
                }
            };

            SprigAddress address = Session.getInstance().getAddress();

            // While the current menu is open, the session address tied to its meal id replaces the
            // default address.
            if (mSprigMenu != null && mSprigMenu.isOpenNow()) {
                address = Session.getInstance().getAddress(mSprigMenu.getMealId());
            }

            if (address != null) {
                double latitude = address.getLatitude();
                double longitude = address.getLongitude();
                String cityId = address.getCityId();

                ApiClient.getMenu(latitude, longitude, cityId, todaysMenuApiCallback);
                fetchMenuPreviewEtas(latitude, longitude, cityId);
                ApiClient.getUpcomingMenus(latitude, longitude, cityId, upcomingMenusApiCallback);
            }
            else {
                Location location = LocationProvider.getInstance().getLastLocation();
                // A coordinate of exactly 0 on either axis counts as no fix; the city id is then
                // sent as null.
                if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                    ApiClient.getMenu(location.getLatitude(), location.getLongitude(), todaysMenuApiCallback);
                    fetchMenuPreviewEtas(location.getLatitude(), location.getLongitude(), null);
                    ApiClient.getUpcomingMenus(location.getLatitude(), location.getLongitude(), null, upcomingMenusApiCallback);
                }
                else {
                    // No callback will run on this path, so the flag must be cleared here;
                    // listeners are then asked to enable location services.
                    mIsFetching = false;
                    mBus.post(new LocationProvider.LocationServicesRequiredEvent());
                }
            }
        }
    }

    /**
     * The ETA reply can land before or after today's menu; both callbacks call updatePreviewEta,
     * so whichever arrives last applies the ETA.
     */
    private void fetchMenuPreviewEtas(double latitude, double longitude, String cityId) {
        ApiClient.getMenuPreviewEtas(latitude, longitude, cityId, new com.sybelix.network.ApiCallback<JsonObject>() {

            @Override
            public void response(ApiResponse<JsonObject> response) {
                if (response.isSuccess() && response.getObject() != null) {
                    mPreviewEtaManager = new PreviewEtaManager(response.getObject());
                    updatePreviewEta();
                }
            }
        });
    }

    /**
     * Sets an ETA only when both the menu and ETA data exist: with a non-empty cart the cart-based
     * ETA, keeping the old one if that is null; otherwise the default ETA. The event is posted
     * every time.
     */
    private void updatePreviewEta() {
        if (mSprigMenu != null && mPreviewEtaManager != null) {
            SprigMenu sprigMenu = getCurrentMenu();
            if (getCart() != null && !isCartEmpty()) {
                Eta eta = mPreviewEtaManager.getCartBasedEta(getCart());
                if (eta != null) {
                    sprigMenu.setPreviewEta(eta);
                }
            } else {
                sprigMenu.setPreviewEta(mPreviewEtaManager.getDefaultPreviewEta());
            }
        }

        mBus.post(new PreviewEtaUpdatedEvent());
    }

    public SprigMenu getCurrentMenu() {
        return mSprigMenu;
    }

    /**
     * init runs before the open check, and quantities are recomputed only for a menu open now; a
     * closed menu keeps the quantities it arrived with.
     */
    private void setSprigMenus(SprigMenu sprigMenu) {
        mSprigMenu = sprigMenu;
        mSprigMenu.init();

        if (getCurrentMenu() != null) {
            if (getCurrentMenu().isOpenNow()) {
                setMenuItemQuantities(false);
            }
        }
        sprigMenu.downloadServiceBoundaryJson();
    }

    /**
     * Rebuilds the inventory manager from the current menu, replays the previous cart into it,
     * then copies available counts onto each item; items missing from the map get 0. When
     * userInitiated, a changed item posts MenuItemQuantityChanged, and one that drops to 0 also
     * posts GeneratedMenuItemZero; an item going from 3 to 0 posts both.
     */
    private void setMenuItemQuantities(boolean userInitiated) {
        Map<Integer, Integer> oldCart = null;
        if (mInventoryManager != null) {
            oldCart = mInventoryManager.getCart();
        }
        mInventoryManager = new InventoryManager(getCurrentMenu().getInventories(), getCurrentMenu().getMenuItemIds());

        if (oldCart != null) {
            mInventoryManager.initializeWithInventory(oldCart);
        }

        SprigMenu menu = getCurrentMenu();

        Map<Integer, Integer> availableQuantities = mInventoryManager.getAvailableInventory();
        int newQuantity;

        for (MenuItem menuItem : menu.getMenuItems()) {
            newQuantity = 0;
            boolean quantityChanged;

            if (availableQuantities.containsKey(menuItem.getId())) {
                newQuantity = availableQuantities.get(menuItem.getId());
                quantityChanged = menuItem.getQuantity() != newQuantity;
                if (userInitiated && quantityChanged) {
                    mBus.post(new MenuItemQuantityChanged(menuItem));
                    if (newQuantity == 0) {
                        mBus.post(new GeneratedMenuItemZero(menuItem));
                    }
                }
            }

            menuItem.setQuantity(newQuantity);
        }
    }

    /**
     * Needs mInventoryManager, which exists only after an open menu was set. The cart change comes
     * first so the rebuilt quantities and the ETA both reflect it.
     */
    public void setMenuItemCartQuantity(int menuItemId, int newQuantity) {
        mInventoryManager.setCartItemQuantity(menuItemId, newQuantity);
        setMenuItemQuantities(true);
        updatePreviewEta();
    }

    /**
     * Null until the first inventory manager is built.
     */
    public Map<Integer, Integer> getCart() {
        return mInventoryManager == null ? null : mInventoryManager.getCart();
    }

    private boolean isCartEmpty() {
        return mInventoryManager.isCartEmpty();
    }

    /**
     * Posted at the end of every updatePreviewEta call.
     */
    public static final class PreviewEtaUpdatedEvent {
    }

    /**
     * Carries the item whose available quantity changed after a user cart edit.
     */
    public static final class MenuItemQuantityChanged {

        MenuItem mMenuItem;

        public MenuItemQuantityChanged(MenuItem menuItem) {
            mMenuItem = menuItem;
        }

        public MenuItem getMenuItem() {
            return mMenuItem;
        }
    }

    /**
     * Carries the item whose available quantity reached zero after a user cart edit.
     */
    public static final class GeneratedMenuItemZero {

        MenuItem mMenuItem;

        public GeneratedMenuItemZero(MenuItem menuItem) {
            mMenuItem = menuItem;
        }

        public MenuItem getMenuItem() {
            return mMenuItem;
        }
    }

    public static final class UpcomingMenuFetched {
    }

    /**
     * Wraps the raw today's-menu response, successful or not.
     */
    public static final class SprigMenuResponseEvent {

        private DeprecatedApiResponse<SprigMenu> mResponse;

        public SprigMenuResponseEvent(DeprecatedApiResponse<SprigMenu> response) {
            mResponse = response;
        }

        public DeprecatedApiResponse<SprigMenu> getResponse() {
            return mResponse;
        }
    }

}
