/*
 * Sends the anchor artistic works query and relays its response to listeners. The constructor
 * registers the request and response pair with ProtosMapper and subscribes this object to core
 * events. requestAnchorArtisticWorks builds and sends the request. onReceive, called for
 * IEntClient events, picks out the matching response and rebroadcasts its fields to IShenquClient
 * clients.
 */
package com.garvato.core.userproduct;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.shenqu.IShenquClient;

/**
 * 读取用户作品的请求
 */
public class UserProductCoreImpl extends AbstractBaseCore implements IUserProductCore {

    public UserProductCoreImpl() {
        UserProductProtocol.registerMappings();
        CoreManager.addClient(this);
    }

    @Override
    public void requestAnchorArtisticWorks(long anchorId, int count, int sortType, String serverCtx) {
        final UserProductProtocol.PQueryAnchorArtisticWorksReq req = new UserProductProtocol.PQueryAnchorArtisticWorksReq();
        req.anchorId = new Uint32(anchorId);
        req.count = new Uint32(count);
        req.sortType = new Uint32(sortType);
        req.serverCtx = serverCtx;
        sendEntRequest(req);
        Logger2.info(this, "reqAnchorArtisticWork " + req.toString());
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Both the major and the minor type must match; any other ent protocol arriving on the
        // same event is ignored.
        if (entProtocol.getMaxType().equals(UserProductProtocol.MsgMaxType.mainType) &&
                entProtocol.getMinType().equals(UserProductProtocol.PQueryAnchorArtisticWorksRsp.responseMinorType)) {
            UserProductProtocol.PQueryAnchorArtisticWorksRsp rsp = (UserProductProtocol.PQueryAnchorArtisticWorksRsp) entProtocol;
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "PQueryAnchorArtisticWorksRsp" + rsp.toString());
            }
            // Arguments are passed by position to onQueryAnchorArtisticWorksRsp, so their order
            // and types (int, long, int, String, List, Map) must match that method's parameters.
            notifyClients(IShenquClient.class, "onQueryAnchorArtisticWorksRsp", rsp.result.intValue(),
                    rsp.anchorId.longValue(), rsp.endFlag.intValue(), rsp.serverCtx, rsp.recordList, rsp.extendInfo);
        }
    }

}
