/*
 * Queries whether a user's account is bound by sending an IAuthBindReq built from a uid and app
 * id, then reports the answer to the IBindStateNotify observer. The constructor registers the
 * protocol classes and subscribes the instance to NotificationCenter. A matching response later
 * reaches onReceive, which parses its JSON result, and a failure reaches onError. Both paths end
 * in one onQueryBindState call: err 0 for a received reply and err 1 for an error.
 */
package com.yy.core.auth.bind;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.error.EntError;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.mobile.yyprotocol.core.Uint32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号绑定core
 */
public class AuthBindCore implements IBindStateCore, IEntClient {

    private static IBindStateCore instance = null;

    /**
     * Lazily creates the shared instance under the class lock, so for callers using this method
     * the constructor's registration and subscription run once.
     */
    public static synchronized IBindStateCore getInstance() {
        if (null == instance) {
            instance = new AuthBindCore();
        }
        return instance;
    }

    public AuthBindCore() {
        AuthBindProtocol.registerProtocols();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void requestBindState(long uid, int appId) {
        // 查询绑定情况
        AuthBindProtocol.IAuthBindReq req = new AuthBindProtocol.IAuthBindReq();
        req.uid = new Uint32(uid);
        req.appId = new Uint32(appId);
        // Only sends; the answer arrives asynchronously through onReceive or onError, not as a
        // return value.
        EntCoreManager.getDefaultCore().sendProtocol(req);
    }

    @Override
    public void onReceive(IEntProtocol protocol) {
        // Only the response pair, max type 3306 with min type 10, is handled; any other protocol
        // delivered to this observer is ignored.
        if (protocol.getMaxType().equals(AuthBindProtocol.MsgMaxType.maxType) && protocol.getMinType().equals(AuthBindProtocol.MsgMinType.rspMinType)) {
            AuthBindProtocol.IAuthBindRsp rsp = (AuthBindProtocol.IAuthBindRsp) protocol;
            MLog.info(this, "mingyu, onReceive: AuthBindProtocol rsp = " + rsp.toString());
            // These defaults stand when a key is missing, data is null or the JSON is malformed,
            // so a bad reply still notifies with err 0 and isBind false.
            int code = 0;
            String thirdSubSystem = "";
            int bindState = 0;
            try {
                JSONObject jsonObject = new JSONObject(rsp.resultMsg);
                if (jsonObject.has("code")) {
                    code = jsonObject.getInt("code");
                }
                if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                    JSONObject jsData = jsonObject.getJSONObject("data");
                    if (jsData.has("bind_state"))
                        bindState = jsData.getInt("bind_state");
                    if (jsData.has("third_sub_sys"))
                        thirdSubSystem = jsData.getString("third_sub_sys");
                }
            } catch (JSONException e) {
                MLog.warn(this, e.toString());
            }

            final IBindStateNotify notify = NotificationCenter.INSTANCE.getObserver(IBindStateNotify.class);
            // Bound only when code is 0 and bind_state is 1; e.g.
            // {"code":0,"data":{"bind_state":1,"third_sub_sys":"s"}} gives (0, true, "s"), while
            // code 5 with the same data gives (0, false, "s").
            notify.onQueryBindState(0, code == 0 && bindState == 1, thirdSubSystem);
        }
    }

    @Override
    public void onReceiveWithContext(IEntProtocol protocol, EntContext context) {

    }

    @Override
    public void onError(IEntProtocol protocol, EntError error) {
        if (protocol.getMaxType().equals(AuthBindProtocol.MsgMaxType.maxType) && protocol.getMinType().equals(AuthBindProtocol.MsgMinType.rspMinType)) {
            final IBindStateNotify notify = NotificationCenter.INSTANCE.getObserver(IBindStateNotify.class);
            // A failed query is reported as err 1, not bound, with an empty subsystem.
            notify.onQueryBindState(1, false, "");
        }
    }

    @Override
    public void onErrorWithContext(IEntProtocol protocol, EntError error, String errorContext) {

    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState svcConnectState) {

    }

    @Override
    public void onReceiveSvcData(int i, byte[] bytes) {

    }

    @Override
    public void onSvcConnectChanged(int i) {

    }
}
