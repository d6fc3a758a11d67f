/*
 * Broadcast bound to BOSS_WAITING_LIST_CHANGE_BROADCAST; getData parses data into the boss list
 * plus the sid and ssid it belongs to.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class BossWaitingListChangeBroadcast extends PwJSONResponse<BossWaitingListChangeBroadcast.BossWaitingListChangeBroadcastData> {

    public static class BossWaitingListChangeBroadcastData {
        /**
         * Reuses QueryWaitingBossResp.BossItem, so any change to that class also changes how this
         * broadcast parses.
         */
        public QueryWaitingBossResp.BossItem[] bosses;
        public long sid;
        public long ssid;
    }

    public BossWaitingListChangeBroadcast() {
        super(UriConstants.BOSS_WAITING_LIST_CHANGE_BROADCAST);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public BossWaitingListChangeBroadcastData getData() {
        return JsonUtils.fromJson(data, BossWaitingListChangeBroadcastData.class);
    }
}
