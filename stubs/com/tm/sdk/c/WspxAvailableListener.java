// Stand-in for the free-data SDK's com.tm.sdk.c.WspxAvailableListener: gets whether free data is available and until when (seconds), or hears that the check failed.
package com.tm.sdk.c;

public interface WspxAvailableListener {
    void onSuccess(int available, long expired);

    void onFailure();
}
