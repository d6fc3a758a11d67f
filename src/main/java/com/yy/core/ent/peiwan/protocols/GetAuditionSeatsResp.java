/*
 * Response bound to GET_AUDITION_SEATS_RESP; getData parses data into an array of seat entries
 * with uid, nickname, avatar and count.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class GetAuditionSeatsResp extends PwJSONResponse<GetAuditionSeatsResp.GetAuditionSeatsRespData> {
    /**
     * Same shape as AuditionSeatBroadcast.AuditionSeatsBroadcastItem but not shared, so a field
     * added to one is not added to the other.
     */
    public static class GetAuditionSeatsRespItem {

        public long uid;
        public String nickname;
        public String avatar;
        public int count; // 场次数
    }

    public static class GetAuditionSeatsRespData {
        public GetAuditionSeatsRespItem[] peipeis;
    }

    public GetAuditionSeatsResp() {
        super(UriConstants.GET_AUDITION_SEATS_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public GetAuditionSeatsRespData getData() {
        return JsonUtils.fromJson(data, GetAuditionSeatsRespData.class);
    }
}
