/*
 * Names the five kinds of story block with their JSON strings, maps each to its layout resource,
 * and gives each a fixed int code used when parceling. toValue and fromValue are inverses over the
 * codes 0 to 4.
 */
package com.brisavia.entities;

import com.brisavia.R;
import com.google.gson.annotations.SerializedName;

public enum StoryItemViewType {
    @SerializedName("body")
    BODY(0),
    @SerializedName("quote")
    QUOTE(1),
    @SerializedName("tip")
    TIP(2),
    @SerializedName("image")
    IMAGE(3),
    @SerializedName("persona")
    PERSONA(4);

    private int mValue;

    private StoryItemViewType(int value) {
        this.mValue = value;
    }

    public int getLayout() {
        switch (this) {
            case BODY:
                return R.layout.layout_story_body;
            case QUOTE:
                return R.layout.layout_story_quote;
            case TIP:
                return R.layout.layout_story_tip;
            case IMAGE:
                return R.layout.layout_story_image;
            case PERSONA:
                return R.layout.layout_story_persona;
            default:
                return 0;
        }
    }

    public int toValue() {
        return mValue;
    }

    /**
     * Any code outside 0 to 4, including the -1 written for a null type, gives null.
     */
    public static StoryItemViewType fromValue(int value) {
        switch(value) {
            case 0:
                return BODY;
            case 1:
                return QUOTE;
            case 2:
                return TIP;
            case 3:
                return IMAGE;
            case 4:
                return PERSONA;
            default:
                return null;
        }


    }
}
