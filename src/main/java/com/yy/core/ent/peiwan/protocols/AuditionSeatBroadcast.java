/*
 * Broadcast bound to AUDITION_SEATS_BROADCAST; getData parses the inherited data string into an
 * array of seat entries with uid, nickname, avatar and count.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class AuditionSeatBroadcast extends PwJSONResponse<AuditionSeatBroadcast.AuditionSeatBroadcastData> {

    public AuditionSeatBroadcast() {
        super(UriConstants.AUDITION_SEATS_BROADCAST);
    }

    public static class AuditionSeatBroadcastData {
        public AuditionSeatsBroadcastItem[] peipeis;
    }

    /**
     * Same fields as GetAuditionSeatsResp.GetAuditionSeatsRespItem but a separate class, so a
     * field added to one does not appear in the other.
     */
    public static class AuditionSeatsBroadcastItem {
        public long uid;
        public String nickname;
        public String avatar;
        public int count;
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached, so keep the result.
     */
    @Override
    public AuditionSeatBroadcastData getData() {
        return JsonUtils.fromJson(data, AuditionSeatBroadcastData.class);
    }
}
