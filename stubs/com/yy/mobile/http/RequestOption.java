// Stand-in for the HTTP library's com.yy.mobile.http.RequestOption: per-request options; by default a GET answer is not kept in the cache.
package com.yy.mobile.http;

public class RequestOption {
    public boolean shouldCache;
}
