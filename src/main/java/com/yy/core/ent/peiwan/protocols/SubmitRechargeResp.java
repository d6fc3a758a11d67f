/*
 * Response bound to SUBMIT_RECHARGE_RESP. getData parses the stored payload into a data object
 * with one package-private url field, and each call parses again.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class SubmitRechargeResp extends PwJSONResponse<SubmitRechargeResp.SubmitRechargeRespData> {

    public SubmitRechargeResp() {
        super(UriConstants.SUBMIT_RECHARGE_RESP);
    }

    public SubmitRechargeRespData getData() {
        return JsonUtils.fromJson(this.data, SubmitRechargeRespData.class);
    }

    public static class SubmitRechargeRespData {
        String url;
    }
}
