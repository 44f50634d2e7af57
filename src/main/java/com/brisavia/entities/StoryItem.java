/*
 * Holds one block of story content, read from JSON by Gson and carried between components as a
 * Parcelable. populateView dispatches on the view type to fill a parent view whose layout must
 * hold the matching ids, showing text parts only when they are non-empty and loading images by
 * URL. The accent colour comes from the JSON override when present, otherwise from the value set
 * in code. The parcel constructor and writeToParcel must handle fields in the same order.
 */
package com.brisavia.entities;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brisavia.R;
import com.brisavia.shared.widget.ColorableImageView;
import com.brisavia.shared.widget.NetworkImageView;
import com.google.gson.annotations.SerializedName;
import com.sybelix.util.StringUtil;

public class StoryItem implements Parcelable{

    @SerializedName("title")
    private String mTitle;
    @SerializedName("text")
    private String mText;
    @SerializedName("image_url")
    private String mImageUrl;
    @SerializedName("thumbnail_image_url")
    private String mThumbnailImageUrl;
    @SerializedName("image_position")
    private ImagePosition mImagePosition;
    @SerializedName("view_type")
    StoryItemViewType mViewType;
    @SerializedName("accent_color_override")
    String mAccentColorOverride;

    /**
     * Not read from JSON; set in code through setTitleIcon and setAccentColor and kept across
     * parceling.
     */
    private int mTitleIcon;
    private int mAccentColor;

    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
    }

    public void setTitleIcon(int titleIcon) {
        mTitleIcon = titleIcon;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getThumbnailImageUrl() {
        return mThumbnailImageUrl;
    }

    public ImagePosition getImagePosition() {
        return mImagePosition;
    }

    public int getAccentColor() {
        // A non-empty override wins: it goes through StringUtil.formatHexColorString and then
        // Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
        // Otherwise the int set in code is returned, 0 if never set.
        return TextUtils.isEmpty(mAccentColorOverride) ? mAccentColor : Color.parseColor(StringUtil.formatHexColorString(mAccentColorOverride));
    }

    public StoryItemViewType getViewType() {
        return mViewType;
    }

    /**
     * mViewType must be non-null, since a switch on null throws NullPointerException; a parcel
     * written with a null type reads back as null.
     */
    public void populateView(View parent) {
        switch(mViewType) {
            case BODY:
                populateBodyView(parent);
                break;
            case QUOTE:
                populateQuoteView(parent);
                break;
            case TIP:
                populateTipView(parent);
                break;
            case IMAGE:
                populateImageView(parent);
                break;
            case PERSONA:
                populatePersonaView(parent);
                break;
        }
    }

    /**
     * Reuses the body fields and adds an icon tinted with the accent colour; the layout must
     * contain personaIcon.
     */
    private void populatePersonaView(View parent) {
        populateBodyView(parent);
        ColorableImageView personaIcon = (ColorableImageView) parent.findViewById(R.id.personaIcon);
        personaIcon.setImageResource(mTitleIcon);
        personaIcon.setColor(getAccentColor());
    }

    /**
     * Always loads into topImage, whatever mImagePosition says.
     */
    private void populateImageView(View parent) {
        if (!TextUtils.isEmpty(mText)) {
            TextView caption = (TextView) parent.findViewById(R.id.caption);
            caption.setVisibility(View.VISIBLE);
            caption.setText(mText);
        }
        NetworkImageView image = (NetworkImageView) parent.findViewById(R.id.topImage);
        image.loadImage(mImageUrl);
    }

    private void populateTipView(View parent) {
        if (!TextUtils.isEmpty(mText)) {
            TextView tip = (TextView) parent.findViewById(R.id.tip);
            tip.setVisibility(View.VISIBLE);
            tip.setText(mText);
        }
        populateImage(parent);
    }

    /**
     * The quote is shown even when its text is empty, on an accent-coloured background.
     */
    private void populateQuoteView(View parent) {
        TextView quote = (TextView) parent.findViewById(R.id.quote);
        quote.setVisibility(View.VISIBLE);
        quote.setText(mText);
        quote.setBackgroundColor(getAccentColor());
    }

    private void populateBodyView(View parent) {
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = (TextView) parent.findViewById(R.id.title);
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
            title.setTextColor(getAccentColor());
        }
        if (!TextUtils.isEmpty(mText)) {
            TextView body = (TextView) parent.findViewById(R.id.body);
            body.setVisibility(View.VISIBLE);
            body.setText(mText);
        }
        populateImage(parent);
    }

    /**
     * Any position other than TOP, null included, selects bottomImage; a layout lacking the chosen
     * view is skipped by the null check.
     */
    private void populateImage(View parent) {
        NetworkImageView image;
        if (mImagePosition == com.brisavia.entities.ImagePosition.TOP) {
            image = (NetworkImageView) parent.findViewById(R.id.topImage);
        } else  {
            image = (NetworkImageView) parent.findViewById(R.id.bottomImage);
        }
        if (image != null) {
            image.loadImage(mImageUrl);
        }
    }

    // StoryItem contstructor used for parceling
    StoryItem(Parcel in) {
        // A Parcel stores values without names, so this read order must match writeToParcel
        // exactly.
        mTitle = in.readString();
        mText = in.readString();
        mImageUrl = in.readString();
        mThumbnailImageUrl = in.readString();
        mAccentColorOverride = in.readString();
        mTitleIcon = in.readInt();
        mAccentColor = in.readInt();
        // Enums travel as int codes; the -1 written for null is decoded by fromValue, which yields
        // null for the view type.
        mImagePosition = ImagePosition.fromValue(in.readInt());
        mViewType = StoryItemViewType.fromValue(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mText);
        dest.writeString(mImageUrl);
        dest.writeString(mThumbnailImageUrl);
        dest.writeString(mAccentColorOverride);
        dest.writeInt(mTitleIcon);
        dest.writeInt(mAccentColor);
        // A null enum is written as -1, so the reader still takes exactly one int per field.
        dest.writeInt(mImagePosition == null ? -1 : mImagePosition.toValue());
        dest.writeInt(mViewType != null ? mViewType.toValue() : -1);
    }

    // Defining an object that creates instances of StoryItem from the Parcel.
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public StoryItem createFromParcel(Parcel in) {
            return new StoryItem(in);
        }

        public StoryItem[] newArray(int size) {
            return new StoryItem[size];
        }
    };

}
