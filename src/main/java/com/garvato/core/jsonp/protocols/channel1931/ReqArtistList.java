/*
 * Has no fields, so Gson sends an empty JSON object as its body and only the uri in the header
 * identifies the request.
 */
package com.garvato.core.jsonp.protocols.channel1931;

import com.garvato.core.jsonp.IEntJSONPProtocol;

/**
 * Asks for the artists of the 1931 channel.
 */
public class ReqArtistList implements IEntJSONPProtocol {

    @Override
    public String getUri() {
        return "/mobile/show/init";
    }

    @Override
    public String toString() {
        return "ReqArtistList{uri=" + getUri() + '}';
    }
}
