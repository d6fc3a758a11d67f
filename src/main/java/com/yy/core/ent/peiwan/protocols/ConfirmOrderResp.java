/*
 * Response bound to CONFIRM_ORDER_RESP; getData parses data into the order id and two balances.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.mobile.util.json.JsonUtils;

public class ConfirmOrderResp extends PwJSONResponse<ConfirmOrderResp.ConfirmOrderRespData> {

    public static class ConfirmOrderRespData {

        public String order_id;
        /**
         * Both balances are strings, so callers must parse them before doing any arithmetic.
         */
        public String tpl_balance;
        public String vip_balance;
    }

    public ConfirmOrderResp() {
        super(UriConstants.CONFIRM_ORDER_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public ConfirmOrderResp.ConfirmOrderRespData getData() {
        return JsonUtils.fromJson(data, ConfirmOrderResp.ConfirmOrderRespData.class);
    }
}
