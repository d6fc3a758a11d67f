/*
 * Passes the application to the AppContextHolder singleton at start-up; the private constructor
 * leaves init as the only entry point.
 */
package com.yy.common;

import android.app.Application;

import com.yy.common.util.AppContextHolder;

/**
 * Starts the common layer of the second app: it hands the application to the classes that need it.
 */
public final class CommonModuleManager {

    private CommonModuleManager() {
    }

    public static void init(Application application) {
        AppContextHolder.getInstance().setContext(application);
    }
}
