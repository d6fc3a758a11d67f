/*
 * Plain holder of one locating result, as the ILocationCore getters return it, with no behavior
 * beyond toString.
 */
package com.garvato.core.foundation;

import java.util.ArrayList;
import java.util.List;

/**
 * A located place: coordinates, the address parts and the nearby points of interest, with the
 * locating result (type and errorCode) and when it was located.
 */
public class LocationCache {
    /** The locating result: how the place was found, or a failure code. */
    public int type;
    /**
     * The code ILocationCore.isLocationValid takes to judge the result.
     */
    public int errorCode;
    public double latitude;
    public double longitude;
    public String addr;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    /** When it was located, "yyyy-MM-dd HH:mm:ss". */
    public String timeStr;
    /** The name of the nearest point of interest. */
    public String latelyLocationCachePoisName;
    /**
     * Starts as an empty list, not null.
     */
    public List<LocationCachePoi> locationCachePoisList = new ArrayList<>();

    @Override
    public String toString() {
        // Leaves out the address texts, the time and the points of interest.
        return "LocationCache{type=" + type + ", errorCode=" + errorCode + ", latitude=" + latitude
                + ", longitude=" + longitude + ", city=" + city + ", district=" + district + '}';
    }
}
