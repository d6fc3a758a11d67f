/*
 * Request bound to QUERY_CHANNEL_REQ, with a nested data class holding one condition string.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryChannelReq extends PwJSONRequest {

    public QueryChannelReq() {
        super(UriConstants.QUERY_CHANNEL_REQ);
    }

    public static class QueryChannelReqData {
        public String condition;
    }
}
