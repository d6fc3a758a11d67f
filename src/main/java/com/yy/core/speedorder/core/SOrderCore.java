/*
 * Builds JSON request payloads for the speed-order protocol family and sends them with
 * sendProtocol from BaseApiImpl. It also receives the matching response packets in onReceive and
 * hands each parsed bean, or null on failure, to the SOrderClient observers, and for some
 * responses to the SInterOrderClient observers too. The single instance registers itself with
 * NotificationCenter and registers the SOrderProtocol types in its constructor, so responses are
 * dispatched only once getInstance has been called. Request methods are independent: each builds a
 * fresh request object, fills it and sends it at once, with no state kept between calls.
 */
package com.yy.core.speedorder.core;

import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.centerorder.CenterOrderProtocol;
import com.yy.core.speedorder.SInterOrderClient;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderProtocol;
import com.yy.core.speedorder.bean.ASureServiceBean;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.hiidostatis.api.HiidoSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object both sends requests and receives responses, so the instance that registered as an
 * observer is the same one whose onReceive gets the packets.
 */
public class SOrderCore extends BaseApiImpl {

    private static final String TAG = "SOrderCore";

    /**
     * Set on the first getInstance call and never reset; the private constructor makes this the
     * only way an instance is created.
     */
    private static SOrderCore instance = null;

    /**
     * The first call runs the constructor, so observer registration and protocol registration
     * happen once, on first use, and every later call returns the same object.
     */
    public static SOrderCore getInstance() {
        if(instance == null) {
            instance = new SOrderCore();
        }
        return instance;
    }
    private SOrderCore() {
        NotificationCenter.INSTANCE.addObserver(this);
        SOrderProtocol.registerProtocols();
    }

    /**
     * 获取游戏信息
     *
     * @param uid
     */
    public void requestAGameList(long uid) {
        // For uid 1001 the payload is {"pf":2,"version":<local version name>,"uid":1001}. If a put
        // throws JSONException, the error is logged and the request is still sent with only the
        // keys put before the failure.
        SOrderProtocol.AGameListReq req = new SOrderProtocol.AGameListReq();
        JSONObject params = new JSONObject();
        try {
            params.put("pf", 2);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            params.put("uid", uid);
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        // This request carries its JSON in reqStrParams, as requestRobAmount and cancelOrder do;
        // the other JSON builders in this class use reqParams.
        req.reqStrParams = params.toString();
        sendProtocol(req);
    }

    /**
     * 提交订单
     *
     * @param params A_SUBMIT_ORDER_REQ
     */
    public void submitOrder(JSONObject params) {
        SOrderProtocol.ASubmitOrderReq req = new SOrderProtocol.ASubmitOrderReq();
        try {
            // The caller's JSONObject is modified in place: an "imei" key holding the Hiido device
            // id is added, and an existing "imei" value is overwritten. Any exception here is
            // caught and logged, and the order is then sent without the device id.
            params.put("imei", HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getContext()));
        } catch (Exception e) {
            MLog.error(this, "reqJson put error");
        }
        // The whole caller-built object, now including imei, becomes the payload, so the caller
        // must already have filled every order field.
        req.reqParams = params.toString();
        sendProtocol(req);
    }

