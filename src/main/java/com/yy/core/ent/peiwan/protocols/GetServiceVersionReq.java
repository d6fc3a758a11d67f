/*
 * Request with no fields; the constructor only tags it with GET_SERVICE_VERSION_REQ.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class GetServiceVersionReq extends PwJSONRequest {

    public GetServiceVersionReq() {
        super(UriConstants.GET_SERVICE_VERSION_REQ);
    }
}
