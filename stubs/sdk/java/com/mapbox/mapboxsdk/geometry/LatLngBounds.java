// Stand-in for the Mapbox SDK, a map renderer (native, not available here): replaces
// com.mapbox.mapboxsdk.geometry.LatLngBounds, the box around the points it was built from.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {

    private final double mNorth;
    private final double mEast;
    private final double mSouth;
    private final double mWest;

    private LatLngBounds(double north, double east, double south, double west) {
        mNorth = north;
        mEast = east;
        mSouth = south;
        mWest = west;
    }

    public LatLng getCenter() {
        return new LatLng((mNorth + mSouth) / 2, (mEast + mWest) / 2);
    }

    public static final class Builder {
        private double mNorth = -90;
        private double mEast = -180;
        private double mSouth = 90;
        private double mWest = 180;

        public Builder include(LatLng latLng) {
            mNorth = Math.max(mNorth, latLng.getLatitude());
            mSouth = Math.min(mSouth, latLng.getLatitude());
            mEast = Math.max(mEast, latLng.getLongitude());
            mWest = Math.min(mWest, latLng.getLongitude());
            return this;
        }

        /**
         * Builds from any number of points, even none, unlike Mapbox, which throws when fewer than
         * two were included.
         */
        public LatLngBounds build() {
            return new LatLngBounds(mNorth, mEast, mSouth, mWest);
        }
    }
}
