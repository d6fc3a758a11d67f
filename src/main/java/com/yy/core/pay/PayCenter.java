/*
 * Runs recharge payments through WeChat or Alipay: startPay converts the amount to yuan, records
 * the chosen PayType and asks the server for a payment URL, and the handlers onGetRechargePayUri
 * and notifyRechargePayRsp take the returned URL data. Those handlers read the stored payType to
 * hand the order string to the Alipay SDK or to build a WeChat PayReq. Outcomes reach the
 * PayCenterBroadcast observer through onPayResult, with 9000 for success and -1 for failure. A
 * successful Alipay SDK result is only logged; the recharge success broadcast comes from the
 * server notice in onPayResultByServer. The Alipay path needs setActivity to have been called with
 * a live Activity.
 */
package com.yy.core.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.RandNum;
import com.yy.common.util.StringUtils;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.ent.peiwan.protocols.GetRechargePayUrlResp;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.GetRechargePayUrlRespBean;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function:支付中心，当前兼容已经的支付，现支持红转币充值，人民币充值
 * Desc:
 * 1.红转币充值（人民币等值）
 * 2.人民币充值
 */
public class PayCenter {
    public static final String TAG = "PayCenterTag";
    public static final int PAY_TYPE_YY = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_ZFB = 3;

    public static final int STATUS_NONE = 0;
    public static final int UNIT_YUAN_VALUE = 1;
    /**
     * 9000 is the Alipay SDK status for a finished payment, and the same value is passed to
     * onPayResult to mean success.
     */
    public static final int RESULT_SUCCESS = 9000;
    /**
     * Server code meaning success in onPayResultByServer.
     */
    public static final int CODE_ZERO = 0;
    /**
     * Code passed to onPayResult on every failure path.
     */
    public static final int RESULT_FAILURE = -1;

    //充值成功
    private final String rechargeSuccessMsg   = "充值成功";
    //第三方支付成功
    private final String paySuccessMsg   = "支付成功";
    //支付前需要先登录
    private final String loginRequiredMsg = "支付前先登录";
    //支付完成
    private final String payCompleteMsg = "支付完成";
    //支付失败
    private final String payFailedMsg = "支付失败";
    //支付失败，请重试
    private final String payRetryMsg = "支付失败，请重试";

    /**
     * Built on the first getInstance call and reused afterwards.
     */
    private static PayCenter instance;
    //第三方支付渠道，目前支持到微信支付，支付宝支付
    private PayType payType;
    //请求序号
    private long requestId;
    //默认code
    private final int defaultCode = 0;

    /**
     * Volatile because setActivity and clearActivity write it while the posted Alipay task may
     * read it from another thread.
     */
    private volatile Activity activity;

    /**
     * Created and registered once in the constructor; payByWeChat sends requests through it and
     * getWxApi exposes it.
     */
    private IWXAPI wxApi;


