/*
 * Builds a cart update whose additional_items list holds exactly the one item passed to the
 * constructor.
 */
package com.brisavia.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateCartRequest {

    @SerializedName("additional_items")
    List<AdditionalItem> mItems;

    public UpdateCartRequest(AdditionalItem additionalItem) {
        // Capacity 1 matches the single item added.
        ArrayList<AdditionalItem> items = new ArrayList<>(1);
        items.add(additionalItem);
        mItems = items;
    }

}
