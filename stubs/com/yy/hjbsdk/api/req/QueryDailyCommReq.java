// Stands in for the commission (withdrawal) SDK's QueryDailyCommReq: a query of a day's commission order.
package com.yy.hjbsdk.api.req;

public class QueryDailyCommReq extends BaseReq {
    private String orderId;
    private boolean openWeixinWithdraw;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isOpenWeixinWithdraw() {
        return openWeixinWithdraw;
    }

    public void setOpenWeixinWithdraw(boolean openWeixinWithdraw) {
        this.openWeixinWithdraw = openWeixinWithdraw;
    }
}
