/*
 * Sends user relation and location-time requests for lists of user IDs over the ent protocol, and
 * relays the matching responses to ICommonConcernClient listeners. The constructor registers the
 * protocol types and subscribes this object as a client, which is how onReceive gets incoming ent
 * messages. Requests go out without waiting, and results arrive later through onReceive.
 */
package com.garvato.core.foundation;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.List;

public class CommonConcernImpl extends AbstractBaseCore implements ICommonConcernCore {

    public CommonConcernImpl() {
        CoreManager.addClient(this);
        SocialCommonProtocol.registerProtocols();
    }

    @Override
    public void requestUserRelation(List<Long> uids) {
        // A null or empty list sends nothing and produces no callback.
        if (uids != null && uids.size() > 0) {
            SocialCommonProtocol.UserRelationReq req = new SocialCommonProtocol.UserRelationReq();
            List<Uint32> ids = new ArrayList<>();
            for (int i = 0; i < uids.size(); i++) {
                // Each Long ID is wrapped in Uint32 for the wire format.
                ids.add(new Uint32(uids.get(i)));
            }
            req.uids = ids;
            sendEntRequest(req);
        }
    }

    @Override
    public void requestLbsTime(List<Long> uids) {
        if (uids != null && uids.size() > 0) {
            SocialCommonProtocol.LbsTimeReq req = new SocialCommonProtocol.LbsTimeReq();
            List<Uint32> ids = new ArrayList<>();
            for (int i = 0; i < uids.size(); i++) {
                ids.add(new Uint32(uids.get(i)));
            }
            // Location fields are attached only when a current location exists and the request has
            // a params map; otherwise the request is sent without them.
            LocationCache cache = CoreManager.getCore(ILocationCore.class).getCurrentLocation();
            if (null != cache && null != req.params) {
                req.params.put("latitude", String.valueOf(cache.latitude));
                req.params.put("longitude", String.valueOf(cache.longitude));
                req.params.put("country", cache.country);
                req.params.put("province", cache.province);
                req.params.put("city", cache.city);
                // The district is sent under the key dept.
                req.params.put("dept", cache.district);
            }

            req.uids = ids;
            sendEntRequest(req);
            // Debug logging runs only when the log level is not above debug.
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("ICommonConcernImpl", "UserInfoCoreImpl requestLBSInfo ");
            }
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Messages are dispatched by max type first, then by min type. Anything outside this
        // service, or any other min type, is ignored.
        if (entProtocol.getMaxType().equals(SocialCommonProtocol.MsgMaxType.serviceType)) {
            if (entProtocol.getMinType().equals(SocialCommonProtocol.UserRelationResp.msgType)) {
                SocialCommonProtocol.UserRelationResp resp = (SocialCommonProtocol.UserRelationResp) entProtocol;
                // Relations and names are passed as two separate arguments to the client callback.
                notifyClients(ICommonConcernClient.class, "onReceiveCommonConcernResp"
                        , resp.getRelations(), resp.getNames());
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("ICommonConcernImpl", " onReceive  UserRelationResp ");
                }
            } else if (entProtocol.getMinType().equals(SocialCommonProtocol.LbsTimeResp.msgType)) {
                SocialCommonProtocol.LbsTimeResp resp = (SocialCommonProtocol.LbsTimeResp) entProtocol;
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("ICommonConcernImpl", "onReceive LbsTimeResp ");
                }
                notifyClients(ICommonConcernClient.class, "onReceiveLbsTimeResp"
                        , resp.getLbsTimes());
            }
        }
    }
}
