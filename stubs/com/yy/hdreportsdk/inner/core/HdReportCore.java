// Stands in for the statistics report SDK's HdReportCore: the SDK's shared core; it holds no sender.
package com.yy.hdreportsdk.inner.core;

public class HdReportCore {
    private static final HdReportCore INSTANCE = new HdReportCore();

    private volatile boolean released;

    public static HdReportCore getInstance() {
        return INSTANCE;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
