/*
 * Runnable that carries out a batch of start-up work with a Context, in order, on whichever thread
 * calls run. It records and reports whether the push service is running, then initialises the push
 * and notification helpers. It sets asset directories under "yymelon", classifies the device into
 * a phone type and requests a set of cores. Debug-only tools, logging, a splash ad query and an
 * app-start event follow, and the performance monitor is scheduled for five seconds later. The
 * time taken by the synchronous part is logged at the end.
 */
package com.yy.mobile;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.ui.splash.SplashActivity;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.community.DiscoveryFragment;
import com.yy.mobile.ui.gamelive.GameLiveDownAppNotification;
import com.yy.mobile.ui.notify.NotifyCenter;
import com.yy.mobile.ui.setting.DownLoadNotification;
import com.yy.mobile.ui.setting.UpdateNotification;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.peiwan.baseui.widget.fps.FpsView;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.LogInitializer;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.util.smoothness.SmoothnessMonitor;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.yy.pushsvc.PushService;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.sdk.crashreport.CrashReport;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.crash.CrashSdk;
import com.garvato.core.foundation.ILocationCore;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.media.IMediaVideoCropCore;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveReplayCore;
import com.garvato.core.performancemonitor.PerformanceMonitorSwitchController;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.sharpgirl.protocol.ISuite1931Core;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.splash.ISplashCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LazyRun implements Runnable {
    /**
     * Used for the package name, system services and notification initialisation; kept for the
     * life of this runnable.
     */
    private Context context;

    public LazyRun(Context mContext) {
        context = mContext;
    }

    @Override
    public void run() {
        final long start = System.currentTimeMillis();
        // The result is kept in the static GarvaToApp.gPushRuning and reported below as "1" or "0"
        // under key1.
        GarvaToApp.gPushRuning = AppPackageUtil.isServiceRunning(context, context.getPackageName(), PushService.class.getName());
        Logger2.info(this, "pushRuning=" + GarvaToApp.gPushRuning);
        Property property = new Property();
        property.putString("key1", String.valueOf(GarvaToApp.gPushRuning ? 1 : 0));
        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51201", "0008", property);

        NotifyCenter.getInstance().initPush(context);
        NotifyCenter.getInstance().register(context);
        UpdateNotification.instance().init(context);
        DownLoadNotification.instance().init(context);
        GameLiveDownAppNotification.getInstance().init(context);

        // Each directory is a relative path joined with File.separator, so on Android the first
        // becomes "yymelon/turntable".
        AppConfig.getInstance().setTurntableDir("yymelon" + File.separator + "turntable");
        AppConfig.getInstance().setBigGiftEffectDir("yymelon" + File.separator + "bigGiftEffect");
        AppConfig.getInstance().setGiftAnimationDir("yymelon" + File.separator + "giftanimation");

        // The phone type is set here, before initCoreModules requests the cores.
        configureDeviceLevel();
        initCoreModules();
        ShareRequest.DEFAULT_ICON = R.mipmap.ic_launcher_yy;
        // Both conditions must hold: a debuggable build and the stored preference switched on,
        // which defaults to false.
        if (AppConfig.getInstance().isDebuggable()
                && PreferenceManager2.getInstance().getBoolean("PRE_SETTING_JUMP_TO_FPS", false)) {
            FpsView.getInstance(context, "com.duowan.mobile")
                    .showAt(0, ScreenUtil.dipToPx(50f, context), ScreenUtil.dipToPx(100f, context), ScreenUtil.dipToPx(50f, context));
        }
        // The same double gate applies here, with its own preference key.
        if (AppConfig.getInstance().isDebuggable()
                && PreferenceManager2.getInstance().getBoolean("PRE_SETTING_JUMP_TO_CHANNELVIEW", false)) {
            ICoreManagerBase.getCore(ILivePluginCore.class).jumpToChannelView();
        }

        LogInitializer.init();

        updateDiscoveryPref();

        logVersionInfo();

        CrashSdk.getInstance().attachLogs();

        CoreManager.getCore(ISplashCore.class).querySplashAd();

        reportAppStart();

        // The task is posted to the main-thread executor with a 5000 ms delay, so it runs after
        // run() has returned and is not counted in the cost logged below.
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                PerformanceMonitorSwitchController.init();
            }
        }, 5000);

        // Covers only the synchronous steps above, measured in wall-clock milliseconds.
        Logger2.info(LazyRun.this, "LazyRun cost : " + (System.currentTimeMillis() - start));
    }

    /**
     * Logs the crash-report device id, the app version name and a fixed SDK version string. The
     * version name comes from AppConfig's context, not from the context field.
     */
    private void logVersionInfo() {
        String crashId = CrashReport.getDeviceId();
        Logger2.info(this, "Crash device id:" + crashId);

        String versionName = VersionUtils.getLocalVersion(AppConfig.getInstance().getContext()).getVersionName(AppConfig.getInstance().getContext());
        Logger2.info(this, "YYVersion:" + versionName);

        /*
        print SDK versions
         */
        String SDKVersions = "main SDKVersions yyprotosdk:7.0.2, smartdns:2.0.27, udbauthsdk:2.6.9, " +
                "playersdk:1.9.5, hiido_statis:3.4.39, pushsdk:213.0.126";
        Logger2.info(this, SDKVersions);
    }

    /**
     * Marks the discovery page as first use only while the splash first-use key is still true or
     * absent, since it defaults to true. Once that key is false, the discovery key is left as it
     * is.
     */
    private void updateDiscoveryPref() {
        if (PreferenceManager2.getInstance().getBoolean(SplashActivity.FIRST_USE_KEY, true)) {
            PreferenceManager2.getInstance().putBoolean(DiscoveryFragment.FIRST_USE_KEY, true);
        }
    }

    /**
     * Reports event "52002"/"0001" with a one-entry map key1=START for the current user id.
     */
    private void reportAppStart() {
        Map<String, String> info = new HashMap<String, String>(1);
        info.put("key1", "START");

        long userId = LoginUtil.getCurrentUserId();
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId,
                "52002",
                "0001", info);
        // The debug line is written only when the log level is not above debug.
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "EVENT_ID_PERF_MONITOR, app start,userId=%d ", userId);
        }
    }

    /**
     * Sorts the device into phone type 0, 1 or 2 from API level, total RAM and manufacturer, using
     * a threshold of 1024*1024*1024 = 1,073,741,824 bytes. That product still fits in an int and
     * is widened to compare with the long totalMem. Below API 18 the type is always 0. At API 18
     * it is 0 up to the threshold and 1 above it. Above API 18 a "Xiaomi" device gets 0 or 2 and
     * any other device gets 1 or 2; for example a 1 GB device on API 21 gets 0 on Xiaomi and 1
     * elsewhere.
     */
    private void configureDeviceLevel() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        try {
            int api = Build.VERSION.SDK_INT;
            if (api < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                AppConfig.getInstance().setPhoneType(0);
            } else if (api == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                AppConfig.getInstance().setPhoneType((memoryInfo.totalMem <= 1024 * 1024 * 1024) ? 0 : 1);
            } else if (api > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // An exact, case-sensitive match on the manufacturer string.
                if (Build.MANUFACTURER.equals("Xiaomi")) {
                    AppConfig.getInstance().setPhoneType((memoryInfo.totalMem <= 1024 * 1024 * 1024) ? 0 : 2);
                } else {
                    AppConfig.getInstance().setPhoneType((memoryInfo.totalMem <= 1024 * 1024 * 1024) ? 1 : 2);
                }
            }
            // Below API 18 the log omits totalMem, matching the branch above that never reads it.
            if (api < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Logger2.info(this, "=api" + api + " the phone type is:" + AppConfig.getInstance().phoneType);
            } else {
                Logger2.info(this, "=api" + api + " the phone type is:" + AppConfig.getInstance().phoneType + ":" + memoryInfo.totalMem);
            }
        } catch (Exception e) {
            Logger2.error(this, e);
            // Any exception in the classification falls back to the lowest type, 0.
            AppConfig.getInstance().setPhoneType(0);
        }
    }

    /*! 初始化部分Core */
    private void initCoreModules() {
        // The returned cores are discarded, so these lines matter only for what getCore does when
        // each core is requested, in this order.
        CoreFactory.getCore(ISuite1931Core.class);
        CoreFactory.getCore(ILocationCore.class);
        CoreFactory.getCore(ISettingCore.class);
        CoreFactory.getCore(IMessageNotifyCenterCore.class);
        CoreFactory.getCore(ISlipChannelCore.class);
        CoreFactory.getCore(ISubscribeBroadcastCore.class);
        CoreManager.getConnectivityCore();
        // Unlike the surrounding lines, this one also calls a method on the core it obtains.
        CoreManager.getCore(ISettingCore.class).scheduleCacheShrink();
        CoreManager.getCore(IArtistCore.class);
        // The smoothness monitor starts only in debuggable builds on API 16 or later.
        if (AppConfig.getInstance().isDebuggable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                SmoothnessMonitor.getInstance().start();
            }
        }
        CoreFactory.getCore(ILivePushCore.class);
        CoreManager.getCore(IMediaVideoCropCore.class);
        CoreManager.getCore(ISensitiveWordsCore.class);
        CoreManager.getCore(IMobileLiveReplayCore.class);
    }

    /**
     * Makes sure a "sdklog" directory exists under AppConfig's root dir and returns its absolute
     * path encoded with the platform default charset. It returns null when the root dir is null.
     */
    private static byte[] getSdkLogDirBytes() {
        File extDir = AppConfig.getInstance().getRootDir();
        if (extDir != null) {
            File fPath = new File(extDir, "sdklog");
            if (!fPath.exists()) {
                fPath.mkdirs();
            }
            String spath = fPath.getAbsolutePath();
            if (spath != null) {
                return spath.getBytes();
            }
        }
        return null;
    }
}
