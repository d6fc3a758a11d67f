/*
 * Request typed with SubmitRechargeReqData and bound to SUBMIT_RECHARGE_REQ. The data class holds
 * sid, a float amount and pay_type, all with package access.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONRequest;

public class SubmitRechargeReq extends PwJSONRequest<SubmitRechargeReq.SubmitRechargeReqData> {

    public SubmitRechargeReq() {
        super(UriConstants.SUBMIT_RECHARGE_REQ);
    }

    public static class SubmitRechargeReqData {
        long sid;
        float amount;
        int pay_type;
    }
}
