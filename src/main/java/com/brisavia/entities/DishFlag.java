/*
 * Converts dish labels between three forms: the JSON string Gson reads through SerializedName, a
 * display title, and a drawable icon id. Each constant holds its display title, which is the same
 * text as its JSON name. getIcon turns a flag into its drawable and fromIcon reverses that lookup.
 * The two switches must stay in step whenever a flag is added, removed or given a new drawable.
 */
package com.brisavia.entities;

import com.brisavia.R;
import com.google.gson.annotations.SerializedName;

public enum DishFlag {

    /**
     * The SerializedName value is what Gson reads and writes, while the constructor argument is
     * the separate display title, so editing one leaves the other unchanged.
     */
    @SerializedName("Dairy Free") DAIRY_FREE("Dairy Free"),
    @SerializedName("Nut Free") NUT_FREE("Nut Free"),
    @SerializedName("Paleo") PALEO("Paleo"),
    @SerializedName("Vegetarian") VEGETARIAN("Vegetarian"),
    @SerializedName("Vegan") VEGAN("Vegan"),
    @SerializedName("Gluten Free") GLUTEN_FREE("Gluten Free"),
    @SerializedName("Served Hot") HOT("Served Hot"),
    @SerializedName("Served Chilled") COLD("Served Chilled"),
    @SerializedName("Clean Cooking") CLEAN_COOKING("Clean Cooking"),
    @SerializedName("Ready to Eat") READY_TO_EAT("Ready to Eat"),
    @SerializedName("New Dish") NEW_DISH("New Dish"),
    @SerializedName("Test Kitchen Dish") TEST_KITCHEN("Test Kitchen Dish"),
    @SerializedName("Clean Dish") CLEAN("Clean Dish"),
    @SerializedName("Balance Dish") BALANCE("Balance Dish"),
    @SerializedName("Fuel Dish") FUEL("Fuel Dish");

    //region Fields
    private String mTitle;
    //endregion

    //region Constructor
    DishFlag(String title) {
        this.mTitle = title;
    }
    //endregion

    //region Public methods
    public String getTitle() {
        return mTitle;
    }
    /**
     * Every current constant has its own case, so the initial 0 is returned only for a constant
     * added later without a case; 0 is never a valid Android resource id.
     */
    public int getIcon() {
        int resId = 0;

        switch (this) {
            case DAIRY_FREE:
                resId = R.drawable.dairy_free;
                break;
            case NUT_FREE:
                resId = R.drawable.nut_free;
                break;
            case PALEO:
                resId = R.drawable.paleo;
                break;
            case VEGETARIAN:
                resId = R.drawable.vegetarian;
                break;
            case VEGAN:
                resId = R.drawable.vegan;
                break;
            case GLUTEN_FREE:
                resId = R.drawable.gluten_free;
                break;
            case HOT:
                resId = R.drawable.served_hot;
                break;
            case COLD:
                resId = R.drawable.served_cold;
                break;
            case CLEAN_COOKING:
                resId = R.drawable.clean_cooking;
                break;
            case READY_TO_EAT:
                resId = R.drawable.ready_to_eat;
                break;
            case CLEAN:
                resId = R.drawable.clean;
                break;
            case BALANCE:
                resId = R.drawable.balance;
                break;
            case FUEL:
                resId = R.drawable.fuel;
                break;
            case NEW_DISH:
                // NEW_DISH uses the generic star drawable, and fromIcon maps star back to
                // NEW_DISH, so no other flag may use that drawable.
                resId = R.drawable.star;
                break;
            case TEST_KITCHEN:
                resId = R.drawable.test_kitchen;
                break;
        }
        return resId;
    }

    /**
     * Reverses getIcon and returns null for any id not listed, such as 0 or an unrelated drawable.
     * Each drawable appears once, so the mapping is one-to-one. Two flags sharing a drawable would
     * stop the switch from compiling because of duplicate case labels.
     */
    public static DishFlag fromIcon(int resId) {
        DishFlag flag = null;
        switch (resId) {
            case R.drawable.dairy_free:
                flag = DishFlag.DAIRY_FREE;
                break;
            case R.drawable.nut_free:
                flag = DishFlag.NUT_FREE;
                break;
            case R.drawable.paleo:
                flag = DishFlag.PALEO;
                break;
            case R.drawable.vegetarian:
                flag = DishFlag.VEGETARIAN;
                break;
            case R.drawable.vegan:
                flag = DishFlag.VEGAN;
                break;
            case R.drawable.gluten_free:
                flag = DishFlag.GLUTEN_FREE;
                break;
            case R.drawable.served_hot:
                flag = DishFlag.HOT;
                break;
            case R.drawable.served_cold:
                flag = DishFlag.COLD;
                break;
            case R.drawable.clean_cooking:
                flag = DishFlag.CLEAN_COOKING;
                break;
            case R.drawable.ready_to_eat:
                flag = DishFlag.READY_TO_EAT;
                break;
            case R.drawable.test_kitchen:
                flag = DishFlag.TEST_KITCHEN;
                break;
            case R.drawable.clean:
                flag = DishFlag.CLEAN;
                break;
            case R.drawable.balance:
                flag = DishFlag.BALANCE;
                break;
            case R.drawable.fuel:
                flag = DishFlag.FUEL;
                break;
            case R.drawable.star:
                flag = DishFlag.NEW_DISH;
                break;
        }
        return flag;
    }
    //endregion
}
