/*
 * Sends order requests for the order center and turns their replies into ICenterOrderClient
 * callbacks. Each request method builds a JSONObject, stores its text as the request content of a
 * CenterOrderProtocol request and hands it to sendProtocol. Replies arrive in onReceive and
 * failures in onError, both IEntClient core events that reach this object once the constructor
 * adds it to NotificationCenter. Each handler first filters on the order max type, then dispatches
 * on min type to the matching parser and callback. The singleton is built lazily, and building it
 * also registers the order protocols.
 */
package com.yy.core.centerorder;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.pay.PayCenter;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.error.EntError;
import com.yy.hiidostatis.api.HiidoSDK;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterOrderCore extends BaseApiImpl implements ICenterOrderCore {

    private static CenterOrderCore instance = null;


    private CenterOrderCore() {
        NotificationCenter.INSTANCE.addObserver(this);
        CenterOrderProtocol.registerProtocols();
    }

    /**
     * The first call builds the instance, which also performs the observer and protocol
     * registration.
     */
    public static CenterOrderCore getInstance() {
        if (instance == null)
            instance = new CenterOrderCore();
        return instance;
    }

    /**
     * Protocols with any other max type are ignored. Otherwise the min type picks the response
     * subclass to cast to, the parser to run and the client callback to fire; a min type matching
     * no branch is only logged.
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol.getMaxType().equals(CenterOrderProtocol.MsgMaxType.baseMaxType)) {
            MLog.info(this, "rsp=" + entProtocol);

            if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderToServerRspType)) {
                CenterOrderProtocol.OrderToServerRsp rsp = (CenterOrderProtocol.OrderToServerRsp) entProtocol;
                MLog.info(this, "OrderToServerRsp rsp=" + rsp.rspContent);
                // parsePlaceOrder turns the raw response content into the value handed to
                // onPlaceOrderResult.
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).onPlaceOrderResult(rsp.parsePlaceOrder());

            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.queryOrderByUserRspType)) {
                CenterOrderProtocol.QueryOrderByUserQsp rsp = (CenterOrderProtocol.QueryOrderByUserQsp) entProtocol;
                MLog.info(this, "CenterOrderReceive rsp=" + rsp.rspContent);
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).userOrderList(rsp.parseOrderList());
            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderFormPayRspType)) {
                CenterOrderProtocol.OrderFormPayRsp rsp = (CenterOrderProtocol.OrderFormPayRsp) entProtocol;
                MLog.info(this, "MSG_MIN_ORDER_FORM_PAY_RSP rsp=" + rsp.rspContent);
                // parseRspContent is given the class the content should become; both the normal
                // and the morning pay replies are parsed into PayOrderEntity.
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).payOrderResult(rsp.parseRspContent(PayOrderEntity.class));
            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderFormPayMorningRspType)) {
                CenterOrderProtocol.OrderFormPayMorningRsp rsp = (CenterOrderProtocol.OrderFormPayMorningRsp) entProtocol;
                MLog.info(this, "OrderFormPayMorningRsp rsp=" + rsp.rspContent);
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).payMorningOrderResult(rsp.parseRspContent(PayOrderEntity.class));
            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderFormConfirmRspType)) {
                CenterOrderProtocol.OrderFormConfirmRsp rsp = (CenterOrderProtocol.OrderFormConfirmRsp) entProtocol;
                MLog.info(this, "MSG_MIN_ORDER_FORM_PAY_RSP rsp=" + rsp.rspContent);
                // The callback receives the entity's result, msg and order_id as separate
                // arguments rather than the entity itself.
                ComfireOrderEntity entity = rsp.parseRspContent(ComfireOrderEntity.class);
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).onConfirmOrder(entity.result, entity.msg, entity.order_id);
            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderFormRecordRspType)) {
                CenterOrderProtocol.OrderFormRecordRsp rsp = (CenterOrderProtocol.OrderFormRecordRsp) entProtocol;
                // Record-form replies are parsed into UserOrderListEntity and go out through the
                // same userOrderList callback that query replies use, so clients see both kinds in
                // one place.
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).userOrderList(rsp.parseRspContent(UserOrderListEntity.class));
            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderChannelBCType)) {
                // A broadcast rather than a reply to a request sent here; the whole protocol
                // object is logged, not just its content.
                CenterOrderProtocol.OrderChannelBC rsp = (CenterOrderProtocol.OrderChannelBC) entProtocol;
                MLog.info(this, "MSG_MIN_ORDER_CHANNEL_BC rsp =" + rsp);
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).onOrderChannelBC(rsp.parseRspContent(OrderChannelBCEntity.class));
            }
        }
    }

    /**
     * Branches on request min types, unlike onReceive. Only place, pay, morning pay and record
     * requests get an error callback; failures of confirm or query requests are logged and nothing
     * more.
     */
    @CoreEvent(IEntClient.class)
    public void onError(IEntProtocol entProtocol, EntError entError) {
        if (entProtocol.getMaxType().equals(CenterOrderProtocol.MsgMaxType.baseMaxType)) {
            MLog.info("CenterOrderCore", "entProtocol:" + entProtocol + " EntError=" + entError);
            if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderToServerReqType)) {
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).onPlaceOrderResultError();
            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderFormPayReqType)) {
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).payOrderResultError();
            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderFormPayMorningReqType)) {
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).payMorningOrderResultError();
            } else if (entProtocol.getMinType().equals(CenterOrderProtocol.MsgMinType.orderFormRecordReqType)) {
                NotificationCenter.INSTANCE.getObserver(ICenterOrderClient.class).onReqPeiRecordFormError();
            }
        }

    }

    /**
     * Copies the order fields into JSON, adds the device IMEI from HiidoSDK and the app version
     * name, then sends. If any put throws JSONException, the request is never sent and only
     * logged, so no client callback follows.
     */
    @Override
    public void placeOrder(PayCenter.OrderInfo orderInfo) {
        CenterOrderProtocol.OrderToServerReq req = new CenterOrderProtocol.OrderToServerReq();
        JSONObject json = new JSONObject();
        try {
            json.put("clerkUid", orderInfo.clerkUid);
            json.put("userUid", orderInfo.userUid);
            json.put("servicerUid", orderInfo.servicerUid);//声优UID
            json.put("payChannelSId", orderInfo.payChannelSId);
            json.put("payChannelSsId", orderInfo.payChannelSsId);
            json.put("buyAmount", orderInfo.buyAmount);    //购买时长
            json.put("userAgent", orderInfo.userAgent);  //设备型号
            json.put("categoryId", orderInfo.categoryId);
            json.put("imei", HiidoSDK.instance().getImei(AppContextHolder.getInstance().getContext()));
            json.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            req.reqContent = json.toString();

            sendProtocol(req);
        } catch (JSONException e) {
            MLog.info(this, "onPlaceOrder e=" + e.toString());
        }
    }

    /**
     * Delegates with a null status list, so the query JSON carries no orderStatus key.
     */
    @Override
    public void queryOrderByUser(long uid, int offset, int count, long lastOrderId) {
        sendQueryOrderByUser(uid, offset, count, lastOrderId, null);
    }

    /**
     * categoryId goes out under key sid and lat under ssid, agent is fixed to android, and cpId is
     * sent as couponId. A reply comes back as payOrderResult; a failure comes back as
     * payOrderResultError.
     */
    @Override
    public void payOrderForm(long uid, long categoryId, long lat, String orderId, int payType, long cpId) {
        CenterOrderProtocol.OrderFormPayReq req = new CenterOrderProtocol.OrderFormPayReq();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("sid", categoryId);
            json.put("ssid", lat);
            json.put("order_id", orderId);
            json.put("pay_type", payType);
            json.put("agent", "android");
            json.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            json.put("couponId", cpId);
            req.setReqContent(json.toString());
            MLog.info("object", json.toString());

            sendProtocol(req);
        } catch (JSONException e) {
            MLog.info(this, "payOrderForm e=" + e.toString());
        }

    }

    /**
     * Same JSON as payOrderForm, plus timeLength written under the key sex. It is sent as the
     * morning pay request, so replies reach payMorningOrderResult.
     */
    @Override
    public void payMorningOrderForm(long uid, long categoryId, long lat, String orderId, int payType, long cpId, int timeLength) {
        CenterOrderProtocol.OrderFormPayMorningReq req = new CenterOrderProtocol.OrderFormPayMorningReq();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("sid", categoryId);
            json.put("ssid", lat);
            json.put("order_id", orderId);
            json.put("pay_type", payType);
            json.put("agent", "android");
            json.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            json.put("couponId", cpId);
            json.put("sex", timeLength);
            req.setReqContent(json.toString());
            MLog.info("object", json.toString());

            sendProtocol(req);
        } catch (JSONException e) {
            MLog.info(this, "payOrderForm e=" + e.toString());
        }

    }

    /**
     * Sends uid, categoryId as sid, lat as ssid, order_id and version, with no agent field, unlike
     * the pay requests. A reply fires onConfirmOrder, while onError has no branch for this
     * request.
     */
    @Override
    public void confirmOrderForm(long uid, long categoryId, long lat, String orderId) {
        CenterOrderProtocol.OrderFormConfirmReq req = new CenterOrderProtocol.OrderFormConfirmReq();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("sid", categoryId);
            json.put("ssid", lat);
            json.put("order_id", orderId);
            json.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            req.setReqContent(json.toString());

            sendProtocol(req);
        } catch (JSONException e) {
            MLog.info(this, "payOrderForm e=" + e.toString());
        }

    }

    /**
     * Paged record query that sends offset, count and lastOrderId as given, plus an extra id.
     * agent is the array ["ios","android"], following the note on source. Replies reach clients
     * through userOrderList and failures through onReqPeiRecordFormError.
     */
    @Override
    public void requestRecordOrderForm(long uid, int offset, int count, long lastOrderId, long id) {
        CenterOrderProtocol.OrderFormRecordReq req = new CenterOrderProtocol.OrderFormRecordReq();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("offset", offset);
            json.put("count", count);
            json.put("lastOrderId", lastOrderId);
            json.put("id", id);
            //agent 要区分来源 （ios/android）
            JSONArray data = new JSONArray();
            data.put("ios");
            data.put("android");
            json.put("agent", data);
            json.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            req.setReqContent(json.toString());

            sendProtocol(req);
            MLog.info("CenterOrderCore","requestRecordOrderForm="+json);

        } catch (JSONException e) {
            MLog.info(this, "payOrderForm e=" + e.toString());
        }

    }

    /**
     * Same as queryOrderByUser but passes the status filter through; a null or empty list means no
     * filter.
     */
    @Override
    public void queryOrderByUserWithStatus(long uid, int offset, int count, long lastOrderId, List<Integer> orderStatus) {
        sendQueryOrderByUser(uid, offset, count, lastOrderId, orderStatus);
    }

    /**
     * Shared builder for both query methods. agent is the two-element array ["ios","android"], and
     * the reply comes back as the queryOrderByUser response type, parsed by parseOrderList for
     * userOrderList.
     */
    private void sendQueryOrderByUser(long uid, int offset, int count, long lastOrderId, List<Integer> orderStatus){
        CenterOrderProtocol.QueryOrderByUserReq req = new CenterOrderProtocol.QueryOrderByUserReq();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("offset", offset);
            json.put("count", count);
            json.put("lastOrderId", lastOrderId);

            // The orderStatus key is added only for a non-empty list, copied in order; for example
            // [1, 3] becomes "orderStatus":[1,3] in the JSON.
            if (orderStatus != null && orderStatus.size() > 0){
                JSONArray orderStatusJson = new JSONArray();
                for (int i = 0; i<orderStatus.size(); i++){
                    orderStatusJson.put(orderStatus.get(i));
                }
                json.put("orderStatus", orderStatusJson);
            }

            //agent 要区分来源 （ios/android）
            JSONArray data = new JSONArray();
            data.put("ios");
            data.put("android");
            json.put("agent", data);
            json.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
            req.reqContent = json.toString();
            MLog.info("CenterOrderCore","queryOrder"+req.reqContent);

            sendProtocol(req);
        } catch (JSONException e) {
            MLog.info(this, "queryOrderByUser e=" + e.toString());
        }
    }
}
