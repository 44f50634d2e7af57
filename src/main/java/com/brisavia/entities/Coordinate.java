/*
 * Holds one latitude and longitude pair, set only in the constructor; with no setters, a point
 * cannot change once built.
 */
package com.brisavia.entities;

/**
 * A point of the service-area boundary.
 */
public class Coordinate {

    private double mLatitude;
    private double mLongitude;

    public Coordinate(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
