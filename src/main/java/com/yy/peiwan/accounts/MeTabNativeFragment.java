/*
 * Builds the native "me" tab. The tab has a header with avatar, nickname, signature and grade,
 * three counters (balance, coupons, earnings), and entry rows that are shown or hidden by the
 * user's identity bits. refreshData runs 200 ms after resume, when the tab is shown again, and
 * after login. It paints cached profile and grade data at once, then fires a batch of requests
 * whose answers arrive through the @CoreEvent methods on the UI thread and fill the views. The
 * room-info answer sets the static currentUserType, which later decides how earnings, the avatar
 * hint, the order-history tip and the earnings tap behave. The order-switch answer and the
 * embody-switch HTTP call fill the static orderSwitchBean and gainsUrl, which the slide listener
 * and the click handler read.
 */
package com.yy.peiwan.accounts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.consts.UrlConstants;
import com.yy.core.coupon.CouponCore;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.coupon.bean.CouponNumBean;
import com.yy.core.grade.GradeCoreImpl;
import com.yy.core.grade.IGradeNotify;
import com.yy.core.grade.bean.GradeInfo;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.order.IOrderNotify;
import com.yy.core.order.OrderCore;
import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiHeaderInfo;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.client.IRoomV2Client;
import com.yy.core.room.protocol.UserRoomInfo;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.RecentlyOrderBean;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.channel.type.ChannelVersionType;
import com.yy.peiwan.accounts.bean.EmbodySwitchModel;
import com.yy.peiwan.accounts.bean.GainsReqBean;
import com.yy.peiwan.accounts.bean.GainsRspBean;
import com.yy.peiwan.accounts.http.AccountsHttpApi;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.SlideSwitch;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.GradeViewV2;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.tab.ITabFragment;
import com.garvato.core.CoreFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for every view wired in bindListeners and hands itself to the
 * tab host through getFragment; core-event methods are dispatched on the UI thread, so they can
 * touch views directly.
 */
public class MeTabNativeFragment extends BaseMainFragment implements View.OnClickListener, ITabFragment {

    private static final String LOG_TAG = "MeTabNativeFragment";

    /**
     * Set only in onCreateView; initViews looks every child up from it, so onViewCreated must not
     * run before onCreateView has stored it.
     */
    private View rootView;

    // 用户头像
    private ImageView userAvatarView;

    // 补全昵称/头像提示
    private ImageView avatarTipsView;

    // 用户名
    private TextView userNameTv;

    // 用户签名
    private TextView userSignTv;

    // 用户等级
    private GradeViewV2 userGradeView;

    // 用户余额
    private TextView userBalanceTv;
    // 用户余额 万字提示
    private TextView userBalanceSuffixTv;

    // 用户优惠券
    private TextView userCouponTv;

    // 用户收益
    private TextView userGainsTv;
    // 用户收益单位
    private TextView userGainsUnitTv;
    // 用户收益 万字提示
    private TextView userGainsSuffixTv;

    // 用户余额
    private LinearLayout userBalanceLl;

    // 用户优惠券
    private LinearLayout userCouponLl;

    // 用户收益
    private LinearLayout userGainsLl;

    // 加入陪玩
    private RelativeLayout mainJoinPeipeiRl;

    // 接单记录
    private RelativeLayout orderHistoryRl;

    // 技能管理
    private RelativeLayout skillManagerRl;

    // 聊天室设置
    private RelativeLayout chatRoomRl;

    // 自动接单设置
    private RelativeLayout orderSwitchRl;

    // 设置
    private RelativeLayout settingRl;

    // 未申请陪玩身份分割线
    private View mainJoinPeipeiDivider;

    // 接单记录分割线
    private View mainOrderHistoryDivider;

    // 自动接单开关
    private SlideSwitch orderSwitchBtn;
    /**
     * Visible only while the last order-switch answer has status 2 (frozen); every other status
     * hides it.
     */
    private TextView orderSwitchTipsTv;


    /**
     * Filled by notifyRecentlyOrderRsp with a recent-order count, or with the empty string for
     * peiwan users, for an empty order list and for a null answer.
     */
    private TextView orderHistoryTipsTv;

