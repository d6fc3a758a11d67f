/*
 * Request bound to QUERY_ORDER_REQ and typed with QueryOrderReqData, which holds order_id, uid,
 * sid and status, plus offset and count.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryOrderReq extends PwJSONRequest<QueryOrderReq.QueryOrderReqData> {

    public QueryOrderReq() {
        super(UriConstants.QUERY_ORDER_REQ);
    }

    public static class QueryOrderReqData {
        public String order_id;
        public long uid;
        public long sid;
        public int status;
        public int offset;
        public int count;
    }

}
