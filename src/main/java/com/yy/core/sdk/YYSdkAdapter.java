/*
 * One-time, process-wide start of the SDK wrapper: initSdk stores the application as the shared
 * context and then starts SdkWrapperManager. A static flag checked under the class lock makes
 * concurrent callers start it only once.
 */
package com.yy.core.sdk;

import android.app.Application;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.sdkwrapper.SdkWrapperManager;

/**
 * Starts the platform SDKs the second app's cores talk through (login, service channel, media),
 * before the cores are made.
 */
public final class YYSdkAdapter {

    private static final String TAG = "YYSdkAdapter";
    private static boolean initialized;

    private YYSdkAdapter() {
    }

    /** Starts them once; later calls do nothing. */
    public static synchronized void initSdk(Application application) {
        if (initialized) {
            return;
        }
        MLog.info(TAG, "initSdk");
        // the cores that the init chain makes next read their databases and preferences through it
        AppContextHolder.getInstance().setContext(application);
        SdkWrapperManager.getInstance().init();
        // Set only after init returns, so if init throws, a later call tries again.
        initialized = true;
    }
}
