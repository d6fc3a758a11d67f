/*
 * Request typed with ConfirmOrderReqData, which carries the order id to confirm together with the
 * uid and the sid/ssid pair.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class ConfirmOrderReq extends PwJSONRequest<ConfirmOrderReq.ConfirmOrderReqData> {

    public static class ConfirmOrderReqData {
        public String order_id;
        public long uid;
        public long sid;
        public long ssid;
    }

    public ConfirmOrderReq() {
        super(UriConstants.CONFIRM_ORDER_REQ);
    }
}
