/*
 * Response bound to QUERY_ORDER_RESP. getData parses the stored payload into user fields (uid,
 * nickname, avatar, vip_sid and two balances), a has_more value and an orders array of
 * QueryOrderItem, and each call parses again.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

import java.io.Serializable;

public class QueryOrderResp extends PwJSONResponse<QueryOrderResp.QueryOrderRespData> {

    public QueryOrderResp() {
        super(UriConstants.QUERY_ORDER_RESP);
    }

    public QueryOrderRespData getData() {
        return JsonUtils.fromJson(this.data, QueryOrderRespData.class);
    }

    public static class QueryOrderRespData {
        public int has_more;
        public long uid;
        public String nickname;
        public String avatar;
        public long vip_sid;
        /**
         * Both balances are held as Strings, not numbers, so any arithmetic on them needs an
         * explicit parse first.
         */
        public String acct_balance;
        public String vip_balance;
        public QueryOrderItem[] orders;
    }

    /**
     * Serializable, and every field is a String or a primitive, so a single order can be
     * serialized on its own.
     */
    public static class QueryOrderItem implements Serializable {
        public String order_id;
        public String date;
        public String logo;
        public String nickname;
        public String channel_logo;
        public String channel_name;
        public String servicerUid;
        public long sid;
        public long asid;
        public int categoryId;
        public String category_name;
        public int isGovCategory;
        /**
         * amount, price and money are Strings here, while
         * QueryPeipeiTransactionsResp.TransactionItem declares its amount, price and money as
         * ints.
         */
        public String amount;
        public String price;
        public String unit;
        public String memo;
        public String money;
        /**
         * The only field given an initial value (an empty string); every other field starts as
         * null or zero.
         */
        public String orderType = "";
        public int status;
        public int type;
        public int report;
        public int complaint;
        public int evaluate;
        public int isMp;
    }


}
