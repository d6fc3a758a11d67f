// Stands in for the account SDK's UICalls (registration and password change by SMS): no account server is reached, so every request fails with NOT_AVAILABLE.
package com.yy.udbsdk;

import android.content.Context;
import android.os.Bundle;

public final class UICalls {
    /** The error code of every request: the account service is not there. */
    public static final int NOT_AVAILABLE = -1;

    private static UIListener loadLibraryErrorHandler;
    private static String appId;
    private static boolean testMode;

    private UICalls() {
    }

    /** Told if the SDK's native part cannot be loaded; this stand-in has none to load. */
    public static synchronized void setLoadLibraryErrorHandler(UIListener listener) {
        loadLibraryErrorHandler = listener;
    }

    public static synchronized void setAppid(String id) {
        appId = id;
    }

    public static synchronized String getAppid() {
        return appId;
    }

    public static synchronized void setTestMode(boolean test) {
        testMode = test;
    }

    public static synchronized boolean isTestMode() {
        return testMode;
    }

    public static void sendSmsVerifyForReg(Context context, UIListener listener, Bundle bundle) {
        fail(listener, "sendSmsVerifyForReg");
    }

    public static void doSmsReg(Context context, UIListener listener, Bundle bundle) {
        fail(listener, "doSmsReg");
    }

    public static void sendSmsVerifyForPwd(Context context, UIListener listener, Bundle bundle) {
        fail(listener, "sendSmsVerifyForPwd");
    }

    public static void doSmsModifyPwd(Context context, UIListener listener, Bundle bundle) {
        fail(listener, "doSmsModifyPwd");
    }

    private static void fail(UIListener listener, String request) {
        if (listener != null) {
            listener.onError(new UIError(NOT_AVAILABLE, request + ": account service not available"));
        }
    }
}
