/*
 * Declares no fields, so Gson fills nothing from the received body and the answer carries only its
 * uri.
 */
package com.garvato.core.jsonp.protocols.channel1931;

import com.garvato.core.jsonp.IEntJSONPProtocol;

/**
 * The artists of the 1931 channel.
 */
public class RespArtistList implements IEntJSONPProtocol {

    @Override
    public String getUri() {
        return "/mobile/show/init";
    }

    @Override
    public String toString() {
        return "RespArtistList{uri=" + getUri() + '}';
    }
}
