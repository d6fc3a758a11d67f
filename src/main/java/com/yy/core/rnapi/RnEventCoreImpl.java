/*
 * Implements IRnEventCore by passing plugin events to the RnPluginLauncher singleton and logging
 * some of them. It also reports a JS bundle's package and path to the main notifier.
 */
package com.yy.core.rnapi;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.peiwan.IRnEventCore;
import com.yy.peiwan.home.notify.IMainNotify;
import com.yy.peiwan.launcher.RnPluginLauncher;

@DartsRegister(dependent = IRnEventCore.class)
public class RnEventCoreImpl implements IRnEventCore {

    /**
     * Log tag used by the two logging handlers below.
     */
    private static final String TAG = "RnEventCoreImpl";


    @Override
    public void dispatchRnEvent(String pluginName) {
        // Registers the named plugin with the launcher.
        RnPluginLauncher.getInstance().addPlugin(pluginName);
    }

    @Override
    public void dispatchPageEvent(String amount) {
    }

    @Override
    public void dispatchTabEvent(String amount) {
        // A tab event reports the named plugin to the launcher as failed.
        RnPluginLauncher.getInstance().notifyPluginFailed(amount);
    }

    @Override
    public void dispatchLogEvent(String amount) {
        // Logs first, so the line is written even if the launcher call that follows throws.
        MLog.info(TAG, "onPluginPageStart---" + amount);
        RnPluginLauncher.getInstance().notifyPluginClosed(amount);
    }

    @Override
    public void dispatchErrorEvent(String amount) {
        // Only logs; the launcher is not told.
        MLog.info(TAG, "onPluginPageEnd---" + amount);
    }

    @Override
    public void dispatchPairEvent(String packageName, String path) {
        // The package name and path go unchanged to reportJSBunbleVersion on the IMainNotify
        // observer.
        NotificationCenter.INSTANCE.getObserver(IMainNotify.class).reportJSBunbleVersion(packageName, path);
    }

}
