/*
 * Sends a paged subscription-list query over the ent protocol channel and passes the matching
 * reply on to ICommonsubscribeClient listeners. The constructor registers this object as a client
 * and registers the request and response classes, and both must happen before onReceive can see
 * replies. queryCommonSubscribeList builds and sends the request. onReceive filters incoming
 * packets by their type pair and unpacks the response fields into the client callback.
 */
package com.garvato.core.commonsubscribe;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

public class CommonSubscribeImpl extends AbstractBaseCore implements ICommonsubscribeCore {

    public CommonSubscribeImpl() {
        CoreManager.addClient(this);
        CommonsubscribeProtocol.registerProtocols();
    }

    @Override
    public void queryCommonSubscribeList(long uid, long objectId, int pageNo, int pageSize) {
        CommonsubscribeProtocol.PCommonSubscribeReq req = new CommonsubscribeProtocol.PCommonSubscribeReq();
        req.uid = Uint32.toUInt(uid);
        req.objectId = Uint32.toUInt(objectId);
        // pageNo counts from zero: pageNo 2 with pageSize 20 gives offset 40. The product is
        // computed as an int before it is converted.
        req.offset = Uint32.toUInt(pageNo * pageSize);
        req.pageSize = Uint32.toUInt(pageSize);
        // 发包
        sendEntRequest(req);

        Logger2.debug(this, "zhaoyiming CommonSubscribeImpl queryCommonSubscribeList uid = " + uid + " objectid = " + objectId + " pageNo = " + pageNo + " pageSize = " + pageSize);
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol data) {
        // Both the max and min types must match before the cast below, so other packets arriving
        // on the same ent channel are ignored.
        if (data.getMaxType().equals(CommonsubscribeProtocol.MsgMaxType.MSG_TYPE) &&
                data.getMinType().equals(CommonsubscribeProtocol.PCommonSubscribeRsp.RSP_SUB_TYPE)) {
            CommonsubscribeProtocol.PCommonSubscribeRsp rsp = (CommonsubscribeProtocol.PCommonSubscribeRsp) data;

            // dispatch to clients
            notifyClients(ICommonsubscribeClient.class, "onQueryCommonSubscribeListRsp", rsp.resultCode.intValue()
                    , rsp.uid.longValue(), rsp.objectId.longValue(), rsp.pageNo.intValue(), rsp.pageSize.intValue()
                    , rsp.items, rsp.totalCount.intValue(), rsp.extras);

            Logger2.debug(this, "zhaoyiming onQueryCommonSubscribeListRsp " + rsp.resultCode + rsp.toString());
        }
    }

}
