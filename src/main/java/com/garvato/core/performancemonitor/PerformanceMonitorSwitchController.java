/*
 * Holds the performance-monitoring switches as static fields, mirrors most of them into
 * PreferenceManager2 preferences, and pushes them into the looper monitor, FPS stats, the
 * preference-write monitor, the drawable recycler, the image loader and the log level.
 * loadSwitches restores persisted values at startup. init registers a listener with the basics
 * config core, applies the config it returns at once, and applies each later update through
 * applyConfig. Debuggable builds and public test versions turn the looper monitor, FPS stats and
 * preference monitor on whatever the total switch says. scheduleUncatchCrashReport installs, at
 * most once, a crash-report callback that forwards crash fields as a "perfmonitor" statistic.
 */
package com.garvato.core.performancemonitor;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.config.AppConfig;
import com.yy.sdk.crashreport.CrashReporter;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableRecycler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.CoreManager;
import com.garvato.core.config.model.Data;
import com.garvato.core.foundation.IAppBasicsConfigCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.Map;

/**
 * Desc: PerformanceMonitor开关控制器
 */
public class PerformanceMonitorSwitchController {

    private static final int DEFAULT_PRELOAD_INDEX = 1; //默认预加载的首页index
    private static final String perfTotalSwitchKey = "perftotalswitch";
    private static final String autoRecycleSwitchKey = "autorecycledswitch";
    private static final String anrSwitchKey = "anrswitch";
    private static final String homePagePreloadKey = "homepagepreload";
    private static final String homePagePreloadIndexKey = "homepagepreloadindex";
    /**
     * Created on the first init call and reused afterwards, so every registration passes the same
     * listener instance.
     */
    private static IAppBasicsConfigCore.IAppBasicsConfigListener configListener;
    private static final String ucstsType = "ucsts";
    private static boolean totalSwitchOn = false;
    /**
     * These defaults hold until loadSwitches or applyConfig runs; volatile makes a write from the
     * config callback visible to reads on any thread.
     */
    private static volatile boolean autoRecycleEnabled = true;
    private static volatile boolean anrEnabled = false;
    private static volatile boolean anrReportEnabled = false;
    private static volatile boolean imageLoaderEnabled = false;
    private static volatile boolean imageLoaderFlagB = true;
    private static volatile boolean imageLoaderFlagC = true;
    private static volatile int imageLoaderLevel = 5;
    private static volatile boolean homePagePreloadEnabled = true;
    private static volatile int homePagePreloadIndex = DEFAULT_PRELOAD_INDEX;
    /**
     * Set before the network check and never reset, so only the first call to
     * scheduleUncatchCrashReport does anything, even if it never starts the monitor.
     */
    private static boolean uncatchCrashScheduled = false;

    /**
     * Restores the persisted switches and then applies the total switch. When the ANR key has
     * never been written it falls back to true here, not to the field's false.
     */
    public static void loadSwitches() {
        totalSwitchOn = PreferenceManager2.instance().getBoolean(perfTotalSwitchKey, false);
        autoRecycleEnabled = PreferenceManager2.instance().getBoolean(autoRecycleSwitchKey, true);
        anrEnabled = PreferenceManager2.instance().getBoolean(anrSwitchKey, true);
        homePagePreloadEnabled = PreferenceManager2.instance().getBoolean(homePagePreloadKey, true);
        homePagePreloadIndex = PreferenceManager2.instance().getInt(homePagePreloadIndexKey, DEFAULT_PRELOAD_INDEX);
        applyTotalSwitch(totalSwitchOn);
    }

    /**
     * Reads the preference on each call instead of the field. applyConfig writes the field first
     * and the preference afterwards, so the two agree once applyConfig returns.
     */
    public static boolean isAutoRecycleEnabled() {
        return PreferenceManager2.instance().getBoolean(autoRecycleSwitchKey, true);
    }

    /**
     * 是否预加载首页。
     */
    public static boolean isHomePagePreloadEnabled() {
        return PreferenceManager2.instance().getBoolean(homePagePreloadKey, true);
    }

    /**
     * 预加载的首页index。
     */
    public static int getHomePagePreloadIndex() {
        return PreferenceManager2.instance().getInt(homePagePreloadIndexKey, DEFAULT_PRELOAD_INDEX);
    }

