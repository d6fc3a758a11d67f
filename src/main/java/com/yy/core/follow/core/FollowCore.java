/*
 * Sends follow actions and follow-list queries and watches for their replies. getInstance lazily
 * builds one shared FollowCore, and its constructor registers it as a NotificationCenter observer
 * for its @CoreEvent handler. Each request method packs its arguments and the local app version
 * name into a JSON string, stores it in the request's requestParams and hands the request to the
 * inherited sendProtocol. onReceive picks replies by max and min type and only logs them; no
 * parsed result is passed on.
 */
package com.yy.core.follow.core;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.speedorder.SOrderProtocol;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowCore extends BaseApiImpl implements IFollowCore {

    private static FollowCore instance = null;

    private static final String TAG = FollowCore.class.getSimpleName();

    /**
     * Private, so getInstance is the only way to build it, and the observer registration happens
     * once for that instance.
     */
    private FollowCore() {
        NotificationCenter.INSTANCE.addObserver(this);
        SOrderProtocol.registerProtocols();
    }

    public static FollowCore getInstance() {
        if (instance == null) {
            instance = new FollowCore();
        }
        return instance;
    }

    @Override
    public void requestFollowAction(long uid, int type) {
        FollowProtocol.FollowActionReq req = new FollowProtocol.FollowActionReq();
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("type", type);
            // Version name of the installed app, read through the application context held by
            // AppContextHolder.
            object.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
        } catch (JSONException e) {
           // A failed put is only logged; the request is still sent with whatever fields were
           // added before the failure.
           MLog.info(this, "error:" + e.toString());
        }
        // For uid 42 and type 1 this is one JSON object with uid 42, type 1 and the version name,
        // and marshal writes it as a single string.
        req.requestParams = object.toString();
        sendProtocol(req);
    }

    @Override
    public void queryFollowList(long uid) {
        FollowProtocol.QueryFollowListReq req = new FollowProtocol.QueryFollowListReq();
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName());
        } catch (JSONException e) {
            MLog.info(this, "error:" + e.toString());
        }
        req.requestParams = object.toString();
        sendProtocol(req);
    }


    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Replies of every kind reach this handler; only max type FOLLOW_TYPE is handled, and the
        // min type then decides which response class the protocol is cast to.
        if (protocol.getMaxType().equals(FollowProtocol.MsgMaxType.FOLLOW_TYPE)) {
            if (protocol.getMinType().equals(FollowProtocol.MsgMinType.FOLLOW_ACTION_RSP)) {
                FollowProtocol.FollowActionRsp rsp = (FollowProtocol.FollowActionRsp) protocol;
                if (rsp != null) {
                    MLog.info(this, "FOLLOW_ACTION_RSP rsp =" + rsp.toString());
                }
            } else if (protocol.getMinType().equals(FollowProtocol.MsgMinType.QUERY_FOLLOW_LIST_RSP)) {
                FollowProtocol.QueryFollowListRsp rsp = (FollowProtocol.QueryFollowListRsp) protocol;
                // Unlike the action reply, the list reply is logged only when its resultJson is
                // non-empty.
                if (rsp != null && !FP.isEmpty(rsp.resultJson)) {
                    MLog.info(this, "QUERY_FOLLOW_LIST_RSP rsp =" + rsp.toString());
                }

            }
        }
    }
}
