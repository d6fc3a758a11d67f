package com.garvato.core.jsonp;

import com.garvato.core.IBaseCore;

/**
 * Sends JSON protocols inside ent protocol messages and hands the JSON answers to
 * IEntJSONPClient.onReceiveJSONP.
 */
public interface IEntJSONPCore extends IBaseCore {

    /** Sends the request in the ent message registered for its class; returns the app data, or null. */
    String send(IEntJSONPProtocol protocol);

    /** Turns a received JSONP message into the answer registered for its uri and notifies it. */
    void handleJsonpProtocol(ISupportJSONPProtocol protocol);
}
