/*
 * Keeps the current user's do-not-disturb status in step with the server over the ent protocol
 * channel. Query and update calls build DontDisturbProtocol requests and send them with
 * sendEntRequest. Replies come back through onReceive, which forwards results to
 * IDontDisturbClient listeners and caches the status after a successful query. When the service
 * connection becomes ready for a logged-in user, the status is queried again.
 */
package com.garvato.core.setting;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

public class DontDisturbCoreImpl extends AbstractBaseCore implements IDontDisturbCore{
    /**
     * Cached status from the last query reply whose result was 0. It stays 0 until such a reply
     * arrives, and updateDontDisturbSetting does not change it.
     */
    private long dontDisturbStatus = 0;
    public DontDisturbCoreImpl() {
        // Registering as a client routes IEntClient events to the @CoreEvent methods below. The
        // protocol classes are handed to ProtosMapper before any request can be sent.
        CoreManager.addClient(this);
        DontDisturbProtocol.registerProtocols();
    }

    @Override
    public void queryDontDisturbStatus(long uid) {
        if(!Logger2.isReleaseVersion()) {
            Logger2.log(this, "queryDontDisturbStatus,uid=%d", uid);
        }
        DontDisturbProtocol.QueryDontDisturbStatusReq req = new DontDisturbProtocol.QueryDontDisturbStatusReq();
        req.uid = new Uint32(uid);
        sendEntRequest(req);
    }

    @Override
    public void updateDontDisturbSetting(int status) {
        if(!Logger2.isReleaseVersion()) {
            Logger2.log(this, "updateDontDisturbSetting,status=%d", status);
        }
        DontDisturbProtocol.UpdateDontDisturbStatusReq req = new DontDisturbProtocol.UpdateDontDisturbStatusReq();
        req.status = new Uint32(status);
        sendEntRequest(req);
    }

    @Override
    public long getDontDisturbStatus() {
        if(!Logger2.isReleaseVersion()) {
            Logger2.log(this, "mDontDisturbStatus=%d", dontDisturbStatus);
        }
        return dontDisturbStatus;
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol packet) {
        if(packet.getMaxType().equals(DontDisturbProtocol.MsgMaxType.maxType)) {
            if (packet.getMinType().equals(DontDisturbProtocol.QueryDontDisturbStatusRsp.minType)) {
                DontDisturbProtocol.QueryDontDisturbStatusRsp rsp = (DontDisturbProtocol.QueryDontDisturbStatusRsp) packet;
                if(!Logger2.isReleaseVersion()) {
                    Logger2.log(this, "QueryDontDisturbStatusRsp,result=%d,status=%d", rsp.result.longValue(), rsp.status.longValue());
                }
                // Listeners are notified before the cache check, even for a nonzero result. isOn
                // is true only for status exactly 1, so a status of 2 reports false.
                notifyClients(IDontDisturbClient.class, "onQueryDontDisturbStatus",
                        rsp.result.longValue(), rsp.status.longValue() == 1);
                if (rsp.result.longValue() == 0) {
                    dontDisturbStatus = rsp.status.longValue();
                }
            } else if (packet.getMinType().equals(DontDisturbProtocol.UpdateDontDisturbStatusRsp.minType)) {
                DontDisturbProtocol.UpdateDontDisturbStatusRsp rsp = (DontDisturbProtocol.UpdateDontDisturbStatusRsp) packet;
                notifyClients(IDontDisturbClient.class, "onSetDontDisturbResult", rsp.result.longValue());
            }
        }
    }
    @CoreEvent(value = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        if (state == IEntClient.SvcConnectState.STATE_READY) {
            // Needs both a login and a uid above 0; the query goes through the IDontDisturbCore
            // that CoreFactory returns.
            if(LoginUtil.isLoggedIn() && LoginUtil.getCurrentUserId() > 0) {
                CoreFactory.getCore(IDontDisturbCore.class).queryDontDisturbStatus(LoginUtil.getCurrentUserId());
                if(!Logger2.isReleaseVersion()) {
                    Logger2.log(this, "onSvcConnectChange,queryDontDisturbStatus");
                }
            }
        }
    }
}
