// Stand-in for the HTTP library's com.yy.mobile.http.ProgressInfo: bytes moved so far, out of a total.
package com.yy.mobile.http;

public class ProgressInfo {
    private final long progress;
    private final long total;

    public ProgressInfo(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public long getTransferred() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "ProgressInfo{" + progress + "/" + total + "}";
    }
}
