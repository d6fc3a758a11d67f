// Stands in for the user SDK's answer to a user record request.
package com.yy.mobile.sdkwrapper.user.event;

public class IMUInfoResponse {

    public int resCode;
    public IMUInfoEntry[] uinfos;
    private final String ctx;

    public IMUInfoResponse(String ctx) {
        this.ctx = ctx;
    }

    /** The context string the request was sent with. */
    public String getCtx() {
        return ctx;
    }
}
