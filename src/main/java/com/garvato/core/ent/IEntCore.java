/*
 * The three send methods differ only in what they attach: nothing, a retry policy, or a retry
 * policy plus extra headers keyed by Uint16. Each returns the app data that cancelRequest takes.
 */
package com.garvato.core.ent;

import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.IBaseCore;

import java.util.Map;

/**
 * Sends the ent protocol requests of the app's service over the service channel. Each send returns
 * the request's app data (its context), or null when nothing was sent; answers and errors come to
 * the IEntClient notifications.
 */
public interface IEntCore extends IBaseCore {

    String send(IEntProtocol protocol);

    String sendWithPolicy(IEntProtocol protocol, EntRetryPolicy retryPolicy);

    String sendWithPolicyAndHeaders(IEntProtocol protocol, EntRetryPolicy retryPolicy, Map<Uint16, String> headers);

    /** Drops the pending request of that app data: its answer and timeout are no longer handled. */
    void cancelRequest(String appData);

    /**
     * The current state of the service channel connection.
     */
    IEntClient.SvcConnectState queryConnectState();

    void setSessionToken(String sessionToken);
}
