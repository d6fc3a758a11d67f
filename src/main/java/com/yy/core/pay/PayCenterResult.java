/*
 * Result object handed to PayCenterBroadcast.onPayResult; onPayResultByServer fills only result,
 * reason and payData, and toString prints every field except payData.
 */
package com.yy.core.pay;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class PayCenterResult {
    public String data;
    public int uri;
    public int result;
    /**
     * Starts empty rather than null, as does extjson.
     */
    public String reason = "";
    public long seq;
    public long ts;
    public boolean encrypted;
    public String extjson = "";
    public PayData payData;

    @Override
    public String toString() {
        return "PayCenterResult{" +
                "data=" + data +
                ", uri=" + uri +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", seq=" + seq +
                ", ts=" + ts +
                ", encrypted=" + encrypted +
                ", extjson='" + extjson + '\'' +
                '}';
    }
}
