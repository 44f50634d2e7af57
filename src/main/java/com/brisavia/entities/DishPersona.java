/*
 * Gson fills the title, description and marker from JSON, and the Parcelable methods carry them
 * between components. The marker goes through the parcel as a Serializable, so DishPersonaMarker
 * must stay Serializable. getAccentcolor delegates to the marker, so a persona without a marker
 * cannot give a colour.
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The "persona" of a dish (clean, fuel, balance): a title, a description and a marker that gives
 * its colour and icon.
 */
public class DishPersona implements Parcelable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("marker")
    private DishPersonaMarker mMarker;

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public DishPersonaMarker getMarker() {
        return mMarker;
    }

    /**
     * Colour resource id of the persona's marker.
     */
    public int getAccentcolor() {
        // Throws NullPointerException when the JSON had no marker, because mMarker is then null.
        return mMarker.getDishPersonaColor();
    }

    /**
     * Reads title, description and marker in the order writeToParcel writes them; changing the
     * order in one method without the other swaps or corrupts the fields.
     */
    DishPersona(Parcel in) {
        mTitle = in.readString();
        mDescription = in.readString();
        // readSerializable returns a plain Serializable, so the cast restores the marker's type.
        mMarker = (DishPersonaMarker) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeSerializable(mMarker);
    }

    public static final Parcelable.Creator<DishPersona> CREATOR = new Parcelable.Creator<DishPersona>() {
        public DishPersona createFromParcel(Parcel in) {
            return new DishPersona(in);
        }

        public DishPersona[] newArray(int size) {
            return new DishPersona[size];
        }
    };
}
