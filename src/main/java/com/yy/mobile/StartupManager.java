/*
 * StartupManager runs app initialization as named Step objects kept in a static SparseArray keyed
 * by StepMsgDef ids. start() runs a primary group of steps in a fixed order on the calling thread.
 * It then subscribes to EntEvent on the event bus, and each EntEvent delivered on the main thread
 * runs a second group of steps. During that second group a weakly held listener is told when the
 * live core is ready and when startup finishes. Each Step runs execute() at most once unless it
 * reports itself rerunnable, and it wraps execute() in tracer begin/end calls and debug logs.
 * Static helpers record a start timestamp and report launch duration, which is sampled only for
 * launches marked cold and not warm.
 */
package com.yy.mobile;

import android.app.Application;
import android.os.Build;
import android.util.SparseArray;

import com.yy.android.small.plugin.PluginManager;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.event.EntEvent;
import com.yy.mobile.plugin.SmallInitializer;
import com.yy.mobile.rapidboot.RapidBootTracer;
import com.yy.mobile.sdkwrapper.SdkWrapperFactory;
import com.yy.mobile.statistic.StatisticModel;
import com.yy.mobile.statistic.StatisticParams;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.statistic.UserIdProvider;
import com.yy.mobile.ui.activity.GlobalActivityManager;
import com.yy.mobile.ui.utils.rest.AggregationPageApiList;
import com.yy.mobile.ui.utils.rest.AnchorGalleryApiList;
import com.yy.mobile.ui.utils.rest.CommonApiList;
import com.yy.mobile.ui.utils.rest.DiamondApiList;
import com.yy.mobile.ui.utils.rest.DiscoveryApiList;
import com.yy.mobile.ui.utils.rest.Girls1931APIList;
import com.yy.mobile.ui.utils.rest.LiveCenterApiList;
import com.yy.mobile.ui.utils.rest.LivingApiList;
import com.yy.mobile.ui.utils.rest.LoginApiList;
import com.yy.mobile.ui.utils.rest.MessageCenterApiList;
import com.yy.mobile.ui.utils.rest.MomentApiList;
import com.yy.mobile.ui.utils.rest.OnepieceApiList;
import com.yy.mobile.ui.utils.rest.PersonalCenterApiList;
import com.yy.mobile.ui.utils.rest.PhotoCenterAPIList;
import com.yy.mobile.ui.utils.rest.TaskApiList;
import com.yy.mobile.ui.utils.rest.UnicomWspxApiList;
import com.yy.mobile.ui.utils.rest.UserInfoApiList;
import com.yy.mobile.ui.utils.rest.VoiceRoomApiList;
import com.yy.mobile.ui.utils.rest.WebCtrlApiList;
import com.yy.mobile.ui.utils.rest.base.INavRestCore;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.ylink.YLink;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.adposmonitor.AdPosMonitorImp;
import com.garvato.core.sdk.ISdkWrapper;
import com.garvato.core.basicgunview.IDanmuConfigCore;
import com.garvato.core.channelofficialInfo.IBaseChannelOfficialInfoCore;
import com.garvato.core.crash.CrashSdk;
import com.garvato.core.crash.NewANRDetector;
import com.garvato.core.db.DbManager;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.IEntCoreManagerV2;
import com.garvato.core.forebackground.IForeBackgroundCore;
import com.garvato.core.foundation.IHttpDnsConfigCore;
import com.garvato.core.httphostconfig.IHttpHostConfigCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.logupload.ILogUploadCore;
import com.garvato.core.performancemonitor.ANRAnalyser;
import com.garvato.core.performancemonitor.PerformanceMonitorSwitchController;
import com.garvato.core.performancemonitor.StartUpStatHelper;
import com.garvato.core.share.IShareInfoCore;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.social.ISocialCore;
import com.garvato.core.statistic.CommunityPageLoadCostSampling;
import com.garvato.core.statistic.LoginSampling;
import com.garvato.core.statistic.MainLoadCostSampling;
import com.garvato.core.statistic.MomentDetailLoadCostSampling;
import com.garvato.core.statistic.MomentListLoadCostSampling;
import com.garvato.core.statistic.MomentNextPageLoadCostSampling;
import com.garvato.core.statistic.NearbyPageLoadCostSampling;
import com.garvato.core.statistic.ProfileCenterPageLoadCostSampling;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.utils.HttpConfigUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * StartupManager performances initializations of the app, and split in to different procedures
 * specified as Step.
 */
