/*
 * Holds a position, its address parts and an error code with a numeric message, and
 * isValidCoordinate decides whether the latitude and longitude can be used. The five-argument
 * constructor marks the coordinate as valid; the no-argument constructor leaves that flag false.
 */
package com.garvato.core.live.livedata;

/**
 * 定位信息
 */
public class LocationInfo {
    public String addr;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public double latitude;
    public double longitude;
    public boolean isValidLatLongitude;

    public int errorCode;
    public int msg;

    public LocationInfo(double longitude, double latitude, String country, String province, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.isValidLatLongitude = true;
        this.msg = 0;
    }

    public LocationInfo() {
    }


    /**
     * 是否拿到合适的定位信息
     */
    public boolean isValidCoordinate() {
        // Requires the valid flag, a latitude within [-90, 90] and a longitude within [-180, 180],
        // with the bounds included. A latitude of 91 fails. A pair where both values equal
        // Double.MIN_VALUE is rejected too. An instance from the no-argument constructor fails on
        // the flag alone.
        return isValidLatLongitude
                && !(latitude < -90.0)
                && !(latitude > 90.0)
                && !(longitude < -180.0)
                && !(longitude > 180.0)
                && !(latitude == Double.MIN_VALUE && longitude == Double.MIN_VALUE);
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "addr='" + addr + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", isValidLatLongitude='" + isValidLatLongitude + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
