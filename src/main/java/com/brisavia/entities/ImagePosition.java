/*
 * Image placement, top or bottom, read from JSON by name and also kept as a numeric code.
 */
package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;

public enum  ImagePosition {

    @SerializedName("top") TOP(0),
    @SerializedName("bottom") BOTTOM(1);

    //region Fields
    private int mValue;
    //endregion

    //region Constructor
    ImagePosition(int value) {
        mValue = value;
    }
    //endregion

    //region Value conversion
    public int toValue() { return mValue; }

    /**
     * Only 0 gives TOP, and any other value, such as 1, 7 or -1, falls back to BOTTOM, so this
     * never returns null.
     */
    public static ImagePosition fromValue(int value) {
        ImagePosition imagePosition = BOTTOM;
        switch (value) {
            case 0:
                imagePosition = TOP;
                break;
            default:
                imagePosition = BOTTOM;

        }

        return imagePosition;
    }
    //endregion
}
