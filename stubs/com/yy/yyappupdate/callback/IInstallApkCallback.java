// Stands in for the app update SDK's IInstallApkCallback.
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.response.InstallApkResponse;

public interface IInstallApkCallback {
    void onInstallFailed(int failCode, InstallApkResponse response);
}