    /**
     * Filled by onPeiInfoRes with the count of incomplete or complete skill categories, or with a
     * prompt when there are none.
     */
    private TextView skillManagerTipsTv;

    /**
     * 用户类型
     * 身份类型（按位表示）
     * 非陪玩0
     * 陪玩1
     * 技师接单2
     * 语聊室主播4
     * 虚拟形象直播8
     */
    private final static int TYPE_FLAG_NONE = 0x0000;
    /**
     * Bit tested by hasFlagPeiwan; it decides whether earnings show a real amount, whether the
     * skill manager and order switch rows appear, whether the avatar hint can show, and whether
     * tapping earnings opens the earnings page.
     */
    private final static int TYPE_FLAG_PEIWAN = 0x0001;
    /**
     * Bits tested by hasFlag2, hasFlag4 and hasFlag8; of these only 0x4 changes anything visible,
     * by showing the chat room row.
     */
    private final static int TYPE_FLAG_2 = 0x0002;
    private final static int TYPE_FLAG_4 = 0x0004;
    private final static int TYPE_FLAG_8 = 0x0008;

    /**
     * Static, so it is shared by all instances and outlives the view; it is 0 until the first
     * non-null room-info answer, and until then every peiwan check fails (earnings show a greyed 0
     * and tapping earnings shows the not-joined toast).
     */
    private static int currentUserType; // 当前页面的用户类型

    /**
     * Last non-null answer from onOrderSwitchStatusRsp; the slide listener reads it when the user
     * opens the switch. While it is null, opening is always forwarded to OrderCore.
     */
    private static OrderSwitchBean orderSwitchBean;

