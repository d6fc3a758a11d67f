/*
 * Builds the "me" tab of the main screen: it fills in the avatar, nickname, signature, grade,
 * balance and invite entry, shows only the menu rows the current user may use, and sends each row
 * tap to a screen, a dialog or the login page. onCreateView runs initViews, loadData and
 * bindListeners in that order. The load steps first show cached profile and grade data, then send
 * requests to core singletons; the CoreEvent-annotated methods receive notifications from those
 * cores and rebind the same views. Row visibility comes from the bitmask in the user's room info,
 * which bindRoomInfo keeps in userType for the click handler to read. Location results feed an
 * address upload that runs at most once per ten minutes after a success.
 */
package com.yy.peiwan.accounts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.RandNum;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.garvato.core.CoreError;
import com.yy.core.consts.UrlConstants;
import com.yy.core.coupon.CouponCore;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.grade.GradeCoreImpl;
import com.yy.core.grade.IGradeNotify;
import com.yy.core.grade.bean.GradeInfo;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.label.LabelManager;
import com.yy.core.order.IOrderNotify;
import com.yy.core.order.OrderCore;
import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.LocationInfo;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiHeaderInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.WebDbInfo;
import com.yy.core.room.IBossRoomCore;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.client.IRoomV2Client;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.room.protocol.UserRoomInfo;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.AWaitOrderBean;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.user.IUserClient;
import com.yy.core.user.IUserNotify;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.UserInfo;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.channel.type.ChannelVersionType;
import com.yy.peiwan.accounts.bean.EmbodySwitchModel;
import com.yy.peiwan.accounts.http.AccountsHttpApi;
import com.yy.peiwan.accounts.items.orderswitch.controller.OrderSwitchController;
import com.yy.peiwan.accounts.items.orderswitch.widget.OrderSwitchView;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.bubbleview.BubbleTextView;
import com.yy.peiwan.baseui.widget.view.GradeRotateView;
import com.yy.peiwan.channel.type.TransferType;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.home.IMainAct;
import com.yy.peiwan.home.IMenuSwitchListener;
import com.yy.peiwan.skill.ISkillService;
import com.yy.peiwan.skillmanager.SkillManagerActivity;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.MyActivityManager;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.ViewUtils;
import com.yy.peiwan.util.location.LocationUtils;
import com.yy.peiwan.webview.JsSupportWebAcitivity;
import com.garvato.core.CoreFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

@Deprecated
public class MeFragment extends BaseMainFragment implements View.OnClickListener, IMenuSwitchListener {
    /**
     * Preference key for whether the earnings row may show; it is always prefixed with the current
     * uid, so each account keeps its own flag.
     */
    private final static String embodySwitchKey = "EmbodySwitch";
    private final static String bCanSpeedOrderKey = "BCanSpeedOder";
    private final static String grabStatusKey = "grab_status";

    /**
     * Bit flags tested against userType: 1 is the skill bit and 2 the speed-order bit; 4, tested
     * inline in bindRoomInfo, shows the chat row.
     */
    private final static int speedOrderType = 2;
    private final static int skillType = 1;
    private final static int noneType = 0;
    public static final String tag = MeFragment.class.getSimpleName();

    private IMainAct mainAct;
    private TextView categoryTipsTv;
    private GradeRotateView gradeView;
    private TextView inviteTv;
    private ImageView inviteIv;
    private ImageView avatarTipsIv;
    private ImageView accountRedDot;
    private ImageView skillRedDot;
    private ImageView avatarView;
    private TextView loginTv;
    private View settingLayout;
    private View moneyLayout;
    private View wantEnterLayout;
    private View inviteLayout;
    private TextView userNameTv;
    private TextView signatureTv;
    private View userInfoLayout;
    private TextView chatRoomNumTv;
    private View chatLayout;
    private View speedOrderLayout;
    private TextView speedOrderTv;
    private View earningLayout;
    private View orderCenterLayout;
    private TextView balanceTv;
    private TextView orderStatusTv;
    private View menuBottomLayout;
    private OrderSwitchView orderSwitchView;
    private BubbleTextView bubbleTv;

    /**
     * Bitmask copied from the last UserRoomInfo given to bindRoomInfo, or -1 when there was none
     * (logged out); onClick reads it to pick the speed-order screen.
     */
    private int userType;
    View peiInfoLine;
    View speedOrderLine;
    View chatLine;
    View wantEnterLine;
    private View earningLine;
    View bossRoomLine;
    View inviteLine;
    /**
     * Timestamp-based id of the latest peipei info request, replaced on every requestPeipeiInfo
     * call.
     */
    long requestId;
    /**
     * Earnings web page address, set only when the embody switch response carries a non-empty
     * refUrl; while it stays empty, tapping the earnings row does nothing.
     */
    private String embodyUrl = "";
    private View bossRoomLayout;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mainAct is set only when the host activity implements IMainAct; bindListeners uses it to
        // register this fragment for menu show and hide callbacks.
        if (activity != null && activity instanceof IMainAct) {
            mainAct = (IMainAct) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews has to run before loadData, because loadData and the room binding write into
        // the view fields it fills; bindListeners runs last, once every clickable view exists.
        View view = inflater.inflate(R.layout.fragment_me, null);
        initViews(view);
        loadData();
        bindListeners();
        return view;
    }

