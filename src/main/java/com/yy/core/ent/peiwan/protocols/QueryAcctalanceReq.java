/*
 * Request bound to QUERY_ACCT_BALANCE_REQ; its nested data class holds the single uid to query.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryAcctalanceReq extends PwJSONRequest {

    public static class QueryAcctalanceReqData {
        public long uid;
    }

    public QueryAcctalanceReq() {
        super(UriConstants.QUERY_ACCT_BALANCE_REQ);
    }
}
