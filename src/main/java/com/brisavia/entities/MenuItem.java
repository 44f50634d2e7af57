/*
 * Holds one dish as read from the server through Gson. It also keeps client-side state such as
 * meal name, start time, list-position flags and quantities, and exposes the dish as an
 * IDiningTableItem row of type MENU_ITEM. Getters derive display values: the combined title,
 * accent color, persona color and icon with fallbacks, a photo chosen by device, and sold-out
 * state from stock versus cart quantity. Identity rests on the server id alone. Instances travel
 * between Android components as Parcelables, so the parcel constructor and writeToParcel must list
 * fields in the same order.
 */
package com.brisavia.entities;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.util.device.DeviceUtil;
import com.google.gson.annotations.SerializedName;
import com.sybelix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuItem implements Parcelable, IDiningTableItem {

    //region Interface IDiningTableItem
    private long mStartTime;
    private String mMealName;
    private boolean mIsFirstItem;
    private boolean mIsLastItem;

    @Override
    public long getUniqueId() {
        return mId;
    }

    @Override
    public DiningTableItemType getItemType() {
        return DiningTableItemType.MENU_ITEM;
    }

    @Override
    public MenuItem getMenuItem() {
        return this;
    }
    //endregion

    //region Fields
    @SerializedName("id")
    private int mId;

    @SerializedName("meal_id")
    private int mParentMenuId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("sub_title")
    private String mSubTitle;

    @SerializedName("details")
    private String mDetails;

    @SerializedName("short_name")
    private String mShortName;

    /**
     * Price in whole cents; for example, 1299 stands for 12.99.
     */
    @SerializedName("price")
    private long mPriceCents;

    /**
     * Available stock, with no SerializedName here; it is set through setQuantity and compared
     * with mCartQuantity in isSoldOut.
     */
    private int mQuantity;

    @SerializedName("cart_quantity")
    private int mCartQuantity;

    @SerializedName("photo_url")
    private String mPhotoUrl;

    @SerializedName("large_photo_without_background_url")
    private String mPhotoUrlLarge;

    @SerializedName("large_photo_with_background_url")
    private String mPhotoUrlLargeWithBackground;

    @SerializedName("sodium")
    private String mSodium;

    @SerializedName("sugar")
    private String mSugar;

    @SerializedName("cholesterol")
    private String mCholesterol;

    @SerializedName("carbohydrates")
    private String mCarbs;

    @SerializedName("calories")
    private String mCalories;

    @SerializedName("protein")
    private String mProtein;

    @SerializedName("fat")
    private String mFat;

    @SerializedName("fiber")
    private String mFiber;

    @SerializedName("ingredients")
    private Ingredient mIngredients;

    @SerializedName("menu_tracker_item_hash")
    private String mMenuTrackerItemHash;

    @SerializedName("reminder_set")
    private boolean mReminderSet;

    @SerializedName("app_menu_category")
    private String mMenuCategory;

    @SerializedName("dish_persona")
    private DishPersona mDishPersona;

    @SerializedName("hero_image_url")
    private String mHeroPhotoUrl;

    @SerializedName("accent_color")
    private String mAccentColor;

    @SerializedName("story_items")
    private List<StoryItem> mStoryItems;

    @SerializedName("post_checkout_story_items")
    private List<StoryItem> mPcoStoryItems;

    @SerializedName("flags")
    private List<DishFlag> mDishFlags;

    @SerializedName("tags")
    private List<String> mDishTags;

    @SerializedName("featured_item_photo_url")
    private String mFeaturedPhotoUrl;

    /**
     * The category value isMeal compares against; the match is exact and case-sensitive.
     */
    private static final String DISH_TYPE_MEAL = "meals";
    //endregion

    //region Public methods
    public void setMealName(String mealName) {
        mMealName = mealName;
    }

    public DishPersona getDishPersona() {
        return mDishPersona;
    }

    public boolean isLastItem() {
        return mIsLastItem;
    }

    public void setIsLastItem(boolean isLastItem) {
        this.mIsLastItem = isLastItem;
    }

    public boolean isFirstItem() {
        return mIsFirstItem;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.mIsFirstItem = isFirstItem;
    }

    public List<DishFlag> getDishFlags() { return mDishFlags; }

    public List<StoryItem> getStoryItems() { return mStoryItems; }

    public List<StoryItem> getPcoStoryItems() { return mPcoStoryItems; }

    public String getPhotoUrlLargeWithBackground() { return mPhotoUrlLargeWithBackground; }

    public List<String> getTags() { return mDishTags; }

    public String getDishPersonaTitle() {
        // Returns empty text instead of null when no persona was sent; getDishPersonaDescription
        // does the same.
        return mDishPersona == null ? "" : mDishPersona.getTitle();
    }

    public String getDishPersonaDescription() {
        return mDishPersona == null ? "" : mDishPersona.getDescription();
    }

    public int getDishPersonaColor() {
        // Falls back to the same none color NONE uses when the persona or its marker is missing;
        // getDishPersonaIcon likewise falls back to the details drawable.
        return (mDishPersona != null && mDishPersona.getMarker() != null) ? mDishPersona.getMarker().getDishPersonaColor() : R.color.dish_persona_none;
    }

    public int getDishPersonaIcon() {
        return (mDishPersona != null && mDishPersona.getMarker() != null) ? mDishPersona.getMarker().getDishPersonaIcon() : R.drawable.details;
    }

    public String getFeaturedPhotoUrl() { return mFeaturedPhotoUrl; }

    public void setPcoStoryItems(List<StoryItem> pcoStoryItems) {
        this.mPcoStoryItems = pcoStoryItems;
    }

    @Override
    public int hashCode() {
        // Hash and equality use only mId, so two items with the same id but different titles or
        // quantities compare equal and collide in sets and maps.
        return mId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MenuItem && ((MenuItem) o).getId() == mId;
    }

    @Override
    public String toString() {
        // Returns null for an item whose title was never set.
        return mTitle;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getTitle() {
        // Joins title and subtitle with one space, so "Chicken" and "Bowl" give "Chicken Bowl"; a
        // null or empty subtitle gives the title alone.
        return TextUtils.isEmpty(mSubTitle) ? mTitle : mTitle + " " + mSubTitle;
    }
    public String getPrimaryTitle() { return mTitle; }
    public String getSubTitle() { return mSubTitle; }
    public int getAccentColor() {
        // With no accent color sent, it uses the sprig_green resource. Otherwise StringUtil
        // normalizes the string and Color.parseColor parses it, throwing IllegalArgumentException
        // for text it cannot read.
        return TextUtils.isEmpty(mAccentColor) ? ResHelper.getColor(R.color.sprig_green) : Color.parseColor(StringUtil.formatHexColorString(mAccentColor));
    }
    public String getHeroPhotoUrl() { return mHeroPhotoUrl; }
    public void setTitle(String title) {
        this.mTitle = title;
    }
    public String getDetails() {
        // Needs details to be set; a null value throws NullPointerException on trim.
        return mDetails.trim();
    }
    public void setDetails(String details) {
        this.mDetails = details;
    }
    public long getPriceCents() { return mPriceCents; }
    public int getQuantity() {
        return mQuantity;
    }
    public void setQuantity(int quantity) { this.mQuantity = quantity; }
    public String getCalories() {
        return this.mCalories;
    }
    public String getProtein() { return this.mProtein; }
    public String getFat() { return  this.mFat; }
    public String getCarbs() { return this.mCarbs; }
    public String getFiber() { return this.mFiber; }
    public String getSodium() { return this.mSodium; }
    public String getSugar() { return this.mSugar; }
    public String getCholesterol() { return this.mCholesterol; }
    public boolean isSoldOut() {
        // Sold out when stock is zero or below, or when the cart already holds all of it: quantity
        // 3 with cart 3 is sold out, but quantity 3 with cart 2 is not.
        return mQuantity <= 0 || mQuantity <= mCartQuantity;
    }



    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public String getMealName() {
        return mMealName;
    }
    public String getPhotoUrl() {
        return this.mPhotoUrl;
    }
    public String getAppropriatePhotoUrl() {
        // Picks the large photo only when the device calls for it and that URL is non-empty;
        // otherwise it returns the regular photo URL, which may itself be null.
        return (DeviceUtil.shouldUseLargeDishImage() && !StringUtil.isNullOrEmpty(mPhotoUrlLarge)) ? mPhotoUrlLarge : mPhotoUrl;
    }
    public Ingredient getIngredients() { return this.mIngredients; }

    public boolean hasAllSecondaryNutritionals() {
        // Checks only for null, so empty strings count as present.
        return mSodium != null && mSugar != null && mCholesterol != null && mFiber != null;
    }

    public String getMenuTrackerItemHash() {
        return mMenuTrackerItemHash;
    }

    public boolean isReminderSet() {
        return mReminderSet;
    }

    public void setReminder(boolean isSet) {
        this.mReminderSet = isSet;
    }

    public boolean isMeal() {
        // A missing category counts as a meal; any other category must equal "meals" exactly.
        return mMenuCategory == null || mMenuCategory.equals(DISH_TYPE_MEAL);
    }

    public int getCartQuantity() {
        return mCartQuantity;
    }

    public void setCartQuantity(int cartQuantity) {
        this.mCartQuantity = cartQuantity;
    }

    public String getMenuCategory() {
        return mMenuCategory;
    }

    public boolean isFeaturedItem() {
        // An item is featured when its featured photo URL is non-empty. That URL is not parceled,
        // so a rebuilt copy reports false.
        return !TextUtils.isEmpty(mFeaturedPhotoUrl);
    }
    //endregion

    //region Constructors and private methods
    public MenuItem(String name) {
        // Sets only the title; every other field keeps its Java default, such as id 0 and null
        // lists.
        this.mTitle = name;
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them, so any new field must go in the
     * same position in both or every later read shifts.
     */
    MenuItem(Parcel in) {
        mId = in.readInt();
        mParentMenuId = in.readInt();
        mTitle = in.readString();
        mSubTitle = in.readString();
        mDetails = in.readString();
        mShortName = in.readString();
        mPriceCents = in.readLong();
        mQuantity = in.readInt();
        mCartQuantity = in.readInt();
        mPhotoUrl = in.readString();
        mPhotoUrlLarge = in.readString();
        mPhotoUrlLargeWithBackground = in.readString();
        mSodium = in.readString();
        mSugar = in.readString();
        mCholesterol = in.readString();
        mCarbs = in.readString();
        mCalories = in.readString();
        mProtein = in.readString();
        mFat = in.readString();
        mFiber = in.readString();
        mIngredients = in.readParcelable(Ingredient.class.getClassLoader());
        mMenuTrackerItemHash = in.readString();
        // The boolean was written as 1 or 0.
        mReminderSet = in.readInt() == 1;
        mMenuCategory = in.readString();
        mDishPersona = in.readParcelable(DishPersona.class.getClassLoader());
        mHeroPhotoUrl = in.readString();
        mAccentColor = in.readString();
        mStoryItems = in.readArrayList(StoryItem.class.getClassLoader());
        mPcoStoryItems = in.readArrayList(StoryItem.class.getClassLoader());
        mDishFlags = in.readArrayList(DishFlag.class.getClassLoader());
        // readStringList fills an existing list, so a fresh one is created first.
        mDishTags = new ArrayList<String>();
        in.readStringList(mDishTags);
    }

    private boolean hasMenus() {
        // Asks the SprigMenuProvider singleton whether a menu is loaded.
        return SprigMenuProvider.getInstance().hasMenu();
    }
    //endregion

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mParentMenuId);
        dest.writeString(mTitle);
        dest.writeString(mSubTitle);
        dest.writeString(mDetails);
        dest.writeString(mShortName);
        dest.writeLong(mPriceCents);
        dest.writeInt(mQuantity);
        dest.writeInt(mCartQuantity);
        dest.writeString(mPhotoUrl);
        dest.writeString(mPhotoUrlLarge);
        dest.writeString(mPhotoUrlLargeWithBackground);
        dest.writeString(mSodium);
        dest.writeString(mSugar);
        dest.writeString(mCholesterol);
        dest.writeString(mCarbs);
        dest.writeString(mCalories);
        dest.writeString(mProtein);
        dest.writeString(mFat);
        dest.writeString(mFiber);
        dest.writeParcelable(mIngredients, flags);
        dest.writeString(mMenuTrackerItemHash);
        dest.writeInt(mReminderSet ? 1 : 0);
        dest.writeString(mMenuCategory);
        dest.writeParcelable(mDishPersona, flags);
        dest.writeString(mHeroPhotoUrl);
        dest.writeString(mAccentColor);
        dest.writeList(mStoryItems);
        dest.writeList(mPcoStoryItems);
        // writeList writes each DishFlag as a generic value, and enums go as Serializable, which
        // the reader resolves with the class loader it is given.
        dest.writeList(mDishFlags);
        dest.writeStringList(mDishTags);
    }

    /**
     * Android finds this static CREATOR to rebuild MenuItem objects and arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }

    };
    //endregion
}
