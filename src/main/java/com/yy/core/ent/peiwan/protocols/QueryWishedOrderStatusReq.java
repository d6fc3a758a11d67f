/*
 * Request typed with QueryWishedOrderStatusReqData and bound to QUERY_WISHED_ORDER_STATUS_REQ. The
 * data class has a single uid field with package access.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryWishedOrderStatusReq extends PwJSONRequest<QueryWishedOrderStatusReq.QueryWishedOrderStatusReqData> {
    public QueryWishedOrderStatusReq() {
        super(UriConstants.QUERY_WISHED_ORDER_STATUS_REQ);
    }

    public static class QueryWishedOrderStatusReqData {
        long uid;
    }
}
