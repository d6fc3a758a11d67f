// Stands in for the mobile util library's provincecity.ProvinceCityHelper: the province and city names of ProvinceCityManager under another name.
package com.yy.mobile.util.provincecity;

public class ProvinceCityHelper extends ProvinceCityManager {

    private ProvinceCityHelper() {
    }
}
