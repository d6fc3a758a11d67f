/*
 * Shows a toast for errors that are ServerException instances, built from the exception's message,
 * and returns true; any other error returns false with nothing shown. getInstance hands out one
 * eagerly made shared instance.
 */
package com.yy.mobile.ui.utils;

import com.garvato.core.server.ServerException;

/**
 * Tells the user of a request that the server turned down. A failure that is not the server's
 * answer (no network, a broken reply) is left to the caller.
 */
public final class RetCodeUtil {

    private static final RetCodeUtil INSTANCE = new RetCodeUtil();

    private RetCodeUtil() {
    }

    public static RetCodeUtil getInstance() {
        return INSTANCE;
    }

    /** True when the error was the server's answer and the user has been told of it. */
    public boolean handleError(Throwable error) {
        if (error instanceof ServerException) {
            // ToastHelper moves the toast to the main thread, so this can be called from any
            // thread.
            ToastHelper.showToast("请求失败（" + error.getMessage() + "）");
            return true;
        }
        return false;
    }
}
