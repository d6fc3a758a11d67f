// Stand-in for the HTTP library's com.yy.mobile.http.ProgressListener: told how far an upload or download is.
package com.yy.mobile.http;

public interface ProgressListener {
    void onProgress(ProgressInfo info);
}
