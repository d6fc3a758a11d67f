/*
 * Singleton that sends coupon-related requests and turns their replies into ICouponNotify
 * notifications. Every request except the coupon user list builds a small JSON object of uid,
 * device id or channel, stores its string in a CouponProtocol message's params field and sends it
 * with sendProtocol; the user list goes over HTTP through CouponApi instead. Replies arrive in
 * onReceive, which ignores other max types, dispatches on the min type, forwards the payload to
 * observers and caches the coupon state along the way. The constructor registers the instance with
 * NotificationCenter and registers the coupon protocols, so both happen once, when Holder creates
 * the instance.
 */
package com.yy.core.coupon;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.coupon.bean.CouponUserListBean;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.hiidostatis.api.HiidoSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCore extends BaseApiImpl {
    public final String tag = "CouponCore";
    /**
     * 新用户标识key
     */
    private String newUserKey = "isNewUerKey";

    /**
     * 优惠券状态，查询失败时为-1
     */
    private int couponState = 0;

    /**
     * 优惠券领取状态提示语
     */
    public static String[] RESULT_MESSAGES = {
            "领取成功",
            "已领取过，不可重复领取",
            "优惠券已过期",
            "优惠券已经派完",
            "领取失败",
            "优惠券不存在"
    };

    /**
     * Only stored and returned; no method in this class changes it except setBusy.
     */
    private boolean busy = false; //接口是否繁忙中
    /**
     * Set by queryCouponState and never reset in this class.
     */
    private boolean couponStateQueried = false;
    /**
     * Set to true by queryCouponState and returned to false only by a caller through
     * setLoading(false); the state reply handled in onReceive does not clear it.
     */
    private boolean loading = false; //接口是否请求数据中

    /**
     * Private, so the only instance is the one Holder creates, and the observer and protocol
     * registration run a single time.
     */
    private CouponCore() {
        NotificationCenter.INSTANCE.addObserver(this);
        CouponProtocol.registerProtocols();
    }

    /**
     * INSTANCE is created when the JVM initializes Holder, which happens on the first getInstance
     * call or the first direct access to Holder.INSTANCE.
     */
    public static class Holder {
        public static CouponCore INSTANCE = new CouponCore();
    }

    public static CouponCore getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 请求优惠券数量
     */
    public void requestCouponNum(long uid) {
        // For uid 42, params becomes {"uid":42}; the count comes back later as NUM_RSP and reaches
        // observers through onCouponNum.
        CouponProtocol.CouponNumReq req = new CouponProtocol.CouponNumReq();
        JSONObject json = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever keys were
        // put before the failure; the other request methods follow the same pattern.
        try {
            json.put("uid", uid);
        } catch (JSONException e) {
            MLog.error(tag, "error:" + e.toString());
        }
        req.params = json.toString();
        sendProtocol(req);
    }

    /** Whether queryCouponState was called since the app started. */
    public boolean isCouponStateQueried() {
        return couponStateQueried;
    }

    /**
     * 查询优惠券状态
     */
    public void queryCouponState() {
        // Both flags are set before anything is sent, so they already read true while the reply is
        // pending.
        setLoading(true);
        couponStateQueried = true;
        // The device id comes from HiidoSDK and the channel from AppMetaDataUtil, both read
        // through the application context; no uid is sent.
        String deviceId = HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getContext());
        String channel = AppMetaDataUtil.getChannel(AppContextHolder.getInstance().getContext());
        // The reply is matched as NOT_LOGIN_RSP in onReceive, which stores its couponState and
        // reports it through onCouponStateResponse.
        CouponProtocol.CouponNotLoginRsq req = new CouponProtocol.CouponNotLoginRsq();
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("channel", channel);
        } catch (JSONException e) {
            MLog.debug(this, "error:" + e.toString());
        }
        req.params = json.toString();
        MLog.debug(this, "wwd queryCouponState  ===>" + req.params);
        sendProtocol(req);
    }

    /**
     * 注册成功，领取优惠券
     */
    public void requestRegisterSuccess(long uid) {
        String deviceId = HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getContext());
        String channel = AppMetaDataUtil.getChannel(AppContextHolder.getInstance().getContext());
        // params holds uid, deviceId and channel; the outcome returns as REGISTER_SUCCESS_RSP and
        // its result is forwarded through onGetCouponResult.
        CouponProtocol.CouponRegisterSuccessRsq req = new CouponProtocol.CouponRegisterSuccessRsq();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("deviceId", deviceId);
            json.put("channel", channel);
        } catch (JSONException e) {
            MLog.debug(this, "error:" + e.toString());
        }
        req.params = json.toString();
        MLog.debug(this, "wwd queryCoupon  ===>" + req.params);
        sendProtocol(req);
    }

    /**
     * 获取展示红点
     */
    public void requestRedDot(long uid) {
        // The reply returns as RED_DOT_RSP and its value is forwarded through onCouponRedDot.
        CouponProtocol.CouponRedDotReq gnReq = new CouponProtocol.CouponRedDotReq();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (JSONException e) {
            MLog.debug(this, "error:" + e.toString());
        }
        gnReq.params = json.toString();
        sendProtocol(gnReq);
    }


    /**
     * 查询优惠券领取列表
     */
    public void requestCouponUserList(long uid, long start, String ticket) {
        // The start argument is sent under the key babyUid next to uid; the built parameter string
        // is appended directly to BASE_URL, while ticket goes as a query parameter.
        CommonParam commonParam = new CommonParam();
        commonParam.put("uid", uid);
        commonParam.put("babyUid", start);
        MLog.info("CouponCore", "getCouponUserList--" + commonParam.build());
        // The call runs on the io scheduler and the callback on the Android main thread, so
        // observers are notified on the main thread.
        HttpApiFactory.getInstance()
                .createApi(CouponApi.class)
                .queryUserList(UrlConstants.BASE_URL + commonParam.build(),ticket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<CouponUserListBean>() {
                    @Override
                    public void onSuccess(CouponUserListBean couponUserListBean) {
                        // Observers are notified only when data is non-null; onError notifies
                        // nobody, so a failed call leaves observers without any update.
                        if (couponUserListBean.data != null) {
                            NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponUserListData(couponUserListBean.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 上报设备信息
     */
    public void reportDeviceInfo() {
        String deviceId = HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getContext());
        // Sends only the device id; the reply returns as REPORT_DEVICE_INFO_RSP and its result
        // goes to onReportDeviceInfoRsp.
        CouponProtocol.ReportDeviceInfoReq req = new CouponProtocol.ReportDeviceInfoReq();
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
        } catch (JSONException e) {
            MLog.error(tag, "reportDeviceInfo  JSONException");
        }
        req.params = json.toString();
        sendProtocol(req);
        MLog.info(tag, req.toString());
    }

    /**
     * 请求邀请菜单是否展示
     */
    public void requestInviteMenuVisible() {
        String deviceId = HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getContext());
        // Also keyed by device id alone; the reply arrives as INVITE_MENU_VISIBLE_RSP and reaches
        // onInviteMenuVisibleRsp.
        CouponProtocol.InviteMenuVisibleReq req = new CouponProtocol.InviteMenuVisibleReq();
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
        } catch (JSONException e) {
            MLog.error(tag, "reqInviteMenuVisible  JSONException");
        }
        req.params = json.toString();
        sendProtocol(req);
    }

    /**
     * Called for each IEntClient protocol event; other max types fall through untouched. Within
     * the coupon max type each min type is cast to one response class, so reusing a min type for
     * another class would throw ClassCastException here.
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol pro) {
        if (pro.getMaxType().equals(CouponProtocol.CouponMaxType.MAX)) {
            if (pro.getMinType().equals(CouponProtocol.CouponMinType.NUM_RSP)) {
                CouponProtocol.CouponNumRsp numRsp = (CouponProtocol.CouponNumRsp) pro;
                if (numRsp != null) {
                    MLog.info(this, "CouponNumRsp rsp : " + numRsp.getCouponNum());
                    NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponNum(numRsp.getCouponNum());
                } else {
                    MLog.info(this, "CouponNumRsp rsp null");
                    NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponNum(null);
                }
            } else if (pro.getMinType().equals(CouponProtocol.CouponMinType.RED_DOT_RSP)) {
                CouponProtocol.CouponRedDotRsp redDotRsp = (CouponProtocol.CouponRedDotRsp) pro;
                if (redDotRsp != null) {
                    MLog.info(this, "CouponRedDotRsp rsp : " + redDotRsp.getRedDot());
                    NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponRedDot(redDotRsp.getRedDot());
                } else {
                    MLog.info(this, "CouponRedDotRsp rsp null");
                    NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponRedDot(null);
                }
            } else if (pro.getMinType().equals(CouponProtocol.CouponMinType.NOT_LOGIN_RSP)) {
                CouponProtocol.CouponNotLoginRsp couponRsp = (CouponProtocol.CouponNotLoginRsp) pro;
                if (couponRsp != null) {
                    MLog.info(this, "CouponNotLoginRsp rsp : " + couponRsp.couponState);
                    // The state is cached before observers are notified, so getCouponState already
                    // returns the new value inside onCouponStateResponse.
                    couponState = couponRsp.couponState;
                    NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponStateResponse(couponRsp.couponState);
                } else {
                    MLog.info(this, "CouponNotLoginRsp rsp null");
                    couponState = -1;
                    NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onCouponStateResponse(-1);
                }
            } else if (pro.getMinType().equals(CouponProtocol.CouponMinType.REGISTER_SUCCESS_RSP)) {
                CouponProtocol.CouponRegisterSuccessRsp couponRegisterSuccessRsp = (CouponProtocol.CouponRegisterSuccessRsp) pro;
                if (couponRegisterSuccessRsp != null) {
                    MLog.info(this, "CouponRegisterSuccessRsp rsp : " + couponRegisterSuccessRsp.result);
                    NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onGetCouponResult(couponRegisterSuccessRsp.result);
                } else {
                    MLog.info(this, "CouponRegisterSuccessRsp rsp null");
                    NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onGetCouponResult(-1);
                }
            } else if (pro.getMinType().equals(CouponProtocol.CouponMinType.REPORT_DEVICE_INFO_RSP)) {
                CouponProtocol.ReportDeviceInfoRsp reportDeviceInfoRsp = (CouponProtocol.ReportDeviceInfoRsp) pro;
                NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onReportDeviceInfoRsp(reportDeviceInfoRsp.getResult());
                MLog.info(tag, "ReportDeviceInfoRsp rsp :" + reportDeviceInfoRsp.getResult());
            } else if (pro.getMinType().equals(CouponProtocol.CouponMinType.INVITE_MENU_VISIBLE_RSP)) {
                CouponProtocol.InviteMenuVisibleRsp rsp = (CouponProtocol.InviteMenuVisibleRsp) pro;
                NotificationCenter.INSTANCE.getObserver(ICouponNotify.class).onInviteMenuVisibleRsp(rsp.getResult());
                MLog.info(tag, "InviteMenuVisibleRsp rsp :" + rsp.getResult());
            }
        }
    }


    /**
     * 是否是新用户
     */
    public boolean isNewUser() {
        // Defaults to true when nothing is stored under newUserKey, so the user counts as new
        // until setNewUser(false) is called.
        return CommonPref.getInstance().getBoolean(newUserKey, true);
    }

    public void setNewUser(boolean isNewUser) {
        CommonPref.getInstance().putBoolean(newUserKey, isNewUser);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 0 until a NOT_LOGIN_RSP reply arrives, after which it holds that reply's couponState.
     */
    public int getCouponState() {
        return couponState;
    }
}
