/*
 * Response bound to GET_CLERK_SEATS_RESP; getData parses data into two seat entries, boss and
 * clerk, each with uid, nickname and avatar.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class GetClerkSeatsResp extends PwJSONResponse<GetClerkSeatsResp.GetClerkSeatRespData> {

    public static class GetClerkSeatRespItem {
        public long uid;
        public String nickname;
        public String avatar;
    }

    public static class GetClerkSeatRespData {
        /**
         * Each role holds a single object, not an array.
         */
        public GetClerkSeatRespItem boss;
        public GetClerkSeatRespItem clerk;
    }

    public GetClerkSeatsResp() {
        super(UriConstants.GET_CLERK_SEATS_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public GetClerkSeatRespData getData() {
        return JsonUtils.fromJson(data, GetClerkSeatRespData.class);
    }
}
