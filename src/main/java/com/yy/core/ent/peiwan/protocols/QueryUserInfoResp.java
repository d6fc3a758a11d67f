/*
 * Response bound to QUERY_USER_INFO_RESP. getData parses the stored payload into a users array,
 * each entry holding a uid, nickname, avatar and three String values.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryUserInfoResp extends PwJSONResponse<QueryUserInfoResp.QueryUserInfoRespData> {

    public QueryUserInfoResp() {
        super(UriConstants.QUERY_USER_INFO_RESP);
    }

    public QueryUserInfoRespData getData() {
        return JsonUtils.fromJson(this.data, QueryUserInfoRespData.class);
    }

    public static class QueryUserInfoRespData {
        public QueryUserInfoRespDataItem[] users;
    }

    public static class QueryUserInfoRespDataItem {
        public long uid;
        public String nickname;
        public String avatar;
        /**
         * The two balances and last_consume are Strings, so callers must parse them before doing
         * any arithmetic.
         */
        public String channel_balance;
        public String official_balance;
        public String last_consume;
    }
}