    /**
     * Asks the server whether the earnings row is on for this user, bound to the fragment
     * lifecycle, with the network call on the io scheduler and the result on the main thread. A
     * non-empty refUrl stores true under the uid-prefixed key, shows the earnings row and line,
     * and saves the url with a fixed query parameter appended; any other response stores false and
     * hides them. bindRoomInfo reads the stored flag so the row can show at once, before this
     * request returns.
     */
    private void loadEmbodySwitch() {
        AccountsHttpApi api = HttpApiFactory.getInstance().createApi(AccountsHttpApi.class);
        api.getEmbodySwitch(UrlConstants.EMBODY_SWITCH_URL).compose(this.<EmbodySwitchModel>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseCallback<EmbodySwitchModel>() {
            @Override
            public void onNext(EmbodySwitchModel respons) {
                MLog.info("EmbodySwitchModel", "respons=" + respons);
                if (respons != null && respons.date != null && !TextUtils.isEmpty(respons.date.refUrl)) {
                    CommonPref.getInstance().setBoolean(AuthCore.getInstance().getUid() + MeFragment.embodySwitchKey, true);
                    earningLayout.setVisibility(View.VISIBLE);
                    earningLine.setVisibility(View.VISIBLE);
                    embodyUrl = respons.date.refUrl + "?lanbei=1";
                } else {
                    CommonPref.getInstance().setBoolean(AuthCore.getInstance().getUid() + MeFragment.embodySwitchKey, false);

                    earningLayout.setVisibility(View.GONE);
                    earningLine.setVisibility(View.GONE);
                }
            }

            // On failure the stored flag and the row visibility stay as they were; the error is
            // only logged.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MLog.error("EmbodySwitchModel", "error msg---=" + e);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Location tracking is torn down here, because loadData and onGetMyRoomInfo start it from
        // this fragment.
        LocationUtils.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == wantEnterLayout) {
            if (AuthCore.getInstance().isAutoLoginEnabled()) {
                NavigationUtils.toWebView(getActivity(), UrlConstants.WANT_ENTER_URL);
            } else {
                navigateToLogin();
            }
        } else if (v == settingLayout) {
            NavigationUtils.toSetting(getActivity());
        } else if (v == moneyLayout) {
            if (isLoggedIn()) {
                // Opening the money page clears both the account and the mine red dots, and hides
                // the local dot so it does not wait for onChangeCouponRedDot.
                if (CouponManager.getInstance().hasRedDot("red_dot_account")) {
                    CouponManager.getInstance().clearRedDot("red_dot_account");
                    CouponManager.getInstance().clearRedDot("red_dot_mine");
                    accountRedDot.setVisibility(View.GONE);
                }

                NavigationUtils.toMoneyBag(getActivity());
            } else {
                navigateToLogin();
            }
        } else if (v == loginTv) {
            navigateToLogin();
        } else if (v == userNameTv) {
            NavigationUtils.toPersonalInfo(getActivity());
        } else if (v == avatarView) {
            if (!isLoggedIn()) {
                navigateToLogin();
            } else {
                NavigationUtils.toPersonPage(getActivity(), AuthCore.getInstance().getUid());
                HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "0201", "0002");
            }
        } else if (v == orderCenterLayout) {
            if (!isLoggedIn()) {
                navigateToLogin();
            } else {
                NavigationUtils.toOrderCenterList(getActivity());
            }
        } else if (v == userInfoLayout) {
            if (isLoggedIn()) {
                Intent intent = new Intent(getActivity(), SkillManagerActivity.class);
                startActivity(intent);
            } else {
                navigateToLogin();
            }
        } else if (v == speedOrderLayout) {
            if (isLoggedIn()) {
                // Users whose userType has the speed-order bit go to the B-side speed-order page;
                // everyone else goes to the regular one. Example: userType 3 has bit 2 set, so it
                // opens the B page.
                if ((userType & speedOrderType) > 0) {
                    NavigationUtils.toBSpeedOrder(getActivity());
                } else {
                    NavigationUtils.toSpeedOrder(getActivity());
                }
            } else {
                navigateToLogin();
            }
        } else if (v == chatLayout) {
            if (isLoggedIn()) {
                MLog.info(tag, "TopSid=" + CoreFactory.getCore(IRoomV2Core.class).getTopSid() + "SubSid=" + CoreFactory.getCore(IRoomV2Core.class).getSubSid());
                CoreApiManager.getInstance().getApi(NavigationChannelApi.class)
                        .toChannel(getActivity(), ChannelVersionType.Channel_New.mType, CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo().channelId);
                HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "0201", "0001");
            } else {
                navigateToLogin();
            }
        } else if (v == earningLayout) {
            if (isLoggedIn()) {
                // An empty url means the embody switch has not returned a link, so the tap is
                // ignored. Any tracked web activity is removed before the page opens in a new
                // task.
                if (!FP.isEmpty(embodyUrl)) {
                    MyActivityManager.removeActivity(JsSupportWebAcitivity.class.getCanonicalName());
                    NavigationUtils.toWebViewMode(getActivity(), embodyUrl, 0, new int[]{Intent.FLAG_ACTIVITY_NEW_TASK}, false);
                }
            } else {
                navigateToLogin();
            }
        } else if (v == bossRoomLayout) {
            if (isLoggedIn()) {
                CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toChannel(getActivity(), 0, TransferType.BossRoomType);
            } else {
                navigateToLogin();
            }
        } else if (v == inviteLayout) {
            // The action is chosen by comparing the current label with the two string resources
            // that showInvite writes, so the label is the only record of which invite mode is
            // active.
            String text = inviteTv.getText().toString();
            if (getResources().getString(R.string.menu_item_invite_friends).equals(text)) {
                String url = UrlConstants.INVITE_URL + "?uid=" + AuthCore.getInstance().getUid();
                NavigationUtils.toWebViewFlags(getActivity(), url, 3, null);
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0004");
            } else if (getResources().getString(R.string.menu_item_invite_input_code).equals(text)) {
                NavigationUtils.toWebView(getActivity(), UrlConstants.INVITE_INPUT_CODE_URL);
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0005");
            }

        } else if (v == orderSwitchView) {
            // Nothing happens until onOrderSwitchStatusRsp has given the view its data. An online
            // switch opens the switch settings; otherwise the freeze reason from that data is
            // shown.
            if (orderSwitchView.getData() != null) {
                if (orderSwitchView.isOnline()) {
                    NavigationUtils.toOrderSwitchSetting(getActivity(), orderSwitchView.getData());
                    HiidoStatisticCore.getInstance().reportStringValue("1801", "0002");
                } else {
                    showFreezeDialog(orderSwitchView.getData().freezeReason);
                }
            }
        }
    }

    /**
     * Looks up every view once, then binds the room rows. A logged-out user gets the empty binding
     * that hides all role rows. A logged-in user with no cached room info keeps the layout
     * defaults until onGetMyRoomInfo arrives. Logged-in users also get their balance and
     * order-switch status requested here.
     */
    public void initViews(View view) {
        loginTv = (TextView) view.findViewById(R.id.login_tv);
        userNameTv = (TextView) view.findViewById(R.id.user_name_tv);
        avatarView = (ImageView) view.findViewById(R.id.circle_iv);
        avatarTipsIv = (ImageView) view.findViewById(R.id.avatar_tips_iv);
        gradeView = (GradeRotateView) view.findViewById(R.id.user_grade_rotate_view);
        settingLayout = view.findViewById(R.id.setting_rl);
        moneyLayout = view.findViewById(R.id.money_rl);
        orderCenterLayout = view.findViewById(R.id.order_center_rl);
        bossRoomLayout = view.findViewById(R.id.boss_room_rl);
        wantEnterLayout = view.findViewById(R.id.i_want_enter_layout);
        userInfoLayout = view.findViewById(R.id.user_information_rl);
        inviteLayout = view.findViewById(R.id.invite_layout);
        inviteTv = (TextView) view.findViewById(R.id.invite_tv);
        inviteIv = (ImageView) view.findViewById(R.id.invite_iv);
        categoryTipsTv = (TextView) view.findViewById(R.id.category_tips_tv);
        signatureTv = (TextView) view.findViewById(R.id.user_signature_tv);
        peiInfoLine = view.findViewById(R.id.pei_info_line);
        chatRoomNumTv = (TextView) view.findViewById(R.id.chat_room_num);
        chatLayout = view.findViewById(R.id.chat_rl);
        bossRoomLine = view.findViewById(R.id.boss_room_line);
        chatLine = view.findViewById(R.id.chat_line);
        speedOrderLine = view.findViewById(R.id.speed_oerder_line);
        wantEnterLine = view.findViewById(R.id.want_enter_line);
        speedOrderLayout = view.findViewById(R.id.user_speedorder_rl);
        speedOrderTv = (TextView) view.findViewById(R.id.speed_tv);
        earningLayout = view.findViewById(R.id.earning_rl);
        earningLine = view.findViewById(R.id.earning_line);
        inviteLine = view.findViewById(R.id.invite_line);
        balanceTv = (TextView) view.findViewById(R.id.my_yue);
        accountRedDot = (ImageView) view.findViewById(R.id.account_red_dot);
        skillRedDot = (ImageView) view.findViewById(R.id.skill_red_dot);
        orderStatusTv = (TextView) view.findViewById(R.id.order_status_tv);
        menuBottomLayout = view.findViewById(R.id.menu_bottom_ll);
        orderSwitchView = (OrderSwitchView) view.findViewById(R.id.order_switch_view);
        bubbleTv = (BubbleTextView) view.findViewById(R.id.bubble_tv);

        MLog.info(tag, "UserRoomInfo" + CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo());
        if (isLoggedIn()) {
            if (CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo() != null) {
                bindRoomInfo(CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo());
            }
        } else {
            bindRoomInfo(null);
        }

        if (isLoggedIn()) {
            requestSpeedOrderStatus();
            queryOrderSwitch();
        }
    }

    /**
     * Logged-in users see the cached profile and grade at once, with fresh copies requested;
     * logged-out users get the placeholder avatar, the login text and an empty grade. Location
     * updates are resumed either way.
     */
    public void loadData() {
        if (isLoggedIn()) {
            refreshUser(AuthCore.getInstance().getUid());
            requestPeipeiInfo();
        } else {
            bindUserInfo(null);
            bindGradeInfo(null);
        }
        LocationUtils.getInstance().resumeLocation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MLog.info(tag, "onHiddenChanged = " + hidden);
        // When the tab is shown again, the views are redrawn from the cached profile and grade,
        // with no new request sent.
        if (hidden == false) {
            PeiwanInfo info = ProfileCoreImpl.getInstance().getCurrentPeiInfo();
            GradeInfo gradeInfo = GradeCoreImpl.getInstance().getGradeInfo(AuthCore.getInstance().getUid());
            bindUserInfo(info);
            bindGradeInfo(gradeInfo);
        }
    }

    /**
     * Registers this fragment as the menu switch listener (only when attached to an IMainAct), one
     * click listener for all rows, and the order switch callbacks.
     */
    public void bindListeners() {
        if (mainAct != null) {
            mainAct.setMenuSwitchListener(this);
        }
        avatarView.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        orderCenterLayout.setOnClickListener(this);
        bossRoomLayout.setOnClickListener(this);
        wantEnterLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        speedOrderLayout.setOnClickListener(this);
        earningLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        orderSwitchView.setOnClickListener(this);
        orderSwitchView.setListener(new OrderSwitchView.IOrderSwitchListener() {
            @Override
            public void onOnline() {
                if (CommonPref.isMenuFirstOpenOrderSwitch(AuthCore.getInstance().getUid())) {
                    CommonPref.setMenuFirstOpenOrderSwitch(AuthCore.getInstance().getUid(), false);
                    showOrderSwitchDialog();
                }
                OrderCore.getInstance().setOrderSwitchStatus(true);
                OrderSwitchController.getInstance().setSwitchEnabled(false);
                Property property = new Property();
                property.putString("key1", "1");
                HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1801", "0001", property);
            }

            @Override
            public void onPause() {
                OrderCore.getInstance().setOrderSwitchStatus(false);
                Property property = new Property();
                property.putString("key1", "0");
                HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "1801", "0001", property);
            }

            @Override
            public void onOnlineFailed() {
                if (orderSwitchView.getData() != null) {
                    showFreezeDialog(orderSwitchView.getData().freezeReason);
                }
            }
        });
    }

    /**
     * A non-null profile shows its avatar, nick and signature and hides the login text. An empty
     * signature shows a fixed prompt text instead. A null profile restores the default portrait,
     * shows the login text and hides the signature with INVISIBLE, so it still takes up its space.
     * The chat room number is refreshed from the room core in both cases and cleared when logged
     * out or when no room info exists.
     */
    private void bindUserInfo(PeiwanInfo info) {
        if (info != null) {
            String imgUrl = info.attrAvatar;
            ImageManager.getInstance().loadImageCircle(imgUrl, avatarView, ImageConfig.getDefaultConfig(), com.yy.core.R.drawable.default_portrait, true);
            loginTv.setVisibility(View.GONE);
            userNameTv.setVisibility(View.VISIBLE);
            userNameTv.setText(info.attrNick);
            signatureTv.setVisibility(View.VISIBLE);
            if (FP.isEmpty(info.attrSign)) {
                signatureTv.setText("一句话介绍自己");
            } else {
                signatureTv.setText(info.attrSign);
            }
        } else {
            ImageManager.getInstance().loadResourceImageCached(com.yy.core.R.drawable.default_portrait, avatarView, ImageConfig.getDefaultConfig(), true);
            userNameTv.setVisibility(View.GONE);
            loginTv.setVisibility(View.VISIBLE);
            signatureTv.setVisibility(View.INVISIBLE);
        }
        if (isLoggedIn() && CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo() != null) {
            chatRoomNumTv.setText(CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo().channelId + "");
        } else {
            chatRoomNumTv.setText("");
        }
    }

    private void bindGradeInfo(GradeInfo info) {
        gradeView.setData(info);
    }

    /**
     * Binds the cached data first so the screen is filled before any network reply, then requests
     * the person info, grade and invite menu visibility. The detail user info is requested only
     * right after registration, when a default name is still due. The order switch status is
     * queried too.
     */
    private void refreshUser(long userId) {
        PeiwanInfo info = ProfileCoreImpl.getInstance().getCurrentPeiInfo();
        GradeInfo gradeInfo = GradeCoreImpl.getInstance().getGradeInfo(userId);
        bindUserInfo(info);
        bindGradeInfo(gradeInfo);
        ProfileCoreImpl.getInstance().requestPersonInfo(userId);
        GradeCoreImpl.getInstance().requestGradeInfo(userId);
        //请求邀请码显示
        CouponCore.getInstance().requestInviteMenuVisible();

        if (isNeedChangeName()) {
            //请求根绝id获取用户信息
            UserCore.getInstance().requestDetailUserInfo(userId, true);
        }
        queryOrderSwitch();
    }


    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo peiwanInfo) {
        if (peiwanInfo != null && AuthCore.getInstance().isAutoLoginEnabled()) {
            Map<Long, PeiwanInfo> map = peiwanInfo.data;
            if (!FP.isEmptyMap(map) && map.containsKey(AuthCore.getInstance().getUid())) {
                PeiwanInfo info = map.get(AuthCore.getInstance().getUid());
                bindUserInfo(info);
                AccountInfo accountInfo = AuthCore.getInstance().getLastLoginAccount();
                if (accountInfo != null && accountInfo.loginType != IAuthCore.LoginType.ThirParty && info != null) {
                    accountInfo.iconUrl = info.attrAvatar;
                    AuthCore.getInstance().saveLastLoginAccount(new LastLoginAccountInfo(accountInfo));
                    ProfileCoreImpl.getInstance().savePeiwanInfoToPref(info);
                }
            }
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoError() {
        // If the cached profile belongs to a different uid than the last login account, the auth
        // cache is cleared so stale data from another account is not shown.
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            PeiwanInfo info = ProfileCoreImpl.getInstance().getCurrentPeiInfo();
            AccountInfo accountInfo = AuthCore.getInstance().getLastLoginAccount();
            if (info != null && accountInfo != null && info.uid != (accountInfo.getUserId().longValue())) {
                AuthCore.getInstance().clearCache();
            }
        }
    }

    @CoreEvent(value = IGradeNotify.class, threadMode = ThreadMode.UI)
    public void onBatchGradeInfo(Map<Long, GradeInfo> map) {
        // Ignores empty maps, the logged-out state, and maps without the current uid, since the
        // batch may hold other users' grades.
        if (!FP.isEmptyMap(map) && AuthCore.getInstance().isAutoLoginEnabled() && map.containsKey(AuthCore.getInstance().getUid())) {
            bindGradeInfo(map.get(AuthCore.getInstance().getUid()));
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onFindPeiHeaderInfoRes(int Result, PeiHeaderInfo userInfo) {
        // The missing-avatar hint shows only for the current user, only when the room info marks
        // them as a skill user, and only while their avatar url is empty.
        if (userInfo != null && userInfo.uid == (AuthCore.getInstance().getUid())) {
            if (isSkillUser() && FP.isEmpty(userInfo.attrAvatar)) {
                avatarTipsIv.setVisibility(View.VISIBLE);
            } else {
                avatarTipsIv.setVisibility(View.GONE);
            }
        }
    }

    @CoreEvent(IUserClient.class)
    public void onUploadPortrait(String requestId, Map<String, String> urlMap, Throwable e) {
        // Takes the first non-empty url in the order 100*100, 144*144, 640*640, 60*60. Example: an
        // empty 100*100 entry with a filled 144*144 entry loads the 144*144 url. If every size is
        // empty, the empty string is passed to the loader together with the default portrait.
        if (e == null) {
            String portraitUrl = "";
            if (!FP.isEmpty(urlMap.get("100*100"))) {
                portraitUrl = urlMap.get("100*100");
            } else if (!FP.isEmpty(urlMap.get("144*144"))) {
                portraitUrl = urlMap.get("144*144");
            } else if (!FP.isEmpty(urlMap.get("640*640"))) {
                portraitUrl = urlMap.get("640*640");
            } else if (!FP.isEmpty(urlMap.get("60*60"))) {
                portraitUrl = urlMap.get("60*60");
            }
            MLog.warn("personalInfo", "url :%s", portraitUrl);
            ImageManager.getInstance().loadImageCircle(portraitUrl, avatarView, ImageConfig.getDefaultConfig(),
                    com.yy.core.R.drawable.default_portrait, true);
        }
    }


    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onInviteMenuVisibleRsp(BaseEntity result) {
        // Result 1 shows the invite-friends entry and result 2 the input-code entry; any other
        // value hides the invite row, and a null response changes nothing.
        if (result != null) {
            if (result.result == 1) {
                showInvite(false);
            } else if (result.result == 2) {
                showInvite(true);
            } else {
                hideInvite();
            }
        }
    }

    @Override
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);
        refreshUser(userId);
        requestPeipeiInfo();
        requestSpeedOrderStatus();
    }

    /**
     * 是否需要修改用户名字
     */
    private boolean isNeedChangeName() {
        // Reads a per-uid flag set at registration; onRequestDetailUserInfo clears it once a
        // default name has been sent.
        return CommonPref.getInstance().isRegisterJustNow(AuthCore.getInstance().getUid());
    }

    @CoreEvent(IUserNotify.class)
    public void onRequestDetailUserInfo(long requestId, UserInfo userInfo, boolean success, CoreError error) {
        MLog.info(tag, "onRequestDetailUserInfo info=" + (userInfo != null) + "  userId=" + requestId + "--isNeedChangeName" + isNeedChangeName());
        // The default name is a fixed prefix plus the last four digits of the yy id, and it is
        // only built when the id has more than four digits. Example: yyId 123456789 gives "6789".
        // The flag is cleared before updateSkill is called, so the name is generated at most once
        // per registration.
        if (userInfo != null && isNeedChangeName()) {
            String yyNumber = String.valueOf(userInfo.yyId);
            if (!TextUtils.isEmpty(yyNumber) && yyNumber.length() > 4) {
                String name = "小伙伴" + yyNumber.substring(yyNumber.length() - 4);
                CommonPref.getInstance().setRegisterJustNow(userInfo.userId, false);
                ProfileCoreImpl.getInstance().updateSkill(userInfo.userId, name, null, null);
            }
        }
    }

    @CoreEvent(IProfileClient.class)
    public void onUpdateWebDbInfoResponse(WebDbInfo webDbInfo) {
        if (webDbInfo != null && webDbInfo.result == 0) {
            MLog.info(tag, "onUpdateWebDbInfoResponse  修改名字成功" + (webDbInfo.data == null ? "" : webDbInfo.data));
        }
    }

    @Override
    public void onLogout() {
        super.onLogout();
        if (avatarView != null) {
            bindUserInfo(null);
        }
        bindRoomInfo(null);
        if (gradeView != null) {
            bindGradeInfo(null);
        }
        if (balanceTv != null) {
            balanceTv.setText("");
            balanceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (avatarTipsIv != null) {
            avatarTipsIv.setVisibility(View.GONE);
        }
        if (inviteLayout != null) {
            hideInvite();
        }
        LocationUtils.getInstance().stopLocation();
    }

    public void requestPeipeiInfo() {
        // A fresh timestamp-based id is stored in requestId before each request.
        requestId = RandNum.newTimestampId();
        PwServiceApiCore.getInstance().getPeipeiInfoByUidReq(requestId, AuthCore.getInstance().getUid());
    }

    @CoreEvent(IRoomV2Client.class)
    public void onGetMyRoomInfo(final UserRoomInfo info) {
        MLog.info(tag, "onGetMyRoomInfo" + info);
        // The number and room rows are updated only when the info exists and the views are built,
        // and that case also requests coupon data. A location request is sent on every call, and
        // its result arrives in onGetLocation.
        if (info != null && chatRoomNumTv != null) {
            chatRoomNumTv.setText(info.channelId + "");
            bindRoomInfo(info);
            ProfileCoreImpl.getInstance().requestCoupon(AuthCore.getInstance().getUid());
        }
        LocationUtils.getInstance().requestLocation();

    }

    @CoreEvent(SOrderClient.class)
    public void notifySpeedOrderStatus(final int status) {
    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onChangeCouponRedDot() {
        // The account red dot is synced only while the money row is visible, so a hidden row never
        // gets its dot turned back on.
        if (moneyLayout != null && moneyLayout.getVisibility() == View.VISIBLE) {
            if (CouponManager.getInstance().hasRedDot("red_dot_account")) {
                accountRedDot.setVisibility(View.VISIBLE);
            } else {
                accountRedDot.setVisibility(View.GONE);
            }
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void AWatingOrder(AWaitOrderBean BaseEntity) {
    }

    /**
     * Status 2 and 1 map to two fixed texts; any other value empties the label.
     */
    private void setOrderStatus(int status) {
        if (status == 2) {
            orderStatusTv.setText("接单中");
        } else if (status == 1) {
            orderStatusTv.setText("订单进行中");
        } else {
            orderStatusTv.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The skill red dot is re-read on every resume, because it can be cleared on other screens
        // while this one is paused.
        updateSkillRedDot();
    }

    private void updateSkillRedDot() {
        if (LabelManager.getInstance().isSkillRedPointShown()) {
            skillRedDot.setVisibility(View.VISIBLE);
        } else {
            skillRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * A positive channel id shows the boss room row and line; zero or negative hides them and
     * clears the boss room rect. The screen rect is read in a posted runnable, so the view is laid
     * out with its new visibility before it is measured; the boss room core is then given that
     * rect.
     */
    private void updateBossRoom(long channelId) {
        if (channelId > 0) {
            bossRoomLayout.setVisibility(View.VISIBLE);
            bossRoomLine.setVisibility(View.VISIBLE);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = ViewUtils.getScreenRect(bossRoomLayout);
                    CoreFactory.getCore(IBossRoomCore.class).setBossRoomRect(rect);
                }
            });
        } else {
            bossRoomLayout.setVisibility(View.GONE);
            bossRoomLine.setVisibility(View.GONE);
            CoreFactory.getCore(IBossRoomCore.class).setBossRoomRect(null);
        }
    }

    private void bindRoomInfo(UserRoomInfo info) {
        // Returns early when the views are not built yet. A null info becomes an empty
        // UserRoomInfo with userType -1, which means logged out.
        if (userInfoLayout == null) {
            return;
        }
        if (info == null) {
            info = new UserRoomInfo();
            info.userType = -1;
        }
        userType = info.userType;


        // Every role row is hidden first, so the checks below only have to turn rows on. With
        // userType -1, everything stays hidden, even though -1 has every bit set.
        userInfoLayout.setVisibility(View.GONE);
        peiInfoLine.setVisibility(View.GONE);
        chatLayout.setVisibility(View.GONE);
        chatLine.setVisibility(View.GONE);
        speedOrderLayout.setVisibility(View.GONE);
        speedOrderLine.setVisibility(View.GONE);
        earningLayout.setVisibility(View.GONE);
        earningLine.setVisibility(View.GONE);
        wantEnterLayout.setVisibility(View.GONE);
        wantEnterLine.setVisibility(View.GONE);
        orderSwitchView.setVisibility(View.GONE);
        if (userType == -1) {

        } else {
            // The earnings row first follows the per-uid flag stored by loadEmbodySwitch. For
            // skill users, loadEmbodySwitch then fetches the current value; for other users the
            // row is hidden again below.
            if (CommonPref.getInstance().getBoolean(AuthCore.getInstance().getUid() + MeFragment.embodySwitchKey, false)) {
                earningLayout.setVisibility(View.VISIBLE);
                earningLine.setVisibility(View.VISIBLE);
            }
            if ((userType & skillType) > 0) {
                userInfoLayout.setVisibility(View.VISIBLE);
                updateSkillRedDot();
                categoryTipsTv.setVisibility(info.hasAtelicCategory ? View.VISIBLE : View.GONE);
                peiInfoLine.setVisibility(View.VISIBLE);
                orderSwitchView.setVisibility(View.VISIBLE);
                loadEmbodySwitch();
            } else {
                userInfoLayout.setVisibility(View.GONE);
                peiInfoLine.setVisibility(View.GONE);
                //陪陪进入查看陪陪收益
                earningLayout.setVisibility(View.GONE);
                earningLine.setVisibility(View.GONE);
            }
            // With the speed-order bit set, the speed-order rows stay hidden here and only a
            // canSpeedOrder request is sent; nothing in this class shows them again.
            if ((userType & speedOrderType) > 0) {
                SOrderCore.getInstance().canSpeedOrder(AuthCore.getInstance().getUid());
            } else {
                speedOrderLayout.setVisibility(View.GONE);
                speedOrderLine.setVisibility(View.GONE);
            }
            if ((userType & 0x4) > 0) {
                chatLayout.setVisibility(View.VISIBLE);
                chatLine.setVisibility(View.VISIBLE);
            }

            // The want-enter row shows only when neither the skill bit nor the speed-order bit is
            // set. Example: userType 4 gives 4 & 3 = 0, so it shows together with the chat row;
            // userType 5 gives 1, so it stays hidden.
            if ((userType & 0x3) == 0) {
                wantEnterLayout.setVisibility(View.VISIBLE);
                wantEnterLine.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * Sets the label and icon for one of the two invite modes; onClick later reads the label to
     * decide what a tap does.
     */
    private void showInvite(boolean isInputCode) {
        inviteLayout.setVisibility(View.VISIBLE);
        inviteLine.setVisibility(View.VISIBLE);
        if (isInputCode) {
            inviteTv.setText(getResources().getString(R.string.menu_item_invite_input_code));
            inviteIv.setBackgroundResource(R.drawable.icon_invite_input_code);
        } else {
            inviteTv.setText(getResources().getString(R.string.menu_item_invite_friends));
            inviteIv.setBackgroundResource(R.drawable.icon_invite_friends);
        }
    }

    private void hideInvite() {
        inviteLayout.setVisibility(View.GONE);
        inviteLine.setVisibility(View.GONE);
    }

    private void queryOrderSwitch() {
        // Requests the switch status only while auto login is on; the answer arrives in
        // onOrderSwitchStatusRsp.
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            OrderCore.getInstance().requestSwitchStatus();
        }
    }


    public void requestSpeedOrderStatus() {
        // Only asks for the user balance; the answer arrives in notifyUserBalanceRsp.
        SOrderCore.getInstance().queryUserBalance();
    }


    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean userBalanceBean) {
        // balanceTv is null-checked because the response can arrive before the view exists. The
        // small coin icon is placed left of the text with 3dp padding, and the balance string is
        // shown as received.
        if (userBalanceBean != null && balanceTv != null) {
            try {
                Drawable jinbei = getResources().getDrawable(com.yy.core.R.drawable.ic_jinbei_small);
                balanceTv.setCompoundDrawablesWithIntrinsicBounds(jinbei, null, null, null);
                balanceTv.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 3.0F));
                balanceTv.setText(userBalanceBean.balance);
            } catch (NumberFormatException e) {
                MLog.warn(tag, "notifyUserBalanceRsp NumberFormatException ", e);
            }
        }
    }

    @CoreEvent(value = IOrderNotify.class, threadMode = ThreadMode.UI)
    public void onOrderSwitchStatusRsp(OrderSwitchBean data) {
        // The data goes both to the switch view, which onClick and the listener read, and to the
        // shared controller.
        if (data != null && orderSwitchView != null) {
            orderSwitchView.setData(data);
            OrderSwitchController.getInstance().setOrderSwitch(data);
        }
    }

    @CoreEvent(value = IOrderNotify.class, threadMode = ThreadMode.UI)
    public void onOrderSwitchStatusChange(boolean success) {
        // After a successful change, the status is fetched again so the view shows the server's
        // state; a failed change sends no request.
        if (success) {
            OrderCore.getInstance().requestSwitchStatus();
        }
    }

    private void showOrderSwitchDialog() {
        obtainDialogManager().showOkAndLabelDialog(getResources().getString(R.string.str_order_switch_dialog_tips1), getResources().getString(R.string.str_order_switch_dialog_btn),
                false, null);
    }


    private void showSpeedOrderBubble() {
        // The bubble shows once per uid, with the flag cleared before it appears; a delayed
        // runnable hides it after 5000 ms.
        if (AuthCore.getInstance().isAutoLoginEnabled() && CommonPref.isMenuFirstOpen(AuthCore.getInstance().getUid())) {
            CommonPref.setMenuFirstOpen(AuthCore.getInstance().getUid(), false);
            bubbleTv.setVisibility(View.VISIBLE);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bubbleTv.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    private void showFreezeDialog(String reson) {
        obtainDialogManager().showOkAndLabelDialog(reson, getResources().getString(R.string.str_order_switch_dialog_tips3)
                , getResources().getString(R.string.str_order_switch_dialog_btn),
                false, null);
    }

    @Override
    public void onMenuShow(View menu) {
        // When the menu opens, the switch status is refreshed and the bubble may show, but only
        // for skill users or while the switch view is visible.
        if (isSkillUser() || orderSwitchView.getVisibility() == View.VISIBLE) {
            queryOrderSwitch();
            showSpeedOrderBubble();
        }
    }

    @Override
    public void onMenuHide(View menu) {

    }

    public boolean isSkillUser() {
        // Tests the same bit as skillType, but against the room core's current UserRoomInfo, not
        // the userType field.
        UserRoomInfo userRoomInfo = CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo();
        return userRoomInfo != null && (userRoomInfo.userType & 0x1) > 0;
    }

    public void uploadAddress(LocationInfo info) {
        // A null location is ignored. The info is sent as JSON through the skill service, bound to
        // the lifecycle, with the result on the main thread. Only a response whose result is 0
        // updates lastAddressUploadTime, so a failure leaves the next location result free to
        // retry.
        if (info != null) {
            MLog.info(tag, "upateAddress  info =" + info.toString());
            SmartFlyper.getInstance().createProxy(ISkillService.class).updateSkill(JsonParser.toJson(info))
                    .compose(MeFragment.this.<BaseEntity>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmartObserverResult() {
                        @Override
                        public void onNext(@Nullable Object result) {
                            onAddressResult((BaseEntity) result);
                        }

                        public void onAddressResult(@Nullable BaseEntity result) {
                            if (result != null && result.result == 0) {
                                MLog.info(tag, "upateAddress sucessful");
                                lastAddressUploadTime = System.currentTimeMillis();
                            } else {
                                MLog.info(tag, "upateAddress failed");
                            }
                        }
                    });
        }
    }

    /**
     * Time of the last successful address upload in milliseconds; it starts at 0, so the first
     * check always passes.
     */
    long lastAddressUploadTime;

    @CoreEvent(IProfileClient.class)
    public void onGetLocation(int result, LocationInfo info) {
        // Only successful location results (result 0) are uploaded, and only once the throttle
        // window has passed.
        if (result == 0 && shouldUploadAddress()) {
            uploadAddress(info);
        }
    }

    public boolean shouldUploadAddress() {
        // 10 * 60 * 1000 = 600000 ms. Example: a success at time T blocks uploads until T +
        // 600000, and from then on they are allowed again.
        return (System.currentTimeMillis() - lastAddressUploadTime) >= 10 * 60 * 1000;
    }
}
