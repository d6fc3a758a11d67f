/*
 * Runs the app's startup steps from a lazily created singleton. The constructor fills a static
 * SparseArray of Step objects, and doStartup runs the Small setup step, which registers the login
 * observer, then asks IShareInfoCore for the server time. onEntLiveGetCore tells a weakly held
 * listener, sets coreReady and posts StartupCompleteEvent. Static timing and state flags sit
 * beside this flow.
 */
package com.yy.peiwan.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.yy.android.small.Small;
import com.yy.common.mLog.MLog;
import com.yy.core.share.IShareInfoCore;
import com.yy.mobile.EventBus;
import com.yy.mobile.baseapi.model.store.StoreRegistry;
import com.yy.mobile.baseapi.model.store.StoreValue;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.event.StartupCompleteEvent;
import com.yy.mobile.rapidboot.RapidBoot;
import com.garvato.core.CoreFactory;

import java.lang.ref.WeakReference;

/**
 * @ClassName StartupManager
 * 统一执行启动流程的地方
 */

public class StartupManager {

    public static final String TAG = "pluginYYStartUp";
    private static long startTime;
    public static final int STEP_1 = 1;
    public static final int STEP_SMALL_SETUP = 2;
    /**
     * Read once when the class initializes, and used by Step to decide whether to log.
     */
    public static boolean isDebug = AppContextHolder.getInstance().isDebuggable();

    public interface IStartupListner {
        void onPrepared();

        void onReady();

        void onCompleted();

        void onFailed();
    }

    /**
     * Held weakly, so a listener with no other reference is dropped and gets no callbacks.
     */
    private volatile WeakReference<IStartupListner> listenerRef;
    private Context context;
    /**
     * Static, so its steps and their done flags outlive any one manager and persist for the
     * process.
     */
    private static volatile SparseArray<Step> steps = new SparseArray<>();
    private static volatile StartupManager instance;
    private static boolean preloaded = false;
    private static boolean deferred = false;
    private static volatile boolean coreReady = false;
    private Handler smallHandler;
    private Handler otherHandler;

    public static boolean isCoreReady() {
        return coreReady;
    }

    public static void markDeferred() {
        deferred = true;
    }

    public static int getStoreValue() {
        return ((StoreValue) StoreRegistry.INSTANCE.getState()).getValue();
    }

    public static void markPreloaded() {
        preloaded = true;
    }

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Measures from markStartTime. If that was never called, startTime is 0 and the result is
     * milliseconds since the epoch.
     */
    public static long getElapsedTime() {
        long duration = System.currentTimeMillis() - startTime;
        MLog.info("YYStartUpConsume", "total time:" + duration);
        if (preloaded && !deferred) {
        }
        return duration;
    }

    /**
     * Fills the step table only when it is empty, so the existing Step objects are kept.
     */
    private StartupManager() {
        context = AppContextHolder.getInstance().getAppContext();
        if (steps.size() <= 0) {
            steps.clear();
            steps.put(STEP_SMALL_SETUP, new StepSmallInitializerSetup());
        }
    }

    /**
     * Double-checked locking: the volatile instance field lets the unlocked first check see a
     * fully built manager.
     */
    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
                return instance;
            }
        } else {
            return instance;
        }
    }

    /**
     * Each handler gets its own started HandlerThread on first use, and later calls reuse it.
     */
    private Handler getSmallHandler() {
        if (smallHandler == null) {
            HandlerThread handlerThread = new HandlerThread("SmallHandler");
            handlerThread.start();
            smallHandler = new Handler(handlerThread.getLooper());
        }
        return smallHandler;
    }

    public Handler getOtherHandler() {
        if (otherHandler == null) {
            HandlerThread handlerThread = new HandlerThread("OtherHandler");
            handlerThread.start();
            otherHandler = new Handler(handlerThread.getLooper());
        }
        return otherHandler;
    }

    /**
     * Quits both loopers, then nulls the fields so the next getter starts a new thread.
     */
    private void quitHandlers() {
        if (smallHandler != null) {
            smallHandler.getLooper().quit();
        }
        if (otherHandler != null) {
            otherHandler.getLooper().quit();
        }
        otherHandler = null;
        smallHandler = null;
    }

    public void startup(boolean isPreloadCompleted) {
        doStartup(isPreloadCompleted);
    }

    private void doStartup(boolean isPreloadCompleted) {

        if (AppContextHolder.getInstance().isDebuggable()) {
            MLog.debug("StartUp", "Started!");
            MLog.debug("CoreFactoryCreateMonitor", "Start monitoring!");
        }
        // The table always has STEP_SMALL_SETUP, put there by the constructor that getInstance
        // runs.
        steps.get(STEP_SMALL_SETUP).run();

        CoreFactory.getCore(IShareInfoCore.class).requestServerTimestamp();
    }

    /**
     * Treats a device as low on memory at 1 GiB (1 << 30 = 1073741824 bytes) of total RAM or less.
     * Before Lollipop it always returns true.
     */
    private boolean isLowMemory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager manager = (ActivityManager)AppContextHolder.getInstance().getAppContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            return info.totalMem <= (1 << 30);
        }
        return true;
    }

    /**
     * 通过 Small 发起获取核心的动作
     */
    private void startEntLiveCore() {
        Intent intent = new Intent("ENT_GET_CORE");
        Small.startAction(intent, null);
    }

    /**
     * 获取核心事件的处理，通知监听者并发出启动完成事件
     */
    private void onEntLiveGetCore(boolean initCoreSuccess) {
        MLog.info("StartupManager", "EntLiveGetCoreEvent");
        if (AppContextHolder.getInstance().isDebuggable()) {
            MLog.debug("StartUp", "EntLiveGetCoreEvent!");
            MLog.debug("CoreFactoryCreateMonitor", "EntLiveGetCoreEvent!");
        }
        if (initCoreSuccess) {
            if (listenerRef != null) {
                IStartupListner ref = listenerRef.get();
                if (ref != null) {
                    ref.onPrepared();
                }
            }
        }

        IStartupListner ref;
        if (listenerRef != null && (ref = listenerRef.get()) != null) {
            ref.onReady();
        }
        coreReady = true;
        EventBus.getDefault().post(new StartupCompleteEvent());
    }

    /**
     * Replaces any earlier listener, and only the latest one is held.
     */
    public void setListener(IStartupListner listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * 单个步骤
     */
    private static abstract class Step implements Runnable {

        private boolean done;

        /**
         * Skips only when it has already finished and canRun returns false, so with the default
         * canRun each Step instance runs once. done is set only after execute returns, so an
         * exception leaves it false and a later call retries.
         */
        @Override
        public final void run() {
            if (done && !canRun()) {
                return;
            }
            done = false;
            String name = getName();
            if (isDebug && null != name && !MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "begin step: " + name);
            }
            // The begin and end markers bracket execute with the step name, which may be null for
            // a subclass.
            RapidBoot.INSTANCE.beginTask(name);
            execute();
            RapidBoot.INSTANCE.endTask(name);
            if (isDebug && null != name && !MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "end step: " + name);
            }

            done = true;
        }

        protected boolean canRun() {
            return false;
        }

        public abstract String getName();

        public abstract void execute();
    }

    /**
     * Registers the login observer that passes the uid to Small.
     */
    private class StepSmallInitializerSetup extends Step {

        @Override
        public void execute() {
            SmallInitializer.registerObservers();
        }

        @Override
        public String getName() {
            return "SmallInitializerSmallSetup";
        }
    }
}
