// Stands in for the IM SDK's login module (module 0): reads each login event as its class.
package com.im.login;

import com.im.base.ClassEventHandler;
import com.im.base.ImImplBase;
import com.im.protocol.login.ImLoginEvent;
import com.im.protomgr.ImProtoMgrImpl;

public class ImLoginImpl extends ImImplBase {

    public ImLoginImpl(ImProtoMgrImpl protoMgr) {
        super(protoMgr);
        ClassEventHandler handler = new ClassEventHandler(this);
        handler.register(1, ImLoginEvent.ImEvtLoginRes.class);
        handler.register(3, ImLoginEvent.ImEvtUauthUpdate.class);
        handler.register(8, ImLoginEvent.ImEvtOnlineStatChange.class);
        handler.register(9, ImLoginEvent.ImEvtUploadLogReq.class);
        handler.register(11, ImLoginEvent.ImEvtUploadLogReq2.class);
        handler.register(12, ImLoginEvent.ImEvtReportMetrics.class);
        handler.register(100, ImLoginEvent.ImEvtSyncServerTime.class);
        handler.register(102, ImLoginEvent.ImEvtTerminalInfoChanged.class);
        handler.register(103, ImLoginEvent.ImEvtGetMyTerminalInfoRes.class);
        eventHandler = handler;
    }
}
