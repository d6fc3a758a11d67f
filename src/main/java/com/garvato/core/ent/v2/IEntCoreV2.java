/*
 * The three send methods differ in what they add: no retry, a retry policy, or a retry policy with
 * extra fields keyed by Uint16.
 */
package com.garvato.core.ent.v2;

import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.ent.IEntClient;

import java.util.Map;

/**
 * The ent protocol core of one service app (see {@link EntCoreManagerV2}): sends requests, matches
 * the answers to them and retries on timeout.
 */
public interface IEntCoreV2 {

    String sendProtocolNoRetry(IEntProtocol entProtocol);

    String sendProtocol(IEntProtocol entProtocol, EntRetryPolicy retryPolicy);

    String sendProtocolWithParams(IEntProtocol entProtocol, EntRetryPolicy retryPolicy, Map<Uint16, String> extras);

    /**
     * The connection state of the service channel, as IEntClient defines it.
     */
    IEntClient.SvcConnectState getSvcConnectState();

    /** The token sent in the head of every later request; null sends none. */
    void setSessionToken(String sessionToken);

    void removeContext(String appData);

    void unregisterCore();
}
