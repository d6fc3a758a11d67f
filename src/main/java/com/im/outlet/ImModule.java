/*
 * Wires the IM protocol's three modules to the single ImHandlerMgr exactly once, and lets app
 * handlers register with that manager. init must have run before module events can reach any
 * handler. addHandler and removeHandler do not depend on init, since they go straight to the
 * manager, and the log switch is a flag that can be read from any thread.
 */
package com.im.outlet;

import com.yy.mobile.YYHandler;

/**
 * Joins the IM protocol to the app: ImHandlerMgr watches the login, channel and report modules
 * and turns their events into messages for the app's handlers.
 */
public class ImModule {
    /**
     * Read and written only inside the synchronized init, so it needs no volatile.
     */
    private static boolean initialized;
    /**
     * volatile, so a change made on one thread is seen by readers on other threads without a lock.
     */
    private static volatile boolean testLogEnabled;

    private ImModule() {
    }

    /** Makes ImHandlerMgr the watcher of the modules; later calls do nothing. */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // Set before the registrations, so a second call returns at once, even one made from
        // inside them on the same thread, because the lock is reentrant.
        initialized = true;
        IImProtoMgr mgr = IImProtoMgr.getInstance();
        ImHandlerMgr handlerMgr = ImHandlerMgr.getInstance();
        mgr.getLoginMgr().addHandler(handlerMgr);
        mgr.getChannel().addHandler(handlerMgr);
        mgr.getReportMgr().addHandler(handlerMgr);
    }

    /** Before a login: the modules must be watched so that its result reaches the handlers. */
    public static void prepareLogin() {
        init();
    }

    /** The handler gets the messages of the codes it handles. */
    public static void addHandler(YYHandler handler) {
        ImHandlerMgr.getInstance().registerHandler(handler);
    }

    public static void removeHandler(YYHandler handler) {
        ImHandlerMgr.getInstance().unregisterHandler(handler);
    }

    /** Whether each message handed to a handler is logged. */
    public static boolean isTestLogEnabled() {
        return testLogEnabled;
    }

    public static void setTestLogEnabled(boolean enabled) {
        testLogEnabled = enabled;
    }
}
