// Stand-in for the HTTP library's com.yy.mobile.http.HttpPostRequest: a POST of the params as a form, with a text answer.
package com.yy.mobile.http;

public class HttpPostRequest extends BaseRequest {

    public HttpPostRequest(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener) {
        super(url, params, successListener, errorListener);
        setMethod(POST);
    }
}
