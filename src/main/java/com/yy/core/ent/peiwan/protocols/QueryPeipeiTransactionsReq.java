/*
 * Request bound to QUERY_PEIPEI_TRANSACTIONS_REQ. Its nested data class carries only offset and
 * count, names that QueryPeipeiTransactionsRespData also uses.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class QueryPeipeiTransactionsReq extends PwJSONRequest {

    public QueryPeipeiTransactionsReq() {
        super(UriConstants.QUERY_PEIPEI_TRANSACTIONS_REQ);
    }

    public static class QueryPeipeiTransactionsReqData {
        public int offset;
        public int count;
    }
}
