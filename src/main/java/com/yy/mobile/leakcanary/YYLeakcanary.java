/*
 * Installs LeakCanary for the app with LeakcanaryUploadService as the receiver of analysis results
 * and a fixed list of references that must not count as leaks. init is the entry point, and
 * install with androidWatcher assembles the watcher from library parts. The singleton also carries
 * extra text, set directly or supplied by a listener, which LeakcanaryUploadService appends to
 * every new issue description.
 */
package com.yy.mobile.leakcanary;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.AbstractAnalysisResultService;
import com.squareup.leakcanary.ActivityRefWatcher;
import com.squareup.leakcanary.AndroidDebuggerControl;
import com.squareup.leakcanary.AndroidExcludedRefs;
import com.squareup.leakcanary.AndroidHeapDumper;
import com.squareup.leakcanary.AndroidWatchExecutor;
import com.squareup.leakcanary.DefaultLeakDirectoryProvider;
import com.squareup.leakcanary.ExcludedRefs;
import com.squareup.leakcanary.GcTrigger;
import com.squareup.leakcanary.HeapDump;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.ServiceHeapDumpListener;
import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.log.Logger2;

/**
 * leakcanary工具类
 *
 */

@DontProguardClass
public class YYLeakcanary {
    private static String TAG = "YYLeakcanary";

    private static YYLeakcanary instance;

    /**
     * Created lazily on first call; the instance holds the extra-info state read by the upload
     * service.
     */
    public static YYLeakcanary getInstance() {
        if (instance == null) {
            instance = new YYLeakcanary();
        }
        return instance;
    }

    /**
     * Returns the watcher the caller can use to watch further objects; in the analyzer process it
     * is the disabled watcher.
     */
    public RefWatcher init(Application application) {
        Logger2.info(TAG, "zy YYLeakcanary  init()");
        return installLeakCanary(application);
    }

    protected RefWatcher installLeakCanary(Application application) {
        // Reference chains through these entries are treated as excluded, and results flagged
        // excludedLeak are skipped by LeakcanaryUploadService. instanceField and staticField match
        // a field of the named class, clazz a class, thread a thread root; alwaysExclude marks an
        // entry as excluded in every case, and reason attaches to the entry just before it.
        return install(application, LeakcanaryUploadService.class,
                AndroidExcludedRefs.createAppDefaults()
                        .instanceField("com.yy.mobile.image.DrawableRequest", "mContext")
                        .instanceField("com.yy.mobile.ui.ylink.react.generate.ComponentsImpl", "mComponents")
                        .instanceField("android.view.inputmethod.InputMethodManager$ControlledInputConnectionWrapper", "mParentInputMethodManager")
                        .instanceField("android.view.inputmethod.InputMethodManager", "mParentInputMethodManager")
                        .instanceField("android.view.inputmethod.InputMethodManager", "mLastSrvView")
                        .instanceField("android.view.inputmethod.InputMethodManager", "mNextServedView")
                        .instanceField("android.app.ActivityManager", "mContext")
                        .instanceField("android.hardware.SystemSensorManager$SensorEventQueue", "mManager")
                        .instanceField("android.support.test.rule.ActivityTestRule", "mActivity")
                        .instanceField("com.yy.small.pluginmanager.PluginUpdater", "mAsyncUpdateRequestQueue")
                        .instanceField("com.samsung.android.content.clipboard.SemClipboardManager", "mContext")
                        .instanceField("com.samsung.android.emergencymode.SemEmergencyManager", "mContext")//三星手机
                        .instanceField("com.samsung.android.cocktailbar.CocktailBarManager", "mContext")
                        .instanceField("android.rms.iaware.FastgrabConfigReader", "mContext")
                        .instanceField("com.lenovo.launchericontheme.LaunchIconThemeResource", "mContext")
                        .instanceField("com.lenovo.systemtheme.SystemThemeResource", "mUserContext")
                        .instanceField("com.huawei.android.hwaps.OperateExperienceLib", "mContext")
                        .instanceField("com.qiku.android.longscreenshot.LargeViewBackgroundUtil", "mWm")

                        .staticField("com.huawei.android.hwaps.EventAnalyzed", "mActivityManager") //huawei 通过静态字段 mActvityManager 强引用了 activity 导致 activity 发生泄露
                        .staticField("com.yy.mobile.ui.activity.GlobalActivityManager", "INSTANCE")
                        .staticField("android.hardware.SystemSensorManager", "mAppContextImpl")
                        .staticField("com.yy.mobile.ui.ylink.react.generate.Components", "instance")
                        .staticField("android.gestureboost.GestureBoostManager", "sGestureBoostManager")
                        .reason("xiaomi EMUI5.0 Android7.0 : http://ask.csdn.net/questions/362491")
                        .clazz("SemClipboardManager").alwaysExclude()

                        .thread("Image_CacheThread").alwaysExclude()
                        .thread("Http_CacheThread").alwaysExclude()
                        .thread("Http_#0NetworkThread").alwaysExclude()
                        .thread("Http_#1NetworkThread").alwaysExclude()
                        .thread("Http_#2NetworkThread").alwaysExclude()
                        .thread("Http_#3NetworkThread").alwaysExclude()
                        .thread("Image_NetworkThread").alwaysExclude()
                        .thread("FinalizerDaemon").alwaysExclude()
                        .thread("Instr: Instrumentation").alwaysExclude()

                        .build()
        );
    }

