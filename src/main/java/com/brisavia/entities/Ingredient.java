/*
 * Gson fills the single ingredient text, and the Parcelable methods copy that one string into and
 * out of a Parcel.
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Ingredients of a dish.
 */
public class Ingredient implements Parcelable {

    /**
     * The full ingredient list as one text; may be null or empty.
     */
    @SerializedName("all")
    private String mAll;

    public String getAll() {
        return mAll;
    }

    /**
     * Reads the only field writeToParcel writes; a null string comes back as null.
     */
    Ingredient(Parcel in) {
        mAll = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAll);
    }

    public static final Parcelable.Creator<Ingredient> CREATOR = new Parcelable.Creator<Ingredient>() {
        public Ingredient createFromParcel(Parcel in) {
            return new Ingredient(in);
        }

        public Ingredient[] newArray(int size) {
            return new Ingredient[size];
        }
    };
}
