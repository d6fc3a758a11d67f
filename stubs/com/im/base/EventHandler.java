// Stands in for the IM SDK's EventHandler: turns a module's packets into events and hands them to the module's watchers.
package com.im.base;

import com.im.protobase.ProtoEvent;

public abstract class EventHandler {
    protected final ImImplBase impl;

    public EventHandler(ImImplBase impl) {
        this.impl = impl;
    }

    /** Reads the packet of event number index and sends the event on. */
    public abstract void dispatch(int index, byte[] data);

    protected void sendEvent(ProtoEvent event) {
        impl.notifyWatchers(event);
    }
}
