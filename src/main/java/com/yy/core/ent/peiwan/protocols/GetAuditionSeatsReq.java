/*
 * Request with no fields, tagged only with GET_AUDITION_SEATS_REQ.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class GetAuditionSeatsReq extends PwJSONRequest {

    public GetAuditionSeatsReq() {
        super(UriConstants.GET_AUDITION_SEATS_REQ);
    }

}
