/*
 * Holds the start and end Date of an operating window, parcels both as Serializable values, and
 * formats or checks the start date for display.
 */
package com.brisavia.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.brisavia.App;

import java.util.Date;

public class HoursOfOperation implements Parcelable {

    //region Fields
    private Date starts_at;
    private Date ends_at;
    //endregion

    //region Public methods
    public Date getStartsAt() {
        return starts_at;
    }

    public void setStartsAt(Date date) { starts_at = date; }

    public Date getEndsAt() {
        return ends_at;
    }

    public void setEndsAt(Date date) { ends_at = date; }
    //endregion

    //region Constructor and date helpers
    HoursOfOperation(Parcel in) {
        starts_at = (Date)in.readSerializable();
        ends_at = (Date)in.readSerializable();
    }

    /**
     * Formats the start date with weekday, date and year through the app context. A null start
     * date throws NullPointerException, and isToday does the same.
     */
    public String getDateText() {
        return DateUtils.formatDateTime(App.getAppContext(), getStartsAt().getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public boolean isToday() {
        return DateUtils.isToday(getStartsAt().getTime());
    }
    //endregion

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(starts_at);
        dest.writeSerializable(ends_at);
    }

    /**
     * Android looks up this static field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public HoursOfOperation createFromParcel(Parcel in) {
            return new HoursOfOperation(in);
        }

        public HoursOfOperation[] newArray(int size) {
            return new HoursOfOperation[size];
        }
    };
    //endregion
}
