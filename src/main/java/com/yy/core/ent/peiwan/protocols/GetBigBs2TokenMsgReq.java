/*
 * Request bound to GET_BIGBS2_TOKENMSG_REQ; its data class shares its simple name with
 * GetBs2TokenMsgReq's but is a separate class.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class GetBigBs2TokenMsgReq extends PwJSONRequest<GetBigBs2TokenMsgReq.GetBs2TokenMsgReqData> {

    public static class GetBs2TokenMsgReqData {
        public String file_name;
    }

    public GetBigBs2TokenMsgReq() {
        super(UriConstants.GET_BIGBS2_TOKENMSG_REQ);
    }
}