    private PayCenter() {
        NotificationCenter.INSTANCE.addObserver(this);
        wxApi = WXAPIFactory.createWXAPI(AppContextHolder.getInstance().getAppContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public  IWXAPI getWxApi(){
        return wxApi;
    }

    /**
     * The first call builds the instance, which also subscribes it to notifications; later calls
     * return the same object.
     */
    public static PayCenter getInstance() {
        if (instance == null) {
            instance = new PayCenter();
        }
        return instance;
    }

    public void release() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    //******************************************************************
    //第三方支付相关的通道枚举，单位枚举，支付类型枚举相关，目前只支持到Wechat 跟ZFB
    //******************************************************************

    //充值支付单位,目前支持人民币，红转币两种
    public enum PayUnit {
        //元
        YUAN(1),
        //注意，红转币是充值在此渠道对应的币，需要用转换后的币值计算支付价格。比如说，想用100元的红转币，
        //需要人民币换算为红转币，就是 100*1000, 即传100000给接口。
        //支付渠道可以是支付宝或者是微信
        HONGZHUAN(2); //红转币，1元等于1000红转币

        /**
         * A unit code, not a conversion factor: the 1000 HONGZHUAN-to-yuan ratio is applied in
         * startPay.
         */
        int uvalue;

        PayUnit(int value) {
            this.uvalue = value;
        }

        public int getValue() {
            return uvalue;
        }
    }

    public enum PayType {
        YY_Type(PAY_TYPE_YY),
        //微信
        WebChat_Type(PAY_TYPE_WECHAT),
        //支付宝
        ZFB_TYP(PAY_TYPE_ZFB);

        /**
         * Holds one of the PAY_TYPE_ constants; startPay sends it to the server and the URL
         * handlers compare it to pick the SDK.
         */
        int mvalue;

        PayType(int value) {
            this.mvalue = value;
        }

        public int getValue() {
            return mvalue;
        }
    }

    public enum PayMethod {
        PM_SCAN_CODE(1),//扫码支付
        PM_WAP_AND_APP(2);//wap和手机支付

        /**
         * Sent to the server as the pay method in startPay.
         */
        int type;

        PayMethod(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    //******************************************************************
    //支付中心相关的支付接口，其中主要的是充值支付接口，主要是用于真金白银的充值，现在要走转换币，红转币的换算。
    //******************************************************************

    /**
     * 充值的旧方法，计价单位为人民币
     */
    @Deprecated
    public void payByAmount(PayType payType, PayMethod payMethod, double amount) {
        // Zero channel ids and an empty remark, priced in yuan through payLegacy.
        payLegacy(payType, payMethod, 0, 0, amount, "");
    }

    /**
     * 充值的新方法
     * 可以选择不同的计价单位，并且这种方式下不需要传入频道和专区id
     *
     * @param payType   支付方式（微信、支付宝等）
     * @param payMethod 支付方式（扫码、wap等）
     * @param amount    数量
     * @param unit      计价单位（人民币或红转币）
     */
    public void pay(PayType payType, PayMethod payMethod, double amount, PayUnit unit) {
        // No channel ids and an empty remark; the unit decides how startPay converts the amount.
        startPay(payType, payMethod, 0, 0, amount, unit, "");
    }

    /**
     * 按频道充值，计价单位为人民币
     *
     * @param payType
     * @param payMethod
     */
    @Deprecated
    public void payByIds(PayType payType, PayMethod payMethod, long channel, long singleChannelId, double amount) {
        payLegacy(payType, payMethod, channel, singleChannelId, amount, "");
    }

    /**
     * 按频道充值，可选择计价单位
     *
     * @param payType
     * @param payMethod
     * @param unit
     */
    public void payByIds(PayType payType, PayMethod payMethod, long sid, long ssid, double amount, PayUnit unit) {
        startPay(payType, payMethod, sid, ssid, amount, unit, "");
    }

    @Deprecated
    public void payByAmountWithRemark(PayType payType, PayMethod payMethod, double amount, String remark) {
        payLegacy(payType, payMethod, 0, 0, amount, remark);
    }

    public void payWithRemark(PayType payType, PayMethod payMethod, double amount, PayUnit unit, String remark) {
        startPay(payType, payMethod, 0, 0, amount, unit, remark);
    }

    @Deprecated
    public void payLegacy(PayType payType, PayMethod payMethod, long channelSid, long channelSsid, double amount, String remark) {
        // Always prices in yuan, so the amount reaches the server unconverted.
        startPay(payType, payMethod, channelSid, channelSsid, amount, PayUnit.YUAN, remark);
    }

    /**
     * 真实使用的支付方法
     *
     * @param payType    支付方式（微信、支付宝等）
     * @param payMethod  支付方式（扫码、wap等）
     * @param sid        频道 id
     * @param ssid       子频道 id
     * @param amount     充值的数量
     * @param unit       单位，包含人民币、红转币
     * @param remarkInfo 备注信息
     */
    public void startPay(PayType payType, PayMethod payMethod, long sid, long ssid, double amount, PayUnit unit, String remarkInfo) {
        // Without a login the observer gets a failure with the login message and no request is
        // sent.
        if (!AuthCore.getInstance().isLoggedIn()) {
            PayCenterBroadcast subscribeCliet = NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class);
            subscribeCliet.onPayResult(RESULT_FAILURE, loginRequiredMsg, null);
        } else {
            // For WeChat, when wxApi.osc() returns false a toast says WeChat is not installed and
            // the method returns without notifying the observer.
            if (payType == PayType.WebChat_Type){
                if (!wxApi.osc()) {
                    Toast.makeText(AppContextHolder.getInstance().getAppContext(), "手机未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The server request is priced in yuan: a HONGZHUAN amount is divided by 1000, e.g.
            // 100000 becomes 100.0, while YUAN passes through.
            double rmbAmount = amount;
            if (unit == PayUnit.YUAN) {
                rmbAmount = amount;
            } else if (unit == PayUnit.HONGZHUAN) {
                rmbAmount = (amount / 1000);
            }
            // Stored so the URL handlers know which SDK to launch; a new startPay before the
            // answer arrives replaces it.
            this.payType = payType;
            // A new id from RandNum tags this request.
            requestId = RandNum.newTimestampId();
            long uid = AuthCore.getInstance().getUid();
            PwServiceApiCore.getInstance().getRechargePayUriReq(requestId, uid, sid, ssid, rmbAmount,
                    payType.getValue(), payMethod.getType(), remarkInfo);
        }
    }

    public static class OrderInfo {
        public int type = 0;
        public String orderId = "";
        public long clerkUid;
        public long userUid;
        public long servicerUid;
        public long payChannelSId;
        public long payChannelSsId;
        public long categoryId;
        public int buyAmount;
        public String userAgent = "";

        @Override
        public String toString() {
            return "OrderInfo{" +
                    "type=" + type +
                    ", orderId='" + orderId + '\'' +
                    ", clerkUid=" + clerkUid +
                    ", userUid=" + userUid +
                    ", servicerUid=" + servicerUid +
                    ", payChannelSId=" + payChannelSId +
                    ", payChannelSsId=" + payChannelSsId +
                    ", categoryId=" + categoryId +
                    ", buyAmount=" + buyAmount +
                    ", userAgent='" + userAgent + '\'' +
                    '}';
        }
    }

    /**
     * Only reports a login failure to the observer when the user is not logged in.
     */
    public void submitOrder(final OrderInfo orderInfo) {
        //订单创建，需要先登陆
        if (!AuthCore.getInstance().isLoggedIn()) {
            PayCenterBroadcast subscribeCliet = NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class);
            subscribeCliet.onPayResult(RESULT_FAILURE, loginRequiredMsg, null);
            return;
        }
    }

    @CoreEvent(IRoomClient.class)
    public void onGetRechargePayUri(int result, String reason, GetRechargePayUrlResp.GetRechargePayUrlRespData data) {
        MLog.info(TAG, reason);
        // Here 1 means success; any other result is a failure, and an empty reason is replaced
        // with the generic failure message before notifying.
        if (result != 1) {
            if (TextUtils.isEmpty(reason)) {
                reason = payFailedMsg;
            }
            PayCenterBroadcast subscribeCliet = NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class);
            subscribeCliet.onPayResult(RESULT_FAILURE, reason, null);
        } else {
            // An empty URL ends the call without notifying anyone, as does a stored payType other
            // than Alipay or WeChat, e.g. YY_Type.
            String url = data.url;
            if (!TextUtils.isEmpty(url)) {
                MLog.info(TAG, "typeByMethod=%d, url=%s,orderId=%s", data.rtype, data.url, data.order_id);
                // payType is the one recorded by the last startPay, compared by its int value.
                if (payType.getValue() == PayType.ZFB_TYP.getValue()) {
                    MLog.info(TAG, "PayCenterTag pay alipay!");
                    payByAlipay(url);
                } else if (payType.getValue() == PayType.WebChat_Type.getValue()) {
                    MLog.info(TAG, "PayCenterTag pay weixin!");
                    payByWeChat(url);
                }
            }
        }
    }

    //cps回调结果
    @CoreEvent(SOrderClient.class)
    public void notifyRechargePayRsp(GetRechargePayUrlRespBean bean) {
        // A null bean is reported as a plain failure.
        if (bean == null) {
            PayCenterBroadcast subscribeCliet = NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class);
            subscribeCliet.onPayResult(RESULT_FAILURE, payFailedMsg, null);
            return;
        }
        MLog.info(TAG, "notifyRechargePayRsp bean.reason:" + bean.reason);
        // Unlike onGetRechargePayUri, success here is code 0 (defaultCode); the bean's reason is
        // used when present, otherwise the generic failure message.
        if (bean.code != defaultCode) {
            String reason = payFailedMsg;
            if (!TextUtils.isEmpty(bean.reason)) {
                reason = bean.reason;
            }
            PayCenterBroadcast subscribeCliet = NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class);
            subscribeCliet.onPayResult(RESULT_FAILURE, reason, null);
        } else {
            // Same dispatch as onGetRechargePayUri: an empty URL or a non-Alipay, non-WeChat
            // payType does nothing.
            String url = bean.url;
            if (!TextUtils.isEmpty(url)) {
                MLog.info(TAG, "typeByMethod=%d, url=%s,orderId=%s", bean.rtype, bean.url, bean.order_id);
                if (payType.getValue() == PayType.ZFB_TYP.getValue()) {
                    MLog.info(TAG, "PayCenterTag pay alipay!");
                    payByAlipay(url);
                } else if (payType.getValue() == PayType.WebChat_Type.getValue()) {
                    MLog.info(TAG, "PayCenterTag pay weixin!");
                    payByWeChat(url);
                }
            }
        }
    }

    /**
     * Posted with zero delay so the blocking PayTask.payV2 call leaves the caller's stack; the
     * activity is read when the task runs, not when it is posted.
     */
    private void payByAlipay(final String orderStr) {
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                final Map<String, String> aliPayResultMap = alipay.payV2(orderStr, true);
                // If the activity was cleared meanwhile, the result is dropped and no observer is
                // notified.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayResult payResult = new PayResult(aliPayResultMap);
                            String resultStatus = payResult.getResultStatus();
                            payResult.verify();
                            // Only resultStatus 9000 counts as success, and then only a log line
                            // is written; any other code broadcasts a failure.
                            int resultCode = StringUtils.safeParseInt(resultStatus);
                            if (resultCode == RESULT_SUCCESS) {
                                MLog.info(TAG, "PayCenterTag: Pay Success by AliApp sdk!");
                            } else {
                                PayCenterBroadcast subscribeCliet = NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class);
                                subscribeCliet.onPayResult(RESULT_FAILURE, payFailedMsg, null);
                            }

                        }
                    });
                }

            }
        }, 0);
    }

    /**
     * Parses the server URL string as a JSON object; a retcode key means no payment request is
     * built, and any exception, such as a missing key thrown by getString, is only logged.
     */
    private void payByWeChat(String orderStr) {
        try {
            JSONObject json = new JSONObject(orderStr);
            if (json == null || json.has("retcode")) {
            } else {
                // Each field comes from the JSON key of the same lower-case name, except
                // packageValue from package; extData is a fixed string.
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data";

                // 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
                boolean sendReqState = wxApi.sendReq(req);
                MLog.info(TAG, "jdoe winxinPay start success %s" + json.toString() + ",sendReqState:" + sendReqState);
            }
        } catch (Exception e) {
            MLog.info(TAG, "jdoe winxinPay start error");
        }
    }

    //服务端支付成功通知
    @CoreEvent(SOrderClient.class)
    public void onPayResultByServer(PayData payData) {
        // Wraps the server notice so observers get the code, reason and raw PayData together.
        PayCenterResult payCenterResult = new PayCenterResult();
        payCenterResult.reason = payData.reason;
        payCenterResult.result = payData.code;
        payCenterResult.payData = payData;
        MLog.info(TAG, payCenterResult.toString());
        // Code 0 is reported as RESULT_SUCCESS with the recharge message; any other code as
        // RESULT_FAILURE with the generic failure message, while the server reason stays inside
        // the result object.
        if (payCenterResult.result == CODE_ZERO) {
            PayCenterBroadcast subscribeCliet = NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class);
            subscribeCliet.onPayResult(RESULT_SUCCESS, rechargeSuccessMsg, payCenterResult);
        } else if (payCenterResult.result != CODE_ZERO) {
            PayCenterBroadcast subscribeCliet = NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class);
            subscribeCliet.onPayResult(RESULT_FAILURE, payFailedMsg, payCenterResult);
        }
    }


    /**
     * Must be set before an Alipay payment; payByAlipay builds its PayTask with this activity and
     * posts the result back on its UI thread.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * After this, pending Alipay results are discarded instead of delivered.
     */
    public void clearActivity() {
        this.activity = null;
    }
}
