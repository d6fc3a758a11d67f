// Stands in for the app update SDK's DownloadApkResponse: where a downloaded package was put.
package com.yy.yyappupdate.callback.response;

public class DownloadApkResponse {
    private final String apkPath;

    public DownloadApkResponse(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getApkPath() {
        return apkPath;
    }
}
