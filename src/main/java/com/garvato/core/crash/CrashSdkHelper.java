/*
 * Wraps the crash-report library to set the user id, the ANR callback and the files attached to a
 * report. setUid sends the uid as a string under the key "uid" in extra info and only logs any
 * failure, so the caller is never interrupted. attachLogFiles asks LogManager for the current log
 * path and, once the listener is called, attaches that log plus two fixed files under the app root
 * directory.
 */
package com.garvato.core.crash;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.log.LogManager;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.log.LogPathListener;
import com.yy.sdk.crashreport.CrashReporter;
import com.yy.sdk.crashreport.anr.AnrCallbacks;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CrashSdkHelper {
    public static final String TAG = "CrashSdkHelper";

    private static CrashSdkHelper instance;

    public synchronized static CrashSdkHelper getInstance() {
        if (instance == null) {
            instance = new CrashSdkHelper();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private CrashSdkHelper() {

    }

    /**
     * Static and stateless; CrashSdk reaches it through getInstance, which works the same way.
     */
    public static void setCrashCallback(AnrCallbacks.Callback callback) {
        CrashReporter.setAnrCallback(callback);
    }

    /**
     * 设置当前uid
     */
    public void setUid(long uid) {
        Logger2.info(TAG, "setUid:" + uid);
        try {
            Map<String, String> ext = new HashMap<>();
            String strUid = String.valueOf(uid);
            ext.put("uid", strUid);
            CrashReporter.addExtraInfo(ext);
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }

    }

    /**
     * 附加Log文件到CrashReport
     */
    public void attachLogFiles() {
        try {
            // The catch covers the request call; files are attached only when onLogPath runs.
            LogManager.getInstance().requestLogPath(new LogPathListener() {
                @Override
                public void onLogPath(String logPath) {
                    // The listener itself, not TAG, is passed as the log tag here.
                    Logger2.info(this, "log path:" + logPath);
                    String appWorkDir = AppConfig.getInstance().getRootDir().getAbsolutePath();

                    String excepitonPath = appWorkDir + File.separator + "uncaught_exception.txt";
                    String mediaSdkLogPath = appWorkDir + File.separator + "sdklog" + File.separator + "mediaSdk-trans.txt";

                    // For a root directory R the extra files are R/uncaught_exception.txt and
                    // R/sdklog/mediaSdk-trans.txt; the paths are passed as built, without checking
                    // that the files exist.
                    String[] attachFiles = new String[]{logPath, excepitonPath, mediaSdkLogPath};
                    CrashReporter.attachFiles(attachFiles);
                }

            });
        } catch (Throwable t) {
            Logger2.error(TAG, t);
        }
    }


}
