// Stands in for the IM SDK's table-driven EventHandler: each event number is read as the class registered for it.
package com.im.base;

import com.duowan.mobile.utils.IMLog;
import com.im.protobase.ProtoEvent;

import java.util.HashMap;
import java.util.Map;

public class ClassEventHandler extends EventHandler {
    private final Map<Integer, Class<? extends ProtoEvent>> eventClasses = new HashMap<Integer, Class<? extends ProtoEvent>>();

    public ClassEventHandler(ImImplBase impl) {
        super(impl);
    }

    /** Reads event number eventType as the given class (a later class for the number replaces the earlier). */
    public void register(int eventType, Class<? extends ProtoEvent> eventClass) {
        eventClasses.put(eventType, eventClass);
    }

    @Override
    public void dispatch(int index, byte[] data) {
        Class<? extends ProtoEvent> eventClass = eventClasses.get(index);
        if (eventClass == null) {
            IMLog.warn("ImModule", "no event class for index = " + index);
            return;
        }
        ProtoEvent event;
        try {
            event = eventClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            IMLog.error("ImModule", "cannot make " + eventClass.getName() + ": " + e);
            return;
        }
        try {
            event.parse(data);
        } catch (RuntimeException e) {
            IMLog.error("ImModule", "bad packet for " + eventClass.getSimpleName() + ": " + e);
            return;
        }
        sendEvent(event);
    }
}
