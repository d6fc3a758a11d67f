/*
 * Server payment notice consumed by onPayResultByServer, where code 0 means the recharge succeeded
 * and any other code a failure; its string fields start as empty strings rather than null.
 */
package com.yy.core.pay;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class PayData {
    public int code;
    public String reason = "";
    public String order_id = "";
    public String pay_status = "";
    public String remark = "";
    public String new_account_balance = "";

    @Override
    public String toString() {
        return "PayData{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", order_id='" + order_id + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", remark='" + remark + '\'' +
                ", new_account_balance='" + new_account_balance + '\'' +
                '}';
    }
}
