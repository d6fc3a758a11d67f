/*
 * This is the report module: a module base tied to the proto manager, whose event handler is an
 * ImReportEventHandler built in the constructor.
 */
package com.im.report;

import com.im.base.ImImplBase;
import com.im.protomgr.ImProtoMgrImpl;

public class ImReportImpl extends ImImplBase {
    
    public ImReportImpl(ImProtoMgrImpl protoMgr) {
        super(protoMgr);
        
        eventHandler = new ImReportEventHandler(this);
    }
}
