// Stands in for the crash report SDK's CrashReport: the id under which this process's crash reports would be filed.
package com.yy.sdk.crashreport;

import java.util.UUID;

public class CrashReport {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private CrashReport() {
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
