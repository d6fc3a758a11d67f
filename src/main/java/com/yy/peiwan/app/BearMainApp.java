/*
 * Boots the app in initApp: it first sets up routing, the state store and notification observers
 * synchronously, then starts an Rx chain that prepares directories on an io thread, starts the SDK
 * on the main thread and finishes module, config and statistics setup back on an io thread, after
 * which isInitFinished reports true. AppLifeCycleCallBack tracks which activities are alive and
 * which are visible, and those lists back onKickOff, which hands a forced logout to the newest
 * living activity, as well as other classes that read the static lifeCycleCallBack. Config
 * listeners copy remote switch values into a static flag and into PageFactory.
 */
package com.yy.peiwan.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.PluginInitalizer;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.ViewTarget;
import com.pewan.PeiwanManager;
import com.yy.android.ShareSDKModel;
import com.yy.android.sniper.annotation.sneak.DartsInitialize;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.apt.darts.UserCoreImpl$$$DartsFactory$$$1522643580657;
import com.yy.common.CommonModuleManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.richtext.media.ImCacheSetting;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.ImeUtil;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.json.JsonParser;
import com.yy.core.CoreModuleManager;
import com.yy.core.app.IAppClient;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.config.ChannelPutManager;
import com.yy.core.config.Config;
import com.yy.core.config.ConfigImpl;
import com.yy.core.config.ConfigListener;
import com.yy.core.config.model.ChannelPutBean;
import com.yy.core.config.model.ChannelPutConfig;
import com.yy.core.config.model.HomeRNSwitchConfig;
import com.yy.core.config.model.TabMeRNSwitchConfig;
import com.yy.core.config.model.ZmSwitchConfig;
import com.yy.core.consts.Constants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.NewHomeConfig;
import com.yy.core.logupload.LogUploadCoreImpl;
import com.yy.core.pay.PaySwitch;
import com.yy.core.sdk.YYSdkAdapter;
import com.yy.mobile.file.FileManager;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.reducer.UpdatePresenceReducer;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.media.ImMediaManager;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LogUtil;
import com.yy.peiwan.baseui.IDialogBaseDelegate;
import com.yy.peiwan.baseui.KickOffUtils;
import com.yy.peiwan.home.PageFactory;
import com.yy.peiwan.home.module.HomeResultDeserializer;
import com.yy.peiwan.notify.NotifyCenterMain;
import com.yy.peiwan.plugin.YLink;
import com.yy.peiwan.plugin.middleware.UpdateAccountMiddleware;
import com.yy.peiwan.plugin.reducer.KickoffReducer;
import com.yy.peiwan.plugin.reducer.LoginReducer;
import com.yy.peiwan.plugin.reducer.LogoutReducer;
import com.yy.peiwan.plugin.reducer.SetAppIdReducer;
import com.yy.peiwan.plugin.reducer.SetWechatIdReducer;
import com.yy.peiwan.plugin.reducer.UpdateCurrentAccountReducer;
import com.yy.peiwan.plugin.reducer.UpdateLastLogOutAccountReducer;
import com.yy.peiwan.plugin.reducer.UpdateLoggedInAccountListReducer;
import com.yy.peiwan.plugin.reducer.UpdateLoginStateReducer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BearMainApp {

    public static final String TAG = "BearAppInitialization";
    public static AppLifeCycleCallBack lifeCycleCallBack;
    /**
     * Written by the ZmSwitchConfig listener whenever that config changes; false until then.
     */
    public static boolean zmSwitchEnabled = false;
    /**
     * Turns true only at the end of the init consumer on an io thread; initApp returns well before
     * that.
     */
    private static boolean initFinished = false;

    public static final int ERROR_CODE_NEG8 = -8;
    public static final int ERROR_CODE_NEG9 = -9;
    public static final int ERROR_CODE_NEG10 = -10;
    public static final int ERROR_CODE_NEG11 = -11;

    public static HashMap sharedMap;
    public static Application application;

    /**
     * Assigned by the ARouter injection inside initApp, not here; it stays null until inject runs.
     */
    @PluginInitalizer
    public static IPluginInitalizer pluginInitializer;

    public static boolean isInitFinished() {
        return initFinished;
    }

    public static void setInitFinished(boolean initFinished) {
        BearMainApp.initFinished = initFinished;
    }

    /**
     * The init chain is started without waiting for it, so the rest of this method, including
     * inject, addPluginRouteMap and the lifecycle callback registration, runs while directory
     * setup may still be going on an io thread.
     */
    @DartsInitialize
    public void initApp(Application application) {

        DartsApi.init(new DartsFactory[]{new  UserCoreImpl$$$DartsFactory$$$1522643580657()});
        BearMainApp.application = application;
        sharedMap = new HashMap();
        ARouter.init(application);
        // Registers this object's @CoreEvent methods, so onKickOff receives IAuthNotify events on
        // the UI thread.
        NotificationCenter.INSTANCE.addObserver(this);
        registerReducers();
        // The second app's bridge apis (coupon, evaluate, navigation ...) that its screens look up.
        YLink.init();

        // Three stages: directory setup emits on an io thread, the SDK start and uid update run on
        // the main thread, and the consumer with the remaining module setup runs back on an io
        // thread.
        createInitObservable(application)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(new Function<Application, Application>() {
                @Override
                public Application apply(Application application) throws Exception {
                    YYSdkAdapter.initSdk(application);
                    MLog.debug("BearMainApp", "->apply ");

                    PeiwanManager.getInstance().updateUid(AuthCore.getInstance().getUid());
                    MLog.info("BearMainApp", "BearMainApp start... uid = " + AuthCore.getInstance().getUid());
                    return application;
                }
            }).observeOn(Schedulers.io())
            .subscribe(createInitConsumer());
        //相关ARouter注解的类实现注入
        ARouter.getInstance().inject(this);
        //构建补充的route pathMap
        ARouter.getInstance().addPluginRouteMap(pluginInitializer);

        // Activities created before this registration never enter the lists, so onKickOff and
        // getTopActivity cannot see them.
        lifeCycleCallBack = new AppLifeCycleCallBack();
        BearMainApp.application.registerActivityLifecycleCallbacks(lifeCycleCallBack);

        MLog.debug(TAG, "--------bearApp onCreate----------");
    }

    private void registerReducers() {
        // Starts the host state store with an empty state, one middleware and the listed reducers.
        HostStore.INSTANCE.init(
            new HostState.Builder(null).build(),
            Collections.singletonList(new UpdateAccountMiddleware()),
            Arrays.asList(new Reducer[]{
                new LoginReducer(),
                new LogoutReducer(),
                new KickoffReducer(),
                new UpdatePresenceReducer(),
                new UpdateCurrentAccountReducer(),
                new UpdateLoggedInAccountListReducer(),
                new UpdateLoginStateReducer(),
                new UpdateLastLogOutAccountReducer(),
                new SetAppIdReducer(),
                new SetWechatIdReducer()
            })
        );
    }

    private Observable<Application> createInitObservable(Application application) {
        return Observable.create(new ObservableOnSubscribe<Application>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Application> emitter) {
                try {
                    MLog.debug(TAG, "->subscribe start!");
                    AppContextHolder.getInstance().setRootDir("peiwan");
                    AppContextHolder.getInstance().setLogDir(Constants.LOG_DIR);
                    AppContextHolder.getInstance().setConfigDir(Constants.CONFIG_DIR);
                    AppContextHolder.getInstance().setAudioDir(Constants.AUDIO_DIR);
                    AppContextHolder.getInstance().setVideoDir(Constants.VIDEO_DIR);
                    AppContextHolder.getInstance().setImageDir(Constants.IMAGE_DIR);
                    AppContextHolder.getInstance().setSvgaDir(Constants.SVGA_DIR);

                    NotifyCenterMain.getInstance().register(application);

                } catch (Exception e) {
                    MLog.error(TAG, e);
                } finally {
                    // Emitting in finally lets the chain go on even when directory setup or notify
                    // registration throws; that error is only logged.
                    emitter.onNext(application);
                }
            }
        });
    }

    private Consumer<Application> createInitConsumer() {
        return new Consumer<Application>() {
            @Override
            public void accept(@NonNull Application application) {
                MLog.debug(TAG, "->accept ");
                HttpApiFactory.registerDeserializer(NewHomeConfig.HomeComponent.class, new HomeResultDeserializer());

                //加载h5与native交互的url接口等
                ApiProvider.initUrls();

                // 注入common模块相关的组件
                CommonModuleManager.init(application);
                // core 初始化
                CoreModuleManager.init(application);

                // 初始化分享
                ShareSDKModel.getInstance().init(application);

                FileManager.getInstance().init(application);
                // 初始化ImMediaManager
                ImMediaManager.getInstance().init(Constants.IM_IMAGE_DIR, Constants.IM_VOICE_DIR);
                ImCacheSetting.getInstance().setCacheDir(Constants.IM_IMAGE_DIR, Constants.IM_VOICE_DIR);
                //配置glide中的id
                setGlideTagId();

                PaySwitch.getInstance().loadSwitch();

                ///芝麻认证开关
                registerZmSwitchConfig();

                //首页RN开关
                registerHomeRNSwitch();
                //me页RN开关
                registerTabMeRNSwitch();

                NetworkUtils.init(application);

                LogUploadCoreImpl.init();

                // Observers hear of init completion here, before the Hiido statistics start and
                // before initFinished turns true.
                NotificationCenter.INSTANCE.getObserver(IAppClient.class).onAppInitFinish();

                // Hiido统计初始化
                HiidoStatisticCore.getInstance().init();

                // Set last, so a true value means every step above returned without throwing.
                setInitFinished(true);
                MLog.info(TAG, "init...finish ");
            }
        };
    }

    /**
     * 设置Glide ViewTarget的TagId
     */
    private void setGlideTagId() {
        // Reads Glide ViewTarget's private static fields by reflection (the object argument is
        // ignored for static fields) and calls setTagId only when no tag id is set and no view tag
        // has been used, since Glide rejects setting the id after either. If the fields cannot be
        // found or read, the exception is logged as a warning and the id is left unset.
        try {
            Class clz = ViewTarget.class;
            Field tagUsedField = clz.getDeclaredField("isTagUsedAtLeastOnce");
            Field tagIdField = clz.getDeclaredField("tagId");
            tagUsedField.setAccessible(true);
            tagIdField.setAccessible(true);
            Boolean tagUsed = tagUsedField.getBoolean(clz);
            Integer tagId = (Integer) tagIdField.get(clz);
            if (tagId == null && !tagUsed) {
                ViewTarget.setTagId(R.id.glide_tag);
            }
        } catch (Exception e) {
            MLog.warn(TAG, "ViewTarget exception " + e);
        }
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onKickOff(byte[] data, int seq) {
        // The top activity is the most recently created one still alive, which need not be the one
        // on screen; with no tracked activity the kick-off is ignored entirely and the saved login
        // is kept.
        Activity activity = lifeCycleCallBack.getTopActivity();
        if (activity != null) {
            MLog.info(TAG, "onKickOff current activity: %s, isFinishing: %s", activity, activity.isFinishing
                ());
            AuthCore.getInstance().clearLastLogin();
            //退出登陆时收起键盘
            ImeUtil.hideIme(activity);

            // Defaults for an activity that does not implement IDialogBaseDelegate: treated as
            // logged out and not alive, with the network assumed available.
            boolean isLoggedIn = false;
            boolean isActivityAlive = false;
            boolean isNetworkAvailable = true;

            if (activity instanceof IDialogBaseDelegate) {
                isLoggedIn = ((IDialogBaseDelegate) activity).isLoggedIn();
                isActivityAlive = ((IDialogBaseDelegate) activity).isActivityAlive();
                isNetworkAvailable = ((IDialogBaseDelegate) activity).isNetworkAvailable();
            } else {
                MLog.warn(TAG, "All Activities should implement IDialogBaseActivity");
            }


            KickOffUtils.handleKickoff(activity, data, seq, isActivityAlive, isNetworkAvailable,
                isLoggedIn);
        }
    }

    private void registerChannelPutConfig() {
        ConfigImpl.getInstance().register(ChannelPutConfig.class).setListener(new ConfigListener() {
            @Override
            public void onConfigChanged(Config configImpl) {
                MLog.info(TAG, "onUpdate: " + configImpl.toString());

                if (configImpl instanceof ChannelPutConfig) {
                    ChannelPutConfig.Data data =
                        (ChannelPutConfig.Data) configImpl.getDataHandler();
                    ChannelPutBean channelPutBean = JsonParser
                        .fromJson(data.channelPut, ChannelPutBean.class);
                    if (channelPutBean != null) {
                        MLog.info(TAG, "onUpdate: " + channelPutBean.channelName);

                        ChannelPutManager.getInstance().setChannelPutBean(channelPutBean);
                    }
                }
            }
        });

        ChannelPutConfig channelPutConfig = ConfigImpl.getInstance()
            .getConfig(ChannelPutConfig.class);
        if (channelPutConfig != null) {
            ConfigImpl.getInstance().requestConfig(channelPutConfig);
        }
    }

    /**
     * The listener is attached before requestConfig is called, and the request is skipped when
     * ConfigImpl has no ZmSwitchConfig instance to return.
     */
    private void registerZmSwitchConfig() {
        ConfigImpl.getInstance().register(ZmSwitchConfig.class).setListener(new ConfigListener() {
            @Override
            public void onConfigChanged(Config configImpl) {
                MLog.debug(TAG, "config=" + configImpl);
                if (configImpl instanceof ZmSwitchConfig) {
                    ZmSwitchConfig.Data data = (ZmSwitchConfig.Data) configImpl.getDataHandler();
                    zmSwitchEnabled = data.zmFlag;
                }
            }
        });

        ZmSwitchConfig zmSwitchConfig = ConfigImpl.getInstance().getConfig(ZmSwitchConfig.class);
        if (zmSwitchConfig != null) {
            ConfigImpl.getInstance().requestConfig(zmSwitchConfig);
        }
    }

    /**
     * Attaches only the listener and, unlike registerZmSwitchConfig, issues no requestConfig;
     * PageFactory's home flag changes only when this config reports a change.
     */
    public static void registerHomeRNSwitch() {
        ConfigImpl.getInstance().register(HomeRNSwitchConfig.class).setListener(new ConfigListener() {
            @Override
            public void onConfigChanged(Config configImpl) {
                MLog.debug(TAG, "getHomeRNSwitch config=" + configImpl);
                if (configImpl instanceof HomeRNSwitchConfig) {
                    HomeRNSwitchConfig.Data data = (HomeRNSwitchConfig.Data) configImpl.getDataHandler();
                    PageFactory.setHomeRnEnabled(data.homeRNSwitchFlag);
                }
            }
        });
    }

    /**
     * Same pattern as registerHomeRNSwitch, applied to the me-tab flag.
     */
    public static void registerTabMeRNSwitch() {
        ConfigImpl.getInstance().register(TabMeRNSwitchConfig.class).setListener(new ConfigListener() {
            @Override
            public void onConfigChanged(Config configImpl) {
                MLog.debug(TAG, "getTabMeRNSwitch config=" + configImpl);
                if (configImpl instanceof TabMeRNSwitchConfig) {
                    TabMeRNSwitchConfig.Data data = (TabMeRNSwitchConfig.Data) configImpl.getDataHandler();
                    PageFactory.setMeRnEnabled(data.tabMeRNSwitchFlag);
                }
            }
        });
    }

    /**
     * Keeps two lists in insertion order: activities between create and destroy, and activities
     * between start and stop.
     */
    public static class AppLifeCycleCallBack implements Application.ActivityLifecycleCallbacks {

        List<Activity> visibleActivities = new LinkedList<>();
        List<Activity> aliveActivities = new LinkedList<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            aliveActivities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            visibleActivities.add(activity);
            // Visibility is reported on every start and stop, not only on transitions. Example: A
            // starts gives true, B starts gives true again, A stops gives true, B stops gives
            // false.
            notifyVisibilityChanged();
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            visibleActivities.remove(activity);
            notifyVisibilityChanged();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            aliveActivities.remove(activity);
        }

        private void notifyVisibilityChanged() {
            if (isForeground()) {
                LogUtil.info(this, "onActivityChanged is foreground");
            } else {
                LogUtil.info(this, "onActivityChanged is background");
            }
            notifyAppVisibleChange(isForeground());
            logActivityCounts();
        }

        private void notifyAppVisibleChange(boolean isVisible) {
            IAppClient appClient = NotificationCenter.INSTANCE.getObserver(IAppClient.class);
            if (appClient != null) {
                appClient.onAppVisibleChange(isVisible);
            }
        }

        public List<Activity> getAliveActivities() {
            return aliveActivities;
        }

        /**
         * Last element of aliveActivities, the newest living activity; null when none is tracked.
         */
        public Activity getTopActivity() {
            return !CollectionUtils.isEmpty(aliveActivities) ? aliveActivities.get(aliveActivities.size() - 1) : null;
        }

        /**
         * Earliest started activity that has not stopped yet, not the newest one.
         */
        public Activity getFirstVisibleActivity() {
            return !CollectionUtils.isEmpty(visibleActivities) ? visibleActivities.get(0) : null;
        }

        public boolean isForeground() {
            return visibleActivities.size() > 0;
        }

        /**
         * Finishes each living activity and empties the list at once, so getTopActivity returns
         * null right away and later onActivityDestroyed calls find nothing to remove.
         */
        public void finishAllActivities() {
            if (!CollectionUtils.isEmpty(aliveActivities)) {
                for (Activity activity : aliveActivities) {
                    activity.finish();
                }
                aliveActivities.clear();
            }
        }

        private void logActivityCounts() {
            if (!CollectionUtils.isEmpty(aliveActivities)) {
                LogUtil.debug(this, "aliveActivities size:%d", aliveActivities.size());
            }
            if (!CollectionUtils.isEmpty(visibleActivities)) {
                LogUtil.debug(this, "visibleActivities size:%d", visibleActivities.size());
            }
        }

        /**
         * Works through the static lifeCycleCallBack rather than this instance, drops all
         * notification observers, then ends the process with System.exit(0), so nothing after this
         * call runs.
         */
        public void exitApp() {
            if (lifeCycleCallBack != null) {
                lifeCycleCallBack.finishAllActivities();
            }
            NotificationCenter.INSTANCE.clear();
            System.exit(0);
        }

    }

}
