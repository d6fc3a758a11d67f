/*
 * Request bound to QUERY_PEIPEI_INFO_BY_CATEGORYID_REQ and typed with a data class of category_id,
 * offset and count. QueryPeipeiInfoByCategoryidRespData carries the same three field names.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryPeiPeiInfoByCategoryidReq extends PwJSONRequest<QueryPeiPeiInfoByCategoryidReq.QueryPeiPeiInfoByCategoryidReqData> {

    public QueryPeiPeiInfoByCategoryidReq() {
        super(UriConstants.QUERY_PEIPEI_INFO_BY_CATEGORYID_REQ);
    }

    public static class QueryPeiPeiInfoByCategoryidReqData {
        public long category_id;
        public int offset;
        public int count;
    }
}
