/*
 * Holds the server's experiment assignments; the pricing UI test counts as on for any group number
 * that is not null and not zero.
 */
package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;

public class Experiments {

    @SerializedName("participating_group_for_pricing_ui")
    Integer mPricingUIExperiment;


    public boolean isPricingUIExperimentEnabled() {
        return mPricingUIExperiment != null && mPricingUIExperiment != 0;
    }

}
