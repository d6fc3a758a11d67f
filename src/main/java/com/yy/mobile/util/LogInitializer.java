package com.yy.mobile.util;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.log.Logger2;

import java.io.File;

/**
 * Starts writing the log to files in the app's "logs" directory.
 */
public class LogInitializer {

    public static final String LOG_DIR_NAME = "logs";

    public static void init() {
        File dir = AppConfig.getInstance().getDir(LOG_DIR_NAME);
        if (dir != null) {
            Logger2.init(dir.getAbsolutePath());
        }
    }
}
