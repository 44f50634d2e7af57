package com.sybelix;

import java.io.Serializable;

/**
 * Delivery window: from min to max minutes from now.
 */
public class Eta implements Serializable {

    private final int mMin;
    private final int mMax;

    public Eta(int min, int max) {
        mMin = min;
        mMax = max;
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * The text shown to the user and sent with the order, e.g. "20-30 min".
     */
    @Override
    public String toString() {
        return mMin + "-" + mMax + " min";
    }
}
