/*
 * Response bound to QUERY_WAITING_BOSS_LIST_RESP. getData parses the stored payload into a total
 * and a bosses array of uid, nickname and avatar.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class QueryWaitingBossResp extends PwJSONResponse<QueryWaitingBossResp.QueryWaitingBossRespData> {

    public QueryWaitingBossResp() {
        super(UriConstants.QUERY_WAITING_BOSS_LIST_RESP);
    }

    public QueryWaitingBossRespData getData() {
        return JsonUtils.fromJson(this.data, QueryWaitingBossRespData.class);
    }

    public static class QueryWaitingBossRespData {
        /**
         * total is a separate field, so it need not equal the length of bosses.
         */
        public int total;
        public BossItem[] bosses;
    }

    public static class BossItem {
        public long uid;
        public String nickname;
        public String avatar;
    }
}
