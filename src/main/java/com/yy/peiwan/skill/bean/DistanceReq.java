/*
 * Request payload made of a uid, country, province, city and district strings, two double
 * coordinates lng and lag, an int pf and a version string; toString puts each string field in
 * quotes and prints the numbers bare.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class DistanceReq {
    public long uid;
    public String country;
    public String province;
    public String city;
    public String district;
    public double lng;
    public double lag;
    public int pf;
    public String version;

    @Override
    public String toString() {
        return "DistanceReq{" +
                "uid=" + uid +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", lng=" + lng +
                ", lag=" + lag +
                ", pf=" + pf +
                ", version='" + version + '\'' +
                '}';
    }
}
