// Stands in for the mobile util library's provincecity.Province: a province of China with its cities.
package com.yy.mobile.util.provincecity;

import java.util.ArrayList;
import java.util.List;

public class Province {

    private final String id;
    private final String name;
    private final List<City> cityList = new ArrayList<>();

    public Province(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The province's code of GB/T 2260, e.g. "44" for 广东. */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