    public static RefWatcher install(Application application,
                                     Class<? extends AbstractAnalysisResultService> listenerServiceClass, ExcludedRefs excludedRefs) {
        RefWatcher refWatcher;
        // Heap analysis runs in its own process, which also starts the Application; returning the
        // disabled watcher there keeps that process from watching itself.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            refWatcher = RefWatcher.DISABLED;
        } else {
            LeakCanary.enableDisplayLeakActivity(application);// debug 开关
            // Heap dumps go to the analyzer, which reports its result to listenerServiceClass and
            // so reaches afterDefaultHandling in the upload service.
            HeapDump.Listener heapDumpListener = new ServiceHeapDumpListener(application, listenerServiceClass);
            refWatcher = androidWatcher(application, heapDumpListener, excludedRefs);
        /*
         * Get notified when an activity is destroyed.
         */
            ActivityRefWatcher.installOnIcsPlus(application, refWatcher);

        }
        return refWatcher;
    }

    /**
     * Creates a {@link RefWatcher} that works out of the box, and dumps the
     * heap in a
     * default location.
     */
    public static RefWatcher androidWatcher(Context context, HeapDump.Listener heapDumpListener,
                                            ExcludedRefs excludedRefs) {
        DefaultLeakDirectoryProvider leakDirectoryProvider = new DefaultLeakDirectoryProvider(context);
        AndroidDebuggerControl debuggerControl = new AndroidDebuggerControl();
        AndroidHeapDumper heapDumper = new AndroidHeapDumper(context, leakDirectoryProvider);
        // Deletes hprof files left from earlier runs before watching starts.
        heapDumper.cleanup();//remove hprof 文件
        // Built with 60 * 1000, i.e. a 60,000 ms delay before watched references are checked.
        AndroidWatchExecutor androidWatchExecutor = new AndroidWatchExecutor(60 * 1000);
        return new RefWatcher(androidWatchExecutor, debuggerControl, GcTrigger.DEFAULT, heapDumper,
                heapDumpListener,
                excludedRefs);
    }

    public void setExtInfoListener(ExtInfoListener listener ){
        mExtInfoListener = listener;
    }

    private String mExtInfo = "";

    public void setExtInfo(String extInfo) {
        mExtInfo = extInfo;
    }

    public String getExtInfo() {
        // A registered listener wins over the stored string and is asked on every call, so its
        // value is current when an issue is built; without one the last setExtInfo value,
        // initially empty, is returned.
        return mExtInfoListener != null ? mExtInfoListener.getExtInfo() : mExtInfo;
    }

    private ExtInfoListener mExtInfoListener;

    @DontProguardClass
    interface ExtInfoListener {
        String getExtInfo();
    }
}
