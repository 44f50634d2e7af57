/*
 * Customer account as read from and written to JSON through Gson. Plain snake_case fields use
 * their own names as JSON keys, while m-prefixed fields take the key from SerializedName. Besides
 * plain accessors it derives a few values: the default card from the card list, subscription state
 * from the status enum, and a referral object created on first request when the data had none.
 */
package com.brisavia.entities;

import com.google.gson.annotations.SerializedName;
import com.sybelix.entities.SubscriptionStatus;

import java.util.List;

public class Customer {
    private static final String TAG = Customer.class.getName();

    /**
     * Field names here are the JSON keys, so renaming one changes what is sent and read.
     */
    private String email;
    private String password;
    private String first_name;
    private String last_name;
    private String phone_number;
    private String authentication_token;
    private String id;
    /**
     * Boxed so a missing JSON value stays null rather than becoming zero.
     */
    private Double balance;

    /**
     * Several device identifiers are kept apart: device_id, device_uid and the advertising id each
     * have their own setter.
     */
    @SerializedName("device_id")
    private String mDeviceId;

    @SerializedName("device_uid")
    private String mDeviceUId;

    @SerializedName("device_google_advertising_id")
    private String mGoogleAdvertisingId;

    @SerializedName("fb_user_id")
    private String mFacebookUserId;

    @SerializedName("fb_access_token")
    private String mFacebookAccessToken;

    @SerializedName("delivery_addresses")
    private List<SprigAddress> mSprigAddresses;

    @SerializedName("push_notification_preferences")
    private List<NotificationPreference> mNotificationPreferences;

    /**
     * The end of the subscription is kept as the raw string; no date parsing is done here.
     */
    @SerializedName("subscription_ends_at")
    private String mSubscriptionDate;

    private Integer total_orders;

    @SerializedName("push_status_updates")
    private Boolean mPushStatusUpdates;

    @SerializedName("referral")
    private Referral mReferral;

    /**
     * A string, separate from the numeric balance field.
     */
    @SerializedName("full_balance")
    private String mFullCreditBalance;

    @SerializedName("experiments")
    private Experiments mExperiments;

    @SerializedName("credit_cards")
    private List<CreditCard> mCreditCards;

    @SerializedName("subscription_status")
    private SubscriptionStatus mSubscriptionStatus;

    /**
     * Primitive, so a missing first_time key reads as false.
     */
    @SerializedName("first_time")
    private boolean mFirstTime;

    public String getFullCreditBalance() { return mFullCreditBalance; }

    public List<CreditCard> getCreditCards() { return mCreditCards; }

    /**
     * Returns the first card in list order whose default flag is set, so if two are flagged the
     * earlier one wins; null when none is.
     */
    public CreditCard getDefaultCreditCard() {
        for (CreditCard creditCard : mCreditCards) {
            if (creditCard.isDefault()) {
                return creditCard;
            }
        }
        return null;
    }

    public Experiments getExperiments() {
        return mExperiments;
    }

    public void setFacebookUserId(final String facebookUserId) {
        this.mFacebookUserId = facebookUserId;
    }

    public void setFacebookAccessToken(final String facebookAccessToken) {
        this.mFacebookAccessToken = facebookAccessToken;
    }

    public void setDeviceUId(final String deviceUId) {
        this.mDeviceUId = deviceUId;
    }

    public void setGoogleAdvertisingId(final String googleAdvertisingId) {
        this.mGoogleAdvertisingId = googleAdvertisingId;
    }

    public String getDeviceUId() {
        return mDeviceUId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(final String deviceId) {
        this.mDeviceId = deviceId;
    }

    public int getTotalOrders() {
        return total_orders;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(final String first_name) {
        this.first_name = first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(final String last_name) {
        this.last_name = last_name;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(final String phone_number) {
        this.phone_number = phone_number;
    }

    public String getAuthenticationToken() {
        return this.authentication_token;
    }

    public void setAuthenticationToken(final String authentication_token) {
        this.authentication_token = authentication_token;
    }

    public String getId() { return this.id; }

    public void setId(final String id) { this.id = id; }

    public double getBalance() {
        return balance;
    }

    public void setBalance(final double balance) {
        this.balance = balance;
    }

    /**
     * True for ACTIVE or PENDING only; for example a PENDING status counts as subscribed, while
     * any other status or a null status does not.
     */
    public boolean isSubscribed() {
        return mSubscriptionStatus == SubscriptionStatus.ACTIVE || mSubscriptionStatus == SubscriptionStatus.PENDING;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return mSubscriptionStatus;
    }

    public String getSubscriptionDate() { return mSubscriptionDate; }

    /**
     * Creates an empty Referral when none was received and keeps it, so later calls return the
     * same object, exposed only through IReferral.
     */
    public IReferral getReferral() {
        if(mReferral == null) {
            mReferral = new Referral();
        }
        return mReferral;
    }

    /**
     * Returns the boxed value, so callers can see null when the JSON had none.
     */
    public Boolean getPushStatusUpdates() { return mPushStatusUpdates; }

    /**
     * Takes a primitive, so this setter cannot put the value back to null.
     */
    public void setPushStatusUpdates(boolean pushStatusUpdates) {
        mPushStatusUpdates = pushStatusUpdates;
    }

    public List<SprigAddress> getSprigAddresses() {
        return mSprigAddresses;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setNotificationPreferences(List<NotificationPreference> preferences) {
        mNotificationPreferences = preferences;
    }

    public List<NotificationPreference> getNotificationPreferences() {
        return mNotificationPreferences;
    }

    public boolean isFirstTime() {
        return mFirstTime;
    }
}
