/*
 * Holds a menu parsed from JSON by Gson field names, then splits its items into meals and add-ons
 * grouped by category, so screens can list them and work out whether the menu can take orders.
 * init() must run after the item list is filled and before the meal and add-on lookups, since
 * isOpen() and hasAddons() read the collections it builds. The service boundary is fetched as a
 * JSON string, which downloadServiceBoundaryJson() fetches asynchronously, and
 * getServiceBoundaryCoordinates() parses it into a cached coordinate list. The menu also travels
 * between Android components as a Parcel, and the parcel constructor rebuilds the derived
 * collections by calling init().
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.sybelix.Eta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A menu of meals and add-on items that the Customer can order from.
 */
public class SprigMenu implements Parcelable {
    /**
     * Log tag passed to every Log call in this class.
     */
    private static final String TAG = SprigMenu.class.getSimpleName();

    @SerializedName("id")
    private String mId;

    @SerializedName("meal_id")
    private int mMealId;

    @SerializedName("meal_name")
    private String mMenuName;

    @SerializedName("delivery_fee")
    private double mDeliveryFeeCents;

    @SerializedName("max_items_per_order")
    private int mMaxItemsPerOrder;

    @SerializedName("delivery_available")
    private boolean mDeliveryAvailable;

    @SerializedName("rush_level")
    private int mRushLevel;

    @SerializedName("hours_of_operation")
    private HoursOfOperation mHoursOfOperation;

    @SerializedName("open_now")
    private Boolean mIsOpenNow;

    @SerializedName("service_boundary_url")
    private String mServiceBoundaryUrl;

    /**
     * Raw boundary JSON, filled by downloadServiceBoundaryJson(), by the setter or from a Parcel,
     * and parsed only when coordinates are first asked for.
     */
    private String mServiceBoundaryJsonString;
    /**
     * Parse cache for the boundary; null means not parsed yet, and downloadServiceBoundaryJson()
     * resets it to null so a new body is parsed again.
     */
    private List<Coordinate> mServiceBoundaryCoordinates;
    private Eta mPreviewEta;

    /**
     * These three collections carry no Gson name and are built only by init() from mMenuItems, so
     * they stay null until init() has run.
     */
    private List<MenuItem> mMeals;
    private Map<String, List<MenuItem>> mAddons;
    private List<Integer> mMenuItemIds;

    @SerializedName("menu_items")
    private List<MenuItem> mMenuItems;

    @SerializedName("inventories")
    private List<Map<Integer, Integer>> mInventories;

    @SerializedName("in_progress_order")
    boolean mInProgressOrder;

    @SerializedName("customer")
    Customer mCustomer;

    @SerializedName("display_menu_footer_referral")
    private boolean mDisplayReferralFooter;

    @SerializedName("unavailable_title")
    String mUnavailableTitle;

    @SerializedName("unavailable_details")
    String mUnavailableDetails;

    @SerializedName("closed_view_body_header")
    private String mClosedViewBodyHeader;

    @SerializedName("closed_view_body")
    private String mClosedViewBody;

    @SerializedName("rush_notification_enabled")
    boolean mRushNotificationEnabled;

    @SerializedName("menu_id")
    private String mMenuId;

    @SerializedName("menu_tracker_hash")
    private String mMenuTrackerHash;

    @SerializedName("menu_tracker_id")
    private String mMenuTrackerId;

    @SerializedName("reminder_set")
    private boolean mIsReminderSet;

    /**
     * Rebuilds the meal list, the id list and the add-on map from scratch, so calling it again
     * after mMenuItems changes is allowed. Featured add-ons go to the front of a working list, so
     * they lead their category in reverse order of arrival: items A featured, B, C featured give
     * [C, A, B]. Categories keep the order in which they first appear in that reordered list,
     * because the map is a LinkedHashMap.
     */
    public void init() {
        mMeals = new ArrayList<>();
        mMenuItemIds = new ArrayList<>();
        mAddons = new LinkedHashMap<>();
        List<MenuItem> addons = new ArrayList<>();

        // With no menu items the three collections stay empty rather than null, so isOpen()
        // returns false.
        if (mMenuItems != null) {
            for (MenuItem menuItem : mMenuItems) {
                mMenuItemIds.add(menuItem.getId());
                if (menuItem.isMeal()) {
                    mMeals.add(menuItem);
                } else {
                    if (menuItem.isFeaturedItem()) {
                        addons.add(0, menuItem);
                    } else {
                        addons.add(menuItem);
                    }
                }
            }

            // Second pass groups the ordered add-ons by category, keeping their order inside each
            // group.
            for (MenuItem menuItem : addons) {
                if (!mAddons.containsKey(menuItem.getMenuCategory())) {
                    mAddons.put(menuItem.getMenuCategory(), new ArrayList<MenuItem>());
                }
                // The key was ensured just above, so get() cannot return null here.
                mAddons.get(menuItem.getMenuCategory()).add(menuItem);
            }
        }
    }