    /**
     * Earnings page address built by loadEmbodySwitch; null until a successful response carries a
     * non-empty refUrl, and a later response without one keeps the old value.
     */
    private static String gainsUrl;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root element gets no layout params from a
        // container here.
        rootView = inflater.inflate(R.layout.fragment_me_native, null);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again triggers a full reload; hiding does nothing, and pending answers
        // still update the views while hidden.
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before bindListeners runs, because it dereferences each field to
        // attach listeners.
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is posted to the base-class handler and runs 200 ms after resume instead of
        // inline.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 200);
    }


    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Fills every view field from rootView, then hides the identity-dependent rows so no
        // role-specific entry shows before the room-info answer arrives.
        userAvatarView = rootView.findViewById(R.id.user_avatar);
        avatarTipsView = rootView.findViewById(R.id.avatar_tips_iv);
        userNameTv = rootView.findViewById(R.id.user_name_tv);
        userSignTv = rootView.findViewById(R.id.user_sign_tv);
        userGradeView = rootView.findViewById(R.id.user_grade_view);
        userBalanceTv = rootView.findViewById(R.id.user_balance_tv);
        userBalanceSuffixTv = rootView.findViewById(R.id.user_balance_suffix_tv);
        userCouponTv = rootView.findViewById(R.id.user_coupon_tv);
        userGainsTv = rootView.findViewById(R.id.user_gains_tv);
        userGainsUnitTv = rootView.findViewById(R.id.user_gains_unit);
        userGainsSuffixTv = rootView.findViewById(R.id.user_gains_suffix_tv);
        userBalanceLl = rootView.findViewById(R.id.user_balance_ll);
        userCouponLl = rootView.findViewById(R.id.user_coupon_ll);
        userGainsLl = rootView.findViewById(R.id.user_gains_ll);
        mainJoinPeipeiRl = rootView.findViewById(R.id.main_join_peipei_rl);
        orderHistoryRl = rootView.findViewById(R.id.order_history_rl);
        skillManagerRl = rootView.findViewById(R.id.skill_manager_rl);
        chatRoomRl = rootView.findViewById(R.id.chat_room_rl);
        orderSwitchRl = rootView.findViewById(R.id.order_switch_rl);
        settingRl = rootView.findViewById(R.id.setting_rl);
        mainJoinPeipeiDivider = rootView.findViewById(R.id.main_join_peipei_divider);
        mainOrderHistoryDivider = rootView.findViewById(R.id.main_order_history_divider);

        orderSwitchBtn = rootView.findViewById(R.id.order_switch_btn);
        orderSwitchTipsTv = rootView.findViewById(R.id.order_switch_tips_tv);
        orderHistoryTipsTv = rootView.findViewById(R.id.order_history_tips_tv);
        skillManagerTipsTv = rootView.findViewById(R.id.skill_manager_tips_tv);
        //隐藏按用户身份显示的入口
        hideEntryViews();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // All these clicks go to onClick, which switches on the view id; the order switch row has
        // no case there, so only its slide switch reacts.
        userAvatarView.setOnClickListener(this);
        userNameTv.setOnClickListener(this);
        userSignTv.setOnClickListener(this);
        userGradeView.setOnClickListener(this);
        userBalanceLl.setOnClickListener(this);
        userCouponLl.setOnClickListener(this);
        userGainsLl.setOnClickListener(this);
        mainJoinPeipeiRl.setOnClickListener(this);
        orderHistoryRl.setOnClickListener(this);
        skillManagerRl.setOnClickListener(this);
        chatRoomRl.setOnClickListener(this);
        orderSwitchRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);

        // Slide callbacks forward the new state to OrderCore; when the switch is opened, the
        // resulting change event (onOrderSwitchStatusChange) triggers a re-query of the status.
        orderSwitchBtn.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onClose() {
                MLog.info(LOG_TAG, "mOrderSwitchBtn---->close");
                // Closing is forwarded at once, with no frozen check, and reports a statistic
                // event.
                OrderCore.getInstance().setOrderSwitchStatus(false);
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0017");
            }

            @Override
            public void onOpen() {
                MLog.info(LOG_TAG, "mOrderSwitchBtn---->open");
                // status 2：接单被冻结
                if (orderSwitchBean != null && orderSwitchBean.status == 2) {
                    // Snaps the switch back to off before showing the freeze dialog, so a frozen
                    // account sends no open request; the decision rests on the last cached answer
                    // in orderSwitchBean.
                    orderSwitchBtn.setState(false);
                    showFreezeDialog(orderSwitchBean.freezeReason, orderSwitchBean.forbidText);
                } else {
                    // Reached when there is no cached answer yet or its status is anything but 2.
                    OrderCore.getInstance().setOrderSwitchStatus(true);
                    HiidoStatisticCore.getInstance().reportStringValue("0201", "0016");
                }
            }
        });
    }

    /**
     * 刷新相关数据
     */
    private void refreshData() {
        // Nothing loads while logged out; the views keep whatever they last showed.
        if (AuthCore.getInstance().isLoggedIn()) {
            long uid = AuthCore.getInstance().getUid();
            PeiwanInfo peiwanInfo = ProfileCoreImpl.getInstance().getCurrentPeiInfo();
            GradeInfo gradeInfo = GradeCoreImpl.getInstance().getCachedGradeInfo(uid);

            // Cached profile and grade are painted first so the header fills immediately; the
            // requests below refresh them through the event callbacks when their answers arrive.
            refreshHeaderView(peiwanInfo);
            refreshGradeView(gradeInfo);
            // 查询个人信息
            ProfileCoreImpl.getInstance().requestPersonInfo(uid);
            // 查询语聊室标志
            CoreFactory.getCore(IRoomV2Core.class).requestMyRoomInfo();
            // 查询用户余额
            SOrderCore.getInstance().queryUserBalance();

            // 查询优惠券数量
            CouponCore.getInstance().requestCouponNum(uid);

            // 查询接单开关
            OrderCore.getInstance().requestSwitchStatus();

            // 查询用户等级
            GradeCoreImpl.getInstance().requestGradeInfo(uid);

            // 查询身份切换
            loadEmbodySwitch();
        }
    }

    /**
     * 隐藏按身份显示的入口控件
     */
    private void hideEntryViews() {
        // Hides the five identity-dependent rows and leaves the join row and both dividers alone;
        // applyRoomVisibility is what turns rows back on.
        orderHistoryRl.setVisibility(View.GONE);
        skillManagerRl.setVisibility(View.GONE);
        chatRoomRl.setVisibility(View.GONE);
        orderSwitchRl.setVisibility(View.GONE);
        settingRl.setVisibility(View.GONE);
    }


    /**
     * 刷新Header区域
     */
    private void refreshHeaderView(PeiwanInfo peiwanInfo) {
        // A null profile leaves the whole header unchanged.
        if (peiwanInfo != null) {
            MLog.info(LOG_TAG, "refreshHeaderView---" + peiwanInfo.toString());
            String avatar = peiwanInfo.attrAvatar;
            // Loads the avatar as a circle, passing the default circular portrait drawable along
            // with the URL.
            ImageManager.getInstance().loadImageCircle(avatar,
                    userAvatarView, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait_circle, true);

            userNameTv.setText(peiwanInfo.attrNick);
            // An empty signature is replaced by the default prompt string, so the line never stays
            // blank.
            if (FP.isEmptyString(peiwanInfo.attrSign)) {
                userSignTv.setText(getString(R.string.str_tab_me_user_tips_sign_default));
            } else {
                userSignTv.setText(peiwanInfo.attrSign);
            }
        }
    }

    /**
     * Shows only the current level; a null grade leaves the view as it was.
     */
    private void refreshGradeView(GradeInfo gradeInfo) {
        if (gradeInfo != null) {
            userGradeView.setData(gradeInfo.currentLevel);
        }
    }

    /**
     * Commission is divided by 1000 before formatting and before the 10000 test; e.g. a commission
     * of 12,345,000 gives 12345.0, which is at least 10000, so the suffix hint is shown next to
     * the formatted amount.
     */
    private void refreshGains(GainsRspBean gainsRspBean) {
        // Returns early when no Resources are available, since every branch below reads colors
        // from them.
        if (getResources() == null) {
            return;
        }
        if (gainsRspBean != null) {
            // Users without the peiwan bit, including the time before room info arrives, see a
            // greyed 0 even when an amount came back.
            if (hasFlagPeiwan(currentUserType)) {
                userGainsTv.setText(PriceUtls.formatPrice(gainsRspBean.commission / 1000d));
                userGainsTv.setTextColor(getResources().getColor(com.yy.core.R.color.color_1d1d1d));
                userGainsUnitTv.setTextColor(getResources().getColor(com.yy.core.R.color.color_1d1d1d));
                if (gainsRspBean.commission / 1000d >= 10000) {
                    userGainsSuffixTv.setVisibility(View.VISIBLE);
                } else {
                    userGainsSuffixTv.setVisibility(View.GONE);
                }
            } else {
                userGainsTv.setText("0");
                userGainsTv.setTextColor(getResources().getColor(com.yy.core.R.color.color_999999));
                userGainsUnitTv.setTextColor(getResources().getColor(com.yy.core.R.color.color_999999));
                userGainsSuffixTv.setVisibility(View.GONE);
            }
        } else {
            // A null answer shows 0 and greys the unit, but leaves the amount's own text color as
            // it was.
            userGainsTv.setText("0");
            userGainsUnitTv.setTextColor(getResources().getColor(com.yy.core.R.color.color_999999));
            userGainsSuffixTv.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the identity bits, then shows or hides rows block by block, so where two blocks set
     * the same view the later one wins; e.g. for a user with bit 0x1 the peiwan block runs after
     * the first block, so its hiding of the join row and the order-history divider and its showing
     * of the skill manager take effect. A null roomInfo changes nothing.
     */
    private void applyRoomVisibility(UserRoomInfo userRoomInfo) {
        if (userRoomInfo != null) {
            currentUserType = userRoomInfo.userType;
            if (hasFlagNone(userRoomInfo.userType)) {
                mainJoinPeipeiRl.setVisibility(View.VISIBLE);
                mainOrderHistoryDivider.setVisibility(View.VISIBLE);
                mainJoinPeipeiDivider.setVisibility(View.GONE);
                orderHistoryRl.setVisibility(View.VISIBLE);
                settingRl.setVisibility(View.VISIBLE);
                skillManagerRl.setVisibility(View.GONE);// 非陪玩，隐藏
            }

            if (hasFlagPeiwan(userRoomInfo.userType)) {
                mainJoinPeipeiRl.setVisibility(View.GONE);
                mainOrderHistoryDivider.setVisibility(View.GONE);
                mainJoinPeipeiDivider.setVisibility(View.VISIBLE);
                skillManagerRl.setVisibility(View.VISIBLE);// 陪玩，显示
                orderSwitchRl.setVisibility(View.VISIBLE);
            }

            if (hasFlag2(userRoomInfo.userType)) {
                // 技师接单
            }

            // The chat room row is only ever made visible here; hideEntryViews is what hides it
            // again.
            if (hasFlag4(userRoomInfo.userType)) {
                chatRoomRl.setVisibility(View.VISIBLE);
            }

            if (hasFlag8(userRoomInfo.userType)) {
                // 直播
            }
        }
    }

    /**
     * Sends the follow-up requests that depend on identity; onGetMyRoomInfo calls it after
     * applyRoomVisibility, so currentUserType already holds the same bits. A null roomInfo sends
     * nothing.
     */
    private void applyRoomData(UserRoomInfo userRoomInfo) {
        if (userRoomInfo != null) {
            currentUserType = userRoomInfo.userType;
            if (hasFlagNone(userRoomInfo.userType)) {
                // Recent orders are requested with the arguments 0 and 100, and the earnings
                // request is sent from the same block; their answers land in
                // notifyRecentlyOrderRsp and refreshGains.
                SOrderCore.getInstance().queryRecentlyOrderByCount(0, 100);

                // 所有人都有的东西
                requestGains();
            }

            if (hasFlagPeiwan(userRoomInfo.userType)) {
                // Users with the peiwan bit also request their pei info and skill page data for
                // the current uid.
                ProfileCoreImpl.getInstance().loadPeiInfo(AuthCore.getInstance().getUid());

                ProfileCoreImpl.getInstance().requestSkillPageInfo(AuthCore.getInstance().getUid());
            }

            if (hasFlag2(userRoomInfo.userType)) {

            }

            if (hasFlag4(userRoomInfo.userType)) {

            }

            if (hasFlag8(userRoomInfo.userType)) {

            }
        }
    }

    @Override
    public void onLoginSucceed(long firstLogin) {
        super.onLoginSucceed(firstLogin);
        hideEntryViews();
        refreshData();
    }

    /**
     * Runs the embody-switch request on an io thread, delivers the result on the main thread, and
     * uses bindToLifecycle to tie the subscription to the fragment's lifecycle. A success with a
     * non-empty refUrl sets gainsUrl to that address with "?lanbei=1" appended, e.g. a refUrl
     * ending in /earn becomes /earn?lanbei=1. An error is only logged.
     */
    private void loadEmbodySwitch() {
        HttpApiFactory.getInstance().create(AccountsHttpApi.class)
                .getEmbodySwitch(UrlConstants.EMBODY_SWITCH_URL)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<EmbodySwitchModel>() {

                    @Override
                    public void onSuccess(EmbodySwitchModel response) {
                        MLog.info(LOG_TAG, "respons=" + response);
                        if (response != null && response.date != null && !TextUtils.isEmpty(response.date.refUrl)) {
                            gainsUrl = response.date.refUrl + "?lanbei=1";
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        MLog.error(LOG_TAG, "error msg---=" + error);
                    }
                });
    }

    /**
     * 查询用户收益
     */
    private void requestGains() {
        // Builds the earnings URL by hand: a request bean of uid, 0 and an empty map is serialized
        // to JSON, URL-encoded into the data parameter, and the login token is appended as ticket,
        // giving GAINS_URL?data=<encoded json>&ticket=<token>.
        GainsReqBean param = new GainsReqBean(AuthCore.getInstance().getUid(), 0,
                new HashMap<String, String>());
        String dataStr = JsonParser.toJson(param);
        String dataStrEncode = URLEncoder.encode(dataStr);

        String urlParam = "?data=" + dataStrEncode;

        String ticketStr = "&ticket=" + AuthCore.getInstance().getToken();

        urlParam += ticketStr;

        String url = UrlConstants.GAINS_URL + urlParam;
        // Same threading and lifecycle binding as loadEmbodySwitch; a success goes to
        // refreshGains, and an error reaches only the base callback, which leaves the earnings
        // view unchanged.
        HttpApiFactory.getInstance().create(AccountsHttpApi.class)
                .getGains(url)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<GainsRspBean>() {
                    @Override
                    public void onSuccess(GainsRspBean gainsBalance) {
                        MLog.info(LOG_TAG, "GainsRspBean---" + (gainsBalance != null ? gainsBalance.toString() : "null"));
                        refreshGains(gainsBalance);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
    }

    /**
     * Shows an OK dialog with the freeze reason and forbid text, using str_order_switch_dialog_btn
     * as the button label, then reports a statistic event.
     */
    private void showFreezeDialog(String message, String forbidText) {
        obtainDialogManager().showOkAndLabelDialog(message, forbidText, getResources().getString(R.string.str_order_switch_dialog_btn), false, null);
        HiidoStatisticCore.getInstance().reportStringValue("2002", "0001");
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo batchPeiwanInfo) {
        MLog.info(LOG_TAG, "onBatchPeiInfoRes---" + (batchPeiwanInfo != null ? batchPeiwanInfo.toString() : "null"));
        if (batchPeiwanInfo != null && AuthCore.getInstance().isLoggedIn()) {
            Map<Long, PeiwanInfo> map = batchPeiwanInfo.data;
            if (!FP.isEmptyMap(map) && map.containsKey(AuthCore.getInstance().getUid())) {
                // 刷新header View
                refreshHeaderView(map.get(AuthCore.getInstance().getUid()));
            }
        }
    }

    @CoreEvent(value = IRoomV2Client.class, threadMode = ThreadMode.UI)
    public void onGetMyRoomInfo(UserRoomInfo roomInfo) {
        MLog.info(LOG_TAG, "onGetMyRoomInfo :" + (roomInfo == null ? " null " : roomInfo.toString()));
        applyRoomVisibility(roomInfo);

        applyRoomData(roomInfo);
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyUserBalanceRsp(UserBalanceBean balanceBean) {
        MLog.info(LOG_TAG, "notifyUserBalanceRsp---" + (balanceBean != null ? balanceBean.toString() : "null"));
        if (balanceBean != null) {
            userBalanceTv.setText(PriceUtls.formatPrice(Double.valueOf(balanceBean.balance)));
            if (Double.valueOf(balanceBean.balance) >= 10000) {
                userBalanceSuffixTv.setVisibility(View.VISIBLE);
            } else {
                userBalanceSuffixTv.setVisibility(View.GONE);
            }
        } else {
            userBalanceTv.setText("0");
            userBalanceSuffixTv.setVisibility(View.GONE);
        }
    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onCouponNum(CouponNumBean couponNumBean) {
        MLog.info(LOG_TAG, "onCouponNum---" + (couponNumBean != null ? couponNumBean.toString() : "null"));
        if (couponNumBean != null) {
            userCouponTv.setText(String.valueOf(couponNumBean.couponNum));
        } else {
            userCouponTv.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar:
            case R.id.user_name_tv:
            case R.id.user_sign_tv:
                NavigationUtils.toPersonPage(getActivity(), AuthCore.getInstance().getUid());
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0008");
                break;

            case R.id.skill_manager_rl:
                NavigationUtils.toSkillManager(getActivity());
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0014");
                break;

            case R.id.setting_rl:
                NavigationUtils.toSetting(getActivity());
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0015");
                break;

            case R.id.user_grade_view:
                // H5
                NavigationUtils.toWebView(getActivity(), UrlConstants.GRADE_URL);
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0009");
                break;

            case R.id.user_balance_ll:
                NavigationUtils.toUserAccount(getContext());
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0010");
                break;

            case R.id.user_coupon_ll:
                NavigationUtils.toWebViewRight(getActivity(), UrlConstants.COUPON_URL,
                        com.yy.core.R.string.coupon_web_help);
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0011");
                break;

            case R.id.user_gains_ll:
                // 收益
                if (hasFlagPeiwan(currentUserType)) {
                    if (!FP.isEmptyString(gainsUrl)) {
                        NavigationUtils.toWebViewMode(getActivity(), gainsUrl, 0, new int[]{268435456}, false);
                        HiidoStatisticCore.getInstance().reportStringValue("0201", "0012");
                    }
                } else {
                    CommonToast.showTextRes(R.string.str_tab_me_user_tips_no_joins);
                }
                break;

            case R.id.main_join_peipei_rl:
                // 申请陪玩
                NavigationUtils.toPeiInfoFrom(getActivity(), 262);
                break;

            case R.id.order_history_rl:
                // 接单记录
                NavigationUtils.toOrderCenterList(getActivity());
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0013");
                break;

            case R.id.chat_room_rl:
                // 聊天室
                CoreApiManager.getInstance().getApi(NavigationChannelApi.class)
                        .toChannel(getActivity(), ChannelVersionType.Channel_New.mType,
                                CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo().channelId);
                break;

            default:
                break;
        }
    }

    /**
     * 接单开关状态变化，打开后重新查询开关状态
     */
    @CoreEvent(value = IOrderNotify.class, threadMode = ThreadMode.UI)
    public void onOrderSwitchStatusChange(boolean status) {
        // Only an opened state triggers a re-query, which refreshes orderSwitchBean and the switch
        // through onOrderSwitchStatusRsp; a close is not re-checked.
        MLog.info(LOG_TAG, "onOrderSwitchStatusChange---" + status);
        if (status) {
            OrderCore.getInstance().requestSwitchStatus();
        }
    }

    @CoreEvent(value = IOrderNotify.class, threadMode = ThreadMode.UI)
    public void onOrderSwitchStatusRsp(OrderSwitchBean orderSwitchBean) {
        MLog.info(LOG_TAG, "onOrderSwitchStatusRsp---" + (orderSwitchBean != null ? orderSwitchBean.toString() : "null"));
        if (orderSwitchBean != null) {
            // Caches the answer in the static field that the slide listener's frozen check reads;
            // a null answer keeps the previous one.
            this.orderSwitchBean = orderSwitchBean;
            // status 0：已打开，2：已冻结
            if (orderSwitchBean.status == 0) {
                orderSwitchBtn.setState(true);
                orderSwitchTipsTv.setVisibility(View.GONE);
            } else if (orderSwitchBean.status == 2) {
                orderSwitchTipsTv.setVisibility(View.VISIBLE);
                orderSwitchBtn.setState(false);
            } else {
                orderSwitchTipsTv.setVisibility(View.GONE);
                orderSwitchBtn.setState(false);
            }
        }
    }

    /**
     * 头像相关数据回调
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onFindPeiHeaderInfoRes(int resultCode, PeiHeaderInfo peiHeaderInfo) {
        // The missing-avatar hint shows only for the logged-in uid when the peiwan bit is set and
        // the header avatar is empty; answers for other uids are ignored and resultCode is not
        // checked.
        MLog.info(LOG_TAG, "onFindPeiHeaderInfoRes---" + (peiHeaderInfo != null ? peiHeaderInfo.toString() : "null"));
        if (peiHeaderInfo != null) {
            if (peiHeaderInfo.uid == AuthCore.getInstance().getUid()) {
                if (hasFlagPeiwan(currentUserType) && FP.isEmptyString(peiHeaderInfo.attrAvatar)) {
                    avatarTipsView.setVisibility(View.VISIBLE);
                } else {
                    avatarTipsView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 最近订单回调
     */
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyRecentlyOrderRsp(RecentlyOrderBean recentlyOrderBean) {
        // Peiwan users always get the empty tip; others see the number of returned orders, e.g. 3
        // orders fill the recent-orders string with "3".
        MLog.info(LOG_TAG, "notifyRecentlyOrderRsp---" + (recentlyOrderBean != null ? recentlyOrderBean.toString() : "null"));
        if (recentlyOrderBean != null) {
            if (FP.isEmptyList(recentlyOrderBean.orders) || hasFlagPeiwan(currentUserType)) {
                orderHistoryTipsTv.setText(getString(R.string.str_empty));
            } else {
                int count = recentlyOrderBean.orders.size();
                orderHistoryTipsTv.setText(getString(R.string.str_tab_me_user_tips_recently_orders, String.valueOf(count)));
            }
        } else {
            orderHistoryTipsTv.setText(getString(R.string.str_empty));
        }
    }

    @CoreEvent(value = IGradeNotify.class, threadMode = ThreadMode.UI)
    public void onBatchGradeInfo(Map<Long, GradeInfo> gradeInfoMap) {
        MLog.info(LOG_TAG, "onBatchGradeInfo---" + (gradeInfoMap != null ? gradeInfoMap.toString() : "null"));
        if (!FP.isEmptyMap(gradeInfoMap) && AuthCore.getInstance().isLoggedIn() && gradeInfoMap.containsKey(AuthCore.getInstance().getUid())) {
            refreshGradeView(gradeInfoMap.get(AuthCore.getInstance().getUid()));
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onPeiInfoRes(PeiInfoData peiInfoData, int resultCode) {
        // A non-zero resultCode leaves the tip unchanged. Otherwise categories are sorted: an
        // editable one with a non-empty introduction and a logo starting with "http" counts as
        // done, and every other one, including each non-editable category, counts as incomplete.
        if (resultCode == 0) {
            List<PeiInfoData.Category> atelicCategories = new ArrayList<>();
            List<PeiInfoData.Category> doneCategories = new ArrayList<>();
            for (PeiInfoData.Category category : peiInfoData.categories) {
                if (category.editable) { // 可以编辑的
                    if (category == null || TextUtils.isEmpty(category.introduction) || TextUtils.isEmpty(category.logo)
                            || !(category.logo.startsWith("http") || category.logo.startsWith("https"))) { // 是否完善了信息
                        atelicCategories.add(category);
                    } else {
                        doneCategories.add(category);
                    }
                } else {
                    atelicCategories.add(category);
                }
            }

            // Any incomplete category decides the tip, e.g. 2 incomplete and 5 done shows the
            // incomplete string with 2; with none incomplete the done count is shown, and with no
            // categories at all the prompt to complete skills is shown.
            if (!FP.isEmptyList(atelicCategories)) {

                skillManagerTipsTv.setText(getString(R.string.str_tab_me_user_tips_category_atelic, String.valueOf(atelicCategories.size())));

            } else if (FP.isEmptyList(atelicCategories) && !FP.isEmptyList(doneCategories)) {

                skillManagerTipsTv.setText(getString(R.string.str_tab_me_user_tips_category_done, String.valueOf(doneCategories.size())));

            } else {

                skillManagerTipsTv.setText(getString(R.string.str_tab_me_user_tips_complete_category));

            }
        }
    }

    private boolean hasFlagNone(int value) {
        return (value & TYPE_FLAG_NONE) == 0;
    }

    /**
     * Each flag test masks the value and compares it with its bit, so other set bits do not
     * matter; e.g. userType 5 (0x1 | 0x4) passes both hasFlagPeiwan and hasFlag4.
     */
    private boolean hasFlagPeiwan(int value) {
        return (value & TYPE_FLAG_PEIWAN) == TYPE_FLAG_PEIWAN;
    }

    private boolean hasFlag2(int value) {
        return (value & TYPE_FLAG_2) == TYPE_FLAG_2;
    }

    private boolean hasFlag4(int value) {
        return (value & TYPE_FLAG_4) == TYPE_FLAG_4;
    }

    private boolean hasFlag8(int value) {
        return (value & TYPE_FLAG_8) == TYPE_FLAG_8;
    }
}
