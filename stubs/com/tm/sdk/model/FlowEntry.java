// Stand-in for the free-data SDK's com.tm.sdk.model.FlowEntry: one queued Xiaowo request; for type-1 entries the auth code and token fields carry the order id and channel id.
package com.tm.sdk.model;

public class FlowEntry {
    private final int type;
    private final int accountId;
    private final int requestCode;
    private final String authCode;
    private final String token;
    private final String physicalNumber;
    private long lastRequestTime;

    public FlowEntry(int type, int accountId, int requestCode, String authCode, String token, String physicalNumber) {
        this.type = type;
        this.accountId = accountId;
        this.requestCode = requestCode;
        this.authCode = authCode;
        this.token = token;
        this.physicalNumber = physicalNumber;
    }

    public int getType() {
        return type;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getToken() {
        return token;
    }

    public String getPhysicalNumber() {
        return physicalNumber;
    }

    public String getOrderId() {
        return authCode;
    }

    public String getChannelId() {
        return token;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}