    public Customer getCustomer() {
        return mCustomer;
    }

    public List<Integer> getMenuItemIds() {
        return mMenuItemIds;
    }

    public boolean shouldDisplayReferralFooter() {
        return mDisplayReferralFooter;
    }

    public List<Map<Integer, Integer>> getInventories() {
        return mInventories;
    }

    /**
     * @return the unique ID of the Menu
     */
    public String getId() {
        return mId;
    }

    /**
     * @return the Meal ID of the Menu
     */
    public int getMealId() {
        return mMealId;
    }

    public void setMealId(int mealId) {
        this.mMealId = mealId;
    }

    /** Delivery fee in cents */
    public double getDeliveryFee() {
        return mDeliveryFeeCents;
    }

    public void setDeliveryFee(double deliveryFee) {
        mDeliveryFeeCents = deliveryFee;
    }

    public int getRushLevel() {
        return mRushLevel;
    }

    public void setRushLevel(int rushLevel) {
        this.mRushLevel = rushLevel;
    }

    /** Are deliveries being made currently? */
    public boolean isDeliveryAvailable() {
        return mDeliveryAvailable;
    }

    public void setDeliveryAvailable(boolean deliveryAvailable) {
        this.mDeliveryAvailable = deliveryAvailable;
    }

    /** The title to be displayed on the menu */
    public String getMenuName() {
        return mMenuName;
    }

    /**
     * The fee is stored in cents, so it is divided by 100 before formatting with the resource
     * pattern: 299 cents becomes 2.99.
     */
    public String getCurrentDeliveryFeeText() {
        return String.format(ResHelper.getStringByResId(R.string.current_delivery_fee),
            (float) getDeliveryFee() / 100);
    }

    /**
     * Any positive rush level counts; zero or a negative value returns false.
     */
    public boolean isRushLevelHighOrLow() {
        if (mRushLevel > 0) { return true; }
        return false;
    }

    public void setMenuName(String menuName) {
        mMenuName = menuName;
    }

    public int getMaxItemsPerOrder() {
        return mMaxItemsPerOrder;
    }

    public void setMaxItemsPerOrder(int maxItemsPerOrder) {
        this.mMaxItemsPerOrder = maxItemsPerOrder;
    }

    /** The hours during which this menu is active */
    public HoursOfOperation getHoursOfOperation() {
        return mHoursOfOperation;
    }

    public void setHoursOfOperation(HoursOfOperation hoursOfOperation) {
        this.mHoursOfOperation = hoursOfOperation;
    }

    /**
     * A missing open_now value leaves the field null, which is reported as false rather than null.
     */
    public Boolean isOpenNow() {
        return (mIsOpenNow != null) && mIsOpenNow;
    }

    public void setIsOpenNow(Boolean isOpenNow) {
        mIsOpenNow = isOpenNow;
    }

    public String getServiceBoundaryUrl() {
        return mServiceBoundaryUrl;
    }

    public void setServiceBoundaryUrl(String serviceBoundaryUrl) {
        mServiceBoundaryUrl = serviceBoundaryUrl;
    }

    public Eta getPreviewEta() {
        return mPreviewEta;
    }

    public void setPreviewEta(Eta previewEta) {
        mPreviewEta = previewEta;
    }

    public double getDeliveryFeeCents() {
        return mDeliveryFeeCents;
    }

    /**
     * The int cents value widens into the double field shared with setDeliveryFee().
     */
    public void setDeliveryFeeCents(int deliveryFeeCents) {
        mDeliveryFeeCents = deliveryFeeCents;
    }

    public List<MenuItem> getMenuItems() {
        return mMenuItems;
    }

    public List<MenuItem> getMeals() {
        return mMeals;
    }

