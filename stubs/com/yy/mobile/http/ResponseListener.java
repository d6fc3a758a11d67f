// Stand-in for the HTTP library's com.yy.mobile.http.ResponseListener: receives a request's result.
package com.yy.mobile.http;

public interface ResponseListener<T> {
    void onResponse(T response);
}
