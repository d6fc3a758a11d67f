// Stand-in for the common HTTP layer's com.yy.common.http.base.ProgressListener: told the total and the bytes moved so far, and whether the transfer is done.
package com.yy.common.http.base;

public interface ProgressListener {
    void onProgress(long total, long done, boolean finished);
}