    public Map<String, List<MenuItem>> getAddons() {
        return mAddons;
    }

    /**
     * Needs init() to have run first, since it reads the derived collections; a menu counts as
     * open when it has at least one meal or one add-on category.
     */
    public boolean isOpen() {
        return !mMeals.isEmpty() || !mAddons.isEmpty();
    }

    public boolean hasOrderInProgress() { return true; }

    public boolean isReminderSet() {
        return mIsReminderSet;
    }

    /**
     * Returns at once, and the callback runs when Ion finishes. On an error it only logs, keeping
     * any earlier JSON string and parsed coordinates. On success it stores the body, clears the
     * cache and parses straight away so later reads find the list ready.
     */
    public void downloadServiceBoundaryJson() {
        final Future<String> strJson = Ion.with(App.getAppContext())
            .load(mServiceBoundaryUrl)
            .asString();
        strJson.setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception ex, String body) {
                if (ex != null) {
                    Log.error(TAG, "Error downloading boundary json");
                    return;
                }
                setServiceBoundaryJsonString(body);
                mServiceBoundaryCoordinates = null;
                getServiceBoundaryCoordinates();
                Log.debug(TAG, "setServiceBoundaryJson");
            }
        });
    }

    public void setServiceBoundaryJsonString(String serviceBoundaryJsonString) {
        mServiceBoundaryJsonString = serviceBoundaryJsonString;
    }

    /**
     * Lazily parses the stored JSON and caches the result. It reads geometry.coordinates and uses
     * only its first ring; each point is [longitude, latitude], so index 1 is passed before index
     * 0 to Coordinate. With no cache and an empty or null string it returns null. Only
     * JsonSyntaxException is caught: points added before the failure stay in the cached list,
     * which is non-null, so later calls return it without parsing again.
     */
    public List<Coordinate> getServiceBoundaryCoordinates() {
        if (mServiceBoundaryCoordinates == null) {
            if (! TextUtils.isEmpty(mServiceBoundaryJsonString)) {
                Log.debug(TAG, "serviceBoundaryUrl: " + mServiceBoundaryUrl);
                Log.debug(TAG, "serviceBoundaryCoordinates is null");
                mServiceBoundaryCoordinates = new ArrayList<Coordinate>();
                Log.debug(TAG, "serviceBoundaryJson: " + mServiceBoundaryJsonString);

                JsonParser parser = new JsonParser();
                try {
                    JsonObject obj =
                        (JsonObject) parser.parse(mServiceBoundaryJsonString);
                    JsonObject geo = obj.getAsJsonObject("geometry");
                    JsonArray rings = geo.getAsJsonArray("coordinates");
                    JsonArray ring = rings.get(0).getAsJsonArray();

                    Log.debug(TAG, "getServiceBoundaryCoordinates found: "
                        + ring.size());

                    // Each entry is [longitude, latitude]
                    for (JsonElement point : ring) {
                        JsonArray lngLat = point.getAsJsonArray();
                        Coordinate coordinate = new Coordinate(
                            lngLat.get(1).getAsDouble(),
                            lngLat.get(0).getAsDouble());
                        mServiceBoundaryCoordinates.add(coordinate);
                    }
                    // Reverses the point order, so the last point in the JSON ring comes first.
                    Collections.reverse(mServiceBoundaryCoordinates);
                } catch (JsonSyntaxException e) {
                    Log.error(TAG, "Error processing boundary json");
                }
            }
        }
        Log.debug(TAG, "serviceBoundaryCoordinates is populated");
        return mServiceBoundaryCoordinates;
    }

    /**
     * True for both MAKING_MORE and SOLD_OUT.
     */
    public boolean isOutForNow() {
        return (getMenuState() != SprigMenuState.AVAILABLE);
    }

    /**
     * Starts from true and clears it at the first item still in stock, so an empty item list
     * counts as sold out.
     */
    private boolean isSoldOut() {
        boolean areAllItemsSoldOut = true;
        for (final MenuItem menuItem : getMenuItems()) {
            if (!menuItem.isSoldOut()) {
                areAllItemsSoldOut = false;
                break;
            }
        }
        return areAllItemsSoldOut;
    }

    /**
     * Delivery is checked before stock, so a menu without delivery reports MAKING_MORE even when
     * every item is also sold out.
     */
    public SprigMenuState getMenuState() {
        if (!mDeliveryAvailable) {
            // If the menu does not allow delivery then we're out for the
            // moment
            return SprigMenuState.MAKING_MORE;
        }
        else if (isSoldOut()) {
            // If ALL of menuItems are sold out, menu is sold out
            return SprigMenuState.SOLD_OUT;
        }
        return SprigMenuState.AVAILABLE;
    }

    public String getMenuTrackerHash() {
        return mMenuTrackerHash;
    }

    public String getMenuTrackerId() {
        return mMenuTrackerId;
    }

    public String getMenuId() {
        return mMenuId;
    }

    public String getClosedViewBodyHeader() {
        return mClosedViewBodyHeader;
    }

    public String getClosedViewBody() {
        return mClosedViewBody;
    }

    public String getFormattedClosedBody() {
        // Each "|" becomes a line break: "Closed|Back soon" gives two lines; a null body stays
        // null.
        return mClosedViewBody == null ? null : mClosedViewBody.replace("|", "\n");
    }

    public String getUnavailableTitle() {
        return mUnavailableTitle;
    }

    public String getUnavailableDetails() {
        return mUnavailableDetails;
    }

    public boolean isRushNotificationEnabled() {
        return mRushNotificationEnabled;
    }

    public boolean hasAddons() {
        return !mAddons.isEmpty();
    }

    /**
     * Reads values in exactly the order writeToParcel() writes them; adding or moving a field in
     * one method must be done in the other too, or later fields are read from the wrong place.
     * Fields it does not read keep their defaults. It ends with init() so the meal and add-on
     * collections exist for the new object.
     */
    SprigMenu(Parcel in) {
        mId = in.readString();
        mMealId = in.readInt();
        mMenuName = in.readString();
        mDeliveryFeeCents = in.readDouble();
        mMaxItemsPerOrder = in.readInt();
        mClosedViewBodyHeader = in.readString();
        mClosedViewBody = in.readString();
        mServiceBoundaryJsonString = in.readString();
        // readList appends into the list it is given, so an empty list is made first.
        mMenuItems = new ArrayList<MenuItem>();
        in.readList(mMenuItems, MenuItem.class.getClassLoader());
        mServiceBoundaryUrl = in.readString();
        // Open-now travels as a byte, so a null value on the sending side arrives as false.
        mIsOpenNow = in.readByte() != 0;
        mDeliveryAvailable = in.readByte() != 0;
        mRushLevel = in.readInt();
        mHoursOfOperation = in.readParcelable(HoursOfOperation.class.getClassLoader());
        mMenuTrackerHash = in.readString();
        mMenuTrackerId = in.readString();
        mMenuId = in.readString();
        mIsReminderSet = in.readByte() != 0;
        mUnavailableTitle = in.readString();
        mUnavailableDetails = in.readString();
        mRushNotificationEnabled = in.readByte() != 0;
        init();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mMealId);
        dest.writeString(mMenuName);
        dest.writeDouble(mDeliveryFeeCents);
        dest.writeInt(mMaxItemsPerOrder);
        dest.writeString(mClosedViewBodyHeader);
        dest.writeString(mClosedViewBody);
        dest.writeString(mServiceBoundaryJsonString);
        dest.writeList(mMenuItems);
        dest.writeString(mServiceBoundaryUrl);
        // A null open-now value is written as 0, the same as false.
        dest.writeByte((byte) (mIsOpenNow != null && mIsOpenNow ? 1 : 0));
        dest.writeByte((byte) (mDeliveryAvailable ? 1 : 0));
        dest.writeInt(mRushLevel);
        dest.writeParcelable(mHoursOfOperation, flags);
        dest.writeString(mMenuTrackerHash);
        dest.writeString(mMenuTrackerId);
        dest.writeString(mMenuId);
        dest.writeByte((byte) (mIsReminderSet ? 1 : 0));
        dest.writeString(mUnavailableTitle);
        dest.writeString(mUnavailableDetails);
        dest.writeByte((byte) (mRushNotificationEnabled ? 1 : 0));
    }

    /**
     * Android finds this static CREATOR by name to turn a Parcel back into a SprigMenu through the
     * package-private constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SprigMenu createFromParcel(Parcel in) { return new SprigMenu(in); }

        @Override
        public SprigMenu[] newArray(int size) {return new SprigMenu[size]; }
    };
}
