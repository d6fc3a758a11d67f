// Stands in for the crash report SDK's ActivityHistory: remembers the last memory trim level the app was told of (register it with Application.registerComponentCallbacks).
package com.yy.sdk.crashreport;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public enum ActivityHistory implements ComponentCallbacks2 {
    INSTANCE;

    private volatile int lastTrimLevel;

    public int getLastTrimLevel() {
        return lastTrimLevel;
    }

    @Override
    public void onTrimMemory(int level) {
        lastTrimLevel = level;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        lastTrimLevel = TRIM_MEMORY_COMPLETE;
    }
}
