/*
 * Enumerates each analytics event the app can report, each paired with a wire string. Most values
 * follow a "flow view" pattern, with a trailing ":action" for taps and similar actions; the last
 * group uses free-form phrases starting with "client". The referral providers pick a screen's
 * group of constants from here. getNetworkValue is the only public way to read the string.
 */
package com.sybelix.event.entities;

public enum EventType {

    /**
     * App lifecycle events use single-word values with no flow prefix.
     */
    FOREGROUND("foreground"),
    BACKGROUND("background"),

    //-------------- SIGN IN VIEW
    SIGN_UP_INTRO("signup intro"),
    SIGN_UP_SIGN_IN("signup signin"),
    SIGNUP_WITH_FACEBOOK("signup signup_with_facebook"),

    //-------------- SIGN UP VIEW
    SIGN_UP_SIGN_UP("signup signup"),

    //-------------- PERSONAL INFORMATION VIEW
    SIGN_UP_SIGN_UP_PERSONAL_INFO("signup signup_personal_information"),

    //-------------- LOCATION PERMISSIONS VIEW
    SIGN_UP_LOCATION_PERMISSIONS("signup location_permissions"),
    /**
     * The ":tap_" suffix marks a user action on the view named before it; the bare
     * SIGN_UP_LOCATION_PERMISSIONS value reports the view itself.
     */
    SIGN_UP_LOCATION_PERMISSIONS_ACCEPT("signup location_permissions :tap_accept"),
    SIGN_UP_LOCATION_PERMISSIONS_REJECT("signup location_permissions :tap_reject"),
    /**
     * The value records an accept made through the zip code path, as ":tap_accept_zipcode".
     */
    SIGN_UP_LOCATION_PERMISSIONS_ZIP_CODE("signup location_permissions :tap_accept_zipcode"),

    //-------------- MENUS
    MENU_VIEW("menu"),
    MENU_NO_LOCATION("menu no_location"),

    //-------------- MENU ITEM VIEW
    MENU_ITEM_VIEW("menu menu_item"),
    MENU_ITEM_DISH_PROMOTION("menu menu_item_dish_promotion"),
    /**
     * The constant name says NUTRIONALS, but its value says "nutrition_details"; getNetworkValue
     * returns the value, so renaming the constant leaves the string unchanged.
     */
    MENU_ITEM_NUTRIONALS("menu menu_item_nutrition_details"),
    MENU_ITEM_INGREDIENTS("menu menu_item_ingredient_details"),
    MENU_ITEM_DETAILS("menu menu_item_details"),
    MENU_ITEM_INCREMENT_QUANTITY("menu menu_item :tap_increment"),
    MENU_ITEM_TAP_ADDON_UPSELL("menu menu_item :tap_addon_upsell"),
    /**
     * There is no ":tap" suffix here, so this reports that the limit was reached, not a tap.
     */
    MENU_ITEM_LIMIT("menu menu_item_limit_reached"),
    /**
     * The modal's display event is the base "menu address_check"; the four constants below append
     * the chosen action to the same base.
     */
    MENU_ADDRESS_CHECK_MODAL_SHOWN("menu address_check"),
    MENU_ADDRESS_CHECK_CURRENT("menu address_check :tap_current"),
    MENU_ADDRESS_CHECK_CANDIDATE("menu address_check :tap_candidate"),
    MENU_ADDRESS_CHECK_DISABLE("menu address_check :tap_disable"),
    MENU_ADDRESS_CHECK_CANCEL("menu address_check :tap_cancel"),

    // -------------- MENU REFERRAL
    MENU_REFERRAL_CELL_CLICKED("menu referral_cell :tap_share"),
    MENU_REFERRAL_CELL_VIEWED("menu referral_cell"),

    // -------------- CHECKOUT
    CHECKOUT_ADDRESS("checkout address"),
    CHECKOUT_ADDRESS_CART_ZERO("checkout address_cart_zero"),
    CHECKOUT_PAYMENT("checkout payment"),
    CHECKOUT_CART("checkout checkout_cart"),
    /**
     * Unlike its neighbours, this value has no view word, only "checkout :tap_decrement".
     */
    CHECKOUT_ITEM_DECREMENT_QUANTITY("checkout :tap_decrement"),
    CHECKOUT_CART_ZERO("checkout checkout_cart_cart_zero"),
    /**
     * This value has no space, so it is a single token and breaks the two-word pattern used by
     * CHECKOUT_CART_SUBSCRIBE_TO_GO below.
     */
    CHECKOUT_CART_SUBSCRIBE_TO_GO_SHOWN("checkout_subscribe"),
    CHECKOUT_CART_SUBSCRIBE_TO_GO("checkout checkout_subscribe_to_go"),
    CHECKOUT_CART_SUBSCRIBE_TO_GO_CLICKED("checkout checkout_subscribe_to_go :tap_subscribe"),
    CHECKOUT_CART_ADDON_UPSELL_CLICKED("checkout checkout_addon :tap_addon_upsell"),
    CHECKOUT_CART_ADDON_UPSELL("checkout checkout_addon"),
    /**
     * Checkout reuses the menu item detail view names under the "checkout" prefix, so the same
     * view is told apart by flow.
     */
    CHECKOUT_MENU_ITEM_DETAILS("checkout menu_item_details"),
    CHECKOUT_MENU_ITEM_NUTRITION("checkout menu_item_nutrition_details"),
    CHECKOUT_MENU_ITEM_INGREDIENTS("checkout menu_item_ingredient_details"),
    CHECKOUT_MENU_ITEM_VIEW("checkout menu_item"),

