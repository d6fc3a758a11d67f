// Stand-in for the common HTTP layer's com.yy.common.http.base.ResponseErrorListener: receives why a request failed.
package com.yy.common.http.base;

public interface ResponseErrorListener {
    void onErrorResponse(Exception error);
}
