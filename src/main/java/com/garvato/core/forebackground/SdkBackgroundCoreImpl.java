/*
 * Reacts to app foreground and background transitions by switching the login SDK, the IM core and
 * the user core between foreground and background modes, and reports the state to launch
 * statistics. The constructor registers this object as a client, which is what routes the
 * @CoreEvent methods to it.
 */
package com.garvato.core.forebackground;

import android.os.Build;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.crash.NewANRDetector;
import com.garvato.core.im.IImCore;
import com.garvato.core.lanch.LanchStatistic;

public class SdkBackgroundCoreImpl extends AbstractBaseCore implements ISdkBackgroundCore {
    private static String TAG = "SdkBackgroundCore";
    private boolean foregroundFlag = true;

    public SdkBackgroundCoreImpl() {
        CoreManager.addClient(this);
    }

    @CoreEvent(value = IForeBackgroundClient.class)
    public void onBack2foreground() {
        changeToForeground();
        // foregroundFlag is only ever cleared, so the report says false until the first background
        // transition and true for every return to the foreground after it.
        if (foregroundFlag) {
            LanchStatistic.reportBackgroundState(false);
        } else {
            LanchStatistic.reportBackgroundState(true);
        }
    }

    @CoreEvent(value = IForeBackgroundClient.class)
    public void onFore2background() {
        foregroundFlag = false;

        changeToBackground();

        LanchStatistic.resetLaunchSource();
    }

    @Override
    public void changeToForeground() {
        Logger2.info(TAG, "changeToForeground");
        LoginSdk.Companion.getInstance().appStatusChange(true);
        // The IM and user cores are looked up and null-checked on each call, so a missing core is
        // skipped.
        if (CoreManager.getCore(IImCore.class) != null) {
            CoreManager.getCore(IImCore.class).setAppForeground(true);
        }
        if (CoreManager.getUserCore() != null) {
            CoreManager.getUserCore().setInBackground(false);
        }
        // The ANR detector runs only in debuggable builds on API levels above KITKAT_WATCH, that
        // is 21 and up.
        if (AppConfig.getInstance().isDebuggable() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            NewANRDetector.getInstance().start();
        }
    }

    @Override
    public void changeToBackground() {
        Logger2.info(TAG, "changeToBackground");
        LoginSdk.Companion.getInstance().appStatusChange(false);
        if (CoreManager.getCore(IImCore.class) != null) {
            CoreManager.getCore(IImCore.class).setAppForeground(false);
        }
        if (CoreManager.getUserCore() != null) {
            CoreManager.getUserCore().setInBackground(true);
        }
        if (AppConfig.getInstance().isDebuggable() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
            NewANRDetector.getInstance().stop();
    }
}
