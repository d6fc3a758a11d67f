// Stands in for the IM SDK's IMLogHelper: formatted lines in the IM module's log.
package com.im.base;

import com.duowan.mobile.utils.IMLog;

public final class IMLogHelper {
    private IMLogHelper() {
    }

    public static void log(String format, Object... args) {
        IMLog.logFormat("ImModule", format, args);
    }

    public static void info(String format, Object... args) {
        IMLog.info("ImModule", format, args);
    }
}
