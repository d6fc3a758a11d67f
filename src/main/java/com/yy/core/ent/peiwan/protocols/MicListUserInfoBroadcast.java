/*
 * Broadcast bound to MIC_LIST_USER_INFO_BROADCAST, with the same total-and-users shape as
 * GetMicListUserInfoResp, parsed by getData.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class MicListUserInfoBroadcast extends PwJSONResponse<MicListUserInfoBroadcast.MicListUserInfoBroadcastResp> {
    public static class MicListUserInfoBroadcastResp {
        public int total;
        /**
         * Reuses GetMicListUserInfoResp.User, so a field added there is parsed here too.
         */
        public GetMicListUserInfoResp.User[] users;
    }

    public MicListUserInfoBroadcast() {
        super(UriConstants.MIC_LIST_USER_INFO_BROADCAST);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public MicListUserInfoBroadcastResp getData() {
        return JsonUtils.fromJson(data, MicListUserInfoBroadcastResp.class);
    }
}