public class StartupManager {

    /**
     * Log tag for the begin/end step messages that Step.run writes when debug logging is on.
     */
    public static final String STARTUP_TAG = "YYStartUp";
    public static final int PHASE_PRIMARY = 1;
    public static final int PHASE_SECONDARY = 2;

    /**
     * Read once, when the class loads; it gates only the per-step debug logs in Step.run, not the
     * debug-only work inside individual steps, which asks AppConfig again.
     */
    public static boolean debugEnabled = AppConfig.getInstance().isDebugMode();

    /**
     * Static, so every instance shares it; the first constructor call fills it and later calls
     * reuse the same Step objects, with their completed flags. get() returns null for an id that
     * was never put, so every id run below must be registered in the constructor.
     */
    private static volatile SparseArray<Step> steps = new SparseArray<>();

    /**
     * Held weakly so this process-wide singleton does not keep the listener reachable; if it has
     * been collected, the callbacks are simply skipped.
     */
    private volatile WeakReference<IStartupListner> listenerRef;

    /**
     * Both launch flags only ever go from false to true in the shown code, and reportStartupTime
     * reads them together.
     */
    private static boolean coldLaunch = false;
    private static boolean warmLaunch = false;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile StartupManager instance;
    /**
     * Captured at construction and used by the crash SDK, core manager, global activity manager
     * and lifecycle-callback steps.
     */
    private Application application = AppConfig.getInstance().getApplication();

    /**
     * Do not use this to create StartManager, call #getInstance instead.
     */
    private StartupManager() {
        // Registers only when the static map is empty, so a second construction keeps the existing
        // steps and their state instead of replacing them.
        if (steps.size() <= 0) {
            steps.clear(); // Just make sure.
            // ----------------------------------------------------
            // 0. Initialize Image loader
            steps.put(StepMsgDef.INIT_IMAGE_AND_REQUEST_MANAGER, new StepInitImageAndRequestManager());
            // Insertion order here does not decide when steps run; runMainSteps and
            // runEntLiveSteps fix the order by looking each id up explicitly.
            steps.put(StepMsgDef.INIT_CRASH_SDK, new StepInitCrashSdk());
            steps.put(StepMsgDef.SMALL_INITIALIZER_SETUP, new StepSmallInitializerSetup());
            steps.put(StepMsgDef.NEW_ANR_DETECTOR, new StepNewAnrDetector());
            steps.put(StepMsgDef.BASE_DATA, new StepRequestBaseData());
            steps.put(StepMsgDef.LIVE_NAV_DATA, new StepRequestLiveNavData());
            // ----------------------------------------------------
            // 1. Init YLink
            steps.put(StepMsgDef.YLINK_INIT, new StepYlinkInit());
            // ----------------------------------------------------
            // 2. Initialize all core managers;
            steps.put(StepMsgDef.CORE_MANAGER_INIT, new StepCoremanagerInit());
            // ----------------------------------------------------
            steps.put(StepMsgDef.NAV_REST, new StepNavRest());
            // ---------------------------------------------------
            // 10. Init plugin manager
            steps.put(StepMsgDef.PLUGIN_MANAGER, new StepPluginManager());
            // 11. init Global activity manager
            steps.put(StepMsgDef.GLOBAL_ACTIVITY_MANAGER, new StepGlobalActivityManager());
            // 12. Init DB manager
            steps.put(StepMsgDef.DB_MANAGER, new StepDbManagerInit());
            // 13. Core Delay Init
            steps.put(StepMsgDef.CORE_MANAGER_DELAY_INIT, new StepCoremanagerDelayInit());
            // 16. Init activity switch handler
            steps.put(StepMsgDef.FOREBACKGROUND_CORE_INIT, new StepForebackgroundCoreInit());
            // 17. Init statistic service
            steps.put(StepMsgDef.STATISTIC_SERVICE_INIT, new StepStatisticServiceInit());
            // 19. Request from Adcore positions done
            steps.put(StepMsgDef.ADPOS_MONITOR_QUERY, new StepAdposmonitorCoreQuery());
            // 20. Process check leak canary
            steps.put(StepMsgDef.LEAKCANARY_START, new StepLeakcanaryStart());

            // Registered last; it runs near the end of runEntLiveSteps, just before
            // onStartupFinished.
            steps.put(StepMsgDef.REPORT_UNCATCH_CRASH, new ReportUncatchCrash());
        }
    }

