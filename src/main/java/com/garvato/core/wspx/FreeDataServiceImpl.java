/*
 * Drives the Proxy free-data service and decides when IFreeDataServiceCallback clients get guide
 * or error notices. start must run first, because it creates the Config that isEnabled and most
 * other methods dereference. It then registers as the Proxy listener, applies the first
 * AppBasicsConfig update, and starts a per-minute timer once the stored config is loaded and
 * enabled. The cached wspxStatus comes from Proxy.getWspxStatus in showFreeDataNotice and
 * onProxyDetected, and the timer, the guide check, health reporting and connectivity handling all
 * read it. Minutes spent on mobile data and the month of the last first-month guide are kept under
 * PreferenceManager2 keys.
 */
package com.garvato.core.wspx;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.utils.AppForegroundStateManager;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.config.ConfigListener;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.config.model.AppBasicsConfig;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.ConnectivityCoreImpl;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.ixnofen.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class FreeDataServiceImpl extends AbstractBaseCore implements TMCPListener, IConnectivityClient, IFreeDataServiceCore {
    private static final String LOG_TAG = "FreeDataServiceImpl";
    /**
     * Holds String.valueOf(Calendar.MONTH), which is zero-based, for the month in which the
     * first-month guide last fired.
     */
    private static final String KEY_VIDEO_SERVICE_FIRST = "wspx_video_service_first";
    /**
     * Holds "month:minutes" with a one-based month, e.g. "5:30" after 30 counted minutes in May.
     */
    private static final String KEY_VIDEO_SERVICE_TOTAL = "wspx_video_service_total";
    /**
     * The JSON form of Config, written by saveConfig and read by loadConfig.
     */
    private static final String KEY_CONFIG = "wspx_key_config";

    /**
     * These values are compared with the int returned by Proxy.getWspxStatus().
     */
    private int STATUS_HEALTHY = 0;
    private int STATUS_GUIDE_PENDING = 1;
    private int STATUS_CODE_2 = 2;
    private int STATUS_CODE_3 = 3;
    private int STATUS_CODE_4 = 4;
    private int STATUS_CODE_5 = 5;
    private int STATUS_ERROR_6 = 6;
    private int STATUS_ERROR_7 = 7;
    private int STATUS_ERROR_8 = 8;
    private int STATUS_ERROR_9 = 9;
    private int STATUS_CODE_10 = 10;
    private int STATUS_CODE_11 = 11;
    private int STATUS_CODE_12 = 12;

    private Config config;
    /**
     * -1 matches none of the status values, so until a status is fetched isHealth is false and
     * neither the timer nor the guide check acts.
     */
    private int wspxStatus = -1;
    private ConfigListener configListener;

    @Override
    public boolean isEnabled() {
        return config.enabled;
    }

    /**
     * The SerializedName keys fix the JSON field names stored under KEY_CONFIG, so renaming a Java
     * field does not orphan saved data.
     */
    private final class Config {
        // 信息流开关
        @SerializedName(value = "mEnabled") boolean enabled;
        // 开通信息流引导界面观看时间（分钟）
        @SerializedName(value = "mThreshold") int threshold;
        // 开通信息流确认按钮文案
        @SerializedName(value = "mGuideConfirmTitle") String guideConfirmTitle;
        // 开通信息流广告文案
        @SerializedName(value = "mTipsWithAd") boolean tipsWithAd;
        // 开通信息流首次破冰提示
        @SerializedName(value = "mTipsFirst") String tipsFirst;
        // 开通信息流阈值达标提示
        @SerializedName(value = "mTipsThreshold") String tipsThreshold;

        void saveConfig() {
            // Serialization runs on Schedulers.io() and the preference write runs on the main
            // thread. Errors are dropped by the empty consumer, so a failed save leaves the old
            // value in place.
            Flowable.just(this).observeOn(Schedulers.io()).flatMap(new Function<Config, Publisher<String>>() {
                @Override
                public Publisher<String> apply(@NonNull Config config) throws Exception {
                    return Flowable.just(new Gson().toJson(config));
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(@NonNull String s) throws Exception {
                    PreferenceManager2.getInstance().putString(KEY_CONFIG, s);
                }
            }, Functions.emptyConsumer());
        }

        /**
         * Resets four fields to built-in defaults, then, if JSON is saved, overwrites them on an
         * io thread and emits this same instance. enabled and tipsWithAd are not reset here, so
         * with nothing saved they keep their current values, false on a fresh Config.
         */
        Flowable<Config> loadConfig() {
            // This default is the minute count at which the timer fires the threshold guide.
            threshold = 120;  // 开通信息流引导界面观看时间（分钟）
            guideConfirmTitle = getContext().getString(R.string.wspx_btn_confirm);   // 开通信息流确认按钮文案
            tipsFirst = getContext().getString(R.string.wspx_guide_tips_first);  // 开通信息流首次破冰提示
            tipsThreshold = getContext().getString(R.string.wspx_guide_tips_threshold);  // 开通信息流阈值达标提示

            final String saved = PreferenceManager2.getInstance().getString(KEY_CONFIG);
            // If nothing has been saved yet, the defaults are emitted at once without a thread
            // switch.
            if (saved == null) {
                return Flowable.just(this);
            } else {
                return Flowable.just(saved).observeOn(Schedulers.io()).flatMap(new Function<String, Publisher<Config>>() {
                    @Override
                    public Publisher<Config> apply(@NonNull String s) throws Exception {
                        // Fields are copied into Config.this rather than returning the parsed
                        // object, so FreeDataServiceImpl.config stays the single instance that the
                        // remote-config listener also updates.
                        Config config = new Gson().fromJson(saved, Config.class);
                        Config.this.enabled = config.enabled;
                        Config.this.threshold = config.threshold;
                        Config.this.guideConfirmTitle = config.guideConfirmTitle;
                        Config.this.tipsWithAd = config.tipsWithAd;
                        Config.this.tipsFirst = config.tipsFirst;
                        Config.this.tipsThreshold= config.tipsThreshold;
                        Logger2.info(LOG_TAG, "Restore config, enable: %b, threshold: %d, " +
                                "confirmTitle: %s, tipsFirst: %s, tipsThreshold: %s, withAd: %b", enabled,
                                threshold, guideConfirmTitle, tipsFirst, tipsThreshold, tipsWithAd);
                        return Flowable.just(Config.this);
                    }
                });
            }
        }
    }

    public FreeDataServiceImpl() {
        CoreManager.addClient(this);
    }

    // interface IFreeDataServiceCore
    @Override
    public void start(Context context) {
        // This must come before the isEnabled call below and before any listener runs, since both
        // read config.
        config = new Config();

        // The listener is set before Proxy.start so that callbacks raised during start reach
        // onProxyDetected.
        Proxy.setTMCPListener(this);
        Proxy.start(context);
        // enabled is still the false default here, because nothing has been loaded or received
        // yet.
        Logger2.info(LOG_TAG, "Start free data service, enable notice: %b", isEnabled());

        // This is a one-shot listener: it copies the remote values, persists them, and then
        // unregisters itself, so only the first update in a session is applied. tipsWithAd is not
        // taken from the remote data and keeps its stored value.
        configListener = new ConfigListener() {
            @Override
            public void onUpdate(com.garvato.core.config.Config config) {
                // The cast relies on this listener being registered only on AppBasicsConfig, as on
                // the registration line below.
                AppBasicsConfig appBasicsConfig = (AppBasicsConfig) config;
                FreeDataServiceImpl.this.config.enabled = appBasicsConfig.getTypedData().unicomSwitch;
                FreeDataServiceImpl.this.config.threshold = appBasicsConfig.getTypedData().wwanLongtimeMinute;
                FreeDataServiceImpl.this.config.guideConfirmTitle = appBasicsConfig.getTypedData().openButtonTitle;
                FreeDataServiceImpl.this.config.tipsFirst = appBasicsConfig.getTypedData().tipsUseWwanFirst;
                FreeDataServiceImpl.this.config.tipsThreshold = appBasicsConfig.getTypedData().tipsUseWwanLongtime;
                FreeDataServiceImpl.this.config.saveConfig();
                CoreManager.getCore(IConfigCore.class).getConfig(AppBasicsConfig.class).removeListener(configListener);
            }
        };
        CoreManager.getCore(IConfigCore.class).getConfig(AppBasicsConfig.class).addListener(configListener);

        // 监控时长，检测是否需要弹出信息流引导界面
        config.loadConfig().filter(new Predicate<Config>() {
            @Override
            public boolean test(@NonNull Config config) throws Exception {
                return FreeDataServiceImpl.this.isEnabled();
            }
        }).flatMap(new Function<Config, Publisher<Long>>() {
            @Override
            public Publisher<Long> apply(@NonNull Config config) throws Exception {
                // The interval never completes, and its first tick comes one minute after load.
                // Each tick counts as one minute of use.
                return Flowable.interval(60 * 1000, TimeUnit.MILLISECONDS);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                // Minutes are counted only while the status is guide-pending, the app is in the
                // foreground, and the device is on a mobile network.
                if (wspxStatus == STATUS_GUIDE_PENDING) {
                    if (AppForegroundStateManager.getInstance().isForeground() && isOnMobileNetwork()) {
                        String accStr = PreferenceManager2.getInstance().getString(KEY_VIDEO_SERVICE_TOTAL);
                        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        // Starts at 1 because the current tick is itself a minute.
                        int accMinutes = 1;
                        if (accStr != null) {
                            String[] fields = accStr.split(":");
                            // A new month or a value without exactly two parts restarts the count.
                            // For example, a stored "4:30" read in May gives "5:1", and "5:30"
                            // read in May gives "5:31". A non-numeric part makes parseInt throw,
                            // which ends the subscription through the error consumer, so counting
                            // stops for the session.
                            if (fields.length == 2 && currentMonth == Integer.parseInt(fields[0])) {
                                accMinutes = Integer.parseInt(fields[1]) + 1;
                            }
                        }
                        PreferenceManager2.getInstance().putString(KEY_VIDEO_SERVICE_TOTAL, String.format("%d:%d", currentMonth, accMinutes));

                        // The check is equality, so the guide fires at most once per month, on the
                        // tick that reaches threshold (120 by default). If threshold drops below
                        // the current count, that month gets no guide.
                        if (accMinutes == config.threshold) {
                            // 1 marks the threshold guide, as opposed to the 0 passed for the
                            // first-month guide in checkFreeDataGuidePolicy.
                            notifyClients(IFreeDataServiceCallback.class, "onShowFreeDataGuide", 1, config.tipsWithAd, config.tipsThreshold,
                                    config.guideConfirmTitle, getContext().getString(R.string.wspx_btn_cancel));
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Logger2.error(LOG_TAG, "Collecting mobile network time error", throwable);
            }
        });
    }

    @Override
    public void stop() {
        // Only the Proxy is stopped; the minute timer subscription is not disposed.
        Proxy.stop();
    }

    @Override
    public void setDebug(boolean debug) {
        Proxy.enableDebug(debug);
    }

    @Override
    public boolean isAvailable() {
        return Proxy.isWspxAvailable();
    }

    @Override
    public boolean isHealth() {
        // Returns false until a status has been fetched from Proxy.
        return wspxStatus == STATUS_HEALTHY;
    }

    @Override
    public void showFreeDataNotice() {
        boolean mobileNetwork = isOnMobileNetwork();
        Logger2.info(LOG_TAG, "showDataFreeNotice, mobileNetwork: %b", mobileNetwork);
        // Off mobile data the cached status is not refreshed and no notice is shown.
        if (!mobileNetwork) return;

        wspxStatus = Proxy.getWspxStatus();
        Logger2.info(LOG_TAG, "New wspx status: %d", wspxStatus);

        if (isEnabled()) {
            // message stays null for the healthy status and for any status not listed below, so
            // those never produce an error callback.
            String message = null;
            if (wspxStatus == STATUS_HEALTHY) {
                showServiceEnabledToast();
            } else if (wspxStatus == STATUS_CODE_4 || wspxStatus == STATUS_CODE_5) {
                message = getContext().getString(R.string.wspx_service_error_4_5);
            } else if (wspxStatus == STATUS_ERROR_6) {
                message = getContext().getString(R.string.wspx_service_error_6);
            } else if (wspxStatus == STATUS_ERROR_7) {
                message = getContext().getString(R.string.wspx_service_error_7);
            } else if (wspxStatus == STATUS_ERROR_8) {
                message = getContext().getString(R.string.wspx_service_error_8);
            } else if (wspxStatus == STATUS_ERROR_9) {

                message = getContext().getString(R.string.wspx_service_error_9);
            }

            if (message != null) {
                notifyClients(IFreeDataServiceCallback.class, "onShowFreeDataErrorNotice", message);
            }

        }
    }

    @Override
    public boolean checkFreeDataGuidePolicy() {
        Logger2.info(LOG_TAG, "Check free data guide, status: %d", wspxStatus);

        // shouldShowFirstMonthGuide comes last, so its preference write happens only when the
        // service is enabled and the status is guide-pending.
        boolean shouldNotice = isEnabled() && wspxStatus == STATUS_GUIDE_PENDING && shouldShowFirstMonthGuide();
        if (shouldNotice) {
            // 0 marks the first-month guide; the timer passes 1 for the threshold guide.
            notifyClients(IFreeDataServiceCallback.class, "onShowFreeDataGuide", 0, config.tipsWithAd, config.tipsFirst,
                    config.guideConfirmTitle, getContext().getString(R.string.wspx_btn_cancel));
        }
        return shouldNotice;
    }

    // interface TMCPListener
    @Override
    public void onProxyDetected(boolean service) {
        Logger2.info(LOG_TAG, "onProxyDetected: %b", service);
        // showFreeDataNotice may fetch the status again when on mobile, so the comparison below
        // uses the newest value. The first detection counts as a change unless Proxy reports -1.
        int prev = wspxStatus;
        wspxStatus = Proxy.getWspxStatus();
        showFreeDataNotice();
        if (prev != wspxStatus) {
            Logger2.info(LOG_TAG, "Wspx proxy detected, status: %d -> %d", prev, wspxStatus);
            notifyClients(IFreeDataServiceCallback.class, "onHealthChanged", isHealth());
        }
    }

    @Override
    public void onWspxEventCallback(String event) {
        Logger2.info(LOG_TAG, "onWspxEventCallback: %s", event);
    }

    @Override
    public void onQueryRealTimeTrafficCallBack(String realTimeTraffic) {
        Logger2.info(LOG_TAG, "onQueryRealTimeTrafficCallBack: %s", realTimeTraffic);
    }

    @Override
    public void onServiceStatusChanged(boolean serviceOn) {
        Logger2.info(LOG_TAG, "onServiceStatusChanged: %b", serviceOn);
    }

    @Override
    public void onRealtimeTrafficAlert(String realtimeTraffic) {
        Logger2.info(LOG_TAG, "onRealtimeTrafficAlert: %s", realtimeTraffic);
    }

    @Override
    public void onCheckPrivilegeCallback(String privilege) {
        Logger2.info(LOG_TAG, "onCheckPrivilegeCallback: %s", privilege);
    }

    @Override
    public void onOrderCheckCallback(int code) {
        Logger2.info(LOG_TAG, "onOrderCheckCallback: %d", code);
        String hiidoEvent;
        // Code 1 maps to one fixed event id and every other code maps to the second.
        if (code == 1) {
            hiidoEvent = "0007";
        } else {
            hiidoEvent = "0008";
        }
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "53501", hiidoEvent);
    }

    // interface IConnectivityClient
    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState prev, IConnectivityCore.ConnectivityState current) {
        Logger2.info(LOG_TAG, "onConnectivityChange: %s -> %s", prev, current);
        Logger2.info(LOG_TAG, "Current status: %d", wspxStatus);
        // Entering mobile data while healthy and enabled repeats the enabled toast on each such
        // transition.
        if (isEnabled() && current == IConnectivityCore.ConnectivityState.ConnectedViaMobile && wspxStatus == STATUS_HEALTHY) {
            showServiceEnabledToast();
        }
    }

    // private methods

    private boolean isOnMobileNetwork() {
        IConnectivityCore connectivityCore = ConnectivityCoreImpl.getInstance();
        // A missing connectivity core is treated as not being on mobile data.
        return connectivityCore != null && connectivityCore.getConnectivityState() == IConnectivityCore.ConnectivityState.ConnectedViaMobile;
    }

    /**
     * Returns true at most once per calendar month and records that month. For example, with "4"
     * stored, a call in May (MONTH 4) returns false and a call in June stores "5" and returns
     * true. Only the month is stored, so the same month a year later also matches and returns
     * false.
     */
    private boolean shouldShowFirstMonthGuide() {
        if (isOnMobileNetwork()) {
            String firstMonth = PreferenceManager2.getInstance().getString(KEY_VIDEO_SERVICE_FIRST);
            String currentMonth = String.valueOf(Calendar.getInstance().get(Calendar.MONTH));
            if (firstMonth == null || !firstMonth.equals(currentMonth)) {
                PreferenceManager2.getInstance().putString(KEY_VIDEO_SERVICE_FIRST, currentMonth);
                return true;
            }
        }
        return false;
    }

    private void showServiceEnabledToast() {
        // Uses the context from AbstractBaseCore, and must be called on a thread that can show a
        // Toast.
        Toast.makeText(getContext(), R.string.wspx_service_enabled_tips, Toast.LENGTH_SHORT).show();
    }
}
