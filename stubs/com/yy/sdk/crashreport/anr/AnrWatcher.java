// Stands in for the crash report SDK's AnrWatcher: its listener is the ANR callback the app hands to CrashReporter.
package com.yy.sdk.crashreport.anr;

public final class AnrWatcher {
    private AnrWatcher() {
    }

    public interface AnrListener extends AnrCallbacks.Callback {
    }
}
