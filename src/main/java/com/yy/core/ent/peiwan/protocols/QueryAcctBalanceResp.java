/*
 * Response bound to QUERY_ACCT_BALANCE_RESP; getData parses data into a uid and an array of
 * per-channel entries, each with sid, asid, channel name, logo and a balance.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryAcctBalanceResp extends PwJSONResponse<QueryAcctBalanceResp.QueryAcctBalanceRespData> {
    public static class QueryAcctalanceRespItem {
        public long sid;
        public long asid;
        public String channel_name;
        public String channel_logo;
        /**
         * A string, so parse it before comparing or summing balances.
         */
        public String balance;
    }

    public static class QueryAcctBalanceRespData {
        public long uid;
        public QueryAcctalanceRespItem[] balances;
    }

    public QueryAcctBalanceResp() {
        super(UriConstants.QUERY_ACCT_BALANCE_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public QueryAcctBalanceResp.QueryAcctBalanceRespData getData() {
        return JsonUtils.fromJson(data, QueryAcctBalanceResp.QueryAcctBalanceRespData.class);
    }
}
