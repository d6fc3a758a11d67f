/*
 * Builds and sends a one-off diagnostic report when the AnrWatcher reports an ANR. register()
 * stamps the process start time and installs activity callbacks that keep a weak reference to the
 * resumed activity. markSwitched() and markCrash() set flags that are read later. The listener
 * from getAnrListener() allows at most one report per minute and snapshots the main thread stack
 * on the calling thread. It then queues reportAnr() on the main thread executor, which gathers
 * device, memory, user, activity and stack fields. All state is static, so the last register()
 * call sets the baseline for elapsed time.
 */
package com.garvato.core.performancemonitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.yy.hiidostatis.api.StatContent;
import com.yy.mobile.baseapi.model.store.StoreState;
import com.yy.mobile.baseapi.model.store.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.yy.sdk.crashreport.ActivityHistory;
import com.yy.sdk.crashreport.anr.AnrWatcher;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ANRAnalyser {

    /**
     * Short field names used as keys in the sent report, with values stored as strings; renaming a
     * constant changes the field name that is sent.
     */
    private static final String KEY_UID         = "uidk";
    private static final String KEY_MEM_AVAILABLE = "mema";
    private static final String KEY_EXCEPTION_MAP = "exmap";
    private static final String KEY_CRASH       = "crashk";
    private static final String KEY_STATE       = "sttk";
    private static final String KEY_MEM         = "mem";
    private static final String KEY_RUN_TIME    = "rtk";
    private static final String KEY_TRIM_LEVEL  = "tlk";
    private static final String KEY_IN_BACKGROUND = "ibgk";
    private static final String KEY_LAST_ACTIVITY = "lak";
    private static final String KEY_STACK       = "stackk";
    private static final String KEY_STACK_TOP   = "stacktk";
    private static final String KEY_STACK_SHORT = "stacksk";
    private static final String KEY_DEVICE      = "dik";
    private static final String KEY_FOREGROUND  = "sfk";
    private static final String KEY_PERF_ANR    = "perfanrk";

    /**
     * Whole seconds from register() to the accepted ANR; for example, register at 1,000,000 ms and
     * an ANR at 1,125,500 ms gives 125.
     */
    private static int anrElapsedSeconds = 0;
    /**
     * Holds only the most recently resumed activity, weakly held so it can still be collected;
     * null or a cleared referent at report time makes reportAnr mark the report as background.
     */
    private static volatile WeakReference<Activity> currentActivityRef;
    /**
     * Set by markSwitched() and not cleared anywhere in this class; it is sent as "1" or "0" under
     * KEY_FOREGROUND.
     */
    private static boolean switchedFlag = false;
    /**
     * Cleared by register() and markSwitched() and set by markCrash(); it is sent as "1" or "0"
     * under KEY_CRASH.
     */
    private static boolean crashFlag = false;
    private static long processStartTime;
    /**
     * Wall-clock time of the last accepted ANR; it starts at 0, so the first ANR passes the
     * one-minute check.
     */
    private static long lastReportTime = 0L;
    /**
     * Main thread stack captured when the last accepted ANR fired, before the report task is queued.
     */
    private static volatile StackTraceElement[] anrStackTrace;

    private static AnrWatcher.AnrListener anrListener = new AnrWatcher.AnrListener() {
        public void onAnr(ActivityManager.ProcessErrorStateInfo stateInfo) {
            // Logs are flushed first, even when ANR reporting is switched off or the ANR is
            // throttled.
            Logger2.flush();
            if (!PerformanceMonitorSwitchController.isAnrEnabled()) {
                return;
            }
            //一分钟内最多上报一次
            long now = System.currentTimeMillis();
            // Throttle example: if an ANR is accepted at 10 s, one at 50 s is dropped (40 s gap)
            // and one at 75 s is accepted; lastReportTime moves only when an ANR is accepted.
            if (now - lastReportTime < 60 * 1000L) {
                return;
            }
            lastReportTime = now;
            anrElapsedSeconds = (int) ((now - processStartTime) / 1000L);
            // The stack is captured here, before queuing, because by the time the main thread runs
            // the queued task it is no longer where it was stuck; attachStackTrace prefers this
            // snapshot.
            anrStackTrace = Looper.getMainLooper().getThread().getStackTrace();
            MainThreadExecutor.execute(new Runnable() {
                public void run() {
                    // In debuggable builds the thread running the report is raised to maximum
                    // priority for the duration of reportAnr() and then restored, unless it was
                    // already at maximum.
                    if (AppConfig.getInstance().isDebuggable()) {
                        Thread thread = Thread.currentThread();
                        final int priority = thread.getPriority();
                        if (priority != Thread.MAX_PRIORITY) {
                            thread.setPriority(Thread.MAX_PRIORITY);
                        }
                        try {
                            reportAnr();
                        } catch (Throwable e) {
                            Logger2.info("ANRAnalyser", "ANRAnalyser upload error" + e.toString(), new Object[0]);
                        }
                        if (priority != Thread.MAX_PRIORITY) {
                            thread.setPriority(priority);
                        }
                    } else {
                        // A failure while building or sending the report is caught and logged, so
                        // it does not escape the queued task.
                        try {
                            reportAnr();
                        } catch (Throwable e) {
                            Logger2.info("ANRAnalyser", "ANRAnalyser upload error" + e.toString(), new Object[0]);
                        }
                    }
                }
            });
        }
    };

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
            // The reference is cleared only when the stopped activity is still the current one;
            // for example, A resumed, then B resumed, then A stopped leaves B current.
            if (isCurrentActivity(activity)) {
                setCurrentActivity(null);
            }
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static AnrWatcher.AnrListener getAnrListener() {
        return anrListener;
    }

    /**
     * Must run before an ANR is reported, because elapsed time is measured from the time stamped
     * here; unregistering first stops a repeated call from adding the callbacks twice.
     */
    public static void register(Application app) {
        processStartTime = System.currentTimeMillis();
        crashFlag = false;
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static boolean isCurrentActivity(Activity activity) {
        // Compares by identity; returns false when nothing is tracked or the tracked activity has
        // been collected.
        return currentActivityRef != null && activity == currentActivityRef.get();
    }

    private static void setCurrentActivity(Activity activity) {
        if (activity == null) {
            currentActivityRef = null;
        } else {
            currentActivityRef = new WeakReference(activity);
        }
    }

    public static void markSwitched() {
        switchedFlag = true;
        crashFlag = false;
    }

    public static void markCrash() {
        crashFlag = true;
    }

    /**
     * Reads the flags, the activity and the user as they are when the task runs; only the stack
     * and the elapsed seconds come from the moment the ANR fired.
     */
    private static void reportAnr() {
        StatContent report = new StatContent();
        report.put(KEY_FOREGROUND, switchedFlag ? "1" : "0");
        report.put(KEY_RUN_TIME, String.valueOf(anrElapsedSeconds));
        report.put(KEY_TRIM_LEVEL, String.valueOf(getTrimLevel()));
        report.put(KEY_DEVICE, DeviceUtils.getDeviceInfo(AppConfig.getInstance().getContext()));
        report.put(KEY_CRASH, crashFlag ? "1" : "0");
        report.put(KEY_STATE, String.valueOf(((StoreState) EventBus.INSTANCE.getState()).getStatus()));
        report.put(KEY_UID, String.valueOf(LoginUtil.getCurrentUserId()));

        // A live activity adds its simple class name; otherwise the background marker "1" is added
        // instead, so a report carries one of these two fields and not both.
        Activity currentActivity = currentActivityRef == null ? null : currentActivityRef.get();
        if (currentActivity != null) {
            report.put(KEY_LAST_ACTIVITY, currentActivity.getClass().getSimpleName());
        } else {
            report.put(KEY_IN_BACKGROUND, "1");
        }

        attachStackTrace(report);
        report.put(KEY_MEM, String.valueOf(DateFormatUtil.getMemory()));
        report.put(KEY_MEM_AVAILABLE, String.valueOf(DateFormatUtil.getAvailableMemory()));

        // If no statistics core is registered, sending is skipped, but the report is still logged
        // below.
        if (CoreManager.getCore(IHiidoStatisticCore.class) != null) {
            CoreManager.getCore(IHiidoStatisticCore.class).sendStatistic(KEY_PERF_ANR, report);
        }
        if (AppConfig.getInstance().isDebuggable()) {
            Log.e("ANRAnalyser", "anr info :" + report.toString());
        }
        Logger2.info("ANRAnalyser", "anr info :" + report.toString(), new Object[0]);
        Logger2.flush();
    }

    private static void attachStackTrace(StatContent report) {
        if (report != null) {
            // A fresh main-thread stack is taken only when no ANR snapshot has been stored.
            StackTraceElement[] stackTrace = anrStackTrace != null ? anrStackTrace : Looper.getMainLooper().getThread().getStackTrace();
            StringBuilder fullStack = new StringBuilder();
            StringBuilder appStack = new StringBuilder();
            StringBuilder shortStack = new StringBuilder();
            String firstNonApp = null;
            String firstApp = null;

            ArrayList<String> appLines = new ArrayList();
            int length = stackTrace.length;
            // Frames are visited from the top of the stack down. App frames are collected in
            // order, firstApp is the topmost app frame, and firstNonApp is the topmost frame
            // outside the app prefixes.
            for (int i = 0; i < length; i++) {
                StackTraceElement trace = stackTrace[i];
                if (trace != null) {
                    String line = trace.toString();
                    if (line != null) {
                        if (isAppStackLine(line)) {
                            appLines.add(line);
                            if (firstApp == null) {
                                firstApp = line;
                            }
                            // The app-only text is built only when the ANR report switch is on,
                            // and the full text only in debuggable builds.
                            if (PerformanceMonitorSwitchController.isAnrReportEnabled()) {
                                appStack.append("  at " + line + "\n");
                            }
                        } else if (firstNonApp == null) {
                            firstNonApp = line;
                        }
                        if (AppConfig.getInstance().isDebuggable()) {
                            fullStack.append("  at " + line + "\n");
                        }
                    }
                }
            }

            // The short stack keeps the last three app frames, which are the outermost ones. With
            // 5 app frames, start is 2 and indices 2, 3 and 4 are joined with newlines; with 2
            // frames, both are kept.
            int start = appLines.size() > 3 ? appLines.size() - 3 : 0;
            for (int i = start; i < appLines.size(); i++) {
                shortStack.append(appLines.get(i));
                shortStack.append("\n");
            }

            // Debuggable builds send every frame under KEY_STACK; other builds send only app
            // frames, and only when the report switch is on. Otherwise KEY_STACK is absent.
            if (AppConfig.getInstance().isDebuggable()) {
                if (fullStack != null) {
                    report.put(KEY_STACK, fullStack.toString());
                }
            } else if (PerformanceMonitorSwitchController.isAnrReportEnabled()) {
                if (appStack != null) {
                    report.put(KEY_STACK, appStack.toString());
                }
            }

            // With no matching frames, both top fields are left out, but the short stack is still
            // put as an empty string.
            if (firstNonApp != null) {
                report.put(KEY_EXCEPTION_MAP, firstNonApp);
            }
            if (firstApp != null) {
                report.put(KEY_STACK_TOP, firstApp);
            }
            if (shortStack != null) {
                report.put(KEY_STACK_SHORT, shortStack.toString());
            }
        }
    }

    private static boolean isAppStackLine(String line) {
        // A frame counts as an app frame only when its toString() starts with one of these two
        // package prefixes.
        return line != null && (line.startsWith("com.yy") || line.startsWith("com.duowan"));
    }

    private static String getTrimLevel() {
        int level = -1;
        // From ICE_CREAM_SANDWICH on, the last trim level recorded by ActivityHistory is returned.
        // Older versions fall back to the low-memory flag as "1" or "0", or "-1" if the memory
        // query throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return String.valueOf(ActivityHistory.INSTANCE.getLastTrimLevel());
        }
        try {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) AppConfig.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
            level = memInfo.lowMemory ? 1 : 0;
        } catch (Exception e) {
        }
        return String.valueOf(level);
    }
}
