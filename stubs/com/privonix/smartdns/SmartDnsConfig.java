// Stand-in for the smart DNS SDK's com.privonix.smartdns.SmartDnsConfig: whether its lookups are used and how long their answers are kept.
package com.privonix.smartdns;

public class SmartDnsConfig {
    private static volatile boolean enabled = true;
    private static volatile long timeoutMs = 5 * 60 * 1000;

    public static void setEnabled(boolean enabled) {
        SmartDnsConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** How long a looked-up host's addresses are kept before they are looked up again. */
    public static void setTimeout(long timeoutMs) {
        SmartDnsConfig.timeoutMs = timeoutMs;
    }

    public static long getTimeout() {
        return timeoutMs;
    }
}
