/*
 * Asks the server whether a user is bound in a scene and reports the answer to IBindStateClient
 * listeners. requestBindState sends an IAuthBindReq. The response reaches onReceive as a core
 * event, and its JSON resultMsg is turned into a code, a bound flag and a third_sub_sys string
 * that are passed to onQueryBindState.
 */
package com.garvato.core.auth.bind;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class IAuthBindCoreImpl extends AbstractBaseCore implements IBindStateCore{

    /**
     * Adding this object as a client is what routes IEntClient events to onReceive and onError.
     */
    public IAuthBindCoreImpl() {
        CoreManager.addClient(this);
        IAuthBindProtocol.registerProtocols();
    }

    /**
     * 收包
     */
    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Packets of every service arrive here, so only this service's response type is handled.
        if (entProtocol.getMaxType().equals(IAuthBindProtocol.MsgMaxType.serviceType)
                && entProtocol.getMinType().equals(IAuthBindProtocol.MsgMinType.rspType)){
            IAuthBindProtocol.IAuthBindRsp resp = (IAuthBindProtocol.IAuthBindRsp)entProtocol;
            Logger2.info(this, "bind--onReceive: IAuthBindProtocol rsp = " + resp.toString());

            // These defaults stay in place when a field is missing or parsing fails.
            String thirdSubSys = "";
            int bindState  = 0;
            boolean bound = false;
            int code = 0;

            JSONObject data;
            try {
                JSONObject json = new JSONObject(resp.resultMsg);
                if (json.has("code")) {
                    code = json.getInt("code");
                } else {
                    code = 0;
                }

                // A null data value counts as missing, which leaves the bind state at 0.
                if (json.has("data") && !json.isNull("data")) {
                    data = json.getJSONObject("data");

                    if (data.has("bind_state")) {
                        bindState  =  data.getInt("bind_state");
                    } else {
                        bindState = 0;
                    }

                    if (data.has("third_sub_sys")) {
                        thirdSubSys = data.getString("third_sub_sys");
                    }
                } else {
                    bindState = 0;
                }

            } catch (JSONException e) {
                Logger2.error(this, e.toString());
            }
            // Bound needs both code 0 and bind_state 1; code 0 with bind_state 2 gives false.
            if (code == 0 && bindState == 1) {
                bound = true;
            } else {
                bound = false;
            }

            notifyClients(IBindStateClient.class, "onQueryBindState", code, bound, thirdSubSys);
        }
    }


    @CoreEvent(value = IEntClient.class)
    public void onError(IEntProtocol entProtocol, EntError error) {
        if (entProtocol.getMaxType().equals(IAuthBindProtocol.MsgMaxType.serviceType)
                && entProtocol.getMinType().equals(IAuthBindProtocol.MsgMinType.reqType)){
            notifyClients(IBindStateClient.class, "onQueryBindState", 1, false);
        }
    }


    @Override
    public void requestBindState(long uid, int sceneId) {
        // The scene id travels in the request's appId field.
        IAuthBindProtocol.IAuthBindReq req = new IAuthBindProtocol.IAuthBindReq();
        req.uid = new Uint32(uid);
        req.appId = new Uint32(sceneId);
        sendEntRequest(req);
    }



}
