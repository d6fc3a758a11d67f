// Stands in for the IM SDK's ImImplBase: one module of the IM service; sends its requests through the protocol manager and tells its watchers of its events.
package com.im.base;

import com.im.protobase.IWatcher;
import com.im.protobase.ProtoEvent;
import com.im.protobase.ProtoReq;
import com.im.protomgr.ImProtoMgrImpl;

import java.util.concurrent.CopyOnWriteArraySet;

public class ImImplBase {
    protected final ImProtoMgrImpl protoMgr;
    protected EventHandler eventHandler;
    private final CopyOnWriteArraySet<IWatcher> watchers = new CopyOnWriteArraySet<IWatcher>();

    public ImImplBase(ImProtoMgrImpl protoMgr) {
        this.protoMgr = protoMgr;
    }

    public void addHandler(IWatcher watcher) {
        if (watcher != null) {
            watchers.add(watcher);
        }
    }

    public void removeHandler(IWatcher watcher) {
        watchers.remove(watcher);
    }

    public void sendRequest(ProtoReq req) {
        protoMgr.sendRequest(req);
    }

    /** An event packet of this module, from the native library. */
    public void handleEvent(int mType, int eType, byte[] data) {
        if (eventHandler != null) {
            eventHandler.dispatch(eType, data);
        }
    }

    void notifyWatchers(ProtoEvent event) {
        for (IWatcher watcher : watchers) {
            watcher.onEvent(event);
        }
    }
}
