// Stand-in for the HTTP library's com.yy.mobile.http.RequestInterceptor: sees each request before it is sent and its result before delivery; by default it changes nothing.
package com.yy.mobile.http;

public class RequestInterceptor {

    /** Called before the request is sent; false drops it. */
    public boolean intercept(Request request) {
        return true;
    }

    /** Called with the result before it is delivered; a non-null return replaces it. */
    public InterceptResult.Result intercept(Request request, InterceptResult.Result result) {
        return result;
    }
}
