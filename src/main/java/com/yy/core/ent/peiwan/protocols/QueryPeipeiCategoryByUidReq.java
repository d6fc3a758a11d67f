/*
 * Request bound to QUERY_PEIPEI_CATEGORY_BY_UID_REQ; its nested data class holds a uids array, so
 * several users fit in one body.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryPeipeiCategoryByUidReq extends PwJSONRequest {

    public QueryPeipeiCategoryByUidReq() {
        super(UriConstants.QUERY_PEIPEI_CATEGORY_BY_UID_REQ);
    }

    public static class QueryPeipeiCategoryByUidReqData {
        public long[] uids;
    }
}
