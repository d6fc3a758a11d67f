// Stand-in for the free-data SDK's com.tm.sdk.c.ReportListener: told when a report could not be sent.
package com.tm.sdk.c;

public interface ReportListener {
    void onFailure();
}
