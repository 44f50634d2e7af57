/*
 * Holds a gift card amount in cents, a message and a recipient email. It serves both as a Gson
 * request body and as a Parcelable, so it can pass between Android components. The Parcel
 * constructor must read the fields in the order writeToParcel writes them: amount, message, email.
 */
package com.brisavia.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the request to create a gift card
 */
public class CreateGiftCardRequest implements Parcelable {

    @SerializedName("amount")
    private int mAmountCents;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("recipient_email")
    private String mRecipientEmail;

    public CreateGiftCardRequest(String recipientEmail, String message, int amountCents) {
        this.mAmountCents = amountCents;
        this.mRecipientEmail = recipientEmail;
        this.mMessage = message;
    }

    public int getAmountCents() {
        return mAmountCents;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getRecipientEmail() {
        return mRecipientEmail;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CreateGiftCardRequest createFromParcel(Parcel in) {
            return new CreateGiftCardRequest(in);
        }

        public CreateGiftCardRequest[] newArray(int size) {
            return new CreateGiftCardRequest[size];
        }
    };

    /**
     * Reads in write order. Swapping the two readString calls would put the message into the
     * recipient email field and the email into the message.
     */
    CreateGiftCardRequest(Parcel in) {
        mAmountCents = in.readInt();
        mMessage = in.readString();
        mRecipientEmail = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only an int and strings are written and no file descriptors, so no
        // special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mAmountCents);
        parcel.writeString(mMessage);
        parcel.writeString(mRecipientEmail);
    }
}
