/*
 * Holds a latitude, longitude and city id set once by the constructor; there are no setters, and
 * the boxed Double fields may hold null.
 */
package com.sybelix.session;

public class SprigLocationObject {
    private Double mLatitude;
    private Double mLongitude;
    private String mCityId;

    public SprigLocationObject(Double latitude, Double longitude, String cityId){
        mLatitude = latitude;
        mLongitude = longitude;
        mCityId = cityId;
    }

    public String getCityId(){
        return mCityId;
    }

    public Double getLatitude(){
        return mLatitude;
    }

    public Double getLongitude(){
        return mLongitude;
    }
}
