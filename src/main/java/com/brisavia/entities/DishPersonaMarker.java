/*
 * Holds a dish persona marker read as the strings "0" to "3", keeps each marker's numeric code,
 * and maps it to a color resource and an icon drawable.
 */
package com.brisavia.entities;

import com.brisavia.R;
import com.google.gson.annotations.SerializedName;

public enum DishPersonaMarker {

    @SerializedName("0") NONE(0),
    @SerializedName("1") CLEAN(1),
    @SerializedName("2") FUEL(2),
    @SerializedName("3") BALANCE(3);

    //region Fields
    private int mValue;
    //endregion

    //region Constructor
    DishPersonaMarker(int value) {
        mValue = value;
    }
    //endregion

    //region Public methods
    public int getDishPersonaColor() {
        // NONE has no case here, so it keeps the dish_persona_none default.
        int color = R.color.dish_persona_none;
        switch (this) {
            case CLEAN:
                color = R.color.dish_persona_clean;
                break;
            case FUEL:
                color = R.color.dish_persona_fuel;
                break;
            case BALANCE:
                color = R.color.dish_persona_balance;
                break;
        }

        return color;
    }

    public int getDishPersonaIcon() {
        // NONE has no case, so it keeps the generic details drawable.
        int icon = R.drawable.details;
        switch (this) {
            case CLEAN:
                icon = R.drawable.clean_icon;
                break;
            case FUEL:
                icon = R.drawable.bolt;
                break;
            case BALANCE:
                icon = R.drawable.contrast_icon;
                break;
        }

        return icon;
    }
    //endregion

    //region Value conversion
    public int toValue() { return mValue; }

    /**
     * Codes 0, 1 and 2 match exactly, while any other value, such as 3, 9 or -1, becomes BALANCE,
     * so the result is never null.
     */
    public static DishPersonaMarker fromValue(int value) {
        DishPersonaMarker marker = NONE;
        switch (value) {
            case 0:
                marker = NONE;
                break;
            case 1:
                marker = CLEAN;
                break;
            case 2:
                marker = FUEL;
                break;
            default:
                marker = BALANCE;
        }

        return marker;
    }
    //endregion
}
