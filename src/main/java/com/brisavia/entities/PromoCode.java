/*
 * Request body for redeeming a promo code; Gson writes code and device_uid under their field
 * names, and the device id is read once, at construction.
 */
package com.brisavia.entities;

import com.brisavia.util.device.DeviceUtil;
import com.google.gson.annotations.SerializedName;

public class PromoCode {
    private String code;
    private String device_uid;

    @SerializedName("promotion_link_id")
    private String mPromotionLinkId;

    public PromoCode(String code, String promotionLinkId) {
        this.code = code;
        this.device_uid = DeviceUtil.getDeviceUniqueId();
        this.mPromotionLinkId = promotionLinkId;
    }

    public String getCode() {
        return code;
    }
}
