// Stand-in for the HTTP library's com.yy.mobile.http.DownloadProgress: bytes downloaded so far, out of a total.
package com.yy.mobile.http;

public class DownloadProgress {
    private final long downloaded;
    private final long total;

    public DownloadProgress(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }
}