    /**
     * A null config is ignored and every current value is kept.
     */
    private static void applyConfig(Data data) {
        if (data != null) {
            // The total switch is persisted and reapplied only when it changes, so a repeated
            // identical config does not reinstall the preference monitor.
            if (totalSwitchOn != data.totalSwitch) {
                totalSwitchOn = data.totalSwitch;
                PreferenceManager2.instance().putBoolean(perfTotalSwitchKey, totalSwitchOn);
                applyTotalSwitch(totalSwitchOn);
            }
            autoRecycleEnabled = data.autoRecycle;
            // Writes only when the key is absent or holds a different value. An unchanged config
            // therefore causes no preference writes.
            if (!PreferenceManager2.instance().contains(autoRecycleSwitchKey) || autoRecycleEnabled != PreferenceManager2.instance().getBoolean(autoRecycleSwitchKey, true)) {
                PreferenceManager2.instance().putBoolean(autoRecycleSwitchKey, autoRecycleEnabled);
            }
            anrEnabled = data.anrCollect;
            anrReportEnabled = data.anrAllStack;
            if (!PreferenceManager2.instance().contains(anrSwitchKey) || anrEnabled != PreferenceManager2.instance().getBoolean(anrSwitchKey, true)) {
                PreferenceManager2.instance().putBoolean(anrSwitchKey, anrEnabled);
            }
            homePagePreloadEnabled = data.homepagePreload;
            if (!PreferenceManager2.instance().contains(homePagePreloadKey) || homePagePreloadEnabled != PreferenceManager2.instance().getBoolean(homePagePreloadKey, true)) {
                PreferenceManager2.instance().putBoolean(homePagePreloadKey, homePagePreloadEnabled);
            }
            // A negative index means the config carries no index: with -1, both the field and the
            // stored value stay as they were.
            if (data.homepagePreloadIndex >= 0) {
                homePagePreloadIndex = data.homepagePreloadIndex;
                if (!PreferenceManager2.instance().contains(homePagePreloadIndexKey) || homePagePreloadIndex != PreferenceManager2.instance().getInt(homePagePreloadIndexKey, DEFAULT_PRELOAD_INDEX)) {
                    PreferenceManager2.instance().putInt(homePagePreloadIndexKey, homePagePreloadIndex);
                }
            }
            // Unlike the persisted switches above, the recycler, image-loader and log settings are
            // pushed out on every config. Note the field pairing: flag B takes recycleImageOn and
            // flag C takes bigImageRecycle.
            imageLoaderEnabled = data.originSwitch;
            imageLoaderFlagC = data.bigImageRecycle;
            imageLoaderFlagB = data.recycleImageOn;
            DrawableRecycler.setAutoRecycleEnabled(autoRecycleEnabled);
            Logger2.setLogLevel(data.logLevel);
            imageLoaderLevel = data.bigImageRecycleSize;
            ImageLoader.setRecycleConfig(imageLoaderEnabled, imageLoaderFlagB, imageLoaderFlagC, imageLoaderLevel);
        }
    }

    /**
     * registerListener returns the current config. Applying it here covers the time before the
     * first onUpdate arrives.
     */
    public static void init() {
        if (configListener == null) {
            configListener = new IAppBasicsConfigCore.IAppBasicsConfigListener() {
                @Override
                public void onUpdate(Data config) {
                    applyConfig(config);
                }
            };
        }
        Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
        applyConfig(data);
        MainLooperMonitor.reportMsgStats();
    }

    /**
     * `on` is copied into totalSwitchOn first, so the later branches can use either name.
     */
    private static void applyTotalSwitch(boolean on) {
        totalSwitchOn = on;
        boolean isDebug = AppConfig.getInstance().isDebuggable();
        boolean isPublicTestVersion = false;
        if (!isDebug) {
            VersionUtils.VersionInfo versionInfo = VersionUtils.getLocalVersion(AppConfig.getInstance().getContext());
            if (versionInfo != null) {
                isPublicTestVersion = versionInfo.isTestVersion;
            }
        }
        // In debuggable builds or public test versions, all three monitors are forced on and the
        // total switch is not consulted.
        if (isDebug || isPublicTestVersion) {
            MainLooperMonitor.setEnabled(true);
            PreferenceManager2.instance().setPrefMonitor(new SharedPrefMonitor());
            FPSCalStatHelper.setStatEnabled(true);
        } else {
            MainLooperMonitor.setEnabled(totalSwitchOn);
            FPSCalStatHelper.setStatEnabled(totalSwitchOn);
            if (on) {
                PreferenceManager2.instance().setPrefMonitor(new SharedPrefMonitor());
            } else {
                PreferenceManager2.instance().setPrefMonitor(null);
            }
        }
    }

    public static boolean isTotalSwitchOn() {
        return totalSwitchOn;
    }

    public static boolean isAnrEnabled() {
        return anrEnabled;
    }

    public static boolean isAnrReportEnabled() {
        return anrReportEnabled;
    }

    /**
     * If the network is down, there is a single retry after 5000 ms. If it is still down then, the
     * monitor is never started, and the flag blocks any later call.
     */
    public static void scheduleUncatchCrashReport() {
        if (uncatchCrashScheduled) return;
        uncatchCrashScheduled = true;
        if (NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getContext())) {
            startUncatchCrashMonitor();
        } else {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getContext())) {
                        startUncatchCrashMonitor();
                    }
                }
            }, 5000L);
        }
    }

    private static void startUncatchCrashMonitor() {
        CrashReporter.setReportCallback(6, new CrashReporter.ReportCallback() {
            @Override
            public void onReport(Map<String, String> crashInfos) {
                // Each report is tagged with perftype "ucsts", then every crash field is copied in
                // as its own key.
                StatisContent valueMap = new StatisContent();
                valueMap.put("perftype", ucstsType);
                for (Map.Entry<String, String> item : crashInfos.entrySet()) {
                    valueMap.put(item.getKey(), item.getValue());
                }
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("reportUncatchCrashToHiido", "reportUncatchCrashToHiido :" + crashInfos.toString());
                }
                // When no statistic core is registered, the report is only logged, and only when
                // logging is at debug level.
                if (CoreManager.getCore(IHiidoStatisticCore.class) != null) {
                    CoreManager.getCore(IHiidoStatisticCore.class).sendStatistic("perfmonitor", valueMap);
                }
            }
        });
    }

}
