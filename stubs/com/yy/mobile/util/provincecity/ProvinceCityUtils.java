// Stands in for the mobile util library's provincecity.ProvinceCityUtils: the province and city names of ProvinceCityManager under another name.
package com.yy.mobile.util.provincecity;

public class ProvinceCityUtils extends ProvinceCityManager {

    private ProvinceCityUtils() {
    }
}