    /**
     * Lazy double-checked singleton: only the first call builds the manager and fills the step
     * registry.
     */
    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call runs the primary steps again (they skip if already completed) and adds one more
     * EntEvent subscription, so two calls would make every EntEvent run runEntLiveSteps twice.
     */
    public void start() {
        runMainSteps();
    }

    private void runMainSteps() {
        // Runs synchronously in this order; CORE_MANAGER_INIT comes before the live-nav and
        // nav-REST steps, which look cores up, so keep it ahead of them when reordering.
        steps.get(StepMsgDef.INIT_CRASH_SDK).run();
        steps.get(StepMsgDef.SMALL_INITIALIZER_SETUP).run();
        steps.get(StepMsgDef.CORE_MANAGER_INIT).run();
        steps.get(StepMsgDef.STATISTIC_SERVICE_INIT).run();
        steps.get(StepMsgDef.YLINK_INIT).run();
        // Registered as rerunnable while no ILiveCore existed, but it is invoked only once here,
        // so a retry needs another run() call elsewhere.
        steps.get(StepMsgDef.LIVE_NAV_DATA).run();
        steps.get(StepMsgDef.NAV_REST).run();
        steps.get(StepMsgDef.PLUGIN_MANAGER).run();
        steps.get(StepMsgDef.GLOBAL_ACTIVITY_MANAGER).run();

        // observeOn moves delivery to the main thread, so runEntLiveSteps and both listener
        // callbacks run there no matter which thread posts the event. The returned Disposable is
        // not kept.
        EventBus.getDefault().toObservable(EntEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EntEvent>() {
            @Override
            public void accept(@NonNull EntEvent entEvent) throws Exception {
                onEntEvent(entEvent);
            }

            // The event's content is ignored; any EntEvent triggers the same sequence.
            public void onEntEvent(@NonNull EntEvent entEvent) throws Exception {
                runEntLiveSteps();
            }
        });
    }

