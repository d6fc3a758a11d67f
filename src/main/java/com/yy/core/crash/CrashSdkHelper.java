/*
 * A lazily made single instance that forwards extra facts to CrashReporter; getInstance is
 * synchronized so two threads never make two instances, and addExtraInfo catches any exception
 * from the reporter, so it never reaches the caller.
 */
package com.yy.core.crash;

import com.yy.common.mLog.MLog;
import com.yy.sdk.crashreport.CrashReporter;

import java.util.Map;

/**
 * Adds the second app's facts (such as the versions of its script bundles) to the crash reports.
 */
public class CrashSdkHelper {

    private static final String TAG = "CrashSdkHelper";
    private static CrashSdkHelper instance;

    public static synchronized CrashSdkHelper getInstance() {
        if (instance == null) {
            instance = new CrashSdkHelper();
        }
        return instance;
    }

    private CrashSdkHelper() {
    }

    /** Each entry goes into the next crash report; a failure is only logged. */
    public void addExtraInfo(Map<String, String> extra) {
        try {
            CrashReporter.addExtraInfo(extra);
        } catch (Exception e) {
            MLog.error(TAG, "addExtraInfo", e);
        }
    }
}
