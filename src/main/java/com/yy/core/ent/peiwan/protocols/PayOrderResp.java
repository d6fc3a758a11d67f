/*
 * Response bound to PAY_ORDER_RESP; getData parses data into the order id and two string balances,
 * the same fields as ConfirmOrderResp but in a separate class.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class PayOrderResp extends PwJSONResponse<PayOrderResp.PayOrderRespData> {

    public static class PayOrderRespData {
        public String order_id;
        public String tpl_balance;
        public String vip_balance;
    }

    public PayOrderResp() {
        super(UriConstants.PAY_ORDER_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public PayOrderResp.PayOrderRespData getData() {
        return JsonUtils.fromJson(data, PayOrderResp.PayOrderRespData.class);
    }
}
