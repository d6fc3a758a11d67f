package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

/**
 * @ClassName: UserHeartResp
 * @Description: 心跳响应
 */
public class UserHeartResp extends PwJSONResponse {
    public UserHeartResp() {
        super(UriConstants.USER_HEARTBEAT_RESP);
    }

    public static class UserHeartRspData {
        public long cost;
    }

    /**
     * Passes data and UserHeartRspData.class to JsonUtils.fromJson on each call; the superclass has no type
     * argument.
     */
    public UserHeartRspData getData() {
        return JsonUtils.fromJson(data, UserHeartRspData.class);
    }
}
