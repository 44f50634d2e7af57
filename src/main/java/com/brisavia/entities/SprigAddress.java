/*
 * Models a delivery address that Gson reads from JSON and that Android passes between components
 * as a Parcelable. Beyond plain accessors, it builds display text: a capitalised label, the street
 * with its apartment, and a plain-text bulleted list of instructions that includes the cutlery
 * choice. It also picks an icon by matching the name against the home and work values. The parcel
 * constructor reads fields in the exact order writeToParcel writes them, and equality and hashing
 * depend only on latitude and longitude.
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;
import com.google.gson.annotations.SerializedName;
import com.sybelix.util.StringUtil;

public class SprigAddress implements Parcelable {

    @SerializedName("id")
    private int mId;
    @SerializedName("street_address")
    private String mStreet;
    @SerializedName("apt_number")
    private String mAptNumber;
    @SerializedName("zip")
    private String mZip;
    @SerializedName("instructions")
    private String mInstructions;
    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;
    private String mEmail;
    @SerializedName("cart_id")
    private int mCartId;
    @SerializedName("city")
    private String mCityId;
    @SerializedName("address_city")
    private String mAddressCity;
    @SerializedName("state")
    private String mAddressState;
    private String mGooglePlaceId;
    @SerializedName("current")
    private boolean mIsCurrent;
    @SerializedName("name")
    private String mAddressName;
    @SerializedName("company_name")
    private String mCompanyName;
    @SerializedName("floor_number")
    private String mFloorNumber;
    @SerializedName("buzzer_code")
    private String mBuzzerCode;
    @SerializedName("parking_instructions")
    private String mParkingInstructions;
    @SerializedName("contact_preference")
    private String mContactPreference;
    /**
     * Boxed so that null can mean no choice was made. isCutlerySelected and the parcel both treat
     * null as false.
     */
    @SerializedName("cutlery")
    private Boolean mCutlery;
    @SerializedName("confirmed")
    private boolean mConfirmed;

    /**
     * These are the values that setAddressToHome and setAddressToWork store in mAddressName.
     */
    public static final String ADDRESS_HOME_SERVER_VALUE = "home";
    public static final String ADDRESS_WORK_SERVER_VALUE = "work";

    /**
     * Localized labels resolved once when the class is loaded, so a later change of locale does
     * not update them. isHomeAddress and isWorkAddress also accept these.
     */
    public static final String ADDRESS_HOME_DISPLAY_VALUE = ResHelper.getStringByResId(R.string.address_type_home_label);
    public static final String ADDRESS_WORK_DISPLAY_VALUE = ResHelper.getStringByResId(R.string.address_type_work_label);

    public SprigAddress() {}

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    public void setAddressCity(String addressCity) {
        mAddressCity = addressCity;
    }

    public void setAddressState(String addressState) {
        mAddressState = addressState;
    }

    public int getId() {
        return mId;
    }

    public String getCityId() {
        return mCityId;
    }

    public String getAddressCity() {
        return mAddressCity;
    }

    public String getAddressState() {
        return mAddressState;
    }

    public String getStreetAddress() {
        return mStreet;
    }

    public void setStreetAddress(String streetAddress) {
        mStreet = streetAddress;
    }

    /**
     * Capitalises only the first character of the name, so "home" becomes "Home". A null or empty
     * name falls back to getDisplayAddress.
     */
    public String getLabeledDisplayAddress() {
        return StringUtil.isNullOrEmpty(mAddressName) ? getDisplayAddress() :  Character.toUpperCase(mAddressName.charAt(0)) +
                mAddressName.substring(1);
    }

    /**
     * Appends the apartment after a hash: street "12 Main St" with apartment "4B" gives "12 Main
     * St #4B". An empty or null apartment returns the street alone.
     */
    public String getDisplayAddress() {
        return TextUtils.isEmpty(mAptNumber) ? getStreetAddress() : String.format("%s #%s",
                getStreetAddress(), mAptNumber);
    }

    public String getApartmentNumber() {
        return mAptNumber;
    }

    public void setApartmentNumber(String apartmentNumber) {
        mAptNumber = apartmentNumber;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

    public String getDeliveryInstructions() {
        return mInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        mInstructions = deliveryInstructions;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public boolean isHomeAddress() {
        // Compares the stored name with the server value and the localized display label, ignoring
        // case, so a name set by setAddressToHome() always matches.
        return mAddressName != null && (mAddressName.equalsIgnoreCase(ADDRESS_HOME_SERVER_VALUE) || mAddressName.toLowerCase().equals(ADDRESS_HOME_DISPLAY_VALUE.toLowerCase()));
    }

    /**
     * Uses the same two-way case-insensitive match as isHomeAddress, against the work values.
     */
    public boolean isWorkAddress() {
        return mAddressName != null && (mAddressName.equalsIgnoreCase(ADDRESS_WORK_SERVER_VALUE) || mAddressName.toLowerCase().equals(ADDRESS_WORK_DISPLAY_VALUE.toLowerCase()));
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setAddressToHome() {
        mAddressName = ADDRESS_HOME_SERVER_VALUE;
    }

    public void setAddressToWork() {
        mAddressName = ADDRESS_WORK_SERVER_VALUE;
    }

    public String getAddressName() {
        return mAddressName;
    }

    public void setCurrent(boolean isCurrent) {
        mIsCurrent = isCurrent;
    }

    /**
     * Checks home before work, and falls back to the generic icon when the name is null or matches
     * neither.
     */
    public int getIcon() {
        return isHomeAddress() ? R.drawable.home_icon : isWorkAddress() ? R.drawable.work_icon : R.drawable.address_icon;
    }

    /**
     * Uses the same capitalisation as getLabeledDisplayAddress, but returns null rather than the
     * street when the name is null or empty.
     */
    public String getLabel() {
        return TextUtils.isEmpty(mAddressName) ? null :  Character.toUpperCase(mAddressName.charAt(0)) +
                mAddressName.substring(1);
    }

    public void setAddressName(String addressName) {
        mAddressName = addressName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public void setFloorNumber(String floorNumber) {
        mFloorNumber = floorNumber;
    }

    public void setBuzzerCode(String buzzerCode) {
        mBuzzerCode = buzzerCode;
    }

    public void setParkingInstructions(String parkingInstructions) {
        mParkingInstructions = parkingInstructions;
    }

    public void setContactPreference(String contactPreference) {
        mContactPreference = contactPreference;
    }

    public void setCutlery(Boolean cutlery) {
        mCutlery = cutlery;
    }

    public boolean isCutlerySelected() {
        return mCutlery == null ? false : mCutlery;
    }

    public String getParkingInstructions() {
        return mParkingInstructions;
    }

    public String getContactPreference() {
        return mContactPreference;
    }

    public boolean isConfirmed() {
        return mConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        mConfirmed = confirmed;
    }

    public String getBuzzerCode() {
        return mBuzzerCode;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getFloorNumber() {
        return mFloorNumber;
    }

    /**
     * Turns the pipe-separated instructions into one bullet line, so "Leave at door|Ring bell"
     * becomes "• Leave at door, Ring bell", and then always adds a cutlery line. Html.fromHtml
     * decodes the bullet entity and the <br> break, and toString drops any styling, so the result
     * is plain text. With no instructions, only the cutlery line remains.
     */
    public String getBulletedDeliveryInstructions() {
        StringBuilder builder = new StringBuilder(StringUtil.isNullOrEmpty(mInstructions) ? "" : "&#8226; " + mInstructions.replace("|", ", ") + "<br>");

        if (isCutlerySelected()) {
            builder.append("&#8226; Include cutlery");
        } else {
            builder.append("&#8226; Do not include cutlery");
        }

        return Html.fromHtml(builder.toString()).toString();
    }

    /**
     * Rebuilds instances through the parcel constructor when Android unparcels a SprigAddress.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public SprigAddress createFromParcel(Parcel in) {
            return new SprigAddress(in);
        }

        @Override
        public SprigAddress[] newArray(int size) {
            return new SprigAddress[size];
        }
    };

    /**
     * Must read fields in exactly the order and types that writeToParcel writes them. Adding a
     * field means inserting it at the same position in both methods, or every later value is
     * misread.
     */
    public SprigAddress(Parcel in) {
        mId = in.readInt();
        mStreet = in.readString();
        mAptNumber = in.readString();
        mZip = in.readString();
        mInstructions = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mEmail = in.readString();
        mCartId = in.readInt();
        mCityId = in.readString();
        mAddressCity = in.readString();
        mAddressState = in.readString();
        mGooglePlaceId = in.readString();
        // Booleans travel as single bytes, and any non-zero byte is read as true.
        mIsCurrent = in.readByte() != 0;
        mAddressName = in.readString();
        mCompanyName = in.readString();
        mFloorNumber = in.readString();
        mBuzzerCode = in.readString();
        mParkingInstructions = in.readString();
        mContactPreference = in.readString();
        // Always sets a non-null value, so a null cutlery choice before parceling arrives as
        // false.
        mCutlery = in.readByte() != 0;
        mConfirmed = in.readByte() == 0 ? false : true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mStreet);
        dest.writeString(mAptNumber);
        dest.writeString(mZip);
        dest.writeString(mInstructions);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mEmail);
        dest.writeInt(mCartId);
        dest.writeString(mCityId);
        dest.writeString(mAddressCity);
        dest.writeString(mAddressState);
        dest.writeString(mGooglePlaceId);
        dest.writeByte((byte) (mIsCurrent ? 1 : 0));
        dest.writeString(mAddressName);
        dest.writeString(mCompanyName);
        dest.writeString(mFloorNumber);
        dest.writeString(mBuzzerCode);
        dest.writeString(mParkingInstructions);
        dest.writeString(mContactPreference);
        // Writes through isCutlerySelected so that a null choice is encoded as 0.
        dest.writeByte((byte) (isCutlerySelected() ? 1 : 0));
        dest.writeByte((byte) (mConfirmed ? 1 : 0));
    }

    /**
     * Sums the coordinates and truncates toward zero, so 37.7 and -122.4 give -84. Equal
     * coordinates always give equal sums, which keeps this consistent with equals, while nearby
     * addresses share a hash.
     */
    @Override
    public int hashCode() {
        return (int) (mLatitude + mLongitude);
    }

    /**
     * Compares only latitude and longitude with exact double equality. Two addresses with
     * different streets or apartments but the same coordinates are equal, and one whose
     * coordinates differ by any amount is not.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;

        if (o instanceof SprigAddress) {
            SprigAddress otherAdd = (SprigAddress) o;
            if (mLatitude == otherAdd.mLatitude && mLongitude == otherAdd.mLongitude) {
                equal = true;
            }
        }

        return equal;
    }
}
