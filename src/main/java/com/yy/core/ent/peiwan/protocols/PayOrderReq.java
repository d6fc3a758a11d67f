/*
 * Request typed with PayOrderReqData, which holds the order id to pay plus the uid and the
 * sid/ssid pair, the same fields as ConfirmOrderReqData.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class PayOrderReq extends PwJSONRequest<PayOrderReq.PayOrderReqData> {

    public static class PayOrderReqData {
        public String order_id;
        public long uid;
        public long sid;
        public long ssid;
    }

    public PayOrderReq() {
        super(UriConstants.PAY_ORDER_REQ);
    }
}
