// Stand-in for the HTTP library's com.yy.mobile.http.RequestConfig: the params object requests are built with, which may carry a second param set.
package com.yy.mobile.http;

public class RequestConfig extends RequestParams {
    private RequestParam param;

    public void setParam(RequestParam param) {
        this.param = param;
    }

    public RequestParam getParam() {
        return param;
    }
}