    /**
     * Completed steps skip their work on later events, but the listener callbacks below are not
     * guarded and fire again for every EntEvent.
     */
    private void runEntLiveSteps() {
        Logger2.i("StartupManager", "handelEntLiveGetCore");
        // DbManager.init runs before the pre-login cores are registered by
        // CORE_MANAGER_DELAY_INIT.
        steps.get(StepMsgDef.DB_MANAGER).run();
        steps.get(StepMsgDef.CORE_MANAGER_DELAY_INIT).run();
        steps.get(StepMsgDef.FOREBACKGROUND_CORE_INIT).run();
        steps.get(StepMsgDef.ADPOS_MONITOR_QUERY).run();

        // onEntLiveReady fires after the DB, delayed cores, fore/background callbacks and ad
        // query, but before leak-canary, ANR detector, base data and crash-report steps.
        if (listenerRef != null) {
            IStartupListner listner = listenerRef.get();
            if (listner != null) {
                listner.onEntLiveReady();
            }
        }

        steps.get(StepMsgDef.LEAKCANARY_START).run();

        steps.get(StepMsgDef.NEW_ANR_DETECTOR).run();

        // Base data requests go through cores, so they come after the delayed core registration
        // above.
        steps.get(StepMsgDef.BASE_DATA).run();
        steps.get(StepMsgDef.REPORT_UNCATCH_CRASH).run();

        // Called once every step has returned; work those steps only queued, such as the 5-second
        // delayed crash report, main-thread posts and network requests, may still be pending.
        if (listenerRef != null) {
            IStartupListner listner = listenerRef.get();
            if (listner != null) {
                listner.onStartupFinished();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null yields a reference whose get() is null, so both
     * callbacks are skipped.
     */
    public void setStartupListener(IStartupListner listenner) {
        listenerRef = new WeakReference<IStartupListner>(listenner);
    }

    /**
     * Wall-clock milliseconds; it stays 0 until recordStartTime runs, in which case the elapsed
     * time would be measured from the epoch.
     */
    private static long startTimeMillis;

    /**
     * Once set, a warm mark stops reportStartupTime from sampling even if the launch is also
     * marked cold.
     */
    public static void markWarmLaunch() {
        warmLaunch = true;
    }

    public static void markColdLaunch() {
        coldLaunch = true;
    }

    public static void recordStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Elapsed time since recordStartTime, logged every call. Example: recorded at 1000 and
     * reported at 3500 gives 2500 ms, sent to StartUpStatHelper only when coldLaunch is true and
     * warmLaunch is false.
     */
    public static long reportStartupTime() {
        long startupTotalTime = System.currentTimeMillis() - startTimeMillis;
        Logger2.i("YYStartUpConsume", "total time:" + startupTotalTime);
        // 只有冷启动才采样
        if (coldLaunch && !warmLaunch) {
            StartUpStatHelper.reportStartUpDuration(startupTotalTime);
        }
        return startupTotalTime;
    }

    /**
     * The milliseconds since recordStartTime(), without reporting anything.
     */
    public static long getLaunchTimeCost() {
        // Uses System.currentTimeMillis, so a wall-clock change between the two calls shifts the
        // result.
        return System.currentTimeMillis() - startTimeMillis;
    }

    /**
     * Template for one startup unit: subclasses supply execute() and getName(), and run() is
     * final, so the once-only and tracing logic cannot be bypassed.
     */
    private abstract static class Step implements Runnable {
        /**
         * Set only after execute() returns normally.
         */
        private boolean completed;

        @Override
        public final void run() {
            // Runs when the step never finished or is rerunnable. completed is cleared first, so
            // if execute() throws, the flag stays false and a later run() tries again; the
            // tracer's end() is then not called.
            if (!completed || isRerunnable()) {
                completed = false;
                String name = getName();

                // The null check guards only the log text; the tracer still receives the name as
                // is.
                if (debugEnabled && name != null && !Logger2.isLogDisabled()) {
                    Logger2.d(STARTUP_TAG, "begin step: " + name);
                }
                RapidBootTracer.DEFAULT.begin(name);
                execute();
                RapidBootTracer.DEFAULT.end(name);

                if (debugEnabled && name != null && !Logger2.isLogDisabled()) {
                    Logger2.d(STARTUP_TAG, "end step: " + name);
                }
                completed = true;
            }
        }

        /**
         * Default is one-shot; subclasses override this to allow retries after a completed run.
         */
        protected boolean isRerunnable() {
            return false;
        }

        public abstract void execute();

        public abstract String getName();
    }

    /**
     * Process check Leak canary initializations.
     */
    private class StepLeakcanaryStart extends Step {

        @Override
        public void execute() {
            // Debug builds only, and leak canary starts only if the stored flag is already true.
            // With the flag absent, false is read, false is written back and nothing starts.
            if (AppConfig.getInstance().isDebugMode()) {
                if (PreferenceManager2.getDefault().getBoolean("leakcanaryCheck", false)) {
                    GarvaToApp.initLeakCanary();
                    PreferenceManager2.getDefault().putBoolean("leakcanaryCheck", true);
                } else {
                    PreferenceManager2.getDefault().putBoolean("leakcanaryCheck", false);
                }
            }
        }

        @Override
        public String getName() {
            return "LeakcanaryStart";
        }
    }

    /**
     * Initialize statistic service.
     */
    private class StepStatisticServiceInit extends Step {

        @Override
        public void execute() {
            // Registers the load-cost and login sampling classes with StatisticService, grouped in
            // several calls.
            StatisticService.getInstance().registerSamplings(LoginSampling.class);
            StatisticService.getInstance().registerSamplings(MainLoadCostSampling.class);
            StatisticService.getInstance().registerSamplings(MomentDetailLoadCostSampling.class, MomentListLoadCostSampling.class,
                    MomentNextPageLoadCostSampling.class);
            StatisticService.getInstance().registerSamplings(NearbyPageLoadCostSampling.class, ProfileCenterPageLoadCostSampling.class);
            StatisticService.getInstance().registerSamplings(CommunityPageLoadCostSampling.class);

            // Both stat URIs use the same interval, derived from 5 through TimeUtils.UNIT; the
            // second sends the StatisticModel fetched from StatisticUtil.
            StatisticService.getInstance().registerUri(TimeUtils.UNIT.convert(5L),
                    UriProvider.ACTIVITY_STAT_URI, StatisticParams.create());
            StatisticService.getInstance().registerUri(TimeUtils.UNIT.convert(5L),
                    UriProvider.PAGE_STAT_URI, StatisticUtil.getInstance().getModel(StatisticModel.class));
            // The provider is queried on each call, so it returns whichever user is logged in at
            // that moment, not the user at init time.
            StatisticService.getInstance().setProvider(new UserIdProvider() {
                @Override
                public long getUserId() {
                    return LoginUtil.getCurrentUserId();
                }
            });
        }

        @Override
        public String getName() {
            return "StatisticServiceInit";
        }
    }

    /**
     * Initialize foreback and background events observer.
     */
    private class StepForebackgroundCoreInit extends Step {

        @Override
        public void execute() {
            // Must run after CoreManager.init from the primary phase, since it fetches
            // IForeBackgroundCore without a null check; being one-shot, the callbacks are
            // registered once.
            application.registerActivityLifecycleCallbacks(
                    CoreManager.getCore(IForeBackgroundCore.class).getActivityLifecycleCallbacks());
        }

        @Override
        public String getName() {
            return "ForebackgroundCoreInit";
        }
    }

    /**
     * Cores initializations which are delayed.
     */
    private class StepCoremanagerDelayInit extends Step {

        @Override
        public void execute() {
            // Runs in the ent-live phase, after DbManager.init.
            CoreManager.registerPreLoginCores();
        }

        @Override
        public String getName() {
            return "CoreManagerDelayInit";
        }
    }

    /**
     * Initialize DbManager
     */
    private class StepDbManagerInit extends Step {

        @Override
        public void execute() {
            // Initializes the database with GarvaToApp.gContext rather than the application field
            // the other steps use.
            DbManager.init(GarvaToApp.gContext);
        }

        @Override
        public String getName() {
            return "DbManagerInit";
        }
    }

    /**
     * Initialize global activity manager
     */
    private class StepGlobalActivityManager extends Step {

        @Override
        public void execute() {
            GlobalActivityManager.INSTANCE.init(application);
        }

        @Override
        public String getName() {
            return "GlobalActivityManagerInit";
        }
    }

    /**
     * Initialize plugin manager
     */
    private class StepPluginManager extends Step {

        @Override
        public void execute() {
            // Maps each interface to a shared implementation in PluginManager.
            PluginManager.INSTANCE.register(ISdkWrapper.class, SdkWrapperFactory.getDefault());
            PluginManager.INSTANCE.register(IEntCoreManagerV2.class, EntCoreManagerV2.getInstance());
        }

        @Override
        public String getName() {
            return "StepPluginManagerInit";
        }
    }

    /**
     * Initialize RESTful APIs modules
     */
    private class StepNavRest extends Step {

        /**
         * A null list is skipped; the core must be non-null, which execute checks before calling.
         */
        private void registerApiList(@android.support.annotation.NonNull INavRestCore core, IRestApiList list) {
            if (list != null) {
                core.addApis(list.getRestApis());
            }
        }

        @Override
        public void execute() {
            // If no INavRestCore is available, nothing is registered, yet the step is still marked
            // completed and will not retry.
            INavRestCore core = ICoreManagerBase.getCore(INavRestCore.class);
            if (core != null) {
                registerApiList(core, new LoginApiList());
                registerApiList(core, new Girls1931APIList());
                registerApiList(core, new WebCtrlApiList());
                registerApiList(core, new LiveCenterApiList());
                registerApiList(core, new PersonalCenterApiList());
                registerApiList(core, new UserInfoApiList());
                registerApiList(core, new CommonApiList());
                registerApiList(core, new DiscoveryApiList());
                registerApiList(core, new MessageCenterApiList());
                registerApiList(core, new AnchorGalleryApiList());
                registerApiList(core, new PhotoCenterAPIList());
                registerApiList(core, new MomentApiList());
                registerApiList(core, new LivingApiList());
                registerApiList(core, new DiamondApiList());
                registerApiList(core, new VoiceRoomApiList());
                registerApiList(core, new UnicomWspxApiList());
                registerApiList(core, new OnepieceApiList());
                registerApiList(core, new AggregationPageApiList());
                registerApiList(core, new TaskApiList());
            }
        }

        @Override
        public String getName() {
            return "NavRestInit";
        }
    }

    /**
     * Initialize core-manager and register cores.
     */
    private class StepCoremanagerInit extends Step {

        @Override
        public void execute() {
            // Initializes CoreManager with the application; later steps fetch cores from
            // CoreManager, CoreFactory and ICoreManagerBase.
            CoreManager.init(application);
        }

        @Override
        public String getName() {
            return "@CoreManagerInit";
        }
    }

    /**
     * Initialize YLink functions
     */
    private class StepYlinkInit extends Step {

        @Override
        public void execute() {
            YLink.init();
        }

        @Override
        public String getName() {
            return "YlinkInit";
        }
    }

    /**
     * Initialize small initializer.
     */
    private class StepSmallInitializerSetup extends Step {

        @Override
        public void execute() {
            SmallInitializer.registerLoginListener();
        }

        @Override
        public String getName() {
            return "MainSmallInitializerSmallSetup";
        }
    }

    /**
     * Initialize ANR detector.
     */
    private class StepNewAnrDetector extends Step {

        @Override
        public void execute() {
            // 只考虑debug版本
            if (AppConfig.getInstance().isDebugMode() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                NewANRDetector.getInstance().init();
            }
        }

        @Override
        public String getName() {
            return "NewAnrDetectorInit";
        }
    }

    /**
     * Request basic data, include HTTP-hosts and other configuration data.
     */
    private class StepRequestBaseData extends Step {

        /**
         * Checks both hasCore and a non-null instance before requesting official channel info.
         */
        private void requestChannelInfo() {
            if (CoreFactory.hasCore(IBaseChannelOfficialInfoCore.class) &&
                    CoreFactory.getCore(IBaseChannelOfficialInfoCore.class) != null) {
                CoreFactory.getCore(IBaseChannelOfficialInfoCore.class).requestChannelOfficialInfo();
            }
        }

        private void requestDanmuConfig() {
            // Unlike the channel and host requests, this and the social request fetch their cores
            // with no null check.
            CoreManager.getCore(IDanmuConfigCore.class).requestDanmuConfig();
        }

        private void requestSocialConfig() {
            CoreManager.getCore(ISocialCore.class).requestGrayReleaseSwitch();
        }

        private void requestHttpHostConfig() {
            IHttpHostConfigCore iHttpHostConfigCore = CoreFactory.getCore(IHttpHostConfigCore.class);
            if (iHttpHostConfigCore != null) {
                iHttpHostConfigCore.fetchHostConfig();
            }
        }

        /**
         * Applies any locally stored https.json before fetching the remote host config. A missing
         * directory, missing file, null text or empty text skips only the local apply; the remote
         * fetch still runs.
         */
        private void loadHttpsConfig() {
            File dir = AppConfig.getInstance().getStorageDir();
            if (dir.exists()) {
                File httpCfgFile = new File(AppConfig.getInstance().getStorageDir().getAbsolutePath() + "/https.json");
                if (httpCfgFile.exists()) {
                    String cfg = BitmapFileUtils.readText(httpCfgFile.getAbsolutePath());
                    if (cfg != null && !cfg.isEmpty()) {
                        HttpConfigUtils.applyHttpConfig(cfg);
                    }
                }
            }
            requestHttpHostConfig();
        }

        private void requestHttpDnsConfig() {
            IHttpDnsConfigCore httpDnsConfigCore = CoreFactory.getCore(IHttpDnsConfigCore.class);
            if (httpDnsConfigCore != null) {
                httpDnsConfigCore.subscribeConfig();
            }
        }

        @Override
        public void execute() {
            // Local HTTPS config and the host-config fetch come first, before the other requests.
            loadHttpsConfig();
            requestChannelInfo();
            requestDanmuConfig();
            requestSocialConfig();
            requestHttpDnsConfig();

            // The slip-channel list is requested only when that core is registered and non-null.
            if (CoreFactory.hasCore(ISlipChannelCore.class) && ICoreManagerBase.getCore(ISlipChannelCore.class) != null) {
                ICoreManagerBase.getCore(ISlipChannelCore.class).requestChannelList();
            }

            // Clears log-upload state and requests the server timestamp, both through cores
            // fetched without null checks.
            CoreManager.getCore(ILogUploadCore.class).clearUploadState();
            CoreManager.getCore(IShareInfoCore.class).requestServerTimestamp();
        }

        @Override
        public String getName() {
            return "RequestBaseData";
        }
    }

    /**
     * Rerunnable until an ILiveCore is found, so each run before that retries the lookup.
     */
    private class StepRequestLiveNavData extends Step {

        /**
         * Starts true; cleared once a live core exists and the request has been posted, which ends
         * the step's rerunnability.
         */
        private boolean pending = true;

        private void startLiveNavRequest() {
            if (CoreFactory.hasCore(ILiveCore.class)) {
                final ILiveCore liveCore = CoreFactory.getCore(ILiveCore.class);
                // The requests run later on the main thread and are skipped if nav data is already
                // loaded; pending is cleared right after posting, not after the requests complete.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (liveCore != null && !liveCore.isNavDataLoaded()) {
                            liveCore.requestLiveNavData();
                            liveCore.requestBizName();
                            liveCore.requestIdxConfig();
                            liveCore.requestOperationalConfig();
                            liveCore.requestUiControllers();
                        }
                    }
                });
                pending = false;
            }
        }

