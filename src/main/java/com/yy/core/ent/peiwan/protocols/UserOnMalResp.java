/*
 * Response built with code USER_ON_MAI_RESP (0x603); on each call, getData parses the inherited
 * data field into UserOnMalReqData with JsonUtils.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class UserOnMalResp extends PwJSONResponse<UserOnMalResp.UserOnMalReqData> {
    public UserOnMalResp() {
        super(UriConstants.USER_ON_MAI_RESP);
    }

    public UserOnMalReqData getData() {

        return JsonUtils.fromJson(data, UserOnMalReqData.class);
    }

    public static class UserOnMalReqData {
        long uid;
        int status;
    }
}
