/*
 * Declares no fields, so Gson ignores every key of the received body; receivers learn only that an
 * answer with this uri arrived.
 */
package com.garvato.core.jsonp.protocols.channel1931;

import com.garvato.core.jsonp.IEntJSONPProtocol;

/**
 * The user's subscriptions in the 1931 channel.
 */
public class RespSubscriptionList implements IEntJSONPProtocol {

    @Override
    public String getUri() {
        return "/mobile/show/subscribe/list";
    }

    @Override
    public String toString() {
        return "RespSubscriptionList{uri=" + getUri() + '}';
    }
}
