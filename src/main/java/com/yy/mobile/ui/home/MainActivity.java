/*
 * Runs the app's main screen: a tab host of fragments whose middle tab acts as a shoot button,
 * with badges, guide bubbles, dialogs and push-intent routing around it. onCreate builds the tabs
 * and badges and, on a fresh launch, posts firstFrameTask, which starts initDelayedServices 100 ms
 * later to register the receiver, request updates and schedule the periodic notify-message load on
 * notifyHandler. Events arrive through four EventBus subscriptions routed by onEventHandle,
 * through @CoreEvent callbacks, and through onNewIntent and handleNotifyIntent. Red-dot state for
 * the ME tab lives in shared fields that callbacks set and resetGuideState clears. onPause and
 * onDestroy cancel the pending notify task, and onDestroy also disposes the subscriptions and
 * unregisters the receiver and pay client.
 */
package com.yy.mobile.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.android.annotation.inject.BusEvent;
import com.yy.android.annotation.inject.auxiliary.RxBusInterface;
import com.yy.android.small.Small;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventBus;
import com.yy.mobile.StartupManager;
import com.yy.mobile.badge.BadgeDepManager;
import com.yy.mobile.baseapi.common.CommonPushHelper;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.event.ui.ChangeGotoChannelEventArgs;
import com.yy.mobile.event.ui.OnNotifyMsgUpdate;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.rapidboot.RapidBootTracer;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.BadgeView;
import com.yy.mobile.ui.community.DiscoveryRedDotUtil;
import com.yy.mobile.ui.community.RefreshTimer;
import com.yy.mobile.ui.home.navto.ChooseLocateDialog;
import com.yy.mobile.ui.login.LoginPopupDialogPresenter;
import com.yy.mobile.ui.messagenotifycenter.MessageNotifyManager;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyCenter;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.notify.NotifyState;
import com.yy.mobile.ui.notify.YYAppReceiver;
import com.yy.mobile.ui.profile.personal.MeFragment;
import com.yy.mobile.ui.rxevents.OnTaskFragmentSwipeEvent;
import com.yy.mobile.ui.setting.UpdateActivity;
import com.yy.mobile.ui.social.nearby.dialog.PeopleInfoQueryDialog;
import com.yy.mobile.ui.utils.KickOffUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.HardwareAccelerationUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.util.pref.UserPrefs;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AcitveTask;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LinkSdkVersionUtils;
import com.garvato.core.adposmintor.IAdPosMonitorCore;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.BindPhoneAfterLoginClient;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.MobileMaskUtis;
import com.garvato.core.bean.BindStatusResult;
import com.garvato.core.bean.TaskData;
import com.garvato.core.bean.TaskListResult;
import com.garvato.core.cavalier.ICavalierClient;
import com.yy.core.channel.ChannelState;
import com.garvato.core.channel.devicelottery.IDeviceLotteryCoreImpl;
import com.garvato.core.foundation.ITinyVideoConfigCore;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.event.NewUnreadMsgEntranceCountEventArgs;
import com.garvato.core.lanch.LanchStatistic;
import com.garvato.core.live.IAnchorClient;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.playtogether.ICouponRedPointClient;
import com.garvato.core.playtogether.ICouponRedPointCore;
import com.garvato.core.playwithmc.PlayWithMCProtocol;
import com.garvato.core.server.ITaskRequestCallback;
import com.garvato.core.server.TaskRequestCore;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;
import com.garvato.core.sharpgirl.ISharpGirlCore;
import com.garvato.core.statistic.AppLaunchLoadCostSampling;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.updateversion.IUpdateVersionCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.wspx.IFreeDataServiceCallback;
import com.garvato.core.wspx.IFreeDataServiceCore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * ARouter maps the path /Entrance/MainActivity to this activity, so navigation by that path opens
 * it. The implemented interfaces let the tab host, the badge manager, back-press delegates and the
 * bind-phone flow call back into this class.
 */
@Route(path = "/Entrance/MainActivity")
public class MainActivity extends UpdateActivity implements TabHost.OnTabChangeListener, RxBusInterface, BadgeDepManager.OnUnreadChangeListener, BackHandledDispatcher, BindPhoneAfterLoginClient {
    /**
     * Bundle key for gotoChannel. onSaveInstanceState writes it, and onCreate reads it with a
     * default of true to decide whether to forward the launch intent to Small after a recreation.
     */
    private static final String GOTO_CHANNEL_KEY = "GOTO_CHANNEL";
    /**
     * Bundle key that carries the static notifyCenterUpdateTime across recreation, so the
     * two-minute throttle in checkNotifyCenterUpdate survives it.
     */
    private static final String NOTIFY_CENTER_UPDATE_TIME_KEY = "check_notify_center_update_time";
    private static final String TAG = "MainActivity";
    /**
     * Per-user preference that holds the System.currentTimeMillis() of the last don't-disturb
     * report as a decimal string; an empty string means no report has been sent for that user yet.
     */
    private static final String USER_SETTING_DONT_DISTURB_TIMESTAMP_KEY = "user_setting_dont_disturb_timestamp";
    private static final String USER_SETTING_MSG_TIMESTAMP_KEY = "user_setting_msg_timestamp";
    public static final String AD_LABEL_KEY = "key_ad_label";
    /**
     * Boolean intent extra; when onNewIntent sees it set, it shows the kick-off choices using the
     * UID, KICK_OFF_BACK_2Main and AUTO_FINISH extras.
     */
    public static final String KICKOFF_TO_MAIN_TAB_KEY = "KICKOFF_TO_MAIN_TAB";
    public static final String MAIN_LOGIN_SUCCEED_FROM_MOBILE_LIVE_KEY = "MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE";
    public static final String MAIN_LOGIN_SUCCEED_FROM_MOBILE_TINY_VIDEO_KEY = "MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_TINY_VIDEO";
    /**
     * This extra and the next one are read as ints with Integer.MIN_VALUE as the absent marker;
     * only when both are present does onNewIntent switch straight to the ME tab and skip all other
     * handling.
     */
    public static final String MAIN_MOBILE_LIVE_TAB_ID_KEY = "MAIN_MOBILE_LIVE_TAB_ID";
    public static final String MAIN_MOBILE_LIVE_TYPE_KEY = "MAIN_MOBILE_LIVE_TYPE";
    /**
     * hideStartLiveTip writes false under this key each time the tip is hidden.
     */
    public static final String MAIN_START_LIVE_TIP_KEY = "MAIN_START_LIVE_TIP";
    /**
     * Intent extra naming a tab tag; onNewIntent selects that tab when the value is non-null and
     * non-empty.
     */
    public static final String MAIN_TAB_ID_KEY = "MAIN_TAB_ID";
    /**
     * Preference counter of starts since the current version name was recorded;
     * checkAppVersionChange resets it to 1 whenever the stored version is empty or differs.
     */
    private static String START_TIMES_KEY = "start_times";
    public static final String TAB_FIRST_SHARP_GIRLS_FRAGMENT = "TAB_FIRST_SHARP_GIRLS_FRAMENT";
    /**
     * Used both as an intent extra and as a preference. onCreate writes false to the preference on
     * every creation, onResume runs the force-update path when the preference is true, and
     * onNewIntent runs it when the extra is true.
     */
    public static final String MAIN_UPDATE_ID_KEY = "MAIN_UPDATE_ID";
    /**
     * When an incoming intent carries true under this key, onCreate or onNewIntent finishes the
     * activity and calls System.exit(0) before any other handling.
     */
    public static final String MENU_EXIT_KEY = "MENU_EXIT";
    /**
     * String extra holding a URL that onCreate opens with NavigationUtils.openRestUrl, only on a
     * fresh creation and only when it is non-empty.
     */
    public static final String SPLASH_GOTO_CHANNEL_KEY = "SPlASH_GOTOCHANNEL";
    /**
     * Copied from the intent into the arguments of the fragment selected by TAG_FRAGMENT_KEY in
     * onNewIntent.
     */
    public static final String TAG_CHILD_FRAGMENT_KEY = "tag_child_fragment";
    public static final String TAG_FRAGMENT_KEY = "tag_fragment";
    /**
     * elapsedRealtime of the last notify-center refresh. It is static, so every instance shares
     * the same throttle. Its initial 0 lets the first check after boot pass as soon as the device
     * has been up for more than two minutes.
     */
    private static long notifyCenterUpdateTime;
    private HomeFragmentTabHost tabHost;
    private YYAppReceiver appReceiver;
    private BadgeView taskBadgeView;
    private BadgeView messageBadgeView;
    private View haopinView;
    private RelativeLayout containerLayout;
    /**
     * Static so the 500 ms debounce of the center tab also holds across activity instances.
     */
    private static long lastClickTime;
    private RecycleImageView startLiveTipImage;
    private ViewStub startLiveTipStub;
    /**
     * Set from ChangeGotoChannelEventArgs and saved in onSaveInstanceState; after a recreation it
     * decides whether the launch intent is forwarded to Small again.
     */
    private boolean gotoChannel = false;
    private long lastUnreadCount = 0L;
    /**
     * Holds the Disposable returned by each EventBus.subscribe call in onCreate. onDestroy casts
     * each entry back to Disposable, disposes any still active and clears the list.
     */
    private ArrayList subscriptions = new ArrayList<>();
    /**
     * Tab descriptors from TabDataGenerator. The list index equals the tab index, and index size/2
     * is the center shoot button; for example, five tabs put the button at index 2.
     */
    private List<HomeTabInfo> tabInfos;
    /**
     * Last recommended live item picked by onGetRecommendInfos; it is compared by sid so that the
     * next callback picks a different item.
     */
    private HomePageInfo.LiveItemInfo recommendLiveItem = null;
    /**
     * Overlay parameters built once in onCreate: full width, height equal to the screen height
     * measured at that moment, pinned to the top-left corner.
     */
    private WindowManager.LayoutParams noNetworkLayoutParams;
    private WindowManager windowManager;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it for
     * the two-second double press.
     */
    private long lastBackPressTime = 0L;
    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * main looper. It carries notifyMessageTask and the task-list result handling in
     * queryTaskList.
     */
    private Handler notifyHandler = new Handler();
    /**
     * Last moment count seen by onMomentNotify; a strictly larger incoming count raises meRedDot.
     */
    private long momentCount = 0L;
    /**
     * Starts at -1 so that any first state differs. resetGuideState sets it to 0, which means a
     * later state of 0 no longer counts as a change.
     */
    private int couponRedPointState = -1;
    /**
     * Bundle from onCreate, kept so the delayed initDelayedServices can tell a fresh launch (null)
     * from a recreation.
     */
    private Bundle savedState;
    private PeopleInfoQueryDialog.OnUploadImageListener uploadImageListener;
    private View noNetworkView;
    /**
     * Sum of strong and weak unread IM counts from onNewUnreadMsgEntranceCount; together with
     * unreadNotifyCount it decides meRedDot in updateMeRedDot.
     */
    private long unreadImMsgCount;
    /**
     * Unread notify count from queryNotifyRedDot, clamped so that it is never negative.
     */
    private long unreadNotifyCount;
    /**
     * Preference key for the version name recorded by checkAppVersionChange.
     */
    private static String APP_VERSION_KEY = "app_version";
    /**
     * checkAppVersionChange shows the overlay when the start counter reaches exactly this value.
     * Trace: the first start of a version stores 1 and each later start adds 1, so the 21st start
     * shows it. The next start computes 22, which is not stored, so the counter stays at 21 and
     * the overlay does not show again for that version.
     */
    private static int MAX_START_TIMES = 21;
    /**
     * These four flags are set by the noble, true-love, guide and moment or unread callbacks;
     * resetGuideState clears all of them except guideRequested.
     */
    boolean nobleExpireTip = false;
    boolean trueLoveDueTip = false;
    boolean guideRequested = false;
    boolean meRedDot = false;
    private boolean taskAwardRedDot = false;
    /**
     * Delegates that get the first chance to handle back. Only weak references are held, so a
     * delegate kept here does not stay alive because of this stack; a reference that has been
     * cleared is skipped by onKeyDown.
     */
    private Stack<WeakReference<BackHandledListener>> backHandledListeners = new Stack<>();
    /**
     * Two-second countdown started in onCreate only when all three guide counters are 0; its
     * onFinish shows the login guide. showGuide cancels it so that it cannot fire after another
     * guide is shown.
     */
    private TimeCount guideTimer = null;
    /**
     * The three counters mirror the preferences under the keys below. showGuide increments and
     * stores them, and onLoginSucceed and getTaskListForShowGuide read them to limit how often
     * each guide appears.
     */
    private int notLoginGuideShowTimes;
    private int loginedCodeGuideShowTimes;
    private int loginedCameraGuideShowTimes;
    public static final String NOT_LOGIN_GUIDE_SHOW_TIMES_KEY = "NOT_LOGIN_GUIDE_SHOW_TIMES";
    public static final String LOGINED_GUIDE_SHOW_CODE_TIMES_KEY = "LOGINED_GUIDE_SHOW_CODE_TIMES";
    public static final String LOGINED_GUIDE_SHOW_CAMERA_TIMES_KEY = "LOGINED_GUIDE_SHOW_CAMERA_TIMES";
    /**
     * Guide types passed to showGuide; each selects the image, the layout rules, the counter that
     * is increased and the click target.
     */
    public static final int GUIDE_TYPE_LOGIN = 0;
    public static final int GUIDE_TYPE_CODE = 1;
    public static final int GUIDE_TYPE_CAMERA = 2;
    /**
     * Marked for ARouter autowiring under the extra name shown, and onNewIntent also reads that
     * same extra directly. The value is a route URI that buildPostcard turns into a Postcard for
     * applyRouteBundle and jumpToRouteTab.
     */
    @Autowired(name = "NTeRQWvye18AkPd6G")
    public String mJumpUri;

