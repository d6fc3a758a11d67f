// Stands in for the mobile util library's provincecity.City: a city of a province, with its code.
package com.yy.mobile.util.provincecity;

public class City {

    private final String id;
    private final String name;

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The city's code of GB/T 2260, e.g. "4401" for 广州. */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