        @Override
        public void execute() {
            startLiveNavRequest();
        }

        @Override
        public String getName() {
            return "StepRequestLiveNavData";
        }

        @Override
        protected boolean isRerunnable() {
            return pending;
        }
    }

    /**
     * Initialize crash SDK.
     */
    private class StepInitCrashSdk extends Step {

        @Override
        public void execute() {
            // Reports SDK versions using the application captured at construction.
            CrashSdk.getInstance().reportSdkVersions(application);
            // Routes crash callbacks to the ANR analyser's listener.
            CrashSdk.getInstance().setCrashCallback(ANRAnalyser.getAnrListener());
        }

        @Override
        public String getName() {
            return "MainStepInitCrashSdkInit";
        }
    }

    /**
     * Placeholder step for the image loader and request manager; does no work.
     */
    private class StepInitImageAndRequestManager extends Step {

        /**
         * Intentionally empty; this step is registered but not run by either phase shown.
         */
        @Override
        public void execute() {
        }

        @Override
        public String getName() {
            return "StepInitImageAndRequestManager";
        }
    }

    /**
     * Both callbacks are invoked from runEntLiveSteps on the main thread, once per EntEvent
     * received.
     */
    public interface IStartupListner {
        /**
         * Called when entertainment-core (here is LIVE-CORE) ready.
         */
        void onEntLiveReady();

        void onStartupFinished();
    }

    /**
     * 延迟上报未捕获的崩溃 {@link PerformanceMonitorSwitchController#scheduleUncatchCrashReport}
     */
    private class ReportUncatchCrash extends Step {
        @Override
        public void execute() {
            int DELAY_TIME = 5 * 1000; // 延迟启动
            // The step is marked completed as soon as this is posted; the report itself runs about
            // 5000 ms later on the main thread.
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PerformanceMonitorSwitchController.scheduleUncatchCrashReport();
                }
            }, DELAY_TIME);
        }

        @Override
        public String getName() {
            return "ReportUncatchCrash";
        }
    }

    private class StepAdposmonitorCoreQuery extends Step {

        @Override
        public void execute() {
            // Starts the ad config request; it runs before onEntLiveReady is called.
            AdPosMonitorImp.getInstance().requestAdConfig();
        }

        @Override
        public String getName() {
            return "AdposMonitorCoreQuery";
        }
    }
}
