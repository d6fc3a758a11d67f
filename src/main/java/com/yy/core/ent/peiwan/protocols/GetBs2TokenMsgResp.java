/*
 * Response bound to GET_BS2_TOKENMSG_RESP; getData parses data into a bs2_token and file_name, the
 * same shape as the big-token response but a separate class.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class GetBs2TokenMsgResp extends PwJSONResponse<GetBs2TokenMsgResp.GetBs2TokenMsgRespData> {
    public static class GetBs2TokenMsgRespData {
        public String bs2_token;
        public String file_name;
    }

    public GetBs2TokenMsgResp() {
        super(UriConstants.GET_BS2_TOKENMSG_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public GetBs2TokenMsgResp.GetBs2TokenMsgRespData getData() {
        return JsonUtils.fromJson(data, GetBs2TokenMsgResp.GetBs2TokenMsgRespData.class);
    }


}
