// Stand-in for the common HTTP layer's com.yy.common.http.base.ResponseListener: receives a request's result.
package com.yy.common.http.base;

public interface ResponseListener<T> {
    void onResponse(T response);
}
