// Stands in for the commission (withdrawal) SDK's DailyCommReq: a request to draw a day's commission.
package com.yy.hjbsdk.api.req;

import java.util.Date;

public class DailyCommReq extends BaseReq {
    private int accountType;
    private double cutPoint;
    private String orderId;
    private Date reconciliationTime;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public double getCutPoint() {
        return cutPoint;
    }

    public void setCutPoint(double cutPoint) {
        this.cutPoint = cutPoint;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Date getReconciliationTime() {
        return reconciliationTime;
    }

    public void setReconciliationTime(Date reconciliationTime) {
        this.reconciliationTime = reconciliationTime;
    }
}
