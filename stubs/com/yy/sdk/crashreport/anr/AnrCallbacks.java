// Stands in for the crash report SDK's AnrCallbacks: what the app is told when the main thread stops answering.
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;

public final class AnrCallbacks {
    private AnrCallbacks() {
    }

    public interface Callback {
        void onAnr(ActivityManager.ProcessErrorStateInfo stateInfo);
    }
}
