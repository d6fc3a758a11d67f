// Stand-in for the HTTP library's com.yy.mobile.http.PostRequest: a POST of the set body, or else of the params, with a text answer.
package com.yy.mobile.http;

public class PostRequest extends BaseRequest {

    public PostRequest(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener) {
        super(url, params, successListener, errorListener);
        setMethod(POST);
    }
}
