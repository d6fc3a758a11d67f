/*
 * Has no fields, so its JSON body is an empty object. It shares its uri with RespSubscriptionList,
 * the class of its answer.
 */
package com.garvato.core.jsonp.protocols.channel1931;

import com.garvato.core.jsonp.IEntJSONPProtocol;

/**
 * Asks for the user's subscriptions in the 1931 channel.
 */
public class ReqSubscriptionList implements IEntJSONPProtocol {

    @Override
    public String getUri() {
        return "/mobile/show/subscribe/list";
    }

    @Override
    public String toString() {
        return "ReqSubscriptionList{uri=" + getUri() + '}';
    }
}