    /**
     * 获取剩余打赏金额
     *
     * @param uid
     * @param id
     */
    public void requestRobAmount(long uid, long id) {
        // Same base keys as the A game list request (pf 2, version, uid) plus "id"; the answer
        // comes back through memberAmount.
        SOrderProtocol.ARobAmountReq req = new SOrderProtocol.ARobAmountReq();
        JSONObject params = new JSONObject();
        try {
            params.put("pf", 2);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            params.put("uid", uid);
            params.put("id", id);
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqStrParams = params.toString();
        sendProtocol(req);
    }

    /**
     * 获取游戏信息
     *
     * @param uid
     */

    public void requestBGameList(long uid) {
        // Same keys as requestAGameList, but sent as a different request class in reqParams; the
        // answer is delivered through BGameList rather than AGameList.
        SOrderProtocol.BGameListReq req = new SOrderProtocol.BGameListReq();
        JSONObject params = new JSONObject();
        try {
            params.put("pf", 2);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            params.put("uid", uid);
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqParams = params.toString();
        sendProtocol(req);
    }

    /**
     * 抢单
     *
     * @param uid
     * @param id
     */
    public void robOrder(long uid, long id) {
        // The id argument is sent under the key "orderId", not "id" as in the other uid/id
        // requests.
        SOrderProtocol.BOrderRobReq req = new SOrderProtocol.BOrderRobReq();
        JSONObject params = new JSONObject();
        try {
            params.put("pf", 2);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            params.put("uid", uid);
            params.put("orderId", id);
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqParams = params.toString();
        sendProtocol(req);
    }

    /**
     * BOSS等待接单
     *
     * @param uid
     */
    public void sendHeartBeat(long uid, long id, long code) {
        // Sends uid, pf, version, id and code. The response to this min type is only logged in
        // onReceive; no observer is notified.
        SOrderProtocol.BHeartBeatReq req = new SOrderProtocol.BHeartBeatReq();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("pf", 2);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            params.put("id", id);
            params.put("code", code);
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqParams = params.toString();
        sendProtocol(req);
    }

    /**
     * 接单
     *
     * @param params B_ORDER_ACCEPT_REQ
     */
    public void acceptOrder(String params) {
        // The string is sent exactly as given: unlike the uid-based builders, no pf, version or
        // uid is added, so the caller must supply the full payload.
        SOrderProtocol.BAceeptOrderReq req = new SOrderProtocol.BAceeptOrderReq();
        req.reqParams = params;
        sendProtocol(req);
    }

    /**
     * 已匹配到订单列表
     *
     * @param uid
     */
    public void queryAvailableOrders(long uid, long id, long code) {
        // Carries the same five keys as sendHeartBeat (pf, version, uid, id, code); the result
        // reaches observers through BCanAcceptOrderList.
        SOrderProtocol.BOrderAvailableReq req = new SOrderProtocol.BOrderAvailableReq();
        JSONObject params = new JSONObject();
        try {
            params.put("pf", 2);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            params.put("uid", uid);
            params.put("id", id);
            params.put("code", code);
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqParams = params.toString();
        sendProtocol(req);
    }

    /**
     * 能否秒接单
     *
     * @param uid
     */
    public void canSpeedOrder(long uid) {
        // No JSON is built here; uid is set directly on the request. The reply is forwarded to
        // notifySpeedOrderStatus as the raw result string, not as a bean.
        SOrderProtocol.BCanSpeedOderReq req = new SOrderProtocol.BCanSpeedOderReq();
        req.uid = uid;
        sendProtocol(req);
        // Logged after sending, so the log line shows the request exactly as it was sent.
        MLog.info(TAG, "bCanSpeedOderReq" + req);
    }


    /**
     * boss获取等待接单的订单列表
     *
     * @param uid
     */
    public void queryWaitingOrder(long uid) {
        // Only uid is sent, without pf or version; queryWaitingOrderByType builds the same request
        // class with type and version added.
        SOrderProtocol.AWatingOrderQueryReq req = new SOrderProtocol.AWatingOrderQueryReq();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);

        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqParams = params.toString();
        sendProtocol(req);

    }

    /**
     * 根据订单类型查询等待中的订单
     *
     * @param uid, type
     */
    public void queryWaitingOrderByType(long uid, int type) {
        SOrderProtocol.AWatingOrderQueryReq req = new SOrderProtocol.AWatingOrderQueryReq();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("type", type);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqParams = params.toString();
        sendProtocol(req);

    }

    /**
     * 查询最近一次订单
     *
     * @param servicerUid
     */
    public void queryRecentlyOrder(long servicerUid) {
        // Delegates with count 1, so it sends the same request as
        // queryRecentlyOrderByCount(servicerUid, 1).
        queryRecentlyOrderByCount(servicerUid, 1);
    }

    /**
     * 查询最近一次订单
     *
     * @param servicerUid
     * @param count 最近次数
     */
    public void queryRecentlyOrderByCount(long servicerUid, int count) {
        SOrderProtocol.RecentlyOrderQueryReq req = new SOrderProtocol.RecentlyOrderQueryReq();
        JSONObject params = new JSONObject();
        try {
            params.put("servicerUid", servicerUid);
            params.put("count", count);
            // The agent array is always ["ios","android"], so the query covers orders from both
            // platforms. For servicerUid 42 and count 3 the payload is
            // {"servicerUid":42,"count":3,"agent":["ios","android"],"version":<local version
            // name>}.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("ios");
            jsonArray.put("android");
            params.put("agent", jsonArray);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqParams = params.toString();
        sendProtocol(req);

    }

    /**
     * boss取消订单
     *
     * @param uid，orderId,type
     */
    public void cancelOrder(long uid, long orderId, int type) {
        // The order type and the local version name go along with uid and orderId; the payload is
        // set in reqStrParams, and the result comes back through notifyACancelOrderReq.
        SOrderProtocol.ACancelOrderReq req = new SOrderProtocol.ACancelOrderReq();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("orderId", orderId);
            params.put("type", type);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.reqStrParams = params.toString();
        sendProtocol(req);
    }

    /**
     * 手艺人开始服务
     *
     * @param params
     */
    public void startService(String params) {
        // The caller supplies the whole payload string; the request is logged after it is sent.
        SOrderProtocol.BStartServiceReq req = new SOrderProtocol.BStartServiceReq();
        req.reqParams = params;
        sendProtocol(req);
        MLog.info(TAG, "bstarService" + req);
    }

    /**
     * 手艺人结束服务
     *
     * @param params B_END_SERVICE_REQ
     */
    public void endService(String params) {
        // Like startService, the payload is passed through unchanged and logged after sending; the
        // reply is handled in the bEndServiceRspType branch of onReceive.
        SOrderProtocol.BEndServiceReq req = new SOrderProtocol.BEndServiceReq();
        req.reqParams = params;
        sendProtocol(req);
        MLog.info(TAG, "bendService" + req);
    }

    /**
     * 老板确认服务
     *
     * @param params A_SURE_SERVICE_REQ
     */
    public void sureService(String params) {
        // The reply to this request can arrive either as SOrderProtocol.ASureServiceRsp or as
        // CenterOrderProtocol.OrderFormConfirmRsp; onReceive handles both under the same min type.
        SOrderProtocol.ASureServiceReq req = new SOrderProtocol.ASureServiceReq();
        req.reqParams = params;
        sendProtocol(req);
        MLog.info(TAG, "aSureService" + req);
    }

    /**
     * 查询用户订单
     *
     * @param uid
     * @param type
     * @param cancelId
     * @param lastOrderId
     */
    public void queryOrderList(long uid, int type, int cancelId, long lastOrderId) {
        SOrderProtocol.QueryOrderListReq req = new SOrderProtocol.QueryOrderListReq();
        JSONObject params = new JSONObject();
        try {
            // The type argument is sent under "offset" and cancelId under "count"; lastOrderId and
            // the fixed ["ios","android"] agent list go with them.
            params.put("offset", type);
            params.put("count", cancelId);
            params.put("lastOrderId", lastOrderId);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("ios");
            jsonArray.put("android");
            params.put("agent", jsonArray);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            req.reqParams = params.toString();
            MLog.info(this, "queryOrderList : " + req.reqParams);
            // Sending is inside the try block, so if any put throws JSONException nothing is sent
            // and the error is only logged at info level, unlike the earlier builders that send a
            // partial payload.
            sendProtocol(req);
        } catch (JSONException e) {
            //JSON解析异常
            MLog.info(this, "queryOrderList e=" + e.toString());
        }
    }

    /**
     * 结束接单
     *
     * @param uid
     * @param code
     */
    public void endAcceptOrder(long uid, int code) {
        // The code argument is sent under the key "id". As in queryOrderList, a JSONException
        // stops the send and is only logged.
        SOrderProtocol.EndAcceptReq req = new SOrderProtocol.EndAcceptReq();
        JSONObject params = new JSONObject();
        try {
            params.put("pf", 2);
            params.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            params.put("uid", uid);
            params.put("id", code);
            req.reqParams = params.toString();
            MLog.info(this, "endAcceptOrder : " + req.reqParams);
            sendProtocol(req);
        } catch (JSONException e) {
            //JSON解析异常
            MLog.info(this, "endAcceptOrder e=" + e.toString());
        }
    }

    /**
     * 商户查询用户余额
     */
    public void queryUserBalance() {
        // Carries no parameters of its own; the reply is delivered to both SOrderClient and
        // SInterOrderClient observers.
        sendProtocol(new SOrderProtocol.UserBalanceReq());
    }

    /**
     * 充值接口包
     *
     * @param bossUid
     * @param sid
     * @param ssid
     * @param amount
     * @param payWay
     * @param payMethod
     * @param orderId
     */
    public void rechargePay(long bossUid, long sid, long ssid, double amount, int payWay, int payMethod, String orderId) {
        SOrderProtocol.RechargePayReq req = new SOrderProtocol.RechargePayReq();
        JSONObject params = new JSONObject();
        try {
            params.put("boss_uid", bossUid);
            params.put("sid", sid);
            params.put("ssid", ssid);
            // The amount is turned into a string by concatenation, so 12.5 becomes "12.5" and 10
            // becomes "10.0".
            params.put("amount", amount + "");
            params.put("pay_way", payWay);
            params.put("pay_method", payMethod);
            params.put("from", "android");
            params.put("ip", "");
            // The "mac" field is filled with the same Hiido device id that submitOrder sends as
            // "imei"; "ip" and "returl" are sent as empty strings.
            params.put("mac", HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getContext()));
            params.put("returl", "");
            // A null or empty orderId becomes 0L, and "123" becomes 123. A non-numeric value makes
            // Long.parseLong throw NumberFormatException, which this catch for JSONException does
            // not handle, so it reaches the caller and nothing is sent.
            params.put("ext_orderid", TextUtils.isEmpty(orderId) ? 0l : Long.parseLong(orderId));
            req.reqParams = params.toString();
            MLog.info(this, "getRechargePayUriReq : " + req.reqParams);
            sendProtocol(req);
        } catch (JSONException e) {
            //JSON解析异常
            MLog.info(this, "getRechargePayUriReq e=" + e.toString());
        }
    }

    /**
     * 处理proto包通知
     *
     * @param protocol
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol protocol) {

        // 判断协议的主类型
        if (protocol.getMaxType().equals(SOrderProtocol.MsgMaxType.protocolMaxType)) {
            // 判断协议的子类型
            if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.gameListRspType)) {
                // A_GAME_LIST_RSP
                SOrderProtocol.AGameListRsp rsp = (SOrderProtocol.AGameListRsp) protocol;
                // Each branch below casts the packet to the class for its min type and logs it.
                // When the result string is non-empty it passes the parsed bean to the observer;
                // otherwise it passes null, so the observer hears about failures as well.
                MLog.info(this, "A_GAME_LIST_RSP rsp =" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null && !FP.empty(rsp.result)) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).AGameList(rsp.getGameListBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).AGameList(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.robAmountRspType)) {
                // A_ROB_ORDER_RSP
                SOrderProtocol.ARobAmountRsp rsp = (SOrderProtocol.ARobAmountRsp) protocol;
                MLog.info(this, "A_ROB_ORDER_RSP rsp =" + (rsp == null ? " null" : rsp.toString()));
                // This branch tests the result text before building the bean.
                if (rsp != null && !FP.empty(rsp.result)) {
                    // When result is non-empty, the remaining-amount bean goes to memberAmount;
                    // otherwise memberAmount gets null.
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).memberAmount(rsp.getRobAmountBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).memberAmount(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.submitOrderRspType)) {
                // A_SUBMIT_ORDER_RSP
                SOrderProtocol.ASubmitOrderRsp rsp = (SOrderProtocol.ASubmitOrderRsp) protocol;
                MLog.info(this, "A_SUBMIT_ORDER_RSP rsp =" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null && !FP.empty(rsp.result)) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).aSubmitOrderRsp(rsp.getSubmitOrderBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).aSubmitOrderRsp(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.bGameListRspType)) {
                // B_GAME_LIST_RSP
                SOrderProtocol.BGameListRsp rsp = (SOrderProtocol.BGameListRsp) protocol;
                MLog.info(this, "B_GAME_LIST_RSP rsp =" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null && !FP.empty(rsp.result)) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).BGameList(rsp.getGameListBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).BGameList(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.bOrderRobRspType)) {
                // B_ACEEPT_ORDER_READY_RSP
                SOrderProtocol.BOrderRobRsp rsp = (SOrderProtocol.BOrderRobRsp) protocol;
                MLog.info(this, "B_ACEEPT_ORDER_READY_RSP rsp =" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null && !FP.empty(rsp.result)) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).BOrderRobRsp(rsp.getOrderRobBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).BOrderRobRsp(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.bAcceptOrderRspType)) {
                // B_ACEEPT_ORDER_RSP
                SOrderProtocol.BAcceptOrderRsp rsp = (SOrderProtocol.BAcceptOrderRsp) protocol;
                MLog.info(this, "B_ACEEPT_ORDER_RSP rsp =" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null && !FP.empty(rsp.result)) {
                    // The accept reply is read through getSubmitOrderBean and forwarded to
                    // BAcceptOrderRsp.
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).BAcceptOrderRsp(rsp.getSubmitOrderBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).BAcceptOrderRsp(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.bOrderAvailableRspType)) {
                // B_CAN_ACEEPT_ORDER_LIST_RSP
                SOrderProtocol.BOrderAvailableRsp rsp = (SOrderProtocol.BOrderAvailableRsp) protocol;
                MLog.info(this, "B_CAN_ACEEPT_ORDER_LIST_RSP rsp =" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null && !FP.empty(rsp.result)) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).BCanAcceptOrderList(rsp.getOrderAvailableBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).BCanAcceptOrderList(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.bHeartBeatReqType)) {
                // Heartbeat replies only produce a log line; no observer callback is made for this
                // min type.
                MLog.info(this, "wwd protocol is success! + B_HEART_BEAT");
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.awatingOrderQueryRspType)) {
                // A_WATING_ORDER_QUERY_RSP
                SOrderProtocol.AWatingOrderQueryRsp rsp = (SOrderProtocol.AWatingOrderQueryRsp) protocol;
                MLog.info(this, "A_WATING_ORDER_QUERY_RSP rsp =" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null && !FP.empty(rsp.result)) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).AWatingOrder(rsp.getWaitOrderBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).AWatingOrder(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.bCanSpeedOderRspType)) {
                // B_CAN_SPEED_ORDER_STATUS_RSP
                SOrderProtocol.BCanSpeedOderRsp rsp = (SOrderProtocol.BCanSpeedOderRsp) protocol;
                // The raw result string is forwarded without an emptiness check, so observers may
                // get null or an empty string and must interpret it themselves.
                MLog.info(TAG, "B_CAN_SPEED_ORDER_STATUS_RSP res=" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null) {
                    // 通知speedorder状态
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifySpeedOrderStatus(rsp.result);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.orderStatusRspType)) {
                // A_ORDER_STATUS_RSP
                SOrderProtocol.AOrderStatusRsp rsp = (SOrderProtocol.AOrderStatusRsp) protocol;
                // Unlike the branches above, result is not tested here; a bean is built whenever
                // rsp is non-null.
                MLog.info(TAG, "AOrderStatusRsp=" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null) {
                    // 通知aspeedorder状态
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                            .notifyASpeedOrderStatus(rsp.getOrderStatusChangeBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                            .notifyASpeedOrderStatus(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.aCancelOrderRspType)) {
                // A_CANCEL_ORDER_RSP CancelOrderReq
                SOrderProtocol.ACancelOrderRsp rsp = (SOrderProtocol.ACancelOrderRsp) protocol;
                // The cancel reply gets no result-emptiness test either; the bean from
                // getCancelOrderBean goes straight to notifyACancelOrderReq.
                MLog.info(TAG, "AOrderStatusRsp=" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null) {
                    // 通知CancelOrderReq状态
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                            .notifyACancelOrderReq(rsp.getCancelOrderBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                            .notifyACancelOrderReq(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.bStartServiceRspType)) {
                // B_START_SERVICE_RSP
                SOrderProtocol.BStartServiceRsp rsp = (SOrderProtocol.BStartServiceRsp) protocol;
                // The start-service bean is forwarded without checking result.
                MLog.info(TAG, "AOrderStatusRsp=" + (rsp == null ? " null" : rsp.toString()));
                if (rsp != null) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                            .notifyBStartServiceReq(rsp.getStartServiceBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                            .notifyBStartServiceReq(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.bEndServiceRspType)) {
                // B_END_SERVICE_RSP
                SOrderProtocol.BEndServiceRsp rsp = (SOrderProtocol.BEndServiceRsp) protocol;
                // The log line reads result from the end-service bean before the null check below,
                // and the same bean is then fetched again for the notification.
                MLog.info(TAG, "B_END_SERVICE_RSP = " + rsp.getEndServiceBean().result);
                if (rsp != null) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                            .notifyBEndServiceReq(rsp.getEndServiceBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                            .notifyBEndServiceReq(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.aSureServiceRspType)) {
                // A_SURE_SERVICE_RSP
                if (protocol instanceof SOrderProtocol.ASureServiceRsp) {
                    // The instanceof tests choose between the two classes that can share this min
                    // type. A packet of any other class with this min type notifies nobody.
                    SOrderProtocol.ASureServiceRsp rsp = (SOrderProtocol.ASureServiceRsp) protocol;
                    MLog.info(TAG, "ASureServiceRsp=" + (rsp == null ? " null" : rsp.toString()));
                    if (rsp != null) {
                        // Both SOrderClient and SInterOrderClient observers are told, so listeners
                        // in either interface see the confirmation.
                        NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                                .notifyASureServiceReq(rsp.getSureServiceBean());
                        NotificationCenter.INSTANCE.getObserver(SInterOrderClient.class)
                                .notifyASureServiceReq(rsp.getSureServiceBean());
                    } else {
                        NotificationCenter.INSTANCE.getObserver(SOrderClient.class)
                                .notifyASureServiceReq(null);
                        NotificationCenter.INSTANCE.getObserver(SInterOrderClient.class)
                                .notifyASureServiceReq(null);
                    }
                } else if (protocol instanceof CenterOrderProtocol.OrderFormConfirmRsp) {
                    // 订单中心的确认回包，按ASureServiceBean解析
                    CenterOrderProtocol.OrderFormConfirmRsp confirmRsp = (CenterOrderProtocol.OrderFormConfirmRsp) protocol;
                    if (confirmRsp != null) {
                        // The order-center confirm content is parsed as an ASureServiceBean, so
                        // observers get the same type whichever packet class arrived;
                        // parseRspContent is called separately for each of the two observers.
                        NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyASureServiceReq(confirmRsp
                                .parseRspContent(ASureServiceBean.class));
                        NotificationCenter.INSTANCE.getObserver(SInterOrderClient.class).notifyASureServiceReq(confirmRsp
                                .parseRspContent(ASureServiceBean.class));
                    } else {
                        NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyASureServiceReq(null);
                        NotificationCenter.INSTANCE.getObserver(SInterOrderClient.class).notifyASureServiceReq(null);
                    }

                }

            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.recentlyOrderQueryRspType)) {
                //RECENTLY_ORDER_QUERY_RSP
                SOrderProtocol.RecentlyOrderQueryRsp rsp = (SOrderProtocol.RecentlyOrderQueryRsp) protocol;
                // TextUtils.isEmpty treats both null and "" as failure here, and the observer then
                // gets null.
                if (rsp != null && !TextUtils.isEmpty(rsp.result)) {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyRecentlyOrderRsp(rsp
                            .getRecentlyOrderBean());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyRecentlyOrderRsp(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.queryOrderListRspType)) {
                //QUERY_ORDERLIST_RSP
                SOrderProtocol.QueryOrderListRsp rsp = (SOrderProtocol.QueryOrderListRsp) protocol;
                if (rsp != null && !TextUtils.isEmpty(rsp.result)) {
                    // The order list bean from getUserOrderList goes to notifyQueryOrderListRsp;
                    // null or empty result gives null.
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyQueryOrderListRsp(rsp.getUserOrderList());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyQueryOrderListRsp(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.endAcceptRspType)) {
                //END_ACCEPT_RSP
                SOrderProtocol.EndAcceptRsp rsp = (SOrderProtocol.EndAcceptRsp) protocol;
                if (rsp != null && !TextUtils.isEmpty(rsp.result)) {
                    // The end-accept reply is forwarded as a base entity rather than a dedicated
                    // bean.
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyEndAcceptOrder(rsp.getBaseEntity());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyEndAcceptOrder(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.userBalanceRspType)) {
                // query user balance
                SOrderProtocol.UserBalanceRsp rsp = (SOrderProtocol.UserBalanceRsp) protocol;
                MLog.info(TAG, "UserBalanceRsp=" + (rsp == null ? "null" : rsp));
                if (rsp != null && !TextUtils.isEmpty(rsp.result)) {
                    // The balance goes to both observer interfaces, and getUserBalance is called
                    // again for each notification and for the log line below.
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyUserBalanceRsp(rsp.getUserBalance());
                    NotificationCenter.INSTANCE.getObserver(SInterOrderClient.class).notifyUserBalanceRsp(rsp.getUserBalance());
                    MLog.info(TAG, "UserBalanceRsp= getBean" + rsp.getUserBalance().toString());
                } else {
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyUserBalanceRsp(null);
                    NotificationCenter.INSTANCE.getObserver(SInterOrderClient.class).notifyUserBalanceRsp(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.rechargePayRspType)) {
                //充值接口包返回
                SOrderProtocol.RechargePayRsp rechargePayRsp = (SOrderProtocol.RechargePayRsp) protocol;
                if (rechargePayRsp != null && !TextUtils.isEmpty(rechargePayRsp.result)) {
                    // The recharge reply is logged before the observer call, and a failed reply is
                    // logged as "RECHARGE_PAY_RSP = null".
                    MLog.info(TAG, "RECHARGE_PAY_RSP = " + rechargePayRsp.getRechargePayUrlResp().toString());
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyRechargePayRsp(rechargePayRsp
                            .getRechargePayUrlResp());
                } else {
                    MLog.info(TAG, "RECHARGE_PAY_RSP = null");
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).notifyRechargePayRsp(null);
                }
            } else if (protocol.getMinType().equals(SOrderProtocol.MsgMinType.rechargePayCallRspType)) {
                //充值接口请求返回
                SOrderProtocol.RechargePayCallRsp rechargePayCallRsp = (SOrderProtocol.RechargePayCallRsp) protocol;
                if (rechargePayCallRsp != null && !TextUtils.isEmpty(rechargePayCallRsp.result)) {
                    MLog.info(TAG, "RECHARGE_PAY_CALL_RSP = " + rechargePayCallRsp.getPayData().toString());
                    // The pay data parsed from a non-empty result goes to onPayResultByServer; a
                    // null or empty result passes null instead.
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).onPayResultByServer(rechargePayCallRsp
                            .getPayData());
                } else {
                    MLog.info(TAG, "RECHARGE_PAY_CALL_RSP = null");
                    NotificationCenter.INSTANCE.getObserver(SOrderClient.class).onPayResultByServer(null);
                }
            }
        }
    }
}
