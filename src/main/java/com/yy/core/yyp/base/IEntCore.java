package com.yy.core.yyp.base;

import com.yy.mobile.yyprotocol.core.Uint16;

import java.util.Map;

/**
 * Sends return the appData key of the request, the same key removeContext accepts; EntCoreImpl
 * returns null when nothing was sent.
 */
public interface IEntCore {

    /**
     * Send protocol without retry
     *
     * @param entProtocol
     * @return appData
     */
    String sendProtocol(IEntProtocol entProtocol);

    /**
     * Send protocol with retry policy
     *
     * @param entProtocol
     * @param entRetryPolicy
     * @return appData
     */
    String sendProtocolWithRetry(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy);

    /**
     * Send protocol with retry policy & params
     *
     * @param entProtocol
     * @param entRetryPolicy
     * @param params
     * @return appData
     */
    String sendProtocolWithParams(IEntProtocol entProtocol, EntRetryPolicy entRetryPolicy, Map<Uint16, String> params);

    /**
     * Remove entContext by appData
     *
     * @param appData
     */
    void removeContext(String appData);

    /**
     * Get the svc connect state
     *
     * @return current connect state
     */
    IEntClient.SvcConnectState getSvcConnectState();

    /**
     * End life
     */
    void destroy();
}
