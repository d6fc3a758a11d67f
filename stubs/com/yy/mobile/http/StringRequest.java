// Stand-in for the HTTP library's com.yy.mobile.http.StringRequest: a GET whose text answer is also kept in the given cache, and read from it when the network fails.
package com.yy.mobile.http;

public class StringRequest extends BaseRequest {

    public StringRequest(Cache cache, String url, ResponseListener successListener, ErrorListener errorListener) {
        super(url, null, successListener, errorListener);
        setCache(cache);
        setShouldCache(cache != null);
    }
}
