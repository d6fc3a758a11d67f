/*
 * Lets each core reach the application context, notify clients and send ent requests without
 * naming the core manager itself; every method forwards to ICoreManagerBase.
 */
package com.garvato.core;

import android.content.Context;

import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.IEntCore;

/**
 * Base of the cores: gives them the application context, the notification calls of
 * {@link ICoreManagerBase} and the sending of ent protocol requests.
 */
public abstract class AbstractBaseCore implements IBaseCore {

    protected Context getContext() {
        return ICoreManagerBase.getContext();
    }

    /** Sends the notification to every registered receiver of the client interface. */
    protected void notifyClients(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        ICoreManagerBase.notifyClients(clientClass, methodName, args);
    }

    /**
     * Sends the request through the ent core, without retries; returns its app data, or null when
     * nothing was sent.
     */
    protected String sendEntRequest(IEntProtocol protocol) {
        IEntCore entCore = ICoreManagerBase.getEntCore();
        // The ent core is looked up on every call rather than kept in a field; the result is null
        // when CoreFactory cannot supply one.
        return entCore == null ? null : entCore.send(protocol);
    }
}
