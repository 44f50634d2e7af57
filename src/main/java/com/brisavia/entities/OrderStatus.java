/*
 * Lists the stages of a placed order, parsed by Gson from lowercase wire names, and maps each
 * stage to a title string resource and a progress percentage for display.
 */
package com.brisavia.entities;

import com.brisavia.R;
import com.google.gson.annotations.SerializedName;

public enum OrderStatus {
    @SerializedName("received")
    RECEIVED,
    @SerializedName("preparing")
    PREPARING,
    @SerializedName("dispatched")
    DISPATCHED,
    @SerializedName("driver_preview")
    DRIVER_PREVIEW,
    @SerializedName("started")
    STARTED,
    @SerializedName("delivered")
    DELIVERED,
    @SerializedName("unrated")
    UNRATED;


    /**
     * Return the corresponding string res id of a {@link OrderStatus}.
     *
     * @return String res id of the given OrderStatus.
     */
    public int getTitle() {
        // DISPATCHED and DRIVER_PREVIEW share one title; UNRATED reaches the default and shows the
        // delivered title.
        switch (this) {
            case RECEIVED:
                return R.string.pco_title_received;
            case PREPARING:
                return R.string.pco_title_prepared;
            case DISPATCHED:
            case DRIVER_PREVIEW:
                return R.string.pco_title_server_preview;
            case STARTED:
                return R.string.pco_title_started;
            case DELIVERED:
                return R.string.pco_title_delivered;
            default:
                return R.string.pco_title_delivered;
        }
    }

    /**
     * Return the percentage for the given OrderStatus.
     */
    public int getStatusPercentage() {
        // Progress moves in quarter steps from 0 to 75; DELIVERED and UNRATED both fall to the
        // default, so either one shows 100.
        switch (this) {
            case RECEIVED:
                return 0;
            case PREPARING:
                return 25;
            case DISPATCHED:
            case DRIVER_PREVIEW:
                return 50;
            case STARTED:
                return 75;
            default:
                return 100;
        }
    }
}
