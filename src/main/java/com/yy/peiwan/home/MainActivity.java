package com.yy.peiwan.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.pewan.AppStateManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.AppHelperUtils;
import com.yy.common.util.FP;
import com.yy.common.util.RandNum;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.app.IAppClient;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.common.CommonParam;
import com.garvato.core.CoreError;
import com.yy.core.consts.UrlConstants;
import com.yy.core.coupon.CouponCore;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.crash.CrashSdkHelper;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.core.IMessageClient;
import com.yy.core.label.LabelManager;
import com.yy.core.morning.MorningCoreImpl;
import com.yy.core.msgcenter.IMsgCenterNotify;
import com.yy.core.msgcenter.MsgCenterCore;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.order.OrderCore;
import com.yy.core.pay.PayCenter;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.LocationInfo;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.WebDbInfo;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.user.IUserNotify;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.UserInfo;
import com.yy.core.utils.MobileUtils;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.IEventRnCore;
import com.yy.peiwan.accounts.MeTabFragment;
import com.yy.peiwan.accounts.MeTabNativeFragment;
import com.yy.peiwan.accounts.items.orderswitch.controller.OrderSwitchController;
import com.yy.peiwan.app.BearMainApp;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.channel.ChannelNormalllivingLayout;
import com.yy.peiwan.channel.client.IChannelUIClient;
import com.yy.peiwan.channel.type.BossRoomFromType;
import com.yy.peiwan.channel.type.BossRoomUsetType;
import com.yy.peiwan.channel.type.TransferType;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.home.notify.IHomeNotify;
import com.yy.peiwan.home.notify.IMainNotify;
import com.yy.peiwan.im.ui.inbox.IImMsgListNotify;
import com.yy.peiwan.im.ui.inbox.MessageListFragment;
import com.yy.peiwan.login.LoginActivity;
import com.yy.peiwan.notify.NotifyInfo;
import com.yy.peiwan.order.speedorder.view.BSpeedOrderProcessActivity;
import com.yy.peiwan.order.speedorder.view.widget.OrderWindowManager;
import com.yy.peiwan.restore.RestoreCache;
import com.yy.peiwan.restore.RestoreManager;
import com.yy.peiwan.router.IRouterRnNotify;
import com.yy.peiwan.skill.ISkillService;
import com.yy.peiwan.splash.controller.SplashController;
import com.yy.peiwan.update.NewUpdateActivity;
import com.yy.peiwan.util.MyActivityManager;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.SimulatorCheck;
import com.yy.peiwan.util.rest.NavRestHandler;
import com.yy.peiwan.widget.tab.ITabFragment;
import com.yy.peiwan.widget.tab.TabLayout;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends NewUpdateActivity implements TabLayout.OnTabClickListener {
    private static final int TAB_MAIN = 0; // 首页
    private static final int TAB_MOMENT = 1; // 动态
    private static final int TAB_MESSAGE = 2; // 消息
    private static final int TAB_ME = 3; // 我的
    public static final String TAG5 = "MainActivity";
    public static final String MENU_EXIT_ACTION = "MENU_EXIT";
    public static final String KEY_AD_LABEL = "key_ad_label";
    public static final String MAIN_TAB_ID = "MAIN_TAB_ID";
    public static final String MAIN_MOBILE_LIVE_TAB_ID = "MAIN_MOBILE_LIVE_TAB_ID";
    public static final String MAIN_MOBILE_LIVE_TYPE = "MAIN_MOBILE_LIVE_TYPE";
    public static final String TAG_CHILD_FRAGMENT = "tag_child_fragment";

    public static final String SPLASH_GOTO_CHANNEL = "SPlASH_GOTOCHANNEL";

    private TabLayout tabLayout;
    private Set<ITabFragment> tabFragments;
    private ITabFragment currentTabFragment;

    private ArrayList<TabLayout.Tab> tabs = new ArrayList<>();

    private Stack<WeakReference<BackPressedListener>> backPressedListeners =//后退按钮监听控制栈
            new Stack<>();


    private long lastBackPressTime;

    //房间顶部横幅
    private ChannelNormalllivingLayout normalLivingLayout;

    //房间顶部横幅
    private ChannelNormalllivingLayout livingLayout;

    private BossGuidViewController bossGuidController;


    private int imUnreadCount = 0;
    private int msgCenterUnreadCount = 0;

    //上次更新坐标时间
    private long lastAddressUpdateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MLog.info("MobileUtils", "MobileUtils.getSystem()=" + MobileUtils.getRomType() + " getAppOps =" + MobileUtils.hasOverlayPermission(this));
        DimensionManager.getInstance().init(this);
        tabFragments = new HashSet<>();
        initTabs();
        initChannelLayout();
        registerReceivers();
        handleNewUserIntent();
        checkSimulator();

    }

    public void checkSimulator() {
        if (isSimulatorDevice()) {
            reportSimulatorToServer();
            MLog.info(TAG5, "这个是模拟器,需要上报");
        } else {
            MLog.info(TAG5, "这个是真机");
        }

    }

    public void reportSimulatorToServer() {
        String imei = TelephonyUtils.getImei(AppContextHolder.getInstance().getAppContext());
        CommonParam param = new CommonParam();

        param.put("logType", "android");
        param.put("isSimulator", "1");
        if (!TextUtils.isEmpty(imei)) {
            param.put("imei", imei);
        }
        if (AuthCore.getInstance().getUid() > 0)
            param.putLong("uid", AuthCore.getInstance().getUid());
        String url = "http://logcollect.example/web/logcollect/sendtracelog" + param.toQueryString();

        MLog.info(TAG5, "reportSimulator url = " + url);
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(url);
        builder.method("GET", null);
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLog.error(TAG5, "reportSimulator e =" + e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    MLog.info(TAG5, "reportSimulator SUCESSFUL");

                } else {
                    MLog.info(TAG5, "reportSimulator FAIL");
                }
            }
        });
    }

    public boolean isSimulatorDevice() {
        boolean notHasLignSensor = SimulatorCheck.notHasLightSensor(this);
        boolean isSimulatorFeature = SimulatorCheck.isSimulatorFeature();
        boolean isSimulatorCpu = SimulatorCheck.isSimulatorCpu();
        MLog.info(TAG5, "notHasLignSensor =  " + notHasLignSensor + " isSimulatorFeature = " + isSimulatorFeature
                + " isSimulatorCpu =  " + isSimulatorCpu);
        return notHasLignSensor || isSimulatorFeature || isSimulatorCpu;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppStateManager.getInstance().setStopped(false);
    }

    private void initTabs() {
        tabLayout = findView(R.id.layout_tab);

        int tabId = TAB_MAIN;
        if (getIntent() != null) {
            tabId = parseIntentTab(getIntent());
        }

        tabs.add(new TabLayout.Tab(R.drawable.selector_tab_main, R.string.app_tab_main, PageFactory.getTabClass(1001)));
        tabs.add(new TabLayout.Tab(R.drawable.selector_tab_moment, R.string.main_moment, PageFactory.getTabClass(1004)));
        tabs.add(new TabLayout.Tab(R.drawable.selector_tab_msg, R.string.app_tab_message, PageFactory.getTabClass(1002)));
        tabs.add(new TabLayout.Tab(R.drawable.selector_tab_me, R.string.app_tab_me, PageFactory.getTabClass(1003)));
        tabLayout.setTabs(tabs, this);


        tabLayout.setCurrentTab(tabId);
    }


    private void initChannelLayout() {

        if (isNonMiuiLayout()) {
            livingLayout = new ChannelNormalllivingLayout(this);
        } else {
            normalLivingLayout = new ChannelNormalllivingLayout(this);
        }
        PayCenter.getInstance().setActivity(this);
    }


    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKeyValue = "homekey";
        String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // 来自系统 Home Key
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyValue)) {
                    MLog.debug(this, "homekey--->");

                    // 这里写Home 逻辑 处理
                    OrderWindowManager.dismissFloatWindow(AppContextHolder.getInstance().getAppContext());

                } else if (TextUtils.equals(reason, recentAppsValue)) {
                    // 来自系统 Recent_Apps Key
                    MLog.debug(this, "recentapps--->");
                }


            }
        }
    };


    private void registerReceivers() {
        // 注册home Receiver
        if (homeKeyReceiver != null) {
            registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MorningCoreImpl.getInstance().fetchPeiUids();
            }
        }, 1000 * 1);
        initUserData();

    }

    private void handleNewUserIntent() {
        // 新账户登陆
        if (getIntent() != null && getIntent().getBooleanExtra("isNewUser", false)) {
            refreshMsgAndCoupon();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        CouponManager.getInstance().refreshCoupons();
        LabelManager.getInstance().refreshRedPoint();
        if (normalLivingLayout != null)
            normalLivingLayout.startGifAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (normalLivingLayout != null)
            normalLivingLayout.stopGifAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (normalLivingLayout != null)
            normalLivingLayout.stopGifAnimation();
    }

    @Override
    public void onBackPressed() {
        if (!FP.isEmpty(backPressedListeners)) {
            BackPressedListener backPressedListener = backPressedListeners.peek().get();
            if (backPressedListener == null) {
                backPressedListeners.pop();
                onBackPressed();
                return;
            }
            if (backPressedListener.handleBackPressed() && !backPressedListener.isPersistent()) {
                if (backPressedListeners.contains(backPressedListener)) {
                    backPressedListeners.remove(backPressedListener);
                }
                return;
            }
        }

        if (bossGuidController != null && bossGuidController.handleBackPressed()) {
            return;
        }

        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            lastBackPressTime = System.currentTimeMillis();
            //show toast
            CommonToast.showText(getResources().getString(R.string.app_exit));
        } else {
            boolean isWindowOrderTipMode = OrderSwitchController.getInstance().isOrderSwitchOff();
            if (isWindowOrderTipMode) {
                BearMainApp.lifeCycleCallBack.exitApp();
            } else {
                OrderSwitchController.getInstance().showCloseConfirmDialog(getContext(), new DialogManager.AbsOkDialogListener() {
                    @Override
                    public void onOk() {
                        OrderSwitchController.getInstance().requestCloseOrderSwitch(new OrderSwitchController.ICloseOrderSwitchCallBack() {
                            @Override
                            public void onCloseSuccess() {
                                BearMainApp.lifeCycleCallBack.exitApp();
                            }
                        });

                    }
                });
            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayCenter.getInstance().clearActivity();
        if (livingLayout != null) {
            livingLayout.release();
        }

        if (normalLivingLayout != null) {
            normalLivingLayout.release();
        }

        // 解除注册
        try {
            if (homeKeyReceiver != null) {
                unregisterReceiver(homeKeyReceiver);
                homeKeyReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.info(TAG5, "onDestroy---unregisterReceiver Exception");
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab selectedTab) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            boolean exist = false;

            for (ITabFragment fragment : tabFragments) {
                Fragment f = fragment.getFragment();
                if (f != null && f.getClass().getSimpleName().equals(selectedTab.fragmentClass.getSimpleName())) {
                    // show the find fragment
                    if (currentTabFragment != null) {
                        if(currentTabFragment.getFragment() != null)
                            transaction.hide(currentTabFragment.getFragment());
                    }

                    if (f.isDetached()) {
                        transaction.attach(f);
                    } else {
                        if (!f.isAdded())
                            transaction.add(R.id.container_fl, f, selectedTab.fragmentClass.getSimpleName());
                    }
                    transaction.show(f).commitNowAllowingStateLoss();
                    currentTabFragment = fragment;
                    exist = true;
                    break;
                }
            }

            // real new fragment
            if (!exist) {
                if (currentTabFragment != null) {
                    if(currentTabFragment.getFragment() != null)
                        transaction.hide(currentTabFragment.getFragment());
                }
                currentTabFragment = selectedTab.fragmentClass.newInstance();
                tabFragments.add(currentTabFragment);
                transaction.add(R.id.container_fl, currentTabFragment.getFragment(), selectedTab.fragmentClass.getSimpleName()).commitNowAllowingStateLoss();
            }


            if (selectedTab.titleRes == R.string.app_tab_main) {
            }

            if (selectedTab.titleRes == R.string.main_moment) {
                HiidoStatisticCore.getInstance().reportStringValue("0103", "0007");
            }
            if (selectedTab.titleRes == R.string.app_tab_message) {
                HiidoStatisticCore.getInstance().reportStringValue("0103", "0005");
            }

            if (selectedTab.titleRes == R.string.app_tab_me) {
                HiidoStatisticCore.getInstance().reportStringValue("0103", "0006");
            }


        } catch (Exception e) {
            MLog.error(TAG5, "->onTabClick error:" + e);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab selectedTab) {
        //第一个页面的处理
        if (selectedTab.titleRes == R.string.app_tab_main) {
            if (currentTabFragment.getFragment() instanceof NewMainFragment) {
                ((NewMainFragment) currentTabFragment.getFragment()).refreshHomeTab();
            }
        }
        //第三个页面的处理
        if (selectedTab.titleRes == R.string.app_tab_message) {
            if (currentTabFragment.getFragment() instanceof MessageListFragment) {
                ((MessageListFragment) currentTabFragment.getFragment()).scrollToUnread();
            }
        }
        //第四个页面的处理
        if (selectedTab.titleRes == R.string.app_tab_me) {
            if (AppContextHolder.getInstance().isDebuggable()) {
                if (currentTabFragment.getFragment() instanceof MeTabFragment || currentTabFragment.getFragment() instanceof MeTabNativeFragment) {
                    NavigationUtils.toEnvSetting(getContext());
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLog.debug(this, "onNewIntent");
        int tabId = parseIntentTab(intent);
        tabLayout.setCurrentTab(tabId);
    }

    private int parseIntentTab(Intent intent) {
        int parseTab = TAB_MAIN;

        String dataStr = intent.getStringExtra("dataString");


        MLog.info(TAG5, "dataString---->" + dataStr);
        if(!TextUtils.isEmpty(dataStr)){
            if(dataStr.equals("peiwan://")){
                parseTab = TAB_MAIN;
            }else if(dataStr.equals("cmd_restore_web")){
                restoreWebCache();
            }else if(dataStr.equals("cmd_restore_native")){
                restoreNativeCache();
            }else if(dataStr.startsWith("http")){
                NavigationUtils.toWebView(this, dataStr);
            }else{
                NavRestHandler.getInstance().navigate(this, Uri.parse(dataStr));
            }
        }else{
            //推送消息 点击进来的
            Bundle b = intent.getExtras();
            if (b != null) {
                NotifyInfo info = (NotifyInfo) b.getSerializable("info");

                if (info != null) {
                    MLog.info("PWPush", "info:" + info.toString());
                    if (!TextUtils.isEmpty(info.imtype) && info.imtype.equals("yy3_0")) {
                        if (!TextUtils.isEmpty(info.link))
                            NavRestHandler.getInstance().navigateWithParam(this, Uri.parse(info.link), info.pushId);
                        parseTab = TAB_MESSAGE;
                    } else {
                        if (!TextUtils.isEmpty(info.link)) {
                            NavRestHandler.getInstance().navigateWithParam(this, Uri.parse(info.link), info.pushId);
                            if (info.type == 3) {
                                parseTab = TAB_MESSAGE;
                            }
                        }

                    }

                }
            }
        }
        return parseTab;
    }


    @Override
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }


    private void hideMessageTip() {
        MLog.debug(TAG5, "hideTip");
        tabLayout.setBadgeVisible(TAB_MESSAGE, false);
    }

    private void showMessageTip() {
        MLog.debug(TAG5, "showTip");
        tabLayout.setBadgeVisible(TAB_MESSAGE, true);
    }

    private boolean isNeedChangeName() {
        CommonPref.getInstance();
        return CommonPref.isRegisterJustNow(AuthCore.getInstance().getUid());
    }

    private boolean isNonMiuiLayout() {
        return !(MobileUtils.getRomType().equals("sys_miui")) || MobileUtils.hasOverlayPermission(this);
    }

    public boolean isLocationUpdateDue() {

        return System.currentTimeMillis() - lastAddressUpdateTime >= 10 * 60 * 1000;
    }

    private void uploadAddress(LocationInfo info) {
        if (info != null) {
            MLog.info(TAG5, "upateAddress  info ="+info.toString());
            SmartFlyper.getInstance().createProxy(ISkillService.class)
                    .updateSkill(JsonParser.toJson(info))
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmartObserverResult() {
                        @Override
                        public void onNext(@Nullable Object object) {
                            onResult((BaseEntity) object);
                        }

                        public void onResult(@Nullable BaseEntity object) {
                            if(object !=null &&object.result == 0){
                                MLog.info(TAG5, "upateAddress sucessful");
                                lastAddressUpdateTime = System.currentTimeMillis();
                            }else{
                                MLog.info(TAG5, "upateAddress failed");

                            }

                        }

                    });
        }

    }

    private void restoreWebCache(){
        List<String> cmds = RestoreManager.getInstance().getWebCache();
        if(!FP.isEmpty(cmds)) {
            for (String cmd : cmds) {
                NavigationUtils.toWebView(this, cmd);
            }

            RestoreManager.getInstance().clearCache();
        }
    }

    private void restoreNativeCache(){
        List<RestoreCache> cmds = RestoreManager.getInstance().getNativeCache();
        if(!FP.isEmpty(cmds)) {

            try {
                for (RestoreCache cmd : cmds) {
                    if(cmd.getActivityClass() == LoginActivity.class || cmd.getActivityClass() == MainActivity.class)
                        continue;
                    MLog.info(TAG5, "restoreNativeView--->"+cmd.getActivityClass().getSimpleName());
                    Intent intent = new Intent(this, cmd.getActivityClass());
                    Intent oldIntent = cmd.getIntent();
                    Bundle bundle = oldIntent.getExtras();
                    if(bundle != null){
                        intent.putExtras(bundle);
                    }
                    NavigationUtils.startIntentDirect(this, intent);
                }
            }catch (Exception e){
                MLog.error(TAG5, "->restoreNativeView Exception:"+e);
            }


            RestoreManager.getInstance().clearCache();
        }
    }


    private void refreshMsgAndCoupon() {
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            MsgCenterCore.getInstance().loadCareList();
            if (CouponCore.getInstance().isNewUser()) {
                CouponCore.getInstance().setNewUser(false);
                if (CouponCore.getInstance().getCouponState() == 0) {
                    CouponCore.getInstance().requestRegisterSuccess(AuthCore.getInstance().getUid());
                }
            }

        }
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginSucceed(long uid) {
        initUserData();
    }

    private void initUserData() {
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            MLog.info(TAG5, "[devuser] onLoginSucceed checkupdate userId ==" + AuthCore.getInstance().getUid());
            startUpdateCore();
            refreshMsgAndCoupon();
            CoreFactory.getCore(IRoomV2Core.class).resetRoomV2();
            ProfileCoreImpl.getInstance().requestPersonInfo(AuthCore.getInstance().getUid());
            PwServiceApiCore.getInstance().getPeipeiInfoByUidReq(RandNum.newTimestampId(), AuthCore.getInstance().getUid());
            OrderCore.getInstance().requestSwitchStatus();
            if (isNeedChangeName()) {
                UserCore.getInstance().requestDetailUserInfo(AuthCore.getInstance().getUid(), true);
            }
        }
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLogout() {
        SOrderPref.getInstance().setBoolean("key_is_bind_phone", false);
        imUnreadCount = 0;
        msgCenterUnreadCount = 0;
        hideMessageTip();
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onKickOff(byte[] reason, int code) {
        imUnreadCount = 0;
        msgCenterUnreadCount = 0;
    }


    @CoreEvent(IUserNotify.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean self, CoreError error) {

        MLog.info(TAG5, "onRequestDetailUserInfo info=" + (info != null) + "  userId=" + userId + "--isNeedChangeName =" + isNeedChangeName());
        if (info != null && isNeedChangeName()) {
            String id = String.valueOf(info.yyId);
            if (!TextUtils.isEmpty(id)) {
                if (id.length() > 4) {

                    String newName = "小伙伴" + id.substring(id.length() - 4);
                    CommonPref.getInstance();
                    CommonPref.setRegisterJustNow(info.userId, false);
                    ProfileCoreImpl.getInstance().updateSkill(info.userId, newName, null, null);
                }
            }
        }

    }

    @CoreEvent(IProfileClient.class)
    public void onUpdateWebDbInfoResponse(WebDbInfo info) {
        if (info != null && info.result == 0) {
            MLog.info(TAG5, "onUpdateWebDbInfoResponse  修改名字成功" + (info.data == null ? "" : info.data.toString()));

        }
    }

    @CoreEvent(value = IAppClient.class, threadMode = ThreadMode.UI)
    public void onAppVisibleChange(boolean activeForeground) {
        if (SplashController.getInstance().isInBackground() && SplashController.getInstance().isSplashPending()) {
            SplashController.getInstance().setInBackground(false);
            SplashController.getInstance().setSplashPending(false);
            NavigationUtils.finishSplash(this);
        }
        if (!activeForeground) {
            SplashController.getInstance().setInBackground(true);
        }
        if (!activeForeground && !OrderSwitchController.getInstance().hasShownTip()) {
            OrderSwitchController.getInstance().setShownTip(true);

            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrderSwitchController.getInstance().showOnlineNotification(getContext());

                }
            }, 2000);


        }
    }

    @CoreEvent(value = IAppClient.class, threadMode = ThreadMode.UI)
    public void onAppInitFinish() {
        if (!CouponCore.getInstance().isCouponStateQueried()) {
            MLog.debug(this, "wwd CouponTag queryCouponInfo");
            CouponCore.getInstance().queryCouponState();
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo info) {
        MLog.info(TAG5, "onBatchPeiInfoRes=" + (info != null ? info.toString() : "null"));
        if (info != null && AuthCore.getInstance().isAutoLoginEnabled()) {
            Map<Long, PeiwanInfo> infoMap = info.data;
            if (!FP.isEmptyMap(infoMap) && infoMap.containsKey(AuthCore.getInstance().getUid())) {
                PeiwanInfo peiwanInfo = infoMap.get(AuthCore.getInstance().getUid());
                AccountInfo lastInfo = AuthCore.getInstance().getLastLoginAccount();
                if (lastInfo != null && lastInfo.loginType != IAuthCore.LoginType.ThirParty && peiwanInfo != null) {
                    //不是第三方登录
                    lastInfo.iconUrl = peiwanInfo.attrAvatar;
                    MLog.info(TAG5, "onBatchPeiInfoRes---saveLastLoginAccount--" + lastInfo.toString());
                    AuthCore.getInstance().saveLastLoginAccount(new LastLoginAccountInfo(lastInfo));
                    ProfileCoreImpl.getInstance().savePeiwanInfoToPref(peiwanInfo);
                    ICoreManagerBase.notifyClients(IEventRnCore.class, "onTabMeVisibleChanged", true);
                }
            }
        }
    }

    @CoreEvent(IProfileClient.class)
    public void onGetLocation(int errCode, LocationInfo info) {
        if (errCode == 0 ) {
            if(isLocationUpdateDue())
                uploadAddress(info);
        }

    }

    @CoreEvent(IChannelUIClient.class)
    public void onBossRoomGuid() {
        if (bossGuidController == null) {
            bossGuidController = new BossGuidViewController(this);
            bossGuidController.show();

        }
        CommonPref.setRoomGuideValue(1);
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASpeedOrderStatus(AOrderStatuChangeBean aOrderStatuChangeBean) {
        if (aOrderStatuChangeBean != null
                && aOrderStatuChangeBean.content != null
                && aOrderStatuChangeBean.result == 0
                && aOrderStatuChangeBean.content.size() > 0
                && aOrderStatuChangeBean.content.get(0) != null) {
            SOrderManager.getInstance().setOrderStatus(aOrderStatuChangeBean.content.get(0).status);
        }
    }


    @CoreEvent(value = IMessageClient.class, threadMode = ThreadMode.UI)
    public void onUnReadCountChanged(int unReadCount) {

        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            imUnreadCount = unReadCount;
            MLog.debug(TAG5, "msgUnreadCount :" + imUnreadCount + " msgCenterUnreadCount :" + msgCenterUnreadCount);

            if ((msgCenterUnreadCount + imUnreadCount) > 0) {

                showMessageTip();

            } else {
                hideMessageTip();
            }
        }
    }

    @CoreEvent(value = IImMsgListNotify.class, threadMode = ThreadMode.UI)
    public void onUnreadCountChanged(final int count) {

        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            msgCenterUnreadCount = count;
            MLog.debug(TAG5, "msgUnreadCount :" + imUnreadCount + " msgCenterUnreadCount :" + msgCenterUnreadCount);

            if ((msgCenterUnreadCount + imUnreadCount) > 0) {

                showMessageTip();

            } else {
                hideMessageTip();
            }
        }

    }


    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onNewPushMsg(MsgCenterPushInfo info) {
        if (AppHelperUtils.isAppInBackground(AppContextHolder.getInstance().getAppContext())) {
            return;
        }

        if(MyActivityManager.isAlive(BSpeedOrderProcessActivity.instance))
            return;

        MLog.info(this, "onNewPushMsg--->" + info);
        if (info != null) {
            if (info.module == 2) {
                CouponManager.getInstance().refreshCoupons();
                if (AuthCore.getInstance().isAutoLoginEnabled()) {
                    ProfileCoreImpl.getInstance().requestPersonInfo(AuthCore.getInstance().getUid());
                    ProfileCoreImpl.getInstance().requestCoupon(AuthCore.getInstance().getUid());
                    OrderCore.getInstance().requestSwitchStatus();
                }
            }
            if (info.module != 8)
                OrderWindowManager.showTimedFloatWindow(this, AppContextHolder.getInstance().getAppContext(), info.showDuration, info);
        }
    }

    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onMorningCouponMsg(MsgCenterPushInfo info) {
        if (AppHelperUtils.isAppInBackground(AppContextHolder.getInstance().getAppContext())) {
            return;
        }
        if (info != null) {
            MLog.info(this, "onMorningCouponMsg---> desc:" + info.desc);
        } else {
            MLog.info(this, "onMorningCouponMsg---> null");
        }

        if (info != null) {
            OrderWindowManager.showTimedFloatWindow(this, AppContextHolder.getInstance().getAppContext(), info.showDuration, info);
        }


    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onGetCouponResult(int errCode) {
        if (errCode < CouponCore.RESULT_MESSAGES.length) {
            if (errCode == 0 || errCode == 1 || errCode == 3) {
                CommonToast.showText(CouponCore.RESULT_MESSAGES[errCode]);
            }

            if (errCode == 0) {
                NavigationUtils.toWebViewRight(this, UrlConstants.COUPON_HELP_URL, com.yy.core.R.string.coupon_web_help);

            }
        }
    }

    @CoreEvent(IChannelUIClient.class)
    public void setShowRemind() {
        if (!CoreApiManager.getInstance().getApi(NavigationChannelApi.class).isNavigating()) {
            if (CoreFactory.getCore(IRoomV2Core.class).getCurrentState() != ChannelState.In_Channel) {
                CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toBossRoom(this, 0, TransferType.BossRoomType, BossRoomUsetType.Boss, BossRoomFromType.Im);
            } else {
                CommonPref.getInstance();
                CommonPref.setFromStartServicePush(AuthCore.getInstance().getUid(), true);
                if (livingLayout != null) {
                    livingLayout.enterChannel();
                } else {
                    normalLivingLayout.enterChannel();
                }
            }
        }
    }


    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void toSearch() {
        MLog.debug(TAG5, "->toSearch ");
        NavigationUtils.toChannelSearch(this);
    }

    @CoreEvent(value = IHomeNotify.class, threadMode = ThreadMode.UI)
    public void openLink(String link) {
        MLog.debug(TAG5, "->openLink "+link);
        if (!TextUtils.isEmpty(link)){
            NavRestHandler.getInstance().navigateByUriString(this,link);
        }
    }

    @CoreEvent(value = IRouterRnNotify.class, threadMode = ThreadMode.UI)
    public void toReloadNativeTab(String pluginId, String moduleId) {
        MLog.info(TAG5, "toReloadNativeTab =" + moduleId);
        if (FP.isEmptyString(pluginId) || FP.isEmptyString(moduleId)) {
            return;
        }

        if (currentTabFragment != null) {
            tabFragments.remove(currentTabFragment);
            getSupportFragmentManager().beginTransaction().remove(currentTabFragment.getFragment()).commitNowAllowingStateLoss();
            currentTabFragment = null;
        }
        if (pluginId.equals("131") && moduleId.equals("index")) {

            tabLayout.replaceTab(TAB_MAIN, new TabLayout.Tab(R.drawable.selector_tab_main, R.string.app_tab_main, PageFactory.getNativeTabClass(1001)));

        } else if (pluginId.equals("131") && moduleId.equals("tabme")) {
            tabLayout.replaceTab(TAB_ME,new TabLayout.Tab(R.drawable.selector_tab_me, R.string.app_tab_me, PageFactory.getNativeTabClass(1003)));

        }


    }

    @CoreEvent(value = IMainNotify.class, threadMode = ThreadMode.UI)
    public void reportJSBunbleVersion(String pluginId,String version){
        MLog.info(TAG5, "reportJSBunbleVersion  pluginId=%s , version=%s",pluginId,version);

        Map extension = new HashMap<>();
        extension.put("JSBunble_"+ pluginId, version);
        CrashSdkHelper.getInstance().addExtraInfo(extension);
    }



}