    //-------------- POST ORDER
    POST_ORDER_UNSTARTED("post_checkout unstarted"),
    POST_ORDER_UNSTARTED_MENU_ITEM_DETAILS("post_checkout unstarted_menu_item_details"),
    POST_ORDER_UNSTARTED_MENU_ITEM_NUTRITION("post_checkout unstarted_menu_item_nutrition_details"),
    POST_ORDER_UNSTARTED_MENU_ITEM_INGREDIENT("post_checkout unstarted_menu_item_ingredient_details"),
    POST_ORDER_STARTED("post_checkout started"),
    POST_ORDER_STARTED_MENU_ITEM_DETAILS("post_checkout started_menu_item_details"),
    POST_ORDER_STARTED_MENU_ITEM_NUTRITION("post_checkout started_menu_item_nutrition_details"),
    POST_ORDER_STARTED_MENU_ITEM_INGREDIENT("post_checkout started_menu_item_ingredient_details"),
    /**
     * The DELIVERED constants drop the POST_ORDER_ name prefix but still send the "post_checkout"
     * flow word.
     */
    DELIVERED("post_checkout delivered"),
    DELIVERED_MENU_ITEM_DETAILS("post_checkout delivered_menu_item_details"),
    DELIVERED_MENU_ITEM_NUTRITION("post_checkout delivered_menu_item_nutrition_details"),
    DELIVERED_MENU_ITEM_INGREDIENT("post_checkout delivered_menu_item_ingredient_details"),
    POST_ORDER_RATING("post_checkout rating"),
    POST_ORDER_RATING_DISMISS("post_checkout rating :tap_dismiss"),

    //-------------- UPCOMING MENU
    UPCOMING_MENU_ITEM_VIEW("upcoming_menu menu_item"),
    UPCOMING_MENU_ITEM_DETAILS("upcoming_menu menu_item_details"),
    UPCOMING_MENU_ITEM_NUTRIONALS("upcoming_menu menu_item_nutrition_details"),
    UPCOMING_MENU_ITEM_INGREDIENTS("upcoming_menu menu_item_ingredient_details"),
    UPCOMING_MENU_ITEM_TAP_NOTIFY("upcoming_menu menu_item :tap_notify"),
    UPCOMING_MENU_ITEM_TAP_UNNOTIFY("upcoming_menu menu_item :tap_unnotify"),

    // ------------- SETTINGS
    SETTINGS_ADDRESS("settings address"),
    SETTINGS_LOGOUT("settings logout"),
    /**
     * The subscribe values repeat the flow name inside the view word, as in "settings
     * settings_subscribe_to_go".
     */
    SETTINGS_SUBSCRIBE_TO_GO("settings settings_subscribe_to_go"),
    SETTINGS_SUBSCRIBE_TO_GO_CLICKED("settings settings_subscribe_to_go :tap_subscribe"),
    SETTINGS_REFERRAL("settings referral"),
    /**
     * Non-tap actions such as ":copied" and ":sent" use the same colon suffix as taps.
     */
    SETTINGS_REFERRAL_COPIED("settings referral :copied"),
    SETTINGS_REFERRAL_SMS("settings referral_text"),
    SETTINGS_REFERRAL_FACEBOOK("settings referral_facebook"),
    SETTINGS_REFERRAL_TWITTER("settings referral_twitter"),
    SETTINGS_REFERRAL_TWITTER_SENT("settings referral_twitter :sent"),
    SETTINGS_REFERRAL_EMAIL("settings referral_email"),

    // ------------- MENU REFERRAL
    MENU_REFERRAL("menu referral"),
    MENU_REFERRAL_COPIED("menu referral :copied"),
    MENU_REFERRAL_SMS("menu referral_text"),
    MENU_REFERRAL_FACEBOOK("menu referral_facebook"),
    MENU_REFERRAL_TWITTER("menu referral_twitter"),
    MENU_REFERRAL_TWITTER_SENT("menu referral_twitter :sent"),
    MENU_REFERRAL_EMAIL("menu referral_email"),

    // ------------- POST CHECKOUT REFERRAL
    POST_CHECKOUT_REFERRAL("post_checkout referral"),
    POST_CHECKOUT_REFERRAL_COPIED("post_checkout referral :copied"),
    POST_CHECKOUT_REFERRAL_SMS("post_checkout referral_text"),
    POST_CHECKOUT_REFERRAL_FACEBOOK("post_checkout referral_facebook"),
    POST_CHECKOUT_REFERRAL_TWITTER("post_checkout referral_twitter"),
    POST_CHECKOUT_REFERRAL_TWITTER_SENT("post_checkout referral_twitter :sent"),
    POST_CHECKOUT_REFERRAL_EMAIL("post_checkout referral_email"),

