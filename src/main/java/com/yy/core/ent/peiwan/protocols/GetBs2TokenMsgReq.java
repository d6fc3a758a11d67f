/*
 * Request bound to GET_BS2_TOKENMSG_REQ, typed with a data class whose only field is file_name.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class GetBs2TokenMsgReq extends PwJSONRequest<GetBs2TokenMsgReq.GetBs2TokenMsgReqData> {

    public static class GetBs2TokenMsgReqData {
        public String file_name;
    }

    public GetBs2TokenMsgReq() {
        super(UriConstants.GET_BS2_TOKENMSG_REQ);
    }
}
