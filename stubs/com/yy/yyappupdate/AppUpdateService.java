// Stands in for the app update SDK's AppUpdateService: no update server is reached, so a query finds no update and there is nothing to download or install.
package com.yy.yyappupdate;

import android.util.Log;

import com.yy.yyappupdate.callback.IDownloadApkCallback;
import com.yy.yyappupdate.callback.IInstallApkCallback;
import com.yy.yyappupdate.callback.IUpdateQueryCallback;
import com.yy.yyappupdate.callback.response.InstallApkResponse;

public enum AppUpdateService {
    INSTANCE;

    /** Query status: no update found. */
    public static final int STATUS_NO_UPDATE = 204;
    /** Download status: no package to download. */
    public static final int STATUS_NO_PACKAGE = 904;
    /** Install failure: no downloaded package. */
    public static final int INSTALL_NO_PACKAGE = 1001;

    private volatile AppUpdateConfiguration configuration;

    public void init(AppUpdateConfiguration configuration) {
        this.configuration = configuration;
    }

    public AppUpdateConfiguration getConfiguration() {
        return configuration;
    }

    public void appUpdateQuery(long uid, int flags, IUpdateQueryCallback callback) {
        log("update query uid=" + uid + ": no update server");
        if (callback != null) {
            callback.onQueryResult(STATUS_NO_UPDATE, null);
        }
    }

    public void downloadApk(IDownloadApkCallback callback) {
        log("download: no package");
        if (callback != null) {
            callback.onDownloadApkStatus(true, STATUS_NO_PACKAGE, null);
        }
    }

    public void installApk(IInstallApkCallback callback) {
        log("install: no package");
        if (callback != null) {
            callback.onInstallFailed(INSTALL_NO_PACKAGE, new InstallApkResponse("no downloaded package"));
        }
    }

    private void log(String line) {
        AppUpdateConfiguration config = configuration;
        if (config != null && config.getLogWriter() != null) {
            config.getLogWriter().log(Log.INFO, "AppUpdateService", line);
        }
    }
}
