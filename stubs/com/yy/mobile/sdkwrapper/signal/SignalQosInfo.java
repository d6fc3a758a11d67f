// Stands in for the signalling SDK's SignalQosInfo: the response time of one signalling request.
package com.yy.mobile.sdkwrapper.signal;

public class SignalQosInfo {

    private final String uri;
    private final long respTime;
    private final boolean timeout;

    public SignalQosInfo(String uri, long respTime, boolean timeout) {
        this.uri = uri;
        this.respTime = respTime;
        this.timeout = timeout;
    }

    public String getUri() {
        return uri;
    }

    public long getRespTime() {
        return respTime;
    }

    public boolean isTimeout() {
        return timeout;
    }
}
