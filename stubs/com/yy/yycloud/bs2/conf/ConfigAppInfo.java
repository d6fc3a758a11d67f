// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.conf.ConfigAppInfo: the app's id, version, device and network type, sent with each upload.
package com.yy.yycloud.bs2.conf;

public class ConfigAppInfo {
    private static volatile String appId = "";
    private static volatile String appVersion = "";
    private static volatile String deviceId = "";
    private static volatile int networkType;

    public static void setAppId(String appId) {
        ConfigAppInfo.appId = appId;
    }

    public static void setAppVersion(String appVersion) {
        ConfigAppInfo.appVersion = appVersion;
    }

    public static void setDeviceId(String deviceId) {
        ConfigAppInfo.deviceId = deviceId;
    }

    public static void setNetworkType(int networkType) {
        ConfigAppInfo.networkType = networkType;
    }

    /** The User-Agent value uploads carry. */
    public static String userAgent() {
        return "bs2-android/" + appId + "/" + appVersion + " (device " + deviceId + "; net " + networkType + ")";
    }
}
