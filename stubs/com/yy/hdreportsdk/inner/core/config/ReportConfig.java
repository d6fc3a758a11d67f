// Stands in for the statistics report SDK's ReportConfig: whether reporting is switched on.
package com.yy.hdreportsdk.inner.core.config;

public final class ReportConfig {
    private static volatile boolean enabled = true;

    private ReportConfig() {
    }

    public static void setEnabled(boolean isOpen) {
        enabled = isOpen;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
