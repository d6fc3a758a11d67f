/*
 * Holds one ImProtoMgrImpl as a lazily built singleton and hands out its login, channel and report
 * modules. The chat, group and sender getters all return the same channel module, so a request
 * sent through any of them and a watcher added to it meet in one place. The app version is read
 * under the same lock as the client string built from it.
 */
package com.im.outlet;

import android.content.Context;

import com.im.base.ImImplBase;
import com.im.jni.ImSdk;
import com.im.protomgr.ImProtoMgrImpl;

/**
 * The app's one way in to the IM protocol: its modules (login, channel, report), through which
 * requests go out and whose watchers hear the events, and the app's context and version.
 */
public class IImProtoMgr {
    /**
     * Set only inside the synchronized getInstance and never cleared, so only one instance is ever
     * built.
     */
    private static IImProtoMgr instance;

    private final ImProtoMgrImpl impl;
    private String version;

    private IImProtoMgr(ImProtoMgrImpl impl) {
        this.impl = impl;
    }

    /** Created on the first call, with the native library loaded. */
    public static synchronized IImProtoMgr getInstance() {
        if (instance == null) {
            instance = new IImProtoMgr(new ImProtoMgrImpl(ImSdk.loadLibrary()));
        }
        return instance;
    }

    public ImProtoMgrImpl getImpl() {
        return impl;
    }

    /** The login module. */
    public ImImplBase getLoginMgr() {
        return impl.getLoginImpl();
    }

    /** The channel module, which carries the chat, group and user requests and events. */
    public ImImplBase getChannel() {
        return impl.getChannelImpl();
    }

    public ImImplBase getChatMgr() {
        return getChannel();
    }

    public ImImplBase getGroupMgr() {
        return getChannel();
    }

    /** Where chat requests are sent: the channel module. */
    public ImImplBase getSender() {
        return getChannel();
    }

    /** The report module. */
    public ImImplBase getReportMgr() {
        return impl.getReportImpl();
    }

    /** Sets the app's context and starts the login and channel modules with it. */
    public void setContext(Context context) {
        impl.init(context);
    }

    public Context getContext() {
        return impl.getContext();
    }

    public synchronized void setVersion(String version) {
        this.version = version;
    }

    public synchronized String getVersion() {
        return version;
    }

    /** The client as the statistics server knows it: system, then the IM version when set. */
    public synchronized String getClientInfo() {
        // Example: version "3.1" gives "Android-3.1"; before any setVersion the result is
        // "Android".
        return version == null ? "Android" : "Android-" + version;
    }
}
