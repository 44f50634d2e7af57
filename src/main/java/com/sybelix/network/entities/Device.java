/*
 * Holds the device registration data that Gson serializes with fixed JSON keys. The constructor
 * fills the client-supplied fields, and the server-side id and attribution flag are read back only
 * through the getters.
 */
package com.sybelix.network.entities;

import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("uid")
    private String mUid;

    @SerializedName("token")
    private String mToken;

    @SerializedName("platform")
    private String mPlatform;

    @SerializedName("enabled")
    private boolean mEnabled;

    @SerializedName("id")
    private String mId;

    @SerializedName("google_advertising_id")
    private String mGoogleAdId;

    @SerializedName("is_attributed")
    private boolean mIsAttributed;

    @SerializedName("phone_model")
    private String mPhoneModel;

    /**
     * deviceName is sent as phone_model. The id and is_attributed have no setters and keep their
     * defaults unless Gson fills them from a response.
     */
    public Device(String uid, String token, boolean enabled, String googleAdId, String deviceName) {
        mUid = uid;
        mToken = token;
        // The platform is always "android" for devices built here.
        mPlatform = "android";
        mEnabled = enabled;
        mGoogleAdId = googleAdId;
        mPhoneModel = deviceName;
    }

    public String getUid() {
        return mUid;
    }

    public String getId() {
        return mId;
    }

    public boolean isAttributed() {
        return mIsAttributed;
    }
}
