/*
 * Holds a user's referral code, the two reward amounts and a share link, read from JSON by Gson.
 * It builds the share texts for Facebook, Twitter, email and SMS. The text builders fill
 * placeholders in string resources with Phrase, using the full share link; only getShortShareLink
 * trims it for display.
 */
package com.brisavia.entities;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.brisavia.R;
import com.brisavia.shared.util.ResHelper;
import com.google.gson.annotations.SerializedName;
import com.squareup.phrase.Phrase;

/**
 * {
 * "code": "EXAMPLE",
 * "amount": 5,
 * "referral_amount": 5,
 * "share_link": "https://www.referral.example/og/abc"
 * }
 */

public class Referral implements Parcelable, IReferral {
    /**
     * Gson uses the no-argument constructor, so this empty default remains when the code key is
     * absent.
     */
    @SerializedName("code")
    private String mReferralCode = "";

    @SerializedName("referral_amount")
    private int mGetAmount;

    @SerializedName("amount")
    private int mGiveAmount;

    @SerializedName("share_link")
    private String mShareLink;

    public Referral() {
    }

    @Override
    public String getReferralCode() {
        return mReferralCode;
    }

    @Override
    public int getGiveAmount() {
        return mGiveAmount;
    }

    @Override
    public int getGetAmount() {
        return mGetAmount;
    }

    public String getShareLink() {
        return mShareLink;
    }

    @Override
    public String getShortShareLink() {
        // Removes every occurrence of that prefix, and a link without it comes back unchanged; a
        // null link throws here.
        return mShareLink.replace("https://www.", "");
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Referral createFromParcel(Parcel in) {
            return new Referral(in);
        }

        public Referral[] newArray(int size) {
            return new Referral[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: code, get amount, give amount, link. The two ints
     * are not labelled in the parcel, so swapping them on one side swaps the amounts.
     */
    Referral(Parcel in) {
        mReferralCode = in.readString();
        mGetAmount = in.readInt();
        mGiveAmount = in.readInt();
        mShareLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mReferralCode);
        dest.writeInt(mGetAmount);
        dest.writeInt(mGiveAmount);
        dest.writeString(mShareLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getFacebookShareTitle() {
        return ResHelper.getStringByResId(R.string.referral_share_facebook_title);
    }

    @Override
    public String getFacebookShareDescription() {
        return ResHelper.getStringByResId(R.string.referral_share_facebook_body);
    }

    @Override
    public Uri getFacebookShareUrl() {
        // Parses the same link the other channels put into their texts.
        return Uri.parse(getShareLink());
    }

    @Override
    public String getTwitterShareText(Resources res) {
        // Phrase requires every placeholder in the resource to be filled and rejects keys that the
        // pattern lacks, so the keys put here must match the string.
        Phrase phrase = Phrase.from(res, R.string.referral_share_twitter_body);

        phrase.put("link", getShareLink());

        return phrase.format().toString();
    }

    @Override
    public String getEmailShareTitle(Resources res) {
        return Phrase.from(res, R.string.referral_share_email_subject).format().toString();
    }

    @Override
    public String getEmailShareBody(Resources res) {
        Phrase phrase = Phrase.from(res, R.string.referral_share_email_body);

        // The email body uses the link as it is, like the Twitter and SMS texts.
        phrase.put("link", getShareLink());
        phrase.put("referral_code", getReferralCode());
        // The amount is an int; Phrase turns it into text when it formats.
        phrase.put("give_amount", getGiveAmount());

        return phrase.format().toString();
    }

    @Override
    public String getSmsShareText(Resources res) {
        Phrase phrase = Phrase.from(res, R.string.referral_share_sms_body);

        phrase.put("give_amount", getGiveAmount());
        phrase.put("link", getShareLink());

        return phrase.format().toString();
    }

    @Override
    public String getShareUrl() {
        // Returns the raw link, the same value as getShareLink.
        return mShareLink;
    }
}
