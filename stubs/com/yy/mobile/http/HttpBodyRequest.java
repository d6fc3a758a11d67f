// Stand-in for the HTTP library's com.yy.mobile.http.HttpBodyRequest: a POST of the set body, the params going in the URL, with a text answer.
package com.yy.mobile.http;

public class HttpBodyRequest extends BaseRequest {

    public HttpBodyRequest(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener) {
        super(url, params, successListener, errorListener);
        setMethod(POST);
    }
}
