/*
 * Request typed with GetRechargePayUrlReqData: a boss uid, a double amount, two int payment
 * selectors and the sid/ssid pair.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class GetRechargePayUrlReq extends PwJSONRequest<GetRechargePayUrlReq.GetRechargePayUrlReqData> {

    public static class GetRechargePayUrlReqData {
        public long boss_uid;
        public double amount;
        public int pay_way;
        public int pay_method;
        public long sid;
        public long ssid;
    }

    public GetRechargePayUrlReq() {
        super(UriConstants.GET_RECHARGE_PAY_URL_REQ);
    }
}
