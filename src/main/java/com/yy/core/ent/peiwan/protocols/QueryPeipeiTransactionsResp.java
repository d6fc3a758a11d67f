/*
 * Response bound to QUERY_PEIPEI_TRANSACTIONS_RESP. getData parses the stored payload into count,
 * offset, more, a uid and an orders array of TransactionItem, and each call parses again.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryPeipeiTransactionsResp extends PwJSONResponse<QueryPeipeiTransactionsResp.QueryPeipeiTransactionsRespData> {

    public QueryPeipeiTransactionsResp() {
        super(UriConstants.QUERY_PEIPEI_TRANSACTIONS_RESP);
    }

    public QueryPeipeiTransactionsRespData getData() {
        return JsonUtils.fromJson(this.data, QueryPeipeiTransactionsRespData.class);
    }

    public static class TransactionItem {
        public long id;
        /**
         * order_id is a long here, while QueryOrderResp.QueryOrderItem keeps order_id as a String.
         */
        public long order_id;
        public String nickname;
        public String logo;
        public int status;
        public long servicerUid;
        public long sid;
        public long asid;
        public String category_name;
        public String channel_name;
        public String channel_logo;
        public String date;
        /**
         * commission, amount, price and money are ints, unlike the String amounts in
         * QueryOrderItem, so no fractional value can be held in them.
         */
        public int commission;
        public int amount;
        public int price;
        public int money;
    }

    public static class QueryPeipeiTransactionsRespData {
        public int count;
        public int offset;
        public int more;
        public long uid;
        public TransactionItem[] orders;
    }
}
