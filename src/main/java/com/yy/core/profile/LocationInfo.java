/*
 * Plain holder with no logic.
 */
package com.yy.core.profile;

import com.yy.common.util.DontProguardClass;

/**
 * A located place: where the device is, by latitude (lag) and longitude (lng), and its address.
 */
@DontProguardClass
public class LocationInfo {
    public String country;
    public String province;
    public String city;
    public String district;
    public double lag;
    public double lng;

    @Override
    public String toString() {
        // Built by plain string concatenation, so a null address part prints as "null".
        return "LocationInfo{" + country + " " + province + " " + city + " " + district + " (" + lag + ", " + lng + ")}";
    }
}
