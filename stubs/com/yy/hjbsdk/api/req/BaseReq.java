// Stands in for the commission (withdrawal) SDK's BaseReq: the account and app a request is made for.
package com.yy.hjbsdk.api.req;

public class BaseReq {
    private String yyUid;
    private String yyPassport;
    private String ticket;
    private String appId;
    private String appVersion;

    public String getYyUid() {
        return yyUid;
    }

    public void setYyUid(String yyUid) {
        this.yyUid = yyUid;
    }

    public String getYyPassport() {
        return yyPassport;
    }

    public void setYyPassport(String yyPassport) {
        this.yyPassport = yyPassport;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
