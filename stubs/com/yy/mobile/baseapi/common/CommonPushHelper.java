// Stand-in for the mobile framework's base API CommonPushHelper (com.yy.mobile.baseapi.common): a plain stand-in for the push service switches.
package com.yy.mobile.baseapi.common;

/** The push service is not rebuilt: these switches are only kept for whoever asks. */
public final class CommonPushHelper {

    private static volatile boolean pushEnabled;
    private static volatile boolean huaweiPush;

    private CommonPushHelper() {
    }

    public static void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    public static void setHuaweiPush(boolean enabled) {
        huaweiPush = enabled;
    }

    public static boolean isHuaweiPush() {
        return huaweiPush;
    }
}
