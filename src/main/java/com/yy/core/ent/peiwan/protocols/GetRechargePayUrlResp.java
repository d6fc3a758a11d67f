/*
 * Response bound to GET_RECHARGE_PAY_URL_RESP; getData parses data into an int rtype, a url, an
 * order id and a hint string, none of which this class checks.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class GetRechargePayUrlResp extends PwJSONResponse<GetRechargePayUrlResp.GetRechargePayUrlRespData> {
    public static class GetRechargePayUrlRespData {
        public int rtype;
        public String url;
        public String order_id;
        public String hint;
    }

    public GetRechargePayUrlResp() {
        super(UriConstants.GET_RECHARGE_PAY_URL_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public GetRechargePayUrlResp.GetRechargePayUrlRespData getData() {
        return JsonUtils.fromJson(data, GetRechargePayUrlRespData.class);
    }
}
