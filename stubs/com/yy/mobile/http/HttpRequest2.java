// Stand-in for the HTTP library's com.yy.mobile.http.HttpRequest2: a POST of the set body, or else of the params, with a text answer and optional upload progress.
package com.yy.mobile.http;

public class HttpRequest2 extends BaseRequest {

    public HttpRequest2(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener) {
        this(url, params, successListener, errorListener, null);
    }

    public HttpRequest2(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener,
            ProgressListener progressListener) {
        super(url, params, successListener, errorListener);
        setMethod(POST);
        setProgressListener(progressListener);
    }
}
