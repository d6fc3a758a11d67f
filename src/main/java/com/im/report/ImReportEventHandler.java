/*
 * Turns report-module events into typed objects. A TreeMap links an event index to an event class,
 * and dispatch creates a new instance by reflection, lets it parse the raw bytes, and passes it to
 * sendEvent. Only index 2 is registered.
 */
package com.im.report;

import com.duowan.mobile.utils.IMLog;
import com.im.base.EventHandler;
import com.im.base.ImImplBase;
import com.im.protocol.report.ImReportEvent;

import java.util.TreeMap;

public class ImReportEventHandler extends EventHandler {
    
    private TreeMap<Integer, Class<? extends ImReportEvent.ImEvtReportBase>> eventClasses = new TreeMap<Integer, Class<? extends ImReportEvent.ImEvtReportBase>>();
    
    public ImReportEventHandler(ImImplBase impl) {
        super(impl);
        
        eventClasses.put(2, ImReportEvent.ImEvtReportWriteLog.class);
        
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void dispatch(int index, byte[] data) {
        try {
            ImReportEvent.ImEvtReportBase ev;
            
            // An unregistered index gives null here, and the event is logged as a warning and
            // dropped.
            Class<ImReportEvent.ImEvtReportBase> clz = (Class<ImReportEvent.ImEvtReportBase>) eventClasses.get(index);
            
            if (clz == null) {
                IMLog.warn("ImModule", "invalid index = " + index);
                return;
            }
            
            // newInstance needs an accessible no-argument constructor; if it fails, the stack
            // trace is printed and the event is lost.
            ev = clz.newInstance();
            ev.parse(data);
            
            sendEvent(ev);
        } catch (InstantiationException e) {
            
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            
            e.printStackTrace();
        }
    }
}
