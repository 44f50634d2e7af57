/*
 * Carries the app settings returned by the settings API call, with Gson filling each field from
 * the JSON key named in its @SerializedName annotation. Most members hand a field back unchanged
 * or overwrite it, but a few derive values. getRatings gathers three separate strings into a list,
 * getUnviewedAnnouncementId compares the announcement id against the last id recorded in Session,
 * and getDeviceUid tolerates a missing device. Keys absent from the JSON leave primitives at zero
 * or false and objects at null.
 */
package com.brisavia.entities;

import com.brisavia.shared.Session;
import com.google.gson.annotations.SerializedName;
import com.sybelix.network.entities.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Settings {

    /**
     * SettingsProvider uses this to decide whether the parsed customer is saved into Session. It
     * is false when the key is missing.
     */
    @SerializedName("authenticated")
    private boolean mAuthenticated;
    @SerializedName("customer")
    private Customer mCustomer;
    @SerializedName("device")
    private Device mDevice;
    @SerializedName("where_we_deliver")
    private String mDeliveryAvailabilityText;
    /**
     * Left at 0 when the key is absent, since an int cannot be null.
     */
    @SerializedName("max_instructions_length")
    private int mMaxOrderInstuctionLength;
    @SerializedName("change_address_popup")
    private boolean mChangeAddressPopup;
    @SerializedName("first_time_order_popup")
    private boolean mShowFirstTimeOrderPopup;
    @SerializedName("stripe_publishable_key")
    private String mStripePublishableKey;
    @SerializedName("support_phone_number")
    private String mSupportPhoneNumber;
    @SerializedName("support_email_address")
    private String mSupportEmail;
    @SerializedName("first_time_order_popup_title")
    private String mFirstTimeOrderPopupTitle;
    @SerializedName("first_time_order_popup_message")
    private String mFirstTimeOrderPopupMessage;
    @SerializedName("about_description")
    private String mAboutDescription;
    @SerializedName("ratings_first")
    private String mRatingsFirst;
    @SerializedName("ratings_second")
    private String mRatingsSecond;
    @SerializedName("ratings_third")
    private String mRatingsThird;
    @SerializedName("cross_contamination_text")
    private String mCrossContaminationText;
    @SerializedName("nutritional_disclaimer")
    private String mNutritionalDisclaimer;
    /**
     * Compared against the session's last viewed id in getUnviewedAnnouncementId, and 0 when the
     * key is absent.
     */
    @SerializedName("announcement_id")
    private int mAnnouncementId;
    /**
     * Boxed so that a missing key stays null instead of becoming 0. Callers of
     * getSubscriptionCostDollars must handle null before unboxing.
     */
    @SerializedName("subscription_cost")
    private Integer mSubscriptionCostDollars;
    @SerializedName("promotion_link_code")
    private String mPromotionLinkCode;
    @SerializedName("promotion_link_id")
    private String mPromotionLinkId;
    /**
     * Parsed into a Set, so repeated option strings in the JSON collapse into one entry. It is
     * null when the key is absent.
     */
    @SerializedName("delivery_instruction_options")
    private Set<String> mDeliveryInstructionOptions;

    public boolean isAuthenticated() {
        return mAuthenticated;
    }

    public Customer getCustomer() {
        return mCustomer;
    }

    public void setCustomer(Customer customer) {
        mCustomer = customer;
    }

    public String getDeliveryAvailabilityText() {
        return mDeliveryAvailabilityText;
    }

    public void setDeliveryAvailabilityText(String deliveryAvailabilityText) {
        mDeliveryAvailabilityText = deliveryAvailabilityText;
    }

    public int getMaxInstructionsLength() {
        return mMaxOrderInstuctionLength;
    }

    public boolean isChangeAddressPopupEnabled() {
        return mChangeAddressPopup;
    }

    public boolean isFirstTimeOrderPopupEnabled() {
        return mShowFirstTimeOrderPopup;
    }

    public String getStripePublishableKey() {
        return mStripePublishableKey;
    }

    public String getSupportPhoneNumber() {
        return mSupportPhoneNumber;
    }

    public void setSupportPhoneNumber(String support_phone_number) {
        mSupportPhoneNumber = support_phone_number;
    }

    public String getSupportEmailAddress() {
        return mSupportEmail;
    }

    public void setSupportEmailAddress(String support_email_address) {
        mSupportEmail = support_email_address;
    }

    public String getFirstTimeOrderPopupTitle() {
        return mFirstTimeOrderPopupTitle;
    }

    public void setFirstTimeOrderPopupTitle(String first_time_order_popup_title) {
        mFirstTimeOrderPopupTitle = first_time_order_popup_title;
    }

    public String getFirstTimeOrderPopupMessage() {
        return mFirstTimeOrderPopupMessage;
    }

    public void setFirstTimeOrderPopupMessage(String first_time_order_popup_message) {
        mFirstTimeOrderPopupMessage = first_time_order_popup_message;
    }

    public String getAboutDescription() {
        return mAboutDescription;
    }

    public void setAboutDescription(String about_description) {
        mAboutDescription = about_description;
    }

    /**
     * Built from a fixed base and the forgot_password path rather than from any parsed field, so
     * server settings cannot change it.
     */
    public String getForgotPasswordLink() {
        return String.format("%sforgot_password", "https://prod.delivery.example/");
    }

    /**
     * Builds a new list on each call holding exactly three entries in first, second, third order.
     * An entry is null when its key was missing, and changes to the returned list do not touch
     * this object.
     */
    public List<String> getRatings() {
        List<String> ratings = new ArrayList<>();
        ratings.add(mRatingsFirst);
        ratings.add(mRatingsSecond);
        ratings.add(mRatingsThird);

        return ratings;
    }

    public String getCrossContaminationText() {
        return mCrossContaminationText;
    }

    public String getNutritionalDisclaimer() {
        return mNutritionalDisclaimer;
    }

    public int getAnnouncementId() {
        return mAnnouncementId;
    }

    public void setAnnouncementId(int announcement_id) {
        mAnnouncementId = announcement_id;
    }

    /**
     * Yields the announcement id only when it is strictly greater than the last one viewed in
     * Session, and 0 otherwise. With id 7 and last viewed 5 it returns 7; with both at 7 it
     * returns 0. Each call reads the Session singleton afresh.
     */
    public int getUnviewedAnnouncementId() {
        return mAnnouncementId > Session.getInstance().getLastViewedAnnouncementId() ? mAnnouncementId : 0;
    }

    public Integer getSubscriptionCostDollars() {
        return mSubscriptionCostDollars;
    }

    public String getPromotionLinkCode() {
        return mPromotionLinkCode;
    }

    public String getPromotionLinkId() {
        return mPromotionLinkId;
    }

    public Set<String> getDeliveryInstructionOptions() {
        return mDeliveryInstructionOptions;
    }

    public Device getDevice() {
        return mDevice;
    }

    /**
     * Returns null instead of throwing when the response carried no device.
     */
    public String getDeviceUid() {
        return mDevice == null ? null : mDevice.getUid();
    }
}
