/*
 * Response bound to GET_MIC_LIST_USER_INFO_RESP; getData parses data into a total count and an
 * array of User entries with uid, avatar and nickname.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class GetMicListUserInfoResp extends PwJSONResponse<GetMicListUserInfoResp.GetMicListUserInfoRespData> {
    /**
     * MicListUserInfoBroadcast also uses this class, so field changes affect both messages.
     */
    public static class User {
        public long uid;
        public String avatar;
        public String nickname;
    }

    public static class GetMicListUserInfoRespData {
        /**
         * A separate field from users, so nothing here makes it equal users.length.
         */
        public int total;
        public User[] users;
    }

    public GetMicListUserInfoResp() {
        super(UriConstants.GET_MIC_LIST_USER_INFO_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public GetMicListUserInfoRespData getData() {
        return JsonUtils.fromJson(data, GetMicListUserInfoRespData.class);
    }
}
