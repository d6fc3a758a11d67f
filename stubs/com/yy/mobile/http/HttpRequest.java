// Stand-in for the HTTP library's com.yy.mobile.http.HttpRequest: a cached GET with a text answer.
package com.yy.mobile.http;

public class HttpRequest extends StringRequest {

    public HttpRequest(Cache cache, String url, ResponseListener successListener, ErrorListener errorListener) {
        super(cache, url, successListener, errorListener);
    }
}
