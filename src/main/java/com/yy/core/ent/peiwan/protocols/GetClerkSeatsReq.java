/*
 * Request with no fields; the constructor only tags it with GET_CLERK_SEATS_REQ.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class GetClerkSeatsReq extends PwJSONRequest {

    public GetClerkSeatsReq() {
        super(UriConstants.GET_CLERK_SEATS_REQ);
    }
}
