package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Where one ingredient of a dish comes from.
 */
public class Source {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("source_name")
    private String mSourceName;

    public String getTitle() {
        return mTitle;
    }

    public String getSourceName() {
        return mSourceName;
    }
}
