// Stand-in for the HTTP library's com.yy.mobile.http.DownloadProgressListener: told how far a download is.
package com.yy.mobile.http;

public interface DownloadProgressListener {
    void onProgress(DownloadProgress progress);
}
