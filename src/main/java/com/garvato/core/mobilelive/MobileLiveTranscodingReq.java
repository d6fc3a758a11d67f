/*
 * Carries a single uri fixed at construction and returns it unchanged from getUri, null included.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.jsonp.IEntJSONPProtocol;

/**
 * Mobile-live transcoding request; EntJSONPManager sends it through MobTranscodeJSONPReq.
 * The sender gives the uri, which no file of the tree names.
 */
public class MobileLiveTranscodingReq implements IEntJSONPProtocol {

    /**
     * Final, so a request can't be pointed elsewhere after it is built.
     */
    private final String uri;

    public MobileLiveTranscodingReq(String uri) {
        this.uri = uri;
    }

    @Override
    public String getUri() {
        return uri;
    }
}
