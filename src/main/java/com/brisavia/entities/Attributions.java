/*
 * Gson-serializable record of install attribution details for one device; each field maps to the
 * snake_case JSON key in its SerializedName.
 */
package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;

public class Attributions {
    @SerializedName("device_id")
    String mDeviceId;
    @SerializedName("network")
    String mNetwork;
    @SerializedName("campaign")
    String mCampaign;
    @SerializedName("adset")
    String mAdset;
    @SerializedName("creative_id")
    String mCreativeId;
    @SerializedName("creative_name")
    String mCreativeName;
    @SerializedName("tracking_source")
    String mTrackingSource;
    /**
     * Kept as the string passed in; no date parsing happens here.
     */
    @SerializedName("installed_at")
    String mInstalledAt;

    public Attributions(
        final String deviceId,
        final String network,
        final String campaign,
        final String adset,
        final String creativeId,
        final String creativeName,
        final String installedAt) {
        this.mDeviceId = deviceId;
        this.mNetwork = network;
        this.mCampaign = campaign;
        this.mAdset = adset;
        this.mCreativeId = creativeId;
        this.mCreativeName = creativeName;
        // Not a constructor argument: every instance carries this one fixed tracking source.
        this.mTrackingSource = "appsflyer";
        this.mInstalledAt = installedAt;
    }
}
