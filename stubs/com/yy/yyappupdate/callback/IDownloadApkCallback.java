// Stands in for the app update SDK's IDownloadApkCallback.
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.response.DownloadApkResponse;

public interface IDownloadApkCallback {
    /** statusCode 902 or 903 means the package is ready to install. */
    void onDownloadApkStatus(boolean deleteOldApkResult, int statusCode, DownloadApkResponse response);

    /** How fetching the update's configuration ended, with the package's address. */
    void onDownloadUpdateConfigStatus(int statusCode, String apkUrl);

    /** The package's size and the bytes fetched so far. */
    void onDownloadApkProgress(long fileSize, long totalDownload);
}
