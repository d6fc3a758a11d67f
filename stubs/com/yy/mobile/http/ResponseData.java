// Stand-in for the HTTP library's com.yy.mobile.http.ResponseData: status, headers and body of an HTTP answer.
package com.yy.mobile.http;

import java.util.Collections;
import java.util.Map;

public class ResponseData {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public ResponseData(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
    }
}
