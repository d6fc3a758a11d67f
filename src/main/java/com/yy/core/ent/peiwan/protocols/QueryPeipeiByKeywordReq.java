/*
 * Request bound to QUERY_PEIPEI_BY_KEYWORD_REQ and typed with a data class holding a keyword
 * string plus offset and count. QueryPeipeiByKeywordRespData repeats offset and count.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryPeipeiByKeywordReq extends PwJSONRequest<QueryPeipeiByKeywordReq.QueryPeipeiByKeywordReqData> {

    public QueryPeipeiByKeywordReq() {
        super(UriConstants.QUERY_PEIPEI_BY_KEYWORD_REQ);
    }

    public static class QueryPeipeiByKeywordReqData {
        public String keyword;
        public int offset;
        public int count;
    }
}
