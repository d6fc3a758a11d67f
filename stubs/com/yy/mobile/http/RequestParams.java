// Stand-in for the HTTP library's com.yy.mobile.http.RequestParams: request fields and files, with the request's own headers, retry policy, interceptor and parser.
package com.yy.mobile.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams extends DefaultRequestParam {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private RetryPolicy retryPolicy;
    private RequestInterceptor interceptor;
    private JsonResponseParser parser;
    private RequestOption option;

    public void addParam(String key, String value) {
        put(key, value);
    }

    public void putFile(String key, FileWrapper file) {
        put(key, file);
    }

    public void addHeaders(Map<String, String> extra) {
        if (extra != null) {
            headers.putAll(extra);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public RequestInterceptor getInterceptor() {
        return interceptor;
    }

    public void setParser(JsonResponseParser parser) {
        this.parser = parser;
    }

    public JsonResponseParser getParser() {
        return parser;
    }

    public void setOption(RequestOption option) {
        this.option = option;
    }

    public RequestOption getOption() {
        return option;
    }
}
