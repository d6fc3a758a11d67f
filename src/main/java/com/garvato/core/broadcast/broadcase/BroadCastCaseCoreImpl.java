/*
 * Receives broadcast-case pushes (main type 3223, sub type 3) and forwards each one to
 * IBroadCastCaseClent listeners through onBroadCastCase, passing the case key as an int and the
 * extendInfo map. The constructor subscribes this instance to events and registers the push
 * message class.
 */
package com.garvato.core.broadcast.broadcase;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

public class BroadCastCaseCoreImpl extends AbstractBaseCore implements IBroadCastCaseCore {

    public BroadCastCaseCoreImpl() {
        super();
        CoreManager.addClient(this);
        BroadCastCaseProtocol.registerProtocols();
    }

    /**
     * 业务服务器下发消息
     */
    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Both type values must match, because other messages under main type 3223 arrive through
        // the same callback.
        if (entProtocol.getMaxType().equals(BroadCastCaseProtocol.MsgMaxType.mainType) && entProtocol.getMinType().equals(BroadCastCaseProtocol.BroadCastCaseRsp.subType)) {
            final BroadCastCaseProtocol.BroadCastCaseRsp res = (BroadCastCaseProtocol.BroadCastCaseRsp) entProtocol;
            Logger2.info("BroadCastCaseCoreImpl", "BroadCastCaseRsp  =  :" + res);
            if (res!=null) {
                // intValue turns the key into an int that listeners can compare with the int
                // constants in BroadCastCaseType.
                notifyClients(IBroadCastCaseClent.class, "onBroadCastCase", res.broadCastCaseKey.intValue(), res.extendInfo);
            }

        }
    }
}
