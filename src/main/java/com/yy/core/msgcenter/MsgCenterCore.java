/*
 * Singleton entry point for the message center. It builds request protocols with JSON parameters
 * for message lists and push switches and sends them through sendProtocol. It makes Smart RPC
 * calls for the care list and read reports, and issues an HTTP request for a sign decision.
 * Replies to the protocol requests come back asynchronously through onReceive, which routes each
 * packet by its max and min type to the matching IMsgCenterNotify callback. Per-module long values
 * are stored through MsgCenterPref under keys tied to the current user, and a selected module is
 * kept in memory.
 */
package com.yy.core.msgcenter;

import android.support.annotation.Nullable;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.msgcenter.bean.DealSignResult;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class MsgCenterCore extends BaseApiImpl {
    private static final String TAG = MsgCenterCore.class.getSimpleName();
    /**
     * Marker for no selected module; selectedModule starts at this value until setSelectedModule
     * is called.
     */
    public static final int NO_MODULE = -1;
    public static final int MODULE_SYSTEM = 2;  //系统消息
    public static final int MODULE_NORMAL = 1;  //普通消息
    public static final int MODULE_FRIEND = 4;  //朋友消息
    public static final int MODULE_ALIAS = 8;  //马甲消息
    public static final int DEFAULT_COUNT = 15; //默认消息拉取条数
    private int selectedModule = NO_MODULE;

    /**
     * Runs once, when Holder is first loaded. It registers this instance as a NotificationCenter
     * observer and registers the message-center protocol types before any request can be sent.
     */
    private MsgCenterCore() {
        NotificationCenter.INSTANCE.addObserver(this);
        MsgCenterProtocol.registerProtocols();
    }

    /**
     * Retrofit description of the sign endpoint; the full URL is passed at call time and each
     * Query value is appended as a query parameter.
     */
    private interface MsgCenterHttpApi {
        @GET
        Observable<DealSignResult> requestDealSign(
                @Url String url,
                @Query("approve") int approve,
                @Query("channel_id") long channelId,
                @Query("message_id") long messageId,
                @Query("ticket") String ticket,
                @Query("uid") long uid
        );
    }

    /**
     * Holds the singleton; the JVM initializes Holder, and so builds the instance, on first
     * access, and class initialization runs only once.
     */
    public static class Holder {
        public static MsgCenterCore instance = new MsgCenterCore();
    }

    public static MsgCenterCore getInstance() {
        return Holder.instance;
    }

    /**
     * Queries the care list for the current uid and app version with pf 2. The reply is observed
     * on the Android main thread and passed to the subscriber, while errors go to the base
     * SmartObserverResult handling.
     */
    public void loadCareList() {
        long uid = AuthCore.getInstance().getUid();
        String version = VersionUtil.getVersion(AppContextHolder.getInstance().getContext()).toVersionString();
        SmartFlyper.getInstance().createProxy(IMessageService.class).queryCareList(uid, version, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        BaseEntity entity = (BaseEntity) o;
                        handleCareList(entity);
                    }

                    public void handleCareList(@Nullable BaseEntity entity) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 请求消息中心消息列表
     */
    public void requestMsgList(int module, long sid, int count) {
        // Builds a MsgReq whose body is a JSON string: sid is sent under the key pushId, alongside
        // module, count, pf 1 and the app version. The list arrives later through onReceive as a
        // rspMinType packet.
        MsgCenterProtocol.MsgReq protocol = new MsgCenterProtocol.MsgReq();
        JSONObject param = new JSONObject();
        try {
            param.put("module", module);
            param.put("pushId", sid);
            param.put("count", count);
            param.put("pf", 1);
            param.put("version",
                    VersionUtil.getVersion(AppContextHolder.getInstance().getContext()).toVersionString());
        } catch (JSONException e) {
            // If a put fails, the error is only logged and the request is still sent with the
            // fields added before the failure.
            MLog.info(this, "error:" + e.toString());
        }
        protocol.reqParams = param.toString();
        sendProtocol(protocol);
    }

    /**
     * 请求消息中心消息列表，使用默认数量
     */
    public void requestMsgListDefault(int module, long sid) {
        // For example, requestMsgListDefault(1, 0) sends module 1, pushId 0 and count 15.
        requestMsgList(module, sid, DEFAULT_COUNT);
    }

    /**
     * 请求查询推送开关
     */
    public void requestQuerySwitch(int module) {
        //马甲类型按普通类型查询
        if (module == MODULE_ALIAS) {
            // For example, requestQuerySwitch(8) sends module 1; any other module value is sent
            // unchanged.
            module = MODULE_NORMAL;
        }
        MsgCenterProtocol.MsgQuerySwitchReq protocol = new MsgCenterProtocol.MsgQuerySwitchReq();
        JSONObject param = new JSONObject();
        try {
            param.put("module", module);
            param.put("pf", 1);
            param.put("version",
                    VersionUtil.getVersion(AppContextHolder.getInstance().getContext()).toVersionString());
        } catch (JSONException e) {
            MLog.info(this, "error:" + e.toString());
        }
        // Replies of querySwitchRspMinType under maxType101 are routed by onReceive to
        // onQuerySwitchResponse.
        protocol.reqParams = param.toString();
        sendProtocol(protocol);
    }

    /**
     * 请求设置功能开关
     */
    public void requestSetSwitch(int module, int flag) {
        //马甲类型按普通类型设置
        if (module == MODULE_ALIAS) {
            module = MODULE_NORMAL;
        }
        // The JSON body carries flag, the possibly remapped module, pf 1 and the app version. A
        // setSwitchRspMinType reply is routed by onReceive to onSetSwitchResponse with its result
        // and module.
        MsgCenterProtocol.MsgSetSwitchReq protocol = new MsgCenterProtocol.MsgSetSwitchReq();
        JSONObject param = new JSONObject();
        try {
            param.put("flag", flag);
            param.put("module", module);
            param.put("pf", 1);
            param.put("version",
                    VersionUtil.getVersion(AppContextHolder.getInstance().getContext()).toVersionString());
        } catch (JSONException e) {
            MLog.info(this, "error:" + e.toString());
        }
        protocol.reqParams = param.toString();
        sendProtocol(protocol);
    }

    /**
     * Sends the sign decision over HTTP, with the CommonParam string appended to the base URL and
     * the auth token sent as ticket. The call runs on the io scheduler, and its outcome reaches
     * onDealSignResult on the main thread. Observers get the server's result and info, or result 0
     * with a fixed message when the body is empty or the request errors.
     */
    public void dealSign(final int approve, final long channelId, final long messageId) {
        CommonParam params = new CommonParam();
        String paramValue = params.buildParams();
        final MsgCenterHttpApi api = HttpApiFactory.getInstance().create(MsgCenterHttpApi.class);
        api.requestDealSign(UrlConstants.URL_DEAL_SIGN + paramValue, approve, channelId, messageId, AuthCore.getInstance().getToken(), AuthCore.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseCallback<DealSignResult>() {
                    public void onSuccess(DealSignResult o) {
                        handleDealSignResult(o);
                    }

                    public void handleDealSignResult(DealSignResult resp) {
                        MLog.info(TAG, "sign result :" + resp);
                        if (resp != null) {
                            NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onDealSignResult(resp.result, resp.info);
                        } else {
                            //接口返回的resp为空
                            NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onDealSignResult(0, "数据返回出错");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        MLog.error(TAG, "dealSign throwable.getMessage " + throwable.getMessage());
                        MLog.error(TAG, "dealSign throwable.getCause " + throwable.getCause());
                        NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onDealSignResult(0, "请求数据失败");
                    }
                });
    }

    /**
     * 保存类型对应的存在值
     */
    public void saveModuleValue(int module, long value) {
        // The key is the module number as text, and MsgCenterPref appends the current uid, so
        // module 2 for uid 1001 is stored under 21001.
        MsgCenterPref.getInstance().putPrefLong(String.valueOf(module), value);
    }

    /**
     * 获取类型对应的存在值
     */
    public long getModuleValue(int module) {
        // Returns 0 when nothing was saved for this module and user, since MsgCenterPref reads
        // with a 0L default.
        return MsgCenterPref.getInstance().getPrefLong(String.valueOf(module));
    }

    /**
     * 设置被选择的类型
     */
    public void setSelectedModule(int module) {
        // Only held in memory on the singleton; it is not persisted and starts again at NO_MODULE
        // in a new process.
        selectedModule = module;
    }

    /**
     * 获取被选择的类型
     */
    public int getSelectedModule() {
        return selectedModule;
    }

    /**
     * Routes each incoming protocol first by max type, then by min type, and casts it to the
     * matching MsgCenterProtocol class before passing its result to IMsgCenterNotify. Packets with
     * any other type pair are ignored.
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(final IEntProtocol entProtocol) {

        if (entProtocol.getMaxType().equals(MsgCenterProtocol.MsgMaxType.maxType102)) {
            if (entProtocol.getMinType().equals(MsgCenterProtocol.MsgMinType.pushMinType)) {
                MsgCenterProtocol.MsgPush push = (MsgCenterProtocol.MsgPush) entProtocol;
                NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onNewPushMsg(push.getResult());
            } else if (entProtocol.getMinType().equals(MsgCenterProtocol.MsgMinType.rspMinType)) {
                MsgCenterProtocol.MsgRsp rsp = (MsgCenterProtocol.MsgRsp) entProtocol;

                // A reply without a result is still forwarded, as null, so observers of
                // onNewCenterMsg must accept a null list bean.
                if (rsp.getResult() != null) {
                    NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onNewCenterMsg(rsp.getResult());
                } else {
                    NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onNewCenterMsg(null);
                }
            } else if (entProtocol.getMinType().equals(MsgCenterProtocol.MsgMinType.reclcyerMinType)) {
                MsgCenterProtocol.MsgReclcyer msgReclcyer = (MsgCenterProtocol.MsgReclcyer) entProtocol;
                NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onMsgRecycle(msgReclcyer.getResult());
            }
        } else if (entProtocol.getMaxType().equals(MsgCenterProtocol.MsgMaxType.maxType101)) {
            // Max type 101 carries the switch replies and the morning coupon reply; max type 102
            // above carries pushes, list replies and recycle notices.
            if (entProtocol.getMinType().equals(MsgCenterProtocol.MsgMinType.querySwitchRspMinType)) {
                MsgCenterProtocol.MsgQuerySwitchRsp querySwitchRsp = (MsgCenterProtocol.MsgQuerySwitchRsp) entProtocol;
                NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onQuerySwitchResponse(querySwitchRsp.getResult());
            } else if (entProtocol.getMinType().equals(MsgCenterProtocol.MsgMinType.setSwitchRspMinType)) {
                MsgCenterProtocol.MsgSetSwitchRsp setSwitchRsp = (MsgCenterProtocol.MsgSetSwitchRsp) entProtocol;
                NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onSetSwitchResponse(setSwitchRsp.getResult(), setSwitchRsp.getModule());
            } else if (entProtocol.getMinType().equals(MsgCenterProtocol.MsgMinType.morningReplyCouponMinType)) {
                //早安应答优惠卷
                MsgCenterProtocol.MorningReplyCouponRsp msgRsp = (MsgCenterProtocol.MorningReplyCouponRsp) entProtocol;
                if (msgRsp != null) {
                    // The coupon reply is logged at error level before its result is handed to
                    // onMorningCouponMsg.
                    MLog.error(TAG, "MorningReplyCouponRsp : " + msgRsp.toString());
                    NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onMorningCouponMsg(msgRsp.getResult());
                } else {
                    MLog.error(TAG, "MorningReplyCouponRsp : null");
                    NotificationCenter.INSTANCE.getObserver(IMsgCenterNotify.class).onMorningCouponMsg(null);
                }
            }
        }

    }

    /**
     * 推送消息标记已读
     */
    public void markReadMessage(long pushId, final int module) {
        // Reports the push id as read through the SmartFlyper markRead call with pf 1. The reply
        // is only logged, so no observer hears of success or failure.
        String version = VersionUtil.getVersion(AppContextHolder.getInstance().getContext()).toVersionString();
        SmartFlyper.getInstance().createProxy(IMessageService.class).markRead(module, pushId, 1, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        BaseEntity entity = (BaseEntity) o;
                        handleMarkReadResult(entity);
                    }

                    public void handleMarkReadResult(@Nullable BaseEntity entity) {
                        if (entity != null) {
                            MLog.info(TAG, "markReadMessage result = " + entity.result + ", msg = " + entity.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MLog.error(TAG, "markReadMessage e = " + e.getCause());
                    }
                });
    }
}
