// Stand-in for the free-data SDK's com.tm.sdk.common.TmLog: its log, written to Android's log.
package com.tm.sdk.common;

import android.util.Log;

public class TmLog {

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
