/*
 * Lets an Announcement travel inside an Android Parcel by wrapping it. writeToParcel writes nine
 * fields in one fixed order. The Parcel constructor reads them back in that same order into a
 * fresh Announcement, which getParcel then returns.
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel wrapper for com.brisavia.entities.Announcement
 */
public class Announcement$$Parcelable implements Parcelable, ParcelWrapper<com.brisavia.entities.Announcement> {

  private Announcement announcement$$0;

  public Announcement$$Parcelable(Announcement announcement$$1) { announcement$$0 = announcement$$1; }

  /**
   * Zero means the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // The order of these writes is the format the Parcel constructor below depends on.
    parcel$$0.writeString(announcement$$0.background_photo_url);
    parcel$$0.writeString(announcement$$0.description);
    parcel$$0.writeInt(announcement$$0.id);
    parcel$$0.writeString(announcement$$0.button_text);
    parcel$$0.writeString(announcement$$0.title);
    parcel$$0.writeString(announcement$$0.subtitle_line2);
    parcel$$0.writeString(announcement$$0.main_photo_url);
    parcel$$0.writeInt(announcement$$0.meal_id);
    parcel$$0.writeString(announcement$$0.subtitle_line1);
  }

  @Override
  public com.brisavia.entities.Announcement getParcel() { return announcement$$0; }

  /**
   * Android calls createFromParcel to rebuild a wrapper from parcel data and newArray for typed
   * arrays.
   */
  public static final Parcelable.Creator<Announcement$$Parcelable> CREATOR = new Parcelable.Creator<Announcement$$Parcelable>() {
    @Override
    public com.brisavia.entities.Announcement$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Announcement$$Parcelable(parcel$$0);
    }

    @Override
    public com.brisavia.entities.Announcement$$Parcelable[] newArray(int size) {
      return new com.brisavia.entities.Announcement$$Parcelable[size];
    }
  };

  /**
   * Reads must mirror the writes one for one: moving any line, for example swapping the id and
   * button_text reads, shifts every later value into the wrong field.
   */
  public Announcement$$Parcelable(Parcel parcel$$0) {
    // Needs Announcement's public no-argument constructor and public fields, since values are
    // assigned directly, not through setters.
    com.brisavia.entities.Announcement announcement$$1 = new com.brisavia.entities.Announcement();
    announcement$$1.background_photo_url = parcel$$0.readString();
    announcement$$1.description = parcel$$0.readString();
    announcement$$1.id = parcel$$0.readInt();
    announcement$$1.button_text = parcel$$0.readString();
    announcement$$1.title = parcel$$0.readString();
    announcement$$1.subtitle_line2 = parcel$$0.readString();
    announcement$$1.main_photo_url = parcel$$0.readString();
    announcement$$1.meal_id = parcel$$0.readInt();
    announcement$$1.subtitle_line1 = parcel$$0.readString();
    announcement$$0 = announcement$$1;
  }
}