    /**
     * Posted to the decor view from onCreate only on a fresh creation, so it runs from the main
     * queue after onCreate has returned and the view is attached. onDestroy removes it if it is
     * still pending. Because it is not posted after a recreation, that instance never runs
     * initDelayedServices.
     */
    private Runnable firstFrameTask = new Runnable() {
        @Override
        public void run() {
            Logger2.info("CoreFactoryCreateMonitor", "MainActivity RunAfterFirstFrame!", new Object[0]);
            RapidBootTracer.tracer.begin("RunAfterFirstFrame");
            StartupManager.getLaunchTimeCost();
            // The launch time cost from StartupManager is reported as a return code to the
            // statistics SDK.
            long timeCost = StartupManager.getLaunchTimeCost();
            HiidoSDK.instance().reportReturnCode(50021, "app_launch_timecost", timeCost, "0");
            if (StartupManager.debugEnabled && !Logger2.isDebugOff()) {
                Logger2.debug("YYStartUp", "mainActivity firstFrame!", new Object[0]);
            }
            // A further 100 ms delay keeps the service setup out of the work done right after the
            // first frame. It receives the bundle saved in onCreate.
            MainActivity.this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.initDelayedServices(MainActivity.this.savedState);
                }
            }, 100L);
            // Five seconds later the SDK version check runs, but only when the environment URI
            // setting is Test or Dev; the startup tracer is then logged and reset in every
            // environment.
            MainActivity.this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ((Env.getInstance().getUriSetting() == EnvUriSetting.Test
                            || Env.getInstance().getUriSetting() == EnvUriSetting.Dev) && MainActivity.this.notifyHandler != null) {
                        LinkSdkVersionUtils.checkSdkVersion(MainActivity.this.getContext());
                    }
                    Logger2.info("MainActivity", RapidBootTracer.tracer.toString(), new Object[0]);
                    RapidBootTracer.tracer.reset();
                }
            }, 5000L);
            RapidBootTracer.tracer.end("RunAfterFirstFrame");
        }
    };

    /**
     * The first callback ever only clears the discovery_red_dot_first flag, because the flag still
     * reads true during that call. Each later callback with showRedDot true sets the app red-dot
     * count to 1; a false value changes nothing here.
     */
    private DiscoveryRedDotUtil.DiscoveryRedDotListener discoveryRedDotListener = new DiscoveryRedDotUtil.DiscoveryRedDotListener() {
        @Override
        public void onRedDotVisibilityChanged(boolean showRedDot) {
            Logger2.info(this, "mira showRedDot=" + showRedDot + ",DISCOVERY_RED_DOT_FIRST="
                    + PreferenceManager2.getInstance().getBoolean("discovery_red_dot_first", true), new Object[0]);
            if (showRedDot && !PreferenceManager2.getInstance().getBoolean("discovery_red_dot_first", true)) {
                DiscoveryRedDotUtil.getInstance().setAppRedDotCount(1);
            }
            PreferenceManager2.getInstance().putBoolean("discovery_red_dot_first", false);
        }
    };

    /**
     * Marks the current moment topic id as the last read one whenever the visible tab is not ME.
     * onResume and onTabChanged post it with a 2 s delay after removing any pending copy, so at
     * most one copy is queued.
     */
    Runnable refreshMomentTask = new Runnable() {
        @Override
        public void run() {
            if (!MainActivity.this.tabHost.getCurrentTabTag().equals(HomeTabId.ME.getId())) {
                long lastMomentId = CoreManager.getCore(IMomentCore.class).getTopicId();
                if (CoreManager.getCore(IMomentCore.class) != null) {
                    CoreManager.getCore(IMomentCore.class).setLastReadTime(lastMomentId);
                }
            }
        }
    };

    @NonNull
    private View.OnClickListener tabCenterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // ignore clicks within 500 ms of the previous one
            if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime >= 500L) {
                // The time is stored before any work is done, so a second tap within 500 ms is
                // dropped even while the first tap is still being handled.
                MainActivity.lastClickTime = SystemClock.elapsedRealtime();
                MainActivity.this.hideStartLiveTip();
                if (CoreManager.getCore(ITinyVideoConfigCore.class).isTinyVideoEnabled()
                        && CoreManager.getCore(ITinyVideoConfigCore.class).isTinyVideoUploadEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50009", "0005");
                    MainActivity.this.startRecord();
                } else if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                    Toast.makeText(MainActivity.this.getContext(), "\u7f51\u7edc\u4e0d\u7ed9\u529b", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this.getContext(),
                            "\u5f53\u524d\u7cfb\u7edf\u7248\u672c\u8fc7\u4f4e\uff0c\u6682\u4e0d\u652f\u6301\u62cd\u6444",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Loads the message-notify center for the current user and then reposts itself 600000 ms (10
     * minutes) later. The whole condition can only be true when LoginUtil.isLoggedIn() is true, so
     * once the user is logged out the task runs once without loading and stops rescheduling
     * itself.
     */
    private Runnable notifyMessageTask = new Runnable() {
        @Override
        public void run() {
            if ((LoginUtil.isLoggedIn() || LoginUtil.isAccountValid() && !MainActivity.this.isNetworkAvailable())
                    && LoginUtil.isLoggedIn()) {
                CoreFactory.getCore(IMessageNotifyCenterCore.class).loadMessages(LoginUtil.getCurrentUserId());
                MainActivity.this.notifyHandler.postDelayed(MainActivity.this.notifyMessageTask, 600000L);
            }
        }
    };

    /**
     * The listener set here receives onActivityResult calls from this activity until onDestroy
     * clears it.
     */
    public void setUploadImageListener(PeopleInfoQueryDialog.OnUploadImageListener listener) {
        this.uploadImageListener = listener;
    }

    /**
     * Only onFinish has an effect. onCreate builds it with 2000 ms for both the total and the
     * interval, so the tick callback does no work.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            MainActivity.this.showGuide(GUIDE_TYPE_LOGIN);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void onUnreadChange(String node, int count) {
        this.taskBadgeView.setBadgeVisible(count > 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracer sections bracket each startup stage; begin and end calls must stay paired
        // under the same name.
        RapidBootTracer.tracer.begin("MainActivityOnCreate");
        if (StartupManager.debugEnabled && !Logger2.isDebugOff()) {
            Logger2.debug("YYStartUp", "mainActivity onCreate!", new Object[0]);
        }
        super.onCreate(savedInstanceState);
        // Kept for initDelayedServices, which runs later from firstFrameTask.
        this.savedState = savedInstanceState;
        // a menu-exit request skips the setup but still reaches the bus subscriptions below
        setup:
        {
            // A menu-exit intent ends the process before the preference write, the layout and the
            // tab setup.
            if (getIntent() != null) {
                boolean isMenuExit = getIntent().getBooleanExtra(MENU_EXIT_KEY, false);
                String label = getIntent().getStringExtra(AD_LABEL_KEY);
                if (!Logger2.isVerboseOff()) {
                    Logger2.verbose(this, "vorn exit=" + isMenuExit, new Object[0]);
                }
                if (isMenuExit) {
                    finish();
                    System.exit(0);
                    break setup;
                }
                // An ad label passed from the splash screen is reported once to the statistics
                // core and to the ad position monitor.
                if (label != null) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1301", label);
                    CoreFactory.getCore(IAdPosMonitorCore.class).reportTo3rd("Splash", label, false);
                }
            }
            // Clears the persisted force-update flag on each creation, so onResume only takes the
            // force-update path if something sets the flag again afterwards.
            PreferenceManager2.getInstance().putBoolean(MAIN_UPDATE_ID_KEY, false);
            RapidBootTracer.tracer.begin("MainActivityIntentHandle");
            Intent intent = getIntent();
            // Only a fresh creation opens the splash URL; a recreation from saved state would
            // otherwise open it a second time.
            if (intent != null && savedInstanceState == null) {
                String action = intent.getStringExtra(SPLASH_GOTO_CHANNEL_KEY);
                if (!TextUtils.isEmpty(action)) {
                    NavigationUtils.openRestUrl(this, action);
                }
            }
            RapidBootTracer.tracer.end("MainActivityIntentHandle");
            // Display adjustment runs before setContentView so that the inflated layout uses the
            // adjusted metrics.
            DisplayUtils.getInstance().adjustForActivity(this);
            RapidBootTracer.tracer.begin("MainActivitySetContentView");
            setContentView(R.layout.layout_main_activity);
            RapidBootTracer.tracer.end("MainActivitySetContentView");
            RapidBootTracer.tracer.begin("MainActivityInitView");
            HardwareAccelerationUtil.disableLenovoHardwareLayer(findViewById(R.id.container));
            // initTabs must follow setContentView because it looks up the tab host and container
            // views from the inflated layout.
            initTabs();
            RapidBootTracer.tracer.end("MainActivityInitView");
            RapidBootTracer.tracer.begin("MainActivitySavedInstanceStateHandle");
            // On recreation the throttle time comes back from the bundle and firstFrameTask is not
            // posted; a fresh creation posts it instead.
            if (savedInstanceState != null) {
                notifyCenterUpdateTime = savedInstanceState.getLong(NOTIFY_CENTER_UPDATE_TIME_KEY, 0L);
            } else {
                getWindow().getDecorView().post(this.firstFrameTask);
            }
            if (savedInstanceState == null) {
                // Push notification extras are acted on only for a fresh creation; onNewIntent
                // handles the ones that arrive later.
                handleNotifyIntent(getIntent(), true);
            }
            // The launch intent is copied and its action changed to MAIN_ACTIVITY_ON_NEW_INTENT
            // before it goes to Small, so the activity's own intent keeps its action. A missing
            // saved flag defaults to true, so the intent is forwarded on every fresh creation.
            if (savedInstanceState == null || savedInstanceState.getBoolean(GOTO_CHANNEL_KEY, true)) {
                Intent intent2 = new Intent(intent);
                intent2.setAction("MAIN_ACTIVITY_ON_NEW_INTENT");
                Small.startAction(intent2, this);
            }
            RapidBootTracer.tracer.end("MainActivitySavedInstanceStateHandle");
            smallStart("SONG_CHOOSE");
            // The free-data notice waits 500 ms on the main thread, so it comes after the layout
            // set up above.
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.showFreeDataNotice2();
                }
            }, 500L);
            RapidBootTracer.tracer.end("MainActivityOnCreate");
            // The no-network overlay is inflated once here and only added to or removed from the
            // window manager later by onConnectivityChange.
            this.noNetworkView = LayoutInflater.from(this).inflate(R.layout.no_network_notification, null);
            this.windowManager = getWindowManager();
            this.noNetworkLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getInstance().getScreenHeight(), WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            this.noNetworkLayoutParams.gravity = Gravity.TOP | Gravity.START;
            this.noNetworkLayoutParams.x = 0;
            this.noNetworkLayoutParams.y = 0;
            this.loginedCodeGuideShowTimes = PreferenceManager2.getInstance().getInt(LOGINED_GUIDE_SHOW_CODE_TIMES_KEY, 0);
            this.loginedCameraGuideShowTimes = PreferenceManager2.getInstance().getInt(LOGINED_GUIDE_SHOW_CAMERA_TIMES_KEY, 0);
            this.notLoginGuideShowTimes = PreferenceManager2.getInstance().getInt(NOT_LOGIN_GUIDE_SHOW_TIMES_KEY, 0);
            // The guide timer starts only when none of the three guides has ever been shown, which
            // in practice means the first launch.
            if (this.loginedCodeGuideShowTimes == 0 && this.loginedCameraGuideShowTimes == 0 && this.notLoginGuideShowTimes == 0) {
                this.guideTimer = new TimeCount(2000L, 2000L);
                this.guideTimer.start();
            }
            // The task badge needs the tab host and the task tab index, so it must run after
            // initTabs.
            initTaskBadge();
        }
        // The four subscriptions deliver their events to onEventHandle, which routes them to the
        // handlers below; each Disposable is kept for onDestroy.
        this.subscriptions.add(EventBus.getDefault().subscribe(PlayWithMCProtocol.TeamUpResp.class, this, true));
        this.subscriptions.add(EventBus.getDefault().subscribe(OnNotifyMsgUpdate.class, this, true));
        this.subscriptions.add(EventBus.getDefault().subscribe(NewUnreadMsgEntranceCountEventArgs.class, this, true));
        this.subscriptions.add(EventBus.getDefault().subscribe(ChangeGotoChannelEventArgs.class, this, true));
    }

    private void initTaskBadge() {
        // The badge is attached at the index of the task tab, so it relies on initTabs having
        // added that tab.
        TabWidget tabWidget = this.tabHost.getTabWidget();
        this.taskBadgeView = new BadgeView(this);
        this.taskBadgeView.attachTo(tabWidget, this.tabHost.getTabIndex(HomeTabId.TASK.getId()));
        this.taskBadgeView.setBadgeMargin(0, 3, 18, 0);
        // Both child keys are registered under badge_key_task before this activity starts
        // listening on it, so any count set by updateTaskBadge affects the badge that this
        // activity shows.
        BadgeDepManager.getInstance().addDependency("badge_key_task", "badge_key_task_finish");
        BadgeDepManager.getInstance().addDependency("badge_key_task", "badge_key_task_update");
        BadgeDepManager.getInstance().addListener("badge_key_task", this);
    }

    @BusEvent
    public void handlerPlayWithMCProtocol(@io.reactivex.annotations.NonNull PlayWithMCProtocol.TeamUpResp resp) {
        Logger2.info("MainActivity", "handlerPlayWithMCProtocol call ", new Object[0]);
        if (resp.result.intValue() == 0) {
            if (resp.state.intValue() == 0) {
                showIncreaseGradeTip(resp.startTime.longValue(), resp.endTime.longValue());
            } else {
                Logger2.info("MainActivity", "protocol: " + resp, new Object[0]);
                ARouter.getInstance().build("/YY5LiveIndex/TakeMeFlyGlory").navigation(getContext());
            }
        }
    }

    @BusEvent
    public void handlerNotifyMsgUpdate(@io.reactivex.annotations.NonNull OnNotifyMsgUpdate event) {
        Logger2.info("MainActivity", "accept -- onNotifyMsgUpdate error=" + event.getError(), new Object[0]);
        if (event.getError() == null) {
            queryNotifyRedDot();
        }
    }

    @BusEvent
    public void handlerNewUnreadMsgEntranceCount(@io.reactivex.annotations.NonNull NewUnreadMsgEntranceCountEventArgs e) {
        onNewUnreadMsgEntranceCount(e.getStrongCount(), e.getWeakCount());
    }

    @BusEvent
    public void handlerChangeGotoChannel(@io.reactivex.annotations.NonNull ChangeGotoChannelEventArgs e) {
        if (e != null) {
            this.gotoChannel = e.getEnabled();
        }
    }

    /**
     * Only the key SONG_CHOOSE starts an action (SONG_CHOOSE_CONTROLLER_START through Small); any
     * other key does nothing. The key must not be null because equals is called on it.
     */
    public void smallStart(String key) {
        if (key.equals("SONG_CHOOSE")) {
            Small.startAction(new Intent("SONG_CHOOSE_CONTROLLER_START"), this);
        }
    }

    /**
     * Runs once per fresh creation, 100 ms after the first frame. It registers the receiver that
     * onDestroy unregisters and the pay client that onDestroy unregisters, so onDestroy checks
     * appReceiver for null in case this method never ran.
     */
    private void initDelayedServices(Bundle savedInstanceState) {
        AuthCoreImpl.getInstance().autoLoginIfNecessary();
        // The version check may add an overlay to containerLayout, so it runs only while the
        // activity is still valid.
        if (checkActivityValid()) {
            checkAppVersionChange();
        }
        // Photos are cleared only on a fresh launch, not when the activity is rebuilt from saved
        // state.
        if (savedInstanceState == null) {
            CoreFactory.getCore(ISharpGirlCore.class).clearPhotos();
        }
        CoreFactory.getCore(IUpdateVersionCore.class).setUpdateRequested(true);
        CoreFactory.getCore(IUpdateVersionCore.class).tryRequestUpdate();
        this.appReceiver = new YYAppReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotifyCenter.PUSH_MSG_ACTION);
        intentFilter.addAction("com.yy.meplus.CLEAR_IM_MSG");
        // Priority 100 places this receiver ahead of lower-priority receivers for ordered
        // broadcasts such as the PUSH_MSG_ACTION broadcast sent by handleNotifyIntent.
        intentFilter.setPriority(100);
        registerReceiver(this.appReceiver, intentFilter);
        requestRedDotOrIMMessage();
        recordFirstStartTime();
        IDeviceLotteryCoreImpl.getInstance().queryDeviceState();
        IDeviceLotteryCoreImpl.getInstance().queryLotteryState();
        if (isLogined()) {
            IImCore imCore = CoreFactory.getCore(IImCore.class);
            if (imCore != null) {
                imCore.requestUnreadCount();
            }
            if (!Logger2.isDebugOff()) {
                Logger2.debug(this, "kx--- MainActivity onResume requestQueryAllMineMessageTipCount", new Object[0]);
            }
        }
        // When the main-activity status is false and the interval has expired, the load starts
        // after 200 ms. When the status is false but the interval has not expired, the load waits
        // for the rest of the interval: if getNotifyIntervalTimer() is 240000 ms ahead of now(),
        // the delay is 600000 - 240000 = 360000 ms. When the status is true, nothing is scheduled
        // here.
        if (!RefreshTimer.isMainActivityStatus() && RefreshTimer.isNotifyIntervalExpired()) {
            requestNotifyMessage();
        } else if (!RefreshTimer.isMainActivityStatus()) {
            removeNotifyMessage();
            // schedule the next refresh for what is left of the 10 minute interval
            this.notifyHandler.postDelayed(this.notifyMessageTask, 600000L - (RefreshTimer.getNotifyIntervalTimer() - RefreshTimer.now()));
        }
        if (CoreFactory.getCore(IPayCore.class) != null) {
            ICoreManagerBase.getCore(IPayCore.class).registerPayClient(this);
        }
        // The coupon red-point query result arrives later through onCouponRedPointChange.
        ICouponRedPointCore couponRedPoint = CoreFactory.getCore(ICouponRedPointCore.class);
        if (couponRedPoint != null) {
            couponRedPoint.queryCouponRedPoint();
        }
    }

    /**
     * Setting a ViewStub to VISIBLE inflates it the first time. An AnimationDrawable is started
     * only if it is not already running, so calling this twice does not restart the frames.
     */
    private void showStartLiveTip() {
        this.startLiveTipStub.setVisibility(View.VISIBLE);
        this.startLiveTipImage.setImageResource(R.drawable.main_startlive_tips);
        RecycleImageView recycleImageView = this.startLiveTipImage;
        if (recycleImageView != null && recycleImageView.getDrawable() != null) {
            Logger2.info(this, "tips--startTipsLoading", new Object[0]);
            if ((this.startLiveTipImage.getDrawable() instanceof AnimationDrawable) && !((AnimationDrawable) this.startLiveTipImage.getDrawable()).isRunning()) {
                ((AnimationDrawable) this.startLiveTipImage.getDrawable()).start();
            }
        }
    }

    /**
     * Does nothing while the stub is null. Otherwise it hides the stub, stores false for the tip,
     * stops any frame animation and detaches the drawable from the image view.
     */
    private void hideStartLiveTip() {
        ViewStub viewStub = this.startLiveTipStub;
        if (viewStub != null) {
            Logger2.info(this, "tips--stopTipsLoading", new Object[0]);
            viewStub.setVisibility(View.GONE);
            PreferenceManager2.getInstance().putBoolean(MAIN_START_LIVE_TIP_KEY, false);
            RecycleImageView recycleImageView = this.startLiveTipImage;
            if (recycleImageView != null && recycleImageView.getDrawable() != null) {
                if (this.startLiveTipImage.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) this.startLiveTipImage.getDrawable()).stop();
                }
                this.startLiveTipImage.setImageDrawable(null);
            }
        }
    }

    /**
     * Keeps the start counter tied to the current version name. An empty or different stored
     * version resets the counter to 1 and records the current name, and that start is counted as
     * the first. A matching version increments the counter and shows the overlay on the
     * twenty-first start, as traced at MAX_START_TIMES.
     */
    private void checkAppVersionChange() {
        String appVersion = PreferenceManager2.getInstance().getString(APP_VERSION_KEY);
        if (StringUtils2.isEmpty(appVersion)) {
            PreferenceManager2.getInstance().putInt(START_TIMES_KEY, 1);
            PreferenceManager2.getInstance().putString(APP_VERSION_KEY, VersionUtils.forContext(AppConfig.getInstance().getContext()).getVersionName());
            return;
        }
        String appVersionNow = VersionUtils.forContext(AppConfig.getInstance().getContext()).getVersionName();
        if (!appVersion.equals(appVersionNow)) {
            PreferenceManager2.getInstance().putInt(START_TIMES_KEY, 1);
            PreferenceManager2.getInstance().putString(APP_VERSION_KEY, appVersionNow);
            return;
        }
        int startTimes = PreferenceManager2.getInstance().getIntValue(START_TIMES_KEY) + 1;
        if (startTimes < MAX_START_TIMES + 1) {
            PreferenceManager2.getInstance().putInt(START_TIMES_KEY, startTimes);
            Logger2.info(this, "vorn-d startTimes=" + startTimes + ",appVersion=" + appVersion + ",appVersionNow=" + VersionUtils.forContext(AppConfig.getInstance().getContext()).getVersionName(), new Object[0]);
        }
        if (startTimes == MAX_START_TIMES) {
            // The overlay is inflated and added only when none is present, then made visible. The
            // buttons are found through the activity, which works because the overlay is already
            // inside containerLayout.
            if (this.haopinView == null) {
                this.haopinView = LayoutInflater.from(getContext()).inflate(R.layout.haopin_layout, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.containerLayout.addView(this.haopinView, params);
            }
            this.haopinView.setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.haopin_btn_1)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.this.haopinView != null) {
                        MainActivity.this.containerLayout.removeView(MainActivity.this.haopinView);
                    }
                    MainActivity.this.haopinView = null;
                }
            });
            ((Button) findViewById(R.id.haopin_btn_2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toCustomerService(MainActivity.this, null);
                    if (MainActivity.this.haopinView != null) {
                        MainActivity.this.containerLayout.removeView(MainActivity.this.haopinView);
                    }
                    MainActivity.this.haopinView = null;
                }
            });
            ((Button) findViewById(R.id.haopin_btn_3)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toAppMarket(MainActivity.this);
                    if (MainActivity.this.haopinView != null) {
                        MainActivity.this.containerLayout.removeView(MainActivity.this.haopinView);
                    }
                    MainActivity.this.haopinView = null;
                }
            });
        }
    }

    /**
     * Saves gotoChannel and the static notify-center time so that onCreate can restore both after
     * a recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.info(this, "onSaveInstanceState mTab:" + this.tabHost.getCurrentTabTag(), new Object[0]);
        outState.putBoolean(GOTO_CHANNEL_KEY, this.gotoChannel);
        outState.putLong(NOTIFY_CENTER_UPDATE_TIME_KEY, notifyCenterUpdateTime);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Selected photos are cleared each time the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        CoreFactory.getCore(ISharpGirlCore.class).clearSelectedPhotos();
    }

    /**
     * The notify-center check runs before super.onResume and is throttled to once every two
     * minutes. When the force-update preference is set, onForceUpdate failures are logged and the
     * method goes to checkForceUpdate and returns early, without setting the main-activity status,
     * showing the recharge dialog or scheduling the moment task.
     */
    @Override
    protected void onResume() {
        RapidBootTracer.tracer.begin("MainActivityOnResume");
        checkNotifyUpdate();
        checkNotifyCenterUpdate();
        super.onResume();
        boolean main_update = PreferenceManager2.getInstance().getBoolean(MAIN_UPDATE_ID_KEY, false);
        if (!Logger2.isDebugOff()) {
            Logger2.debug(this, "UpdateCoreImpl onResume MAIN_UPDATE_ID boolean " + main_update, new Object[0]);
        }
        if (main_update) {
            try {
                CoreManager.onForceUpdate();
            } catch (Exception e) {
                Logger2.errorWithCause(this, "CoreManager.onForceUpdate() error", e, new Object[0]);
            }
            if (!Logger2.isDebugOff()) {
                Logger2.debug("kx", "CoreManager.onForceUpdate();", new Object[0]);
            }
            checkForceUpdate();
        } else {
            // The main-activity status set here is what initDelayedServices reads to decide how to
            // schedule the notify load; onPause sets it back to false.
            RefreshTimer.setMainActivityStatus(true);
            showLargeAmountRechargeDialog();
            // Removing any pending copy before posting keeps a single refreshMomentTask queued, 2
            // s after the latest resume.
            getHandler().removeCallbacks(this.refreshMomentTask);
            getHandler().postDelayed(this.refreshMomentTask, 2000L);
            // Ends the launch-cost sampling after the first normal resume; the force-update path
            // does not reach this.
            AppLaunchLoadCostSampling service = StatisticManager.getInstance().getService(AppLaunchLoadCostSampling.class);
            service.finishSampling();
            RapidBootTracer.tracer.end("MainActivityOnResume");
        }
    }

    /**
     * Returns true when no splash version is stored yet, except that on a first apply with
     * splash_first_use still true and no recorded first launch it returns false. It also returns
     * true when the stored version differs from the current one (ignoring case), and false when
     * they match or when reading throws.
     */
    private boolean shouldShowSplash(boolean isFirstApply) {
        boolean show = true;
        String version = VersionUtils.forContext(this).getCurrentVersion();
        try {
            String splashVersionForShown = PreferenceManager2.getInstance().getString("splash_first_use_version");
            if (StringUtils3.isEmpty(splashVersionForShown)) {
                if (isFirstApply && PreferenceManager2.getInstance().getBoolean("splash_first_use", true)
                        && PreferenceManager2.getInstance().getLong("com.duowan.mobile2.first_launch", 0L) == 0L) {
                    show = false;
                }
                return show;
            }
            if (!version.equalsIgnoreCase(splashVersionForShown)) {
                return show;
            }
        } catch (Exception e) {
            Logger2.logException("MainActivity", e);
        }
        return false;
    }

    /**
     * Releases what onCreate and initDelayedServices set up: the upload listener, the pay client,
     * the pending notify task, the receiver, the red-dot registration, the queued firstFrameTask
     * and the EventBus subscriptions.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.uploadImageListener != null) {
            this.uploadImageListener = null;
        }
        if (ICoreManagerBase.getCore(IPayCore.class) != null) {
            ICoreManagerBase.getCore(IPayCore.class).unregisterPayClient();
        }
        removeNotifyMessage();
        // appReceiver is only created by initDelayedServices, so it is null for an instance
        // rebuilt from saved state or destroyed within the first 100 ms.
        if (this.appReceiver != null) {
            unregisterReceiver(this.appReceiver);
        }
        DiscoveryRedDotUtil.getInstance().unregister();
        RefreshTimer.setMainActivityStatus(true);
        this.discoveryRedDotListener = null;
        CoreFactory.getCore(ISubscribeCore.class).setSubscribeFlag(false);
        getWindow().getDecorView().removeCallbacks(this.firstFrameTask);
        // Entries are cast to Disposable one by one; disposed entries are skipped and the list is
        // emptied afterwards.
        if (this.subscriptions != null) {
            for (int i = 0; i < this.subscriptions.size(); i++) {
                Disposable subscriber = (Disposable) this.subscriptions.get(i);
                if (!subscriber.isDisposed()) {
                    subscriber.dispose();
                }
            }
            this.subscriptions.clear();
        }
    }

    @Override
    protected void onPause() {
        if (!Logger2.isDebugOff()) {
            Logger2.debug(this, "[onPause]", new Object[0]);
        }
        // The pending notify load is cancelled and the status set to false, so that
        // initDelayedServices and the next resume see the activity as not in front.
        removeNotifyMessage();
        RefreshTimer.setMainActivityStatus(false);
        super.onPause();
        // Pending live-push notice requests are cancelled, and the pause time is stored in
        // wall-clock milliseconds.
        CoreManager.getCore(ILivePushCore.class).cancelNoticeRequest();
        CoreManager.getCore(ILivePushCore.class).setLastPauseTime(System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        if (!Logger2.isDebugOff()) {
            Logger2.debug(this, "[onStop]", new Object[0]);
        }
        super.onStop();
    }

    /**
     * Sends the don't-disturb switch value at most once per calendar day per logged-in user. With
     * no stored timestamp it stores now and reports. Otherwise it formats the stored time and the
     * current time with the same day pattern and reports only when the two strings differ. A
     * stored value that does not parse goes to the catch block and only gets logged.
     */
    public void sendDontDisturbStatis() {
        if (isLogined()) {
            try {
                String disturb_timestamp = UserPrefs.forUser(LoginUtil.getCurrentUserId()).getString(USER_SETTING_DONT_DISTURB_TIMESTAMP_KEY, "");
                if (disturb_timestamp.equals("")) {
                    long time = System.currentTimeMillis();
                    UserPrefs.forUser(LoginUtil.getCurrentUserId()).putString(USER_SETTING_DONT_DISTURB_TIMESTAMP_KEY, String.valueOf(time));
                    // key1 carries the current PRE_SETTING_DONT_DISTURB_SWITCH value from the
                    // user's preferences, defaulting to 0.
                    Property property = new Property();
                    property.putString("key1", String.valueOf(UserPrefs.forUser(LoginUtil.getCurrentUserId()).getInt("PRE_SETTING_DONT_DISTURB_SWITCH", 0)));
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51401", "0004", property);
                } else {
                    // report at most once per calendar day
                    SimpleDateFormat dateFormat = DateFormatUtil.getDateFormat("yyyy年-MM月dd日");
                    long disturb_time = Long.parseLong(disturb_timestamp);
                    long nowTimWithServer = System.currentTimeMillis();
                    Date disturb_date = new Date(disturb_time);
                    Date date = new Date(nowTimWithServer);
                    String disturbDate = dateFormat.format(disturb_date);
                    String now = dateFormat.format(date);
                    if (!disturbDate.equals(now)) {
                        UserPrefs.forUser(LoginUtil.getCurrentUserId()).putString(USER_SETTING_DONT_DISTURB_TIMESTAMP_KEY, String.valueOf(nowTimWithServer));
                        Property property2 = new Property();
                        property2.putString("key1", String.valueOf(UserPrefs.forUser(LoginUtil.getCurrentUserId()).getInt("PRE_SETTING_DONT_DISTURB_SWITCH", 0)));
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51401", "0004", property2);
                    }
                }
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
        }
    }

    /**
     * builds one tab indicator. A hidden tab (the center one, the shoot button) shows its icon
     * over the word 拍摄 instead of its title. The weight of 1 splits the width equally
     */
    private View createTabView(HomeTabInfo tabInfo, boolean isHidden) {
        boolean useIconHeight = false;
        TextView tabIcon = (TextView) getLayoutInflater().inflate(R.layout.layout_main_tab_item_btn, null);
        Drawable tabIconDrawable = tabInfo.getIcon();
        if (!isHidden) {
            tabIcon.setText(tabInfo.getTitle());
        } else {
            tabIcon.setText("拍摄");
        }
        TabDataGenerator.getInstance().loadTabIcon(this, tabInfo, tabIcon);
        tabIcon.setCompoundDrawablesWithIntrinsicBounds(null, tabIconDrawable, null, null);
        float tabWidgetHeight = getResources().getDimension(R.dimen.home_tabhost_height);
        // When the icon is at least as tall as the tab widget height, the item height is the
        // icon's intrinsic height instead of MATCH_PARENT. For example, a 50 px tab with a 60 px
        // icon gives a 60 px item, while a 40 px icon keeps MATCH_PARENT.
        if (tabIconDrawable != null && !(tabWidgetHeight > ((float) tabIconDrawable.getIntrinsicHeight()))) {
            useIconHeight = true;
        }
        tabIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                useIconHeight ? tabIconDrawable.getIntrinsicHeight() : LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        return tabIcon;
    }

    @Override
    public void onTabChanged(String tabId) {
        checkDownloadedApk();
        Fragment topFragment = this.tabHost.getCurrentFragment();
        if (topFragment instanceof ITabAction) {
            ((ITabAction) topFragment).onTabRefresh();
        }
        getHandler().removeCallbacks(this.refreshMomentTask);
        getHandler().postDelayed(this.refreshMomentTask, 2000L);
        if (tabId.equals(HomeTabId.SMALLVIDEO.getId())) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50003", "0008");
        } else if (tabId.equals(HomeTabId.ME.getId())) {
            resetGuideState();
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50003", "0005");
        } else if (tabId.equals(HomeTabId.MESSAGE.getId())) {
            this.messageBadgeView.setBadgeVisible(false);
        } else if (tabId.equals(HomeTabId.TASK.getId())) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20101", "0001");
        }
        checkNotifyCenterUpdate();
    }

    /**
     * With the last refresh at 1,000,000 ms, a call at 1,090,000 only logs, because 90,000 is
     * below 120,000, while a call at 1,130,000 refreshes if logged in. While logged out the
     * timestamp is not updated, so the first logged-in call after that refreshes right away.
     */
    private void checkNotifyCenterUpdate() {
        // refresh the notify center at most every two minutes
        if (SystemClock.elapsedRealtime() - notifyCenterUpdateTime < 120000L) {
            if (!Logger2.isDebugOff()) {
                Logger2.debug(TAG, "checkNotifyCenterUpdate left time = " + (SystemClock.elapsedRealtime() - notifyCenterUpdateTime), new Object[0]);
            }
        } else if (isLogined()) {
            notifyCenterUpdateTime = SystemClock.elapsedRealtime();
            MessageNotifyManager.INSTANCE.refreshHostNotify();
            Logger2.info(TAG, "checkNotifyCenterUpdate MessageNotifyManager refresh..", new Object[0]);
        }
    }

    private void showFreeDataNotice2() {
        CoreManager.getCore(IFreeDataServiceCore.class).showFreeDataNotice();
    }

    @CoreEvent(value = IFreeDataServiceCallback.class)
    public void onShowFreeDataErrorNotice(String error) {
        getDialogLinkManager().showOkDialogWithTextColor(error, getString(R.string.str_i_know), 0, false, null);
    }

    /**
     * The tabTag argument is not read; the current fragment decides what happens, and only an
     * ITabAction fragment is told it was selected again.
     */
    private void refreshCurrentTabFragment(String tabTag) {
        Fragment fragment = this.tabHost.getCurrentFragment();
        if (fragment instanceof ITabAction) {
            ((ITabAction) fragment).onTabSelected();
        }
    }

    /**
     * applyRouteBundle must run before the tabs are added, because addTab passes each tab's bundle
     * on as the fragment's arguments. A tab without a fragment class falls back to a plain
     * Fragment.
     */
    private void initTabs() {
        this.tabHost = (HomeFragmentTabHost) findViewById(android.R.id.tabhost);
        this.tabHost.setup(this, getSupportFragmentManager(), R.id.container_fragment_content);
        this.tabHost.getTabWidget().setDividerDrawable(null);
        this.tabHost.setOnTabChangedListener(this);
        TabWidget tabWidget = this.tabHost.getTabWidget();
        this.tabInfos = TabDataGenerator.getInstance().getTabs(this);
        applyRouteBundle(this.tabInfos);
        for (int i = 0; i < this.tabInfos.size(); i++) {
            final HomeTabInfo tabInfo = this.tabInfos.get(i);
            // The middle index size/2 is created as the hidden shoot tab and gets
            // tabCenterClickListener instead of the switching listener.
            View tabItemView = createTabView(tabInfo, this.tabInfos.size() / 2 == i);
            final int tabIndex = i;
            TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(tabInfo.getTabId().getId()).setIndicator(tabItemView);
            this.tabHost.addTab(tabSpec, tabInfo.getFragmentClz() != null ? tabInfo.getFragmentClz() : Fragment.class, tabInfo.getBundle());
            // the middle tab is the shoot button, the others switch tabs
            tabWidget.getChildTabViewAt(tabIndex).setOnClickListener(this.tabInfos.size() / 2 == i ? this.tabCenterClickListener : new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the current tab refreshes it, and a logged-out user gets the login
                    // dialog while the tab stays the same. Otherwise the tab switches and the
                    // statistics index skips the center: index 3 is reported as 2 and index 4 as
                    // 3. The literal 2 equals the center index size/2 when there are four or five
                    // tabs.
                    if (MainActivity.this.tabHost.getCurrentTab() == tabIndex) {
                        MainActivity.this.refreshCurrentTabFragment(MainActivity.this.tabHost.getCurrentTabTag());
                    } else if (!LoginUtil.isLoggedIn()) {
                        MainActivity.this.showLoginDialog();
                    } else {
                        MainActivity.this.tabHost.setCurrentTab(tabIndex);
                        if (tabIndex != 2) {
                            Property property = new Property();
                            property.putString("key1", String.valueOf(tabIndex > 2 ? tabIndex - 1 : tabIndex));
                            property.putString("key2", String.valueOf(tabInfo.getAlias()));
                            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50001", "0003", property);
                            Logger2.info(MainActivity.TAG, "pellam, click Tab Host index = " + tabIndex, new Object[0]);
                        }
                    }
                }
            });
            this.messageBadgeView = new BadgeView(this);
            this.messageBadgeView.attachTo(tabWidget, this.tabHost.getTabIndex(HomeTabId.MESSAGE.getId()));
            this.messageBadgeView.setBadgeMargin(0, 3, 45, 0);
            this.messageBadgeView.setBadgeVisible(false);
            // A tab marked selected becomes current, and the current tab's indicator view is
            // marked selected so that its state matches from the start.
            if (tabInfo.selected) {
                this.tabHost.setCurrentTab(tabIndex);
            }
            if (this.tabHost.getCurrentTab() == tabIndex) {
                tabWidget.getChildTabViewAt(this.tabHost.getCurrentTab()).setSelected(true);
            }
        }
        this.containerLayout = (RelativeLayout) findViewById(R.id.container);
        startCheckRechargeTip();
        // Five seconds after setup the current tab is reported with the same index mapping as a
        // click, using the alias from tabInfos at that index.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Property property = new Property();
                property.putString("key1", String.valueOf(MainActivity.this.tabHost.getCurrentTab() > 2 ? MainActivity.this.tabHost.getCurrentTab() - 1 : MainActivity.this.tabHost.getCurrentTab()));
                property.putString("key2", String.valueOf(MainActivity.this.tabInfos.get(MainActivity.this.tabHost.getCurrentTab()).getAlias()));
                ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50001", "0003", property);
            }
        }, 5000L);
    }

    @CoreEvent(value = ICavalierClient.class)
    public void onTaskAwardRedDotState(boolean isShow) {
        if (!Logger2.isDebugOff()) {
            Logger2.debug(this, "refreshMeRedDot onTaskAwardRedDotState isShow = " + isShow, new Object[0]);
        }
        this.taskAwardRedDot = isShow;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @CoreEvent(value = IAnchorClient.class)
    public void onGetRecommendInfos(List<HomePageInfo.LiveItemInfo> recommendLiving, Boolean goin) {
        Logger2.info("QUILL", "recommendLiving:" + recommendLiving + " goin:" + goin, new Object[0]);
        if (recommendLiving != null) {
            if (this.recommendLiveItem != null) {
                for (int i = 0; i < recommendLiving.size(); i++) {
                    if (this.recommendLiveItem.sid != recommendLiving.get(i).sid) {
                        this.recommendLiveItem = recommendLiving.get(i);
                        break;
                    }
                }
            } else if (!recommendLiving.isEmpty()) {
                this.recommendLiveItem = recommendLiving.get(0);
            }
            if ((CoreManager.getChannelLinkCore().getChannelInfo().topSid == 0L || CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel) && goin && this.recommendLiveItem != null) {
                try {
                    recommendLiving.remove(this.recommendLiveItem);
                    this.recommendLiveItem = null;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Broadcasts the total under the TOTAL extra through the application context.
     */
    private void sendUnreadCountBroadcast(long unreadCout) {
        Intent intent = new Intent("com.duowan.mobile.action.UPDATE_MESSAGE_COUNT");
        intent.putExtra("TOTAL", unreadCout);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Runs on each normal resume while the pref_is_alipay_large_amount_recharge flag is true. Both
     * buttons clear the flag, and the cancel path also opens the recharge screen; until one of
     * them is pressed the dialog comes back on every resume.
     */
    private void showLargeAmountRechargeDialog() {
        if (PreferenceManager2.getInstance().getBoolean("pref_is_alipay_large_amount_recharge", false)) {
            getDialogLinkManager().showCustomDialog(new OkCancelDialog(getString(R.string.str_whether_continue_recharge), getString(R.string.str_continue_recharge_yes), 0, getString(R.string.str_continue_recharge_no), getResources().getColor(com.ixnofen.R.color.common_color_12), false, false, new OkCancelDialogListener() {
                @Override
                public void onOk() {
                    PreferenceManager2.getInstance().putBoolean("pref_is_alipay_large_amount_recharge", false);
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "06");
                }

                @Override
                public void onCancel() {
                    NavigationUtils.toRecharge(MainActivity.this.getContext(), true);
                    PreferenceManager2.getInstance().putBoolean("pref_is_alipay_large_amount_recharge", false);
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "05");
                }
            }));
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0701", "04");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press (KEYCODE_BACK is 4, ACTION_DOWN is 0) is handled here; every other
        // key goes to super.
        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        // Handlers are tried in order: the top back delegate, the fragment back stack, the
        // choose_locate dialog, then the double-press exit. The top reference is popped even when
        // its listener is gone, and in that case handling falls through to the next step.
        if (!StringUtils2.isEmptyStack(this.backHandledListeners)) {
            WeakReference<BackHandledListener> delegate = this.backHandledListeners.pop();
            BackHandledListener backHandledListener = delegate.get();
            if (backHandledListener != null) {
                backHandledListener.onBackPressed();
                return false;
            }
        }
        try {
            // popBackStackImmediate can throw IllegalStateException, for example after state has
            // been saved; the press is then logged and treated as handled.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                return false;
            }
        } catch (IllegalStateException e) {
            Logger2.error(this, e.toString(), new Object[0]);
            return false;
        }
        ChooseLocateDialog fragment = (ChooseLocateDialog) getSupportFragmentManager().findFragmentByTag("choose_locate");
        if (fragment != null) {
            fragment.dismiss();
            return false;
        }
        // a second back press within two seconds exits the app
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
            // The first press, or one more than 2000 ms after the last toast, only shows the exit
            // toast and records the time. A second press within that window shuts down the cores,
            // reports the exit, finishes the activity and exits the process.
            Toast.makeText(getApplicationContext(), getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            if (!Logger2.isDebugOff()) {
                Logger2.debug(this, "onKeyDown--onTerminate()--", new Object[0]);
            }
            CoreManager.shutdownCores();
            if (!Logger2.isDebugOff()) {
                Logger2.debug(this, "onKeyDown--onTerminate()--", new Object[0]);
            }
            reportAppExit();
            finish();
            System.exit(0);
        }
        return true;
    }

    private void reportAppExit() {
        // Sends a single key1=EXIT property with the current user id.
        Map info = new HashMap<>(1);
        info.put("key1", "EXIT");
        long userId = LoginUtil.getCurrentUserId();
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "52002", "0001", info);
        if (!Logger2.isDebugOff()) {
            Logger2.debug(this, "EVENT_ID_PERF_MONITOR, app exit,userId=%d ", new Object[]{userId});
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        resetGuideState();
    }

    private void resetGuideState() {
        this.trueLoveDueTip = false;
        this.nobleExpireTip = false;
        this.meRedDot = false;
        // The coupon state is reset to 0, not to the initial -1, so a later coupon state of 0 is
        // not treated as a change.
        this.couponRedPointState = 0;
    }

    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        if (!Logger2.isDebugOff()) {
            Logger2.debug(this, "onLoginSucceed", new Object[0]);
        }
        CoreFactory.getCore(ISharpGirlCore.class).clearSelectedPhotos();
        if (isLogined()) {
            MessageNotifyManager.INSTANCE.refreshHostNotify();
        }
        if (!this.guideRequested) {
            if (this.loginedCodeGuideShowTimes == 0) {
                getTaskListForShowGuide();
            } else if (this.loginedCameraGuideShowTimes < 3) {
                getTaskListForShowGuide();
            }
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginStateChange(LoginStateType state) {
        // Only the Logined state triggers the task list query; all other states are ignored.
        if (state == LoginStateType.Logined) {
            queryTaskList();
        }
    }

    private void queryTaskList() {
        // The result is reposted to notifyHandler, so the phone binding and badge updates run on
        // the main looper whatever thread called back. Errors are ignored.
        TaskRequestCore.getInstance().getTaskList(new ITaskRequestCallback() {
            @Override
            public void onTaskListLoaded(final Map<Integer, AcitveTask> taskMap) {
                MainActivity.this.notifyHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int finishedTaskCount = 0;
                        long maxVisitTime = 0L;
                        // Task 1004 with status 0 binds the phone when a mask is stored. Status 1
                        // counts as finished, and status 0 tasks give the largest expireTime. For
                        // statuses {1, 1, 0 with 500, 0 with 800}, finished is 2 and the maximum
                        // is 800.
                        for (Integer key : taskMap.keySet()) {
                            AcitveTask activeTask = taskMap.get(key);
                            if (activeTask.taskId == 1004 && activeTask.status == 0) {
                                String phoneMask = MobileMaskUtis.getMobileMask(MainActivity.this.getContext(), LoginUtil.getCurrentUserId());
                                Logger2.info("MainActivity", "getPhoneMask :" + phoneMask, new Object[0]);
                                if (!TextUtils.isEmpty(phoneMask)) {
                                    MainActivity.this.bindPhone(phoneMask);
                                }
                            }
                            if (activeTask.status == 1) {
                                finishedTaskCount++;
                            }
                            if (activeTask.status == 0 && activeTask.expireTime > maxVisitTime) {
                                maxVisitTime = activeTask.expireTime;
                            }
                        }
                        MainActivity.this.updateTaskBadge(finishedTaskCount, maxVisitTime);
                    }
                });
            }

            @Override
            public void onTaskListError(Throwable e) {
            }
        });
    }

    /**
     * The finish count replaces the earlier count. The update badge is set to 1 only when the
     * stored sp_key_task_visit_time is older than the newest open task, and this method never sets
     * it back to 0.
     */
    private void updateTaskBadge(int finishedTaskCount, long maxVisitTime) {
        BadgeDepManager.getInstance().setCount("badge_key_task_finish", finishedTaskCount);
        if (PreferenceManager2.getInstance().getLong("sp_key_task_visit_time", 0L) < maxVisitTime) {
            BadgeDepManager.getInstance().setCount("badge_key_task_update", 1);
        }
    }

    /**
     * Sends the masked phone number. A successful result stores its phone return value for the
     * current user through MobileMaskUtis, and a failure is only logged.
     */
    private void bindPhone(String phone) {
        Logger2.info("MainActivity", "bindPhone start", new Object[0]);
        TaskRepository.getInstance().bindPhone2(phone, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                bindPhoneResult((BindStatusResult) data);
            }

            public void bindPhoneResult(BindStatusResult result) {
                MobileMaskUtis.setMobileState(MainActivity.this.getContext(), LoginUtil.getCurrentUserId(), result.getPhoneRet());
            }

            @Override
            public void onFailure(Throwable e) {
                Logger2.error("MainActivity", "bindPhone failed:" + e, new Object[0]);
            }
        });
    }

    public void showGuide(final int guideType) {
        // Cancelling the timer first stops the delayed login guide from showing after this guide.
        CountDownTimer countDownTimer = this.guideTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DisplayUtils.getInstance().adjustForActivity(this);
        DisplayUtils.getInstance().getScreenWidth();
        final ImageView guideView = (ImageView) findViewById(R.id.home_guide);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
        // Each case sets the layout rules and the image, then increments its counter and stores it
        // before the animation starts, so the show is counted even if it is interrupted. An
        // unknown type keeps the current image and rules.
        switch (guideType) {
            case GUIDE_TYPE_LOGIN:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                guideView.setImageResource(R.drawable.home_guide_login);
                int loginShowTimes = this.notLoginGuideShowTimes + 1;
                this.notLoginGuideShowTimes = loginShowTimes;
                PreferenceManager2.getInstance().putInt(NOT_LOGIN_GUIDE_SHOW_TIMES_KEY, loginShowTimes);
                break;
            case GUIDE_TYPE_CODE:
                // RelativeLayout.removeRule exists from API 17, so older devices keep any
                // centering rule.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.leftMargin = (int) (((float) DisplayUtils.getInstance().getScreenWidth()) * 0.0665778f);
                guideView.setImageResource(R.drawable.home_guide_code);
                int codeShowTimes = this.loginedCodeGuideShowTimes + 1;
                this.loginedCodeGuideShowTimes = codeShowTimes;
                PreferenceManager2.getInstance().putInt(LOGINED_GUIDE_SHOW_CODE_TIMES_KEY, codeShowTimes);
                break;
            case GUIDE_TYPE_CAMERA:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                guideView.setImageResource(R.drawable.home_guide_shotred);
                int cameraShowTimes = this.loginedCameraGuideShowTimes + 1;
                this.loginedCameraGuideShowTimes = cameraShowTimes;
                PreferenceManager2.getInstance().putInt(LOGINED_GUIDE_SHOW_CAMERA_TIMES_KEY, cameraShowTimes);
                break;
            default:
                break;
        }
        // The size scales with screen width; a 1080 px wide screen gives a 517 px by 431 px guide,
        // and the code guide's left margin becomes 71 px.
        lp.width = (int) (((float) DisplayUtils.getInstance().getScreenWidth()) * 0.47936f);
        lp.height = (int) (((float) DisplayUtils.getInstance().getScreenWidth()) * 0.39946f);
        guideView.setLayoutParams(lp);
        // A tap opens login, the task tab with a swipe event, or the record route, depending on
        // the guide type.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (guideType) {
                    case GUIDE_TYPE_LOGIN:
                        NavigationUtils.toLoginWithFlags(MainActivity.this, true, false);
                        break;
                    case GUIDE_TYPE_CODE:
                        NavigationUtils.toMainTab2(MainActivity.this, "/TinyVideo/TASK");
                        EventBus.getDefault().post(new OnTaskFragmentSwipeEvent(1));
                        break;
                    case GUIDE_TYPE_CAMERA:
                        NavRestHandler.getInstance().navigateWithCallBack(MainActivity.this, "yymelon://TinyVideo/Record", null, null);
                        break;
                    default:
                        break;
                }
            }
        });
        // The sequence is: fade in over 4 s after a 1 s delay, bounce to -10, +4, -7, +3, -2 and 0
        // dp, then fade out over 3 s, and finally hide with GONE. The last bounce step uses the
        // 300 ms default duration, so the whole run takes 10300 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator showAlphaAnimator = ObjectAnimator.ofFloat(guideView, "alpha", 0.0f, 1.0f).setDuration(4000L);
        showAlphaAnimator.setStartDelay(1000L);
        showAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                guideView.setVisibility(View.VISIBLE);
            }
        });
        // fade in, bounce, then fade out
        animatorSet.playSequentially(showAlphaAnimator, ObjectAnimator.ofFloat(guideView, "translationY", 0.0f, (float) (-DisplayUtils.getInstance().dpToPx(10))).setDuration(300L), ObjectAnimator.ofFloat(guideView, "translationY", (float) (-DisplayUtils.getInstance().dpToPx(10)), (float) (DisplayUtils.getInstance().dpToPx(4))).setDuration(350L), ObjectAnimator.ofFloat(guideView, "translationY", (float) (DisplayUtils.getInstance().dpToPx(4)), (float) (-DisplayUtils.getInstance().dpToPx(7))).setDuration(400L), ObjectAnimator.ofFloat(guideView, "translationY", (float) (-DisplayUtils.getInstance().dpToPx(7)), (float) (DisplayUtils.getInstance().dpToPx(3))).setDuration(450L), ObjectAnimator.ofFloat(guideView, "translationY", (float) (DisplayUtils.getInstance().dpToPx(3)), (float) (-DisplayUtils.getInstance().dpToPx(2))).setDuration(500L), ObjectAnimator.ofFloat(guideView, "translationY", (float) (-DisplayUtils.getInstance().dpToPx(2)), 0.0f), ObjectAnimator.ofFloat(guideView, "alpha", 1.0f, 0.0f).setDuration(3000L));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                guideView.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * guideRequested is set before the request and stays set even if the request fails, so a later
     * login does not send a second request.
     */
    public void getTaskListForShowGuide() {
        this.guideRequested = true;
        TaskRepository.getInstance().fetchTaskList(APP_VERSION_KEY, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleTaskList((TaskListResult) data);
            }

            public void handleTaskList(TaskListResult data) {
                // The first unfinished task that qualifies ends the loop. Task 1002 shows the code
                // guide only if it has never been shown, otherwise the loop keeps looking. Task
                // 2001 shows the camera guide while it has been shown fewer than three times.
                Iterator<TaskData> it = data.tasks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    TaskData task = it.next();
                    if (task.status == 0) {
                        if (task.taskId == 1002) {
                            if (MainActivity.this.loginedCodeGuideShowTimes == 0) {
                                MainActivity.this.showGuide(GUIDE_TYPE_CODE);
                                break;
                            }
                        } else if (task.taskId == 2001 && MainActivity.this.loginedCameraGuideShowTimes < 3) {
                            MainActivity.this.showGuide(GUIDE_TYPE_CAMERA);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Acts only when the intent has extras and an "info" NotifyInfo. The uid is read from
     * PREF_DEFAULT_UID in the default shared preferences, with 0 when it is missing or reading
     * fails. The uid is used only for the statistics reports.
     */
    private void handleNotifyIntent(Intent intent, boolean isOncreate) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            long uid = 0L;
            try {
                if (getContext() != null) {
                    SharedPreferences mPerference = PreferenceManager.getDefaultSharedPreferences(getContext());
                    if (mPerference != null) {
                        uid = StringUtils3.toLongSafe(mPerference.getString("PREF_DEFAULT_UID", "0"));
                    }
                } else {
                    Logger2.warn(TAG, " get uid ctx == null", new Object[0]);
                }
            } catch (Throwable e) {
                Logger2.warn(TAG, "get uid error:" + e, new Object[0]);
                uid = 0L;
            }
            final NotifyInfo info = (NotifyInfo) extras.getSerializable("info");
            if (info != null) {
                String pushFrom = "yyPush";
                Property property = new Property();
                try {
                    // Pushes from a third party are labelled by manufacturer. The first branch
                    // also enables notifications and push; any exception here keeps the default
                    // label.
                    if (info.pushFromThird) {
                        if (Build.MANUFACTURER.equals("HUAWEI")) {
                            pushFrom = "huaweiPush";
                            NotifyCenter.getInstance().setNotifyEnabled(true);
                            CommonPushHelper.setPushEnabled(true);
                        } else if (DeviceUtils.isXiaomi()) {
                            pushFrom = "xiaomiPush";
                        }
                    }
                } catch (Throwable e2) {
                    Logger2.logException(this, e2);
                }
                property.putString("key1", pushFrom);
                Logger2.info("YYPushTest", "uid = " + uid + " info:" + (StringUtils2.isEmpty(info.action) ? info.skiplink : info.action) + " isOnCreate:" + isOncreate + " PushFrom:" + pushFrom, new Object[0]);
                // skiptype 9 reports under one prefix. Other pushes report by type 0 or 1, plus an
                // IM report when imtype equals "yy3_0" and pushId is not -1.
                if (info.skiptype == 9) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(uid, "PushOpenSucceed", "LivePreviewAudience_" + String.valueOf(info.pushId), property);
                } else {
                    if (info.type == 0) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(uid, "PushOpenSucceed", "LiveNotice_" + String.valueOf(info.pushId), property);
                    } else if (info.type == 1) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(uid, "PushOpenSucceed", "Activities_" + String.valueOf(info.pushId), property);
                    }
                    if (info.imtype != null && info.imtype.equals("yy3_0") && info.pushId != -1L) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(uid, "PushOpenSucceed", "IM_" + String.valueOf(info.pushId), property);
                    }
                }
                // The target is action when it is non-empty, otherwise skiplink. skiptype 7, 9 and
                // 10 pass LIVE_FLAG and all others pass Boolean.TRUE. On creation, on devices
                // matching the checked manufacturer string, navigation is delayed by 1000 ms.
                if (isOncreate && Build.MANUFACTURER.equals("HUAWEI")) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (info.skiptype != 7 && info.skiptype != 9 && info.skiptype != 10) {
                                NavigationUtils.openRestUrlWithData(MainActivity.this, StringUtils2.isEmpty(info.action) ? info.skiplink : info.action, Boolean.TRUE);
                            } else {
                                NavigationUtils.openRestUrlWithData(MainActivity.this, StringUtils2.isEmpty(info.action) ? info.skiplink : info.action, MobileLiveConstant.LIVE_FLAG);
                            }
                        }
                    }, 1000L);
                } else if (info.skiptype != 7 && info.skiptype != 9 && info.skiptype != 10) {
                    NavigationUtils.openRestUrlWithData(this, StringUtils2.isEmpty(info.action) ? info.skiplink : info.action, Boolean.TRUE);
                } else {
                    NavigationUtils.openRestUrlWithData(this, StringUtils2.isEmpty(info.action) ? info.skiplink : info.action, MobileLiveConstant.LIVE_FLAG);
                }
                NotifyState.getInstance().isOnCreate = isOncreate;
                if (isOncreate) {
                    // INotifyClient clients are notified only for pushes that arrive while the
                    // activity is being created.
                    CoreManager.notifyClients(INotifyClient.class, "onNotify", info);
                }
                // The target chosen above must not be null here, because equals is called on it.
                if ((StringUtils2.isEmpty(info.action) ? info.skiplink : info.action).equals("garvato://Channel/")) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportSimpleEvent("12009");
                }
                // A valid IM type enables count reverting in NotifyCenter. Any other type sends an
                // ordered PUSH_MSG_ACTION broadcast with RevertImCount, which the receiver
                // registered in initDelayedServices can also get.
                if (ValidUtils.isValidImType(info.imtype)) {
                    NotifyCenter.getInstance().enableRevertCount();
                } else {
                    Intent what = new Intent(NotifyCenter.PUSH_MSG_ACTION);
                    what.putExtra("RevertImCount", true);
                    sendOrderedBroadcast(what, null);
                }
                setIfNotify(true, isOncreate);
                LanchStatistic.saveLaunchSource(2, info.pushId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!Logger2.isDebugOff()) {
            Logger2.debug(this, "onNewIntent", new Object[0]);
        }
        boolean isMenuExit = intent.getBooleanExtra(MENU_EXIT_KEY, false);
        if (!Logger2.isVerboseOff()) {
            Logger2.verbose(this, "vorn exit=" + isMenuExit, new Object[0]);
        }
        if (isMenuExit) {
            finish();
            System.exit(0);
            return;
        }
        int mobileLiveTabId = intent.getIntExtra(MAIN_MOBILE_LIVE_TAB_ID_KEY, Integer.MIN_VALUE);
        int mobileLiveType = intent.getIntExtra(MAIN_MOBILE_LIVE_TYPE_KEY, Integer.MIN_VALUE);
        if (mobileLiveType == Integer.MIN_VALUE || mobileLiveTabId == Integer.MIN_VALUE) {
            String tag = intent.getStringExtra(TAG_FRAGMENT_KEY);
            if (!StringUtils2.isEmpty(tag)) {
                this.tabHost.setCurrentTabByTag(tag);
                Fragment fragment = this.tabHost.getCurrentFragment();
                // The selected fragment must have non-null arguments, because the child tag is
                // written into them.
                if (fragment != null) {
                    fragment.getArguments().putString(TAG_CHILD_FRAGMENT_KEY, intent.getStringExtra(TAG_CHILD_FRAGMENT_KEY));
                }
            } else {
                this.mJumpUri = intent.getStringExtra("NTeRQWvye18AkPd6G");
                jumpToRouteTab();
                boolean isForceUpdate = intent.getBooleanExtra(MAIN_UPDATE_ID_KEY, false);
                if (isForceUpdate) {
                    if (!Logger2.isDebugOff()) {
                        Logger2.debug(this, "UpdateCoreImpl onNewIntent MAIN_UPDATE_ID boolean " + isForceUpdate, new Object[0]);
                    }
                    try {
                        CoreManager.onForceUpdate();
                    } catch (Exception e) {
                        Logger2.errorWithCause(this, "CoreManager.onForceUpdate() error", e, new Object[0]);
                    }
                    if (!Logger2.isDebugOff()) {
                        Logger2.debug("kx", "CoreManager.onForceUpdate();", new Object[0]);
                    }
                    checkForceUpdate();
                    return;
                }
                // The tab id is applied before handleNotifyIntent, so navigation from a push
                // happens after the tab switch.
                String tabId = intent.getStringExtra(MAIN_TAB_ID_KEY);
                if (tabId != null && !tabId.equals("")) {
                    this.tabHost.setCurrentTabByTag(tabId);
                }
                handleNotifyIntent(intent, false);
                Intent it = new Intent(intent);
                it.setAction("MAIN_ACTIVITY_ON_NEW_INTENT");
                Small.startAction(it, this);
                if (intent.getBooleanExtra(KICKOFF_TO_MAIN_TAB_KEY, false)) {
                    KickOffUtils.showKickOffChoices(this, intent.getLongExtra("UID", -1L), intent.getBooleanExtra("KICK_OFF_BACK_2Main", false), intent.getBooleanExtra("AUTO_FINISH", false));
                }
            }
            return;
        }
        this.tabHost.setCurrentTabByTag(HomeTabId.ME.getId());
    }

    /**
     * Same query as in initDelayedServices, exposed for callers outside this class; the result
     * comes back through onCouponRedPointChange.
     */
    public void requestCouponRedPoint() {
        ICouponRedPointCore couponRedPoint = CoreFactory.getCore(ICouponRedPointCore.class);
        if (couponRedPoint != null) {
            couponRedPoint.queryCouponRedPoint();
        }
    }

    private void requestUserPrivileges() {
        Logger2.info(this, "onThisVisible login", new Object[0]);
        Vector<Uint32> anchorIds = new Vector<>();
        anchorIds.add(Uint32.toUInt(LoginUtil.getCurrentUserId()));
        // Queries noble info for the current user when the live plugin core exists, then queries
        // the true-love anchors for the current user.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            ICoreManagerBase.getCore(ILivePluginCore.class).queryNobleInfo(LoginUtil.getCurrentUserId());
        }
        Logger2.info(this, "queryNobleOverDue", new Object[0]);
        CoreManager.getCore(ITrueLoveCore.class).queryTrueLoveAnchors(LoginUtil.getCurrentUserId());
        Logger2.info(this, "queryAllTloveAnchor", new Object[0]);
    }

    private void checkTrueLoveDueTime(Map<Uint32, TrueLoveInfo.TrueLoveUserData> datas) {
        if (!Logger2.isDebugOff()) {
            Logger2.debug(this, "showDueTime", new Object[0]);
        }
        // An entry with xufeiClick 1, fewer than 8 days left, no true-love record and the red dot
        // not yet clicked sets the tip. Any entry with another xufeiClick clears it. The final
        // value therefore depends on the map's iteration order when entries disagree.
        for (Uint32 anchorId : datas.keySet()) {
            TrueLoveInfo.TrueLoveUserData trueLoveUserDataItem = datas.get(anchorId);
            if (trueLoveUserDataItem != null) {
                Logger2.info(this, "showDueTime anchorId=" + anchorId.intValue() + ",xufei_click=" + trueLoveUserDataItem.xufeiClick.intValue() + ",leftDay=" + trueLoveUserDataItem.leftDay.intValue(), new Object[0]);
                if (trueLoveUserDataItem.xufeiClick.intValue() == 1) {
                    if (trueLoveUserDataItem.leftDay.intValue() < 8 && !CoreManager.getCore(ITrueLoveCore.class).hasTrueLoveRecord()
                            && !MeFragment.isRedDotClicked()) {
                        this.trueLoveDueTip = true;
                    }
                } else {
                    this.trueLoveDueTip = false;
                }
            }
        }
    }

    @CoreEvent(value = IEntIdentityClient.class)
    public void onNobleOverDue(int result, long uid, int isOverdue, String overTime, String nowTime, int renewNum) {
        if (!Logger2.isDebugOff()) {
            Logger2.debug("rbt", "onNobleOverDue result=" + result + ",uid=" + uid + ",isOverdue=" + isOverdue + ",overtime=" + overTime + ",nowtime=" + nowTime + ",renewNum=" + renewNum, new Object[0]);
        }
        // Only a successful result for the current user is used. Both times are parsed as longs
        // and treated as seconds, multiplied by 1000 only for logging; a non-numeric string throws
        // NumberFormatException out of this method.
        if (result == 0 && LoginUtil.getCurrentUserId() == uid) {
            long overTimeLong = Long.parseLong(overTime);
            long nowTimeLong = Long.parseLong(nowTime);
            if (isOverdue == 0) {
                if (!Logger2.isDebugOff()) {
                    Logger2.debug("rbt", "overTime=" + TimeUtils.formatTime(1000L * overTimeLong) + ",nowTime=" + TimeUtils.formatTime(1000L * nowTimeLong), new Object[0]);
                }
                // the noble status expires within the next seven days
                if (overTimeLong - nowTimeLong > 0L && overTimeLong - nowTimeLong <= 604800L && ICoreManagerBase.getCore(ILivePluginCore.class) != null && !ICoreManagerBase.getCore(ILivePluginCore.class).isClickedType("click_type_me")
                        && !MeFragment.isRedDotClicked()) {
                    this.nobleExpireTip = true;
                }
            } else {
                this.nobleExpireTip = false;
            }
        }
    }

    private void startRecord() {
        // Does nothing when checkNetToast returns false. A logged-out user gets the login dialog.
        // Otherwise any joined media channel is left before the recorder opens.
        if (checkNetToast()) {
            if (!LoginUtil.isLoggedIn()) {
                showLoginDialog();
                return;
            }
            if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
                CoreManager.getChannelLinkCore().leaveMediaChannel();
            }
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1101", "0002");
            NavigationUtils.toVideoRecord(getContext(), 1);
        }
    }

    @CoreEvent(value = IMomentClient.class)
    public void onMomentNotify(long notifyCount) {
        Logger2.info(this, "refreshMeRedDot--onMomentNotify result = " + notifyCount + " mUnreadImMsgCount=" + this.unreadImMsgCount + " mUnreadNotifyCount = " + this.unreadNotifyCount, new Object[0]);
        // A strictly larger count while the ME tab is enabled stores the count and raises
        // meRedDot. Any other different count is only stored; for example with 3 stored, 5 raises
        // the dot and 2 just stores 2. The dot is never cleared here.
        if (notifyCount > this.momentCount && !this.tabHost.isTabDisabled(HomeTabId.ME)) {
            this.momentCount = notifyCount;
            this.meRedDot = true;
        } else if (notifyCount != this.momentCount) {
            this.momentCount = notifyCount;
        }
    }

    @CoreEvent(value = ICouponRedPointClient.class)
    public void onCouponRedPointChange(int state) {
        Logger2.info(this, "onCouponRedPointChange : " + state, new Object[0]);
        // A new state is stored only when it differs from the last one and the ME tab is enabled;
        // no view changes here.
        if (this.couponRedPointState != state && !this.tabHost.isTabDisabled(HomeTabId.ME)) {
            if (this.couponRedPointState + state != -1) {
            }
            this.couponRedPointState = state;
        }
    }

    public void requestNotifyMessage() {
        // Removing first keeps at most one notifyMessageTask queued. The task starts in 200 ms and
        // then repeats on its own every 10 minutes.
        removeNotifyMessage();
        this.notifyHandler.postDelayed(this.notifyMessageTask, 200L);
    }

    public void removeNotifyMessage() {
        this.notifyHandler.removeCallbacks(this.notifyMessageTask);
    }

    public void requestRedDotOrIMMessage() {
        // Like notifyMessageTask, the condition is only true while LoginUtil.isLoggedIn() is true;
        // it then starts the notify load and asks the IM core for unread counts.
        if ((LoginUtil.isLoggedIn() || (LoginUtil.isAccountValid() && !isNetworkAvailable())) && LoginUtil.isLoggedIn()) {
            requestNotifyMessage();
            IImCore imCore = CoreFactory.getCore(IImCore.class);
            if (imCore != null) {
                imCore.requestUnreadCount();
            }
        }
    }

    public void onNewUnreadMsgEntranceCount(int intStrongCount, int intWeakCount) {
        // The two counts are added as ints before widening, so a sum above Integer.MAX_VALUE wraps
        // around. The total is broadcast even when the ME tab is disabled.
        this.unreadImMsgCount = (long) (intStrongCount + intWeakCount);
        Logger2.info(TAG, "[onNewUnreadMsgEntranceCount] intStrongCount=" + intStrongCount + ", intWeakCount=" + intWeakCount, new Object[0]);
        if (!this.tabHost.isTabDisabled(HomeTabId.ME)) {
            updateMeRedDot();
        }
        if (!Logger2.isVerboseOff()) {
            Logger2.verbose(this, "kx---onNewUnreadMsgEntranceCount-- cout " + this.unreadImMsgCount + " isLastUnReadCount-- " + this.lastUnreadCount, new Object[0]);
        }
        sendUnreadCountBroadcast(this.unreadImMsgCount);
    }

    private void queryNotifyRedDot() {
        Logger2.info(TAG, "queryNotifyRedDot start", new Object[0]);
        MessageNotifyManager.INSTANCE.queryRedDot(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger2.info(MainActivity.TAG, "queryNotifyRedDot onSubscribe", new Object[0]);
            }

            @Override
            public void onNext(Integer message) {
                handleRedDotResult(message);
            }

            @Override
            public void onError(Throwable e) {
                Logger2.errorWithCause(MainActivity.TAG, "queryNotifyRedDot onError", e, new Object[0]);
            }

            @Override
            public void onComplete() {
                Logger2.info(MainActivity.TAG, "queryNotifyRedDot onComplete", new Object[0]);
            }

            public void handleRedDotResult(Integer message) {
                Logger2.info(MainActivity.TAG, "queryNotifyRedDot onNext=" + message, new Object[0]);
                long unreadCount = 0;
                // Negative results count as no unread items, so -1 stores 0 before the ME red dot
                // is recalculated.
                if (message.intValue() >= 0) {
                    unreadCount = (long) message.intValue();
                }
                MainActivity.this.unreadNotifyCount = unreadCount;
                MainActivity.this.updateMeRedDot();
            }
        });
    }

    private void updateMeRedDot() {
        // While logged out or with the ME tab disabled, meRedDot keeps its previous value.
        // Otherwise it is true exactly when either unread count is above zero.
        if (LoginUtil.isLoggedIn() && !this.tabHost.isTabDisabled(HomeTabId.ME)) {
            Logger2.info(this, "refreshMeRedDot--updateUnreadNotifyTipsView mUnreadImMsgCount = " + this.unreadImMsgCount + " mUnreadNotifyCount = " + this.unreadNotifyCount, new Object[0]);
            this.meRedDot = this.unreadImMsgCount > 0 || this.unreadNotifyCount > 0;
        }
    }

    @Override
    public void pushBackPressedListener(BackHandledListener listener) {
        // A null listener is ignored; others are pushed as weak references on top of the stack.
        if (listener != null) {
            this.backHandledListeners.push(new WeakReference<>(listener));
        }
    }

    @Override
    public void popBackPressedListener(int hashCode) {
        // Only the top entry is checked. It is popped only when its listener is still present and
        // has the given hashCode; a cleared or different top entry stays.
        if (!StringUtils2.isEmptyStack(this.backHandledListeners)) {
            BackHandledListener listener = this.backHandledListeners.peek().get();
            if (listener != null && listener.hashCode() == hashCode) {
                this.backHandledListeners.pop();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the upload listener, if one is set, and then to every IUserClient
        // through onMainHostOnActivityResult.
        super.onActivityResult(requestCode, resultCode, data);
        PeopleInfoQueryDialog.OnUploadImageListener onUploadImageListener = this.uploadImageListener;
        if (onUploadImageListener != null) {
            onUploadImageListener.onActivityResult(requestCode, resultCode, data);
        }
        ICoreManagerBase.notifyClients(IUserClient.class, "onMainHostOnActivityResult", Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
    }

    @CoreEvent(value = ICavalierClient.class)
    public void changeTab(int index) {
        // Only index 2 has an effect, and it selects the ME tab by its id; any other index is
        // ignored.
        if (index == 2) {
            this.tabHost.setCurrentTabByTag(HomeTabId.ME.getId());
        }
    }

    public void startCheckRechargeTip() {
        // Makes ll_task_contain visible; called from initTabs after the container lookup.
        RelativeLayout ll_task_contain = (RelativeLayout) findViewById(R.id.ll_task_contain);
        ll_task_contain.setVisibility(View.VISIBLE);
    }

    private void showIncreaseGradeTip(long startTime, long endTime) {
        // startTime and endTime are seconds and are shown as HH:mm in the default time zone; 0 and
        // 1800 give 00:00~00:30 in UTC. Each call creates its own DialogLinkManager, and OK
        // dismisses that manager's dialog.
        Logger2.info("MainActivity", "startTime = %d, endTime = %d, currentTime = %d", new Object[]{startTime, endTime, System.currentTimeMillis()});
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "53702", "0013");
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String timeRange = dateFormat.format(new Date(1000L * startTime)) + "~" + dateFormat.format(new Date(1000L * endTime));
        final DialogLinkManager dialogLinkManager = new DialogLinkManager(getContext());
        dialogLinkManager.showOkDialogWithOkText(String.format(getString(R.string.time_for_increase_grade), timeRange), getString(R.string.i_know), false, false, new DialogLinkManager.OkDialogListener() {
            @Override
            public void onOk() {
                dialogLinkManager.dismissDialog();
            }
        });
    }

    /**
     * The route path is matched against the tab tags, and -1 means no tab matches, in which case
     * nothing changes. The route extras are merged into the selected fragment's arguments, which
     * must not be null.
     */
    private void jumpToRouteTab() {
        Postcard postcard = buildPostcard(this.mJumpUri);
        if (postcard != null && this.tabHost != null) {
            int tabIndex = this.tabHost.getTabIndex(postcard.getPath());
            if (tabIndex != -1) {
                this.tabHost.setCurrentTab(tabIndex);
                if (this.tabHost.getCurrentFragment() != null) {
                    this.tabHost.getCurrentFragment().getArguments().putAll(postcard.getExtras());
                }
            }
        }
    }

    /**
     * Each tab whose id equals the route path gets the route extras as its bundle, replacing any
     * earlier one; with no route URI the tabs are left unchanged.
     */
    private void applyRouteBundle(List<HomeTabInfo> tabInfos) {
        Postcard postcard = buildPostcard(this.mJumpUri);
        if (postcard != null) {
            for (HomeTabInfo tabInfo : tabInfos) {
                if (tabInfo.getTabId().getId().equals(postcard.getPath())) {
                    tabInfo.setBundle(postcard.getExtras());
                }
            }
        }
    }

    /**
     * An empty or null URL gives null, which both callers treat as no route. Otherwise ARouter
     * builds a Postcard from the parsed URI and tryCompletion fills in its route information, such
     * as its path and extras.
     */
    private Postcard buildPostcard(String url) {
        Postcard postcard;
        if (!StringUtils2.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            postcard = ARouter.getInstance().build(uri);
            ARouter.getInstance().tryCompletion(postcard);
        } else {
            postcard = null;
        }
        return postcard;
    }

    @Override
    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState preState, IConnectivityCore.ConnectivityState curState) {
        // Checking the parent before each change keeps the overlay from being added twice to the
        // window manager or removed when it is not attached.
        if (curState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            if (this.noNetworkView.getParent() == null) {
                this.windowManager.addView(this.noNetworkView, this.noNetworkLayoutParams);
            }
        } else if (this.noNetworkView.getParent() != null) {
            this.windowManager.removeView(this.noNetworkView);
        }
    }

    @CoreEvent(value = INotifyClient.class)
    public void onTaskMsgNotify() {
        BadgeView badgeView = this.messageBadgeView;
        if (badgeView != null) {
            badgeView.setBadgeVisible(true);
        }
    }

    @Override
    public void onNavToBindPhone() {
        // Only acts while the third-party login flag is set, and clears the flag so that the bind
        // page opens once per such login.
        if (LoginPopupDialogPresenter.thirdPartyLoginActive) {
            NavigationUtils.toOtpWebPageWithBack(this);
            LoginPopupDialogPresenter.thirdPartyLoginActive = false;
        }
    }

    @Override
    public void onBindPhoneSuccess() {
    }

    public void onEventHandle(Object event) {
        // Each type is checked separately, not with else-if, and an event that matches none of the
        // four types is ignored.
        if (event instanceof PlayWithMCProtocol.TeamUpResp) {
            handlerPlayWithMCProtocol((PlayWithMCProtocol.TeamUpResp) event);
        }
        if (event instanceof OnNotifyMsgUpdate) {
            handlerNotifyMsgUpdate((OnNotifyMsgUpdate) event);
        }
        if (event instanceof NewUnreadMsgEntranceCountEventArgs) {
            handlerNewUnreadMsgEntranceCount((NewUnreadMsgEntranceCountEventArgs) event);
        }
        if (event instanceof ChangeGotoChannelEventArgs) {
            handlerChangeGotoChannel((ChangeGotoChannelEventArgs) event);
        }
    }
}