    // -----------Post Checkout Menu Item
    PCO_MENU_ITEM_VIEW("post_checkout menu_item"),
    PCO_MENU_ITEM_TAP_ADD("post_checkout menu_item :tap_add"),
    PCO_MENU_ITEM_TAP_DISMISS("post_checkout menu_item :tap_dismiss"),
    PCO_MENU_ITEM_TAP_ACCEPT("post_checkout menu_item :tap_accept"),
    PCO_MENU_ITEM_DETAILS("post_checkout menu_item_details"),
    PCO_MENU_ITEM_NUTRITION("post_checkout menu_item_nutrition_details"),
    PCO_MENU_ITEM_INGREDIENTS("post_checkout menu_item_ingredient_details"),

    // -------------- Post Checkout Referral Modal
    POST_CHECKOUT_REFERRAL_MODAL_VIEW("post_checkout referral_modal"),
    POST_CHECKOUT_REFERRAL_MODAL_SHARE("post_checkout referral_modal :tap_share"),
    POST_CHECKOUT_REFERRAL_MODAL_DEFER("post_checkout referral_modal :tap_defer"),
    POST_CHECKOUT_REFERRAL_MODAL_COPIED("post_checkout referral_modal :copied"),

    // --------------- Dish Promo Referral
    DISH_PROMO_REFERRAL_SMS("menu_item_dish_promotion_text"),
    DISH_PROMO_REFERRAL_FACEBOOK("menu_item_dish_promotion_facebook"),
    DISH_PROMO_REFERRAL_TWITTER("menu_item_dish_promotion_twitter"),
    DISH_PROMO_REFERRAL_TWITTER_SENT("menu_item_dish_promotion_twitter :sent"),
    DISH_PROMO_REFERRAL_EMAIL("menu_item_dish_promotion_email"),

    /**
     * From here on, the values are plain phrases beginning with "client" instead of flow and view
     * codes.
     */
    MENU_RUSH_INTERSTITIAL("client viewing rush interstitial"),
    MENU_UNAVAILABLE_INTERSTITIAL("client viewing unavailable interstitial"),
    MENU_CURRENTLY_UNAVAILABLE_INTERSTITIAL("client viewing currently unavailable interstitial"),
    MENU_SOLD_OUT_INTERSTITIAL("client viewing sold out interstitial"),
    MENU_CLOSED("client viewing closed menu"),
    MENU_AVAILABLE("client viewing available menu"),
    MENU_RUSH("client viewing rush menu"),
    MENU_SOLD_OUT("client viewing sold out menu"),
    MENU_UNAVAILABLE("client viewing unavailable menu"),
    MENU_ITEM_AVAILABLE("client viewing available item"),
    MENU_ITEM_SOLD_OUT("client viewing sold out item"),
    MENU_ITEM_UNAVAILABLE("client viewing unavailable item"),
    /**
     * "generated" rather than "viewing" separates these two from the MENU_ITEM_ viewing events
     * above.
     */
    MENU_ITEM_GENERATED_UNAVAILABLE("client generated unavailable item"),
    MENU_ITEM_GENERATED_SOLD_OUT("client generated sold out item"),
    POST_ORDER("client viewing post order view"),
    POST_ORDER_ETA("client viewing post order eta"),
    POST_ORDER_DRIVER_TRACKING("client viewing driver tracker"),
    /**
     * Three separate launch events record whether the app opened from a reminder, a deep link or a
     * push notification.
     */
    LAUNCH_FROM_REMINDER("client opened app from reminder"),
    LAUNCH_FROM_DEEP_LINK("client opened app from deep link"),
    LAUNCH_FROM_PUSH_NOTIFICATION("client opened app from push notification"),
    ALERT_ADDRESS_CHECK("client viewing address check alert"),
    ALERT_DELIVERY_FEE_INCREASE("client viewing delivery fee increase"),
    ALERT_DELIVERY_FEE_DECREASE("client viewing delivery fee decrease"),
    MISC_SCHEDULED_REMINDER("client scheduled reminder"),
    MISC_CANCELLED_REMINDER("client cancelled reminder"),
    MISC_CREATED_SUBSCRIPTION("client created subscription"),
    MISC_REFERRAL("client tapped referral"),
    MISC_SHARED_REFERRAL_CODE("client shared referral code"),
    /**
     * Java accepts the trailing comma before the semicolon, so a new constant can be appended
     * without editing this line.
     */
    MISC_RETRIEVED_PROMO_LINK("client retrieved promotion link"),;

    /**
     * Package-private field holding the wire string passed to the constructor.
     */
    String mValue;

    /**
     * Enum constructors are implicitly private; each constant above passes its string here once,
     * when the enum class initialises.
     */
    private EventType(String value) {
        mValue = value;
    }

    /**
     * Returns the string given at declaration; for example, MENU_ITEM_DETAILS gives "menu
     * menu_item_details", while name() and toString() still give the constant name.
     */
    public String getNetworkValue() {
        return mValue;
    }
}
