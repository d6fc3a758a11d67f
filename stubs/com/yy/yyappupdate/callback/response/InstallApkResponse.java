// Stands in for the app update SDK's InstallApkResponse: why an install did not happen.
package com.yy.yyappupdate.callback.response;

public class InstallApkResponse {
    private final String reason;

    public InstallApkResponse(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
