/*
 * Holds public fields with no logic, which callers fill and hand to a web page as one object;
 * networkStatus is an int code and the rest are strings.
 */
package com.yy.common.javascript.jsbean;

import com.yy.common.util.DontProguardClass;

/**
 * What a web page learns about the device: the app's version, the system, the network and the
 * carrier.
 */
@DontProguardClass
public class DeviceInfo {
    public String appVersion;
    public String appBuild;
    public String system;
    public String systemVersion;
    public String deviceName;
    public int networkStatus;
    public String carrier;
    public String carrierName;
    public String imei;
    public String imsi;
}
