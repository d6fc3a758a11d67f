package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

/**
 * @ClassName: UserDownMalResp
 * @Description: 下麦响应
 */
public class UserDownMalResp extends PwJSONResponse<UserDownMalResp.UserDownMalRspData> {
    public UserDownMalResp() {
        super(UriConstants.USER_DOWN_MAI_RESP);
    }

    public static class UserDownMalRspData {
        public long uid;
        public long new_clerk_uid;
        public int status;
    }

    /**
     * Passes data and UserDownMalRspData.class to JsonUtils.fromJson on every call; nothing is cached here.
     */
    public UserDownMalRspData getData() {
        return JsonUtils.fromJson(data, UserDownMalRspData.class);
    }
}
