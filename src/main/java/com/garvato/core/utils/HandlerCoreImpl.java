/*
 * Delivers core client notifications on the Android main thread. notifyClientsInMainThread wraps
 * the client class, method name and arguments in a HandlerCoreRunnable and posts it to a handler
 * bound to the main looper. When the runnable runs, it hands them to CoreManager.notifyClients.
 */
package com.garvato.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreClient;

/**
 * Handler 实现Core
 *
 * @see com.garvato.core.CoreManager
 */
public class HandlerCoreImpl extends AbstractBaseCore implements IHandlerCore {

    protected final Handler mainHandler;

    public HandlerCoreImpl() {
        mainHandler = new MainThreadHandler(Looper.getMainLooper());
    }

    protected static class HandlerCoreRunnable implements Runnable {
        Class<? extends ICoreClient> clientClass;
        String methodName;
        /**
         * The argument array is held as passed, so if the caller passes an array, changes to its
         * elements before the post runs are seen by clients.
         */
        Object[] args;

        protected HandlerCoreRunnable(Class<? extends ICoreClient> clientClass, String methodName, final Object... args) {
            this.clientClass = clientClass;
            this.methodName = methodName;
            this.args = args;
        }

        @Override
        public void run() {
            CoreManager.notifyClients(clientClass, methodName, args);
        }
    }

    @Override
    public void notifyClientsInMainThread(Class<? extends ICoreClient> clientClass, String methodName, final Object... args) {
        // Logging happens only in debuggable builds with verbose logging on.
        if (AppConfig.getInstance().isDebuggable() && !Logger2.isLogLevelAboveVerbose()) {
            Logger2.verbose(this, "NotifyClientsInMainThread c=%s m=%s", clientClass, methodName);
        }
        mainHandler.post(new HandlerCoreRunnable(clientClass, methodName, args));
    }
}
