// Stand-in for the HTTP library's com.yy.mobile.http.HttpGetRequest: a GET sent on the given okhttp client, with a text answer.
package com.yy.mobile.http;

import okhttp3.OkHttpClient;

public class HttpGetRequest extends BaseRequest {

    public HttpGetRequest(OkHttpClient stack, String url, ResponseListener successListener, ErrorListener errorListener) {
        super(url, null, successListener, errorListener);
        this.stack = stack;
    }
}
